/*
 * Builds a Swing panel for choosing which log messages to show by time and how often to refresh
 * them, and turns those choices into an SQL condition and a refresh interval. The constructor
 * stacks four sub-panels with SpringLayout (time zone, fixed start/end window, window relative to
 * now, auto-update interval), wires their widgets and sets defaults. Changes to the time zone, the
 * auto-update box, the update value and the update unit are re-sent to registered listeners as
 * ActionEvents whose IDs are the constants below. The time-window choices raise no events and are
 * read on demand through getTimeCondition, getUpdateSeconds and isUtc.
 */
package wcds.dbi.dbjobcontrols.ui.logviewer;

import hec.util.CalendarField;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerListModel;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.PlainDocument;

import wcds.dbi.dbjobcontrols.util.IntDocumentFilter;

public class LogMessageTimeWindowPanel extends JPanel
{
	/**
	 * IDs given to the ActionEvents this panel sends, so a listener can tell from getID() which
	 * setting changed; each command string carries the new value for that setting.
	 */
	public static final int UPDATE_STATE_CHANGED = 1;
	public static final int UPDATE_INTERVAL_VALUE_CHANGED = 2;
	public static final int UPDATE_INTERVAL_UNIT_CHANGED = 3;
	public static final int TIME_ZONE_CHANGED = 4;

	protected CalendarField cfStartDate;
	protected CalendarField cfEndDate;
	protected JTextField tfStartTime;
	protected JTextField tfEndTime;
	protected JTextField tfTimeValue;
	protected JTextField tfUpdateValue;
	protected JSpinner sprTimeUnit;
	protected JSpinner sprUpdateUnit;
	protected JCheckBox ckbUpdate;
	protected JRadioButton rbSpecificTimes = null;
	protected JRadioButton rbRelativeTimes = null;
	protected JRadioButton rbLocalTz;
	protected JRadioButton rbUtcTz;
	
	/**
	 * Controls that are enabled in only one mode; the two radio-button listeners enable one array
	 * and disable the other, so a control added to a mode must be listed here too.
	 */
	protected Component[] specificTimeControls;
	protected Component[] relativeTimeControls;
	
	/**
	 * A HashSet, so adding the same listener twice registers it once, and the order in which
	 * listeners are called is not fixed.
	 */
	protected Set<ActionListener> actionListeners = new HashSet<ActionListener>();

