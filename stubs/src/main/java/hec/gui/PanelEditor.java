/*
 * Stand-in for the vendor hec.gui.PanelEditor (no registry serves it): a dialog editing an object
 * with its panels, with OK and Cancel. OK saves each panel to the object and closes when all
 * saved; Cancel closes.
 */
package hec.gui;

import hec.lang.NamedType;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class PanelEditor extends JDialog
{
	private final JPanel _panels = new JPanel();
	private final List<TimeZonePanel> _panelList = new ArrayList<>();
	private NamedType _object;

	public PanelEditor(Frame owner, boolean modal)
	{
		super(owner, modal);
		build();
	}

	public PanelEditor(Dialog owner, boolean modal)
	{
		super(owner, modal);
		build();
	}

	private void build()
	{
		_panels.setLayout(new BoxLayout(_panels, BoxLayout.Y_AXIS));
		add(_panels, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton ok = new JButton("OK");
		ok.addActionListener(e -> okButtonAction());
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(e -> cancelButtonAction());
		buttons.add(ok);
		buttons.add(cancel);
		add(buttons, BorderLayout.SOUTH);
	}

	public void addPanel(TimeZonePanel panel)
	{
		_panelList.add(panel);
		_panels.add(panel);
	}

	/** The object the panels edit. */
	public void fillForm(NamedType object)
	{
		_object = object;
	}

	protected void okButtonAction()
	{
		for (TimeZonePanel panel : _panelList)
		{
			if (!panel.savePanel(_object)) return;
		}
		setVisible(false);
	}

	public void cancelButtonAction()
	{
		setVisible(false);
	}
}
