/*
 * Stand-in for the vendor hec.gui.TimeZonePanel (no registry serves it): a panel of PanelEditor
 * choosing a time zone from the zones Java knows, or from the fixed-offset ones (GMT+hh:mm) only.
 */
package hec.gui;

import hec.lang.NamedType;

import java.awt.BorderLayout;
import java.util.TimeZone;
import java.util.TreeSet;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class TimeZonePanel extends JPanel
{
	private static final String[] US = {"US/Eastern", "US/Central", "US/Mountain", "US/Pacific", "US/Alaska",
		"US/Hawaii", "America/Phoenix", "America/Puerto_Rico"};
	private final JList<String> _list = new JList<>();

	public TimeZonePanel()
	{
		super(new BorderLayout());
		_list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		add(new JScrollPane(_list), BorderLayout.CENTER);
		setStandardTimeZonesOnly(false);
	}

	/** The US zone that keeps the same time as the zone, or null. */
	public static TimeZone matchUsTimeZones(TimeZone timeZone)
	{
		for (String id : US)
		{
			TimeZone us = TimeZone.getTimeZone(id);
			if (us.hasSameRules(timeZone)) return us;
		}
		return null;
	}

	public void setStandardTimeZonesOnly(boolean standardOnly)
	{
		String selected = _list.getSelectedValue();
		TreeSet<String> ids = new TreeSet<>();
		for (String id : TimeZone.getAvailableIDs())
		{
			if (!standardOnly) ids.add(id);
		}
		for (int minutes = -12 * 60; minutes <= 14 * 60; minutes += 30)
		{
			ids.add(String.format("GMT%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60));
		}
		_list.setListData(ids.toArray(new String[0]));
		_list.setSelectedValue(selected, true);
	}

	/** Selects the zone (none for null), scrolled into view when scroll is true. */
	public void setSelectedTimeZone(TimeZone timeZone, boolean scroll)
	{
		_list.setSelectedValue(timeZone == null ? null : timeZone.getID(), scroll);
	}

	public TimeZone getSelectedTimeZone()
	{
		String id = _list.getSelectedValue();
		return id == null ? null : TimeZone.getTimeZone(id);
	}

	/** Saves the panel to the object; true when it may close. */
	public boolean savePanel(NamedType object)
	{
		return true;
	}
}