	public LogMessageTimeWindowPanel()
	{
		SpringLayout springLayout = new SpringLayout();
		setLayout(springLayout);
		
		JPanel tzPanel = new JPanel();
		SpringLayout sl_tzPanel = new SpringLayout();
		tzPanel.setLayout(sl_tzPanel);
		// Each sub-panel's north edge is pinned 6 pixels below the previous one's south edge; this
		// time-zone strip spans 36 - 10 = 26 pixels.
		springLayout.putConstraint(SpringLayout.NORTH, tzPanel, 10, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.WEST, tzPanel, 10, SpringLayout.WEST, this);
		springLayout.putConstraint(SpringLayout.SOUTH, tzPanel, 36, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.EAST, tzPanel, -10, SpringLayout.EAST, this);
		add(tzPanel);
		
		rbLocalTz = new JRadioButton("Local");
		rbLocalTz.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Unlike the other events, this one keeps the radio button as its source rather
				// than the panel, and it walks the listener set directly instead of calling
				// notifyActionListeners.
				ActionEvent e1 = new ActionEvent(e.getSource(), TIME_ZONE_CHANGED, e.getActionCommand());
				for (ActionListener l : actionListeners)
					l.actionPerformed(e1);
			}
		});
		sl_tzPanel.putConstraint(SpringLayout.NORTH, rbLocalTz, 0, SpringLayout.NORTH, tzPanel);
		sl_tzPanel.putConstraint(SpringLayout.WEST, rbLocalTz, 0, SpringLayout.WEST, tzPanel);
		tzPanel.add(rbLocalTz);
		
		rbUtcTz = new JRadioButton("UTC");
		rbUtcTz.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Same re-send as for the Local button, with the UTC button as source.
				ActionEvent e1 = new ActionEvent(e.getSource(), TIME_ZONE_CHANGED, e.getActionCommand());
				for (ActionListener l : actionListeners)
					l.actionPerformed(e1);
			}
		});
		sl_tzPanel.putConstraint(SpringLayout.NORTH, rbUtcTz, 0, SpringLayout.NORTH, tzPanel);
		sl_tzPanel.putConstraint(SpringLayout.WEST, rbUtcTz, 6, SpringLayout.EAST, rbLocalTz);
		tzPanel.add(rbUtcTz);
		
		JPanel specificPanel = new JPanel();
		springLayout.putConstraint(SpringLayout.NORTH, specificPanel, 6, SpringLayout.SOUTH, tzPanel);
		springLayout.putConstraint(SpringLayout.WEST, specificPanel, 10, SpringLayout.WEST, this);
		springLayout.putConstraint(SpringLayout.SOUTH, specificPanel, 90, SpringLayout.SOUTH, tzPanel);
		springLayout.putConstraint(SpringLayout.EAST, specificPanel, -10, SpringLayout.EAST, this);
		SpringLayout sl_specificPanel = new SpringLayout();
		specificPanel.setLayout(sl_specificPanel);
		add(specificPanel);
		
		rbSpecificTimes = new JRadioButton("Specific Time Window");
		rbSpecificTimes.addActionListener( 
			new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					// Reads the specific button rather than the event, so the same body serves
					// both radio buttons: selecting either one enables its own mode's controls and
					// disables the other mode's.
					boolean specificTimes = rbSpecificTimes.isSelected();
					for (Component component : specificTimeControls)
						component.setEnabled(specificTimes);
					for (Component component : relativeTimeControls)
						component.setEnabled(!specificTimes);
				}
			}
		);
		sl_specificPanel.putConstraint(SpringLayout.NORTH, rbSpecificTimes, 0, SpringLayout.NORTH, specificPanel);
		sl_specificPanel.putConstraint(SpringLayout.WEST, rbSpecificTimes, 0, SpringLayout.WEST, specificPanel);
		specificPanel.add(rbSpecificTimes);
		
		JLabel lblStart = new JLabel("Start");
		sl_specificPanel.putConstraint(SpringLayout.NORTH, lblStart, 6, SpringLayout.SOUTH, rbSpecificTimes);
		sl_specificPanel.putConstraint(SpringLayout.WEST, lblStart, 10, SpringLayout.WEST, rbSpecificTimes);
		sl_specificPanel.putConstraint(SpringLayout.SOUTH, lblStart, 20, SpringLayout.SOUTH, rbSpecificTimes);
		specificPanel.add(lblStart);
		
		JLabel lblEnd = new JLabel("End");
		sl_specificPanel.putConstraint(SpringLayout.NORTH, lblEnd, 17, SpringLayout.SOUTH, lblStart);
		sl_specificPanel.putConstraint(SpringLayout.WEST, lblEnd, 0, SpringLayout.WEST, lblStart);
		sl_specificPanel.putConstraint(SpringLayout.EAST, lblEnd, 24, SpringLayout.WEST, lblStart);
		specificPanel.add(lblEnd);
		
		cfStartDate = new CalendarField(true);
		sl_specificPanel.putConstraint(SpringLayout.NORTH, cfStartDate, 3, SpringLayout.SOUTH, rbSpecificTimes);
		sl_specificPanel.putConstraint(SpringLayout.WEST, cfStartDate, 9, SpringLayout.EAST, lblStart);
		sl_specificPanel.putConstraint(SpringLayout.EAST, cfStartDate, 160, SpringLayout.EAST, lblStart);
		specificPanel.add(cfStartDate);
		cfStartDate.setColumns(10);
		
		tfStartTime = new JTextField();
		tfStartTime.setHorizontalAlignment(SwingConstants.RIGHT);
		tfStartTime.addFocusListener(new FocusListener()
		{
			@Override
			public void focusLost(FocusEvent e)
			{
				// Pads the entry to four digits on leaving the field, so 930 becomes 0930 and an
				// empty field becomes 0000, the HHMM form that getTimeCondition splits into hours
				// and minutes; text that is not a whole number makes parseInt throw.
				String str = tfStartTime.getText();
				tfStartTime.setText(String.format("%04d", (str.length() == 0 ? 0 : Integer.parseInt(str))));
			}
			@Override
			public void focusGained(FocusEvent e)
			{
			}
		});
		((PlainDocument)tfStartTime.getDocument()).setDocumentFilter(new IntDocumentFilter(tfStartTime, 0, 2400, true));
		sl_specificPanel.putConstraint(SpringLayout.NORTH, tfStartTime, 26, SpringLayout.NORTH, specificPanel);
		sl_specificPanel.putConstraint(SpringLayout.WEST, tfStartTime, 9, SpringLayout.EAST, cfStartDate);
		sl_specificPanel.putConstraint(SpringLayout.EAST, tfStartTime, 68, SpringLayout.EAST, cfStartDate);
		specificPanel.add(tfStartTime);
		tfStartTime.setColumns(10);
		
		cfEndDate = new CalendarField(true);
		sl_specificPanel.putConstraint(SpringLayout.WEST, cfEndDate, 9, SpringLayout.EAST, lblEnd);
		sl_specificPanel.putConstraint(SpringLayout.SOUTH, cfEndDate, 0, SpringLayout.SOUTH, lblEnd);
		sl_specificPanel.putConstraint(SpringLayout.EAST, cfEndDate, 160, SpringLayout.EAST, lblEnd);
		cfEndDate.setColumns(10);
		specificPanel.add(cfEndDate);
		
		tfEndTime = new JTextField();
		tfEndTime.addFocusListener(new FocusListener()
		{
			@Override
			public void focusLost(FocusEvent e)
			{
				// Same four-digit padding as the start time field.
				String str = tfEndTime.getText();
				tfEndTime.setText(String.format("%04d", (str.length() == 0 ? 0 : Integer.parseInt(str))));
			}
			@Override
			public void focusGained(FocusEvent e)
			{
			}
		});
		tfEndTime.setHorizontalAlignment(SwingConstants.RIGHT);
		((PlainDocument)tfEndTime.getDocument()).setDocumentFilter(new IntDocumentFilter(tfEndTime, 0, 2400, true));
		sl_specificPanel.putConstraint(SpringLayout.NORTH, tfEndTime, 6, SpringLayout.SOUTH, tfStartTime);
		sl_specificPanel.putConstraint(SpringLayout.WEST, tfEndTime, 0, SpringLayout.WEST, tfStartTime);
		sl_specificPanel.putConstraint(SpringLayout.EAST, tfEndTime, 68, SpringLayout.EAST, cfEndDate);
		tfEndTime.setColumns(10);
		specificPanel.add(tfEndTime);
		
		JPanel relativePanel = new JPanel();
		springLayout.putConstraint(SpringLayout.NORTH, relativePanel, 6, SpringLayout.SOUTH, specificPanel);
		springLayout.putConstraint(SpringLayout.WEST, relativePanel, 0, SpringLayout.WEST, specificPanel);
		springLayout.putConstraint(SpringLayout.SOUTH, relativePanel, 40, SpringLayout.SOUTH, specificPanel);
		springLayout.putConstraint(SpringLayout.EAST, relativePanel, -10, SpringLayout.EAST, this);
		SpringLayout sl_relativePanel = new SpringLayout();
		relativePanel.setLayout(sl_relativePanel);
		add(relativePanel);
		
		rbRelativeTimes = new JRadioButton("Relative Time Window");
		rbRelativeTimes.addActionListener(
			new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					// Same body as the specific button's listener; once this button is clicked
					// rbSpecificTimes is no longer selected, so the relative controls become
					// enabled.
					boolean specificTimes = rbSpecificTimes.isSelected();
					for (Component component : specificTimeControls)
						component.setEnabled(specificTimes);
					for (Component component : relativeTimeControls)
						component.setEnabled(!specificTimes);
				}
			}
		);
		sl_relativePanel.putConstraint(SpringLayout.NORTH, rbRelativeTimes, 6, SpringLayout.NORTH, relativePanel);
		sl_relativePanel.putConstraint(SpringLayout.WEST, rbRelativeTimes, 0, SpringLayout.WEST, relativePanel);
		sl_relativePanel.putConstraint(SpringLayout.EAST, rbRelativeTimes, 131, SpringLayout.WEST, relativePanel);
		relativePanel.add(rbRelativeTimes);
		
		tfTimeValue = new JTextField();
		tfTimeValue.setHorizontalAlignment(SwingConstants.RIGHT);
		((PlainDocument)tfTimeValue.getDocument()).setDocumentFilter(new IntDocumentFilter(tfTimeValue, 1, 1000, false));
		sl_relativePanel.putConstraint(SpringLayout.NORTH, tfTimeValue, 6, SpringLayout.NORTH, relativePanel);
		sl_relativePanel.putConstraint(SpringLayout.WEST, tfTimeValue, 4, SpringLayout.EAST, rbRelativeTimes);
		tfTimeValue.setColumns(10);
		relativePanel.add(tfTimeValue);
		
		sprTimeUnit = new JSpinner();
		sl_relativePanel.putConstraint(SpringLayout.EAST, tfTimeValue, -7, SpringLayout.WEST, sprTimeUnit);
		sl_relativePanel.putConstraint(SpringLayout.WEST, sprTimeUnit, 194, SpringLayout.WEST, relativePanel);
		sl_relativePanel.putConstraint(SpringLayout.EAST, sprTimeUnit, 68, SpringLayout.WEST, sprTimeUnit);
		sl_relativePanel.putConstraint(SpringLayout.NORTH, sprTimeUnit, 6, SpringLayout.NORTH, relativePanel);
		sprTimeUnit.setModel(new SpinnerListModel(new String[] {"Hours", "Minutes", "Seconds"}));
		relativePanel.add(sprTimeUnit);
		
		JPanel updatePanel = new JPanel();
		springLayout.putConstraint(SpringLayout.NORTH, updatePanel, 6, SpringLayout.SOUTH, relativePanel);
		springLayout.putConstraint(SpringLayout.WEST, updatePanel, 0, SpringLayout.WEST, relativePanel);
		springLayout.putConstraint(SpringLayout.SOUTH, updatePanel, 40, SpringLayout.SOUTH, relativePanel);
		springLayout.putConstraint(SpringLayout.EAST, updatePanel, -10, SpringLayout.EAST, this);
		SpringLayout sl_updatePanel = new SpringLayout();
		updatePanel.setLayout(sl_updatePanel);
		add(updatePanel);
		
		ckbUpdate = new JCheckBox("Auto Update Every");
		ckbUpdate.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// The command is "true" or "false" from %b, so listeners learn the new check-box
				// state without reading the widget.
				ActionEvent e1 = new ActionEvent(
						LogMessageTimeWindowPanel.this,
						UPDATE_STATE_CHANGED,
						String.format("%b", ckbUpdate.isSelected())
				);
				notifyActionListeners(e1);
			}
		});
		sl_updatePanel.putConstraint(SpringLayout.NORTH, ckbUpdate, 6, SpringLayout.NORTH, updatePanel);
		sl_updatePanel.putConstraint(SpringLayout.WEST, ckbUpdate, 0, SpringLayout.WEST, updatePanel);
		sl_updatePanel.putConstraint(SpringLayout.EAST, ckbUpdate, 131, SpringLayout.WEST, updatePanel);
		updatePanel.add(ckbUpdate);
		
		tfUpdateValue = new JTextField();
		tfUpdateValue.addFocusListener(new FocusListener()
		{
			@Override
			public void focusLost(FocusEvent e)
			{
				// Fired on every loss of focus, whether or not the text changed; the command
				// carries the raw field text, which may be empty.
				ActionEvent e1 = new ActionEvent(LogMessageTimeWindowPanel.this,
						UPDATE_INTERVAL_VALUE_CHANGED,
						LogMessageTimeWindowPanel.this.tfUpdateValue.getText());
				notifyActionListeners(e1);
			}
			@Override
			public void focusGained(FocusEvent e)
			{
			}
		});
		tfUpdateValue.setHorizontalAlignment(SwingConstants.RIGHT);
		((PlainDocument)tfUpdateValue.getDocument()).setDocumentFilter(new IntDocumentFilter(tfUpdateValue, 1, 1000, false));
		sl_updatePanel.putConstraint(SpringLayout.NORTH, tfUpdateValue, 6, SpringLayout.NORTH, updatePanel);
		sl_updatePanel.putConstraint(SpringLayout.WEST, tfUpdateValue, 4, SpringLayout.EAST, ckbUpdate);
		tfUpdateValue.setColumns(10);
		updatePanel.add(tfUpdateValue);
		
		sprUpdateUnit = new JSpinner();
		sprUpdateUnit.addChangeListener(new ChangeListener()
		{
			@Override
			public void stateChanged(ChangeEvent e)
			{
				// The command is the newly selected unit text from the list model set below, so
				// listeners receive "Minutes" or "Seconds".
				ActionEvent e1 = new ActionEvent(LogMessageTimeWindowPanel.this,
						UPDATE_INTERVAL_UNIT_CHANGED, (String)LogMessageTimeWindowPanel.this.sprUpdateUnit.getValue());
				notifyActionListeners(e1);
			}
		});
		sl_updatePanel.putConstraint(SpringLayout.EAST, tfUpdateValue, -7, SpringLayout.WEST, sprUpdateUnit);
		sl_updatePanel.putConstraint(SpringLayout.WEST, sprUpdateUnit, 194, SpringLayout.WEST, updatePanel);
		sl_updatePanel.putConstraint(SpringLayout.EAST, sprUpdateUnit, 68, SpringLayout.WEST, sprUpdateUnit);
		sl_updatePanel.putConstraint(SpringLayout.NORTH, sprUpdateUnit, 6, SpringLayout.NORTH, updatePanel);
		sprUpdateUnit.setModel(new SpinnerListModel(new String[] {"Minutes", "Seconds"}));
		updatePanel.add(sprUpdateUnit);
		
		// Built before the doClick below, because that click runs the radio-button listener, which
		// iterates both arrays and would fail on null.
		specificTimeControls = new Component[]{cfStartDate, tfStartTime, cfEndDate, tfEndTime};
		relativeTimeControls = new Component[]{tfTimeValue, sprTimeUnit};
		
		// Matches the stacked sub-panels: 10 + 26 + 6 + 84 + 6 + 34 + 6 + 34 = 206 pixels, leaving
		// 10 below the update strip.
		setPreferredSize(new Dimension(294, 216));
		
		// Each group keeps at most one button of its pair selected; the calls below pick Local and
		// Relative as the starting state.
		ButtonGroup timeTypeGroup = new ButtonGroup();
		timeTypeGroup.add(rbSpecificTimes);
		timeTypeGroup.add(rbRelativeTimes);
		ButtonGroup timeZoneGroup = new ButtonGroup();
		timeZoneGroup.add(rbLocalTz);
		timeZoneGroup.add(rbUtcTz);
		rbLocalTz.setSelected(true);
		
		// doClick selects Relative and runs its listener, disabling the specific-time controls; no
		// outside listener can be registered while the constructor runs, so no start-up change
		// reaches one.
		rbRelativeTimes.doClick();
		Date today = new Date();
		today.setTime(System.currentTimeMillis());
		cfStartDate.setDate(today);
		// Defaults give today's whole day for the specific window, one hour for the relative
		// window and a one-minute refresh.
		tfStartTime.setText("0000");
		cfEndDate.setDate(today);
		tfEndTime.setText("2400");
		tfTimeValue.setText("1");
		sprTimeUnit.setValue("Hours");
		tfUpdateValue.setText("1");
		sprUpdateUnit.setValue("Minutes");
	}
	
	/**
	 * Registers a listener for the events identified by the ID constants; it is taken off again
	 * through remiveActionListener.
	 */
	public void addActionListener(ActionListener l)
	{
		actionListeners.add(l);
	}
	
	public void remiveActionListener(ActionListener l)
	{
		actionListeners.remove(l);
	}
	
	/**
	 * Calls each registered listener in turn on the caller's thread, which for widget events is
	 * the Swing event thread.
	 */
	protected void notifyActionListeners(ActionEvent e)
	{
		for (ActionListener l : actionListeners)
			l.actionPerformed(e);
	}
	
	/**
	 * Returns the refresh interval in seconds, or -1 when auto-update is off or the value field is
	 * empty. The value counts as seconds unless the unit is Minutes: for example 5 with Minutes
	 * gives 5 * 60 = 300, and 5 with Seconds gives 5.
	 */
	public int getUpdateSeconds()
	{
		int updateSeconds = -1;
		String text = tfUpdateValue.getText();
		if (ckbUpdate.isSelected() && text.length() > 0)
		{
			updateSeconds = Integer.parseInt(text);
			if (((String)sprUpdateUnit.getValue()).equals("Minutes"))
			{
				updateSeconds *= 60;
			}
		}
		return updateSeconds;
	}
	
	/**
	 * Builds an SQL condition on LOG_TIMESTAMP_UTC for the selected mode. In the specific mode
	 * each date is joined with its HHMM field in the chosen zone and passed as epoch milliseconds;
	 * in the relative mode the window is measured back from the database's SYSDATE.
	 */
	public String getTimeCondition()
	{
		String timeCondition;
		if (rbSpecificTimes.isSelected())
		{
			// The calendar's zone decides in which zone the day and HHMM are read, so 0900 with
			// UTC selected is a different instant from 0900 local time wherever the two zones
			// differ.
			Calendar cal = Calendar.getInstance();
			if (rbUtcTz.isSelected())
			{
				cal.setTimeZone(TimeZone.getTimeZone("UTC"));
			}
			cal.setTime(cfStartDate.getDate());
			// The HHMM text as a number: 930 gives hour 930 / 100 = 9 and minute 930 % 100 = 30.
			int time = Integer.parseInt(tfStartTime.getText());
			// 2400 is midnight at the start of the following day
			if (time == 2400)
			{
				cal.add(Calendar.DATE, 1);
				time = 0;
			}
			cal.set(Calendar.HOUR_OF_DAY, time / 100);
			cal.set(Calendar.MINUTE, time % 100);
			long startMillis = cal.getTimeInMillis();
			
			// The same calendar is reused for the end, so it keeps the zone set above.
			cal.setTime(cfEndDate.getDate());
			time = Integer.parseInt(tfEndTime.getText());
			if (time == 2400)
			{
				cal.add(Calendar.DATE, 1);
				time = 0;
			}
			cal.set(Calendar.HOUR_OF_DAY, time / 100);
			cal.set(Calendar.MINUTE, time % 100);
			long endMillis = cal.getTimeInMillis();
			
			// With the default window, start 0000 and end 2400 on today's date, this spans
			// midnight starting today to midnight starting tomorrow in the chosen zone.
			timeCondition = String.format(
					"LOG_TIMESTAMP_UTC between cwms_util.to_timestamp(%d) and cwms_util.to_timestamp(%d)",
					startMillis,
					endMillis);
		}
		else
		{
			// SYSDATE arithmetic is in days, so the value is divided by units per day. For
			// example, 30 Minutes gives SYSDATE - 30 / 1440, which is half an hour back. The field
			// text is placed into the SQL; its filter limits it to 1..1000, and an empty field
			// counts as 1, the panel's starting value.
			String timeUnit = (String)sprTimeUnit.getValue();
			String timeValue = tfTimeValue.getText().length() == 0 ? "1" : tfTimeValue.getText();
			// Any unit other than Seconds or Minutes falls to the last branch, which with this
			// spinner's list means Hours.
			if (timeUnit.equals("Seconds"))
			{
				timeCondition = String.format("LOG_TIMESTAMP_UTC >= SYSDATE - %s / 86400", timeValue);
			}
			else if (timeUnit.equals("Minutes"))
			{
				timeCondition = String.format("LOG_TIMESTAMP_UTC >= SYSDATE - %s / 1440", timeValue);
			}
			else
			{
				timeCondition = String.format("LOG_TIMESTAMP_UTC >= SYSDATE - %s / 24", timeValue);
			}
		}
		return timeCondition;
	}
	/**
	 * Reports whether UTC is selected; getTimeCondition uses the same choice for specific windows,
	 * while relative windows ignore it.
	 */
	public boolean isUtc()
	{
		return rbUtcTz.isSelected();
	}
}
