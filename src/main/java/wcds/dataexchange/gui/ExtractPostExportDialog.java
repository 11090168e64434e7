/*
 * Builds a modal form of seven labelled fields in two columns, with Export and Cancel buttons.
 * fillForm stores the user, set and configuration and proposes file names and a time zone; without
 * it, Export passes a null user, set and configuration. Export reads the trimmed fields into an
 * ExtractPostExport, starts it on a new thread and closes the dialog, and Cancel only closes it.
 */
package wcds.dataexchange.gui;

import hec.dataexchange.services.data.DataExchangeConfiguration;
import hec.dataexchange.services.data.DataExchangeSet;
import hec.lang.Const;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Component;
import java.util.TimeZone;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import rma.swing.RmaInsets;

/**
 * Asks how to export a data exchange set as an extract/post list file and a message file for the
 * DBI (the function, the two files' names, in the folder of the set's DSS file, the store rule,
 * the time window and its time zone), then runs ExtractPostExport, which tells the editor's
 * message bar what it wrote.
 */
public class ExtractPostExportDialog extends JDialog
{
	private final ConfigurationEditor owner;
	private final JComboBox<String> functionComboBox = new JComboBox<>(new String[] {"ExtractToDss", "PostToOracle"});
	private final JTextField messageFileField = new JTextField(20);
	private final JTextField listFileField = new JTextField(20);
	private final JComboBox<String> storeRuleComboBox = new JComboBox<>();
	private final JTextField startField = new JTextField(20);
	private final JTextField endField = new JTextField(20);
	private final JComboBox<String> timeZoneComboBox = new JComboBox<>(TimeZone.getAvailableIDs());
	private String user;
	private DataExchangeSet dataExchangeSet;
	private DataExchangeConfiguration dataExchangeConfiguration;

	public ExtractPostExportDialog(ConfigurationEditor owner)
	{
		super(owner, "Export Extract/Post", true);
		this.owner = owner;
		// Adds Const.getRule of every code from DELETE_INSERT up to DO_NOT_REPLACE in steps of
		// 100, one name per code.
		for (int rule = Const.DELETE_INSERT; rule <= Const.DO_NOT_REPLACE; rule += 100)
		{
			storeRuleComboBox.addItem(Const.getRule(rule));
		}
		// The selection matches by name, and a combo box that cannot be edited keeps its first
		// rule when that name is not in its list.
		storeRuleComboBox.setSelectedItem(Const.getRule(Const.REPLACE_ALL));
		// The tooltips show the expected date pattern; the text is not checked here but passed on,
		// trimmed, as typed.
		startField.setToolTipText("ddMMMyyyy HHmm");
		endField.setToolTipText("ddMMMyyyy HHmm");
		JPanel form = new JPanel(new GridBagLayout());
		String[] labels = {"Function:", "Message File:", "List File:", "Store Rule:", "Start Time:", "End Time:", "Time Zone:"};
		Component[] fields = {functionComboBox, messageFileField, listFileField, storeRuleComboBox, startField, endField,
			timeZoneComboBox};
		// Row i holds labels[i] in column 0 and fields[i] in column 1, so the two arrays must keep
		// the same length and order.
		for (int i = 0; i < labels.length; i++)
		{
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.insets = RmaInsets.INSETS5555;
			gbc.gridy = i;
			gbc.anchor = GridBagConstraints.WEST;
			form.add(new JLabel(labels[i]), gbc);
			// Only the field column stretches, taking the width that the labels leave.
			gbc.gridx = 1;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.weightx = 1;
			form.add(fields[i], gbc);
		}
		add(form, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton export = new JButton("Export");
		export.addActionListener(e -> actionExport());
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(e -> dispose());
		buttons.add(export);
		buttons.add(cancel);
		add(buttons, BorderLayout.SOUTH);
	}

	/** The set to export, by the user given; the files are named after the set. */
	public void fillForm(String user, DataExchangeSet dataExchangeSet, DataExchangeConfiguration dataExchangeConfiguration)
	{
		this.user = user;
		this.dataExchangeSet = dataExchangeSet;
		this.dataExchangeConfiguration = dataExchangeConfiguration;
		// The proposed names are the set id plus .msg and .lst: set FLOW gives FLOW.msg and
		// FLOW.lst, and the user may edit both.
		messageFileField.setText(dataExchangeSet.getId() + ".msg");
		listFileField.setText(dataExchangeSet.getId() + ".lst");
		// The zone is the JVM's default, not one read from the set; if its id is not among the
		// listed ids, the selection stays as it was.
		timeZoneComboBox.setSelectedItem(TimeZone.getDefault().getID());
		// pack runs after the fields are filled, so the dialog is sized to their text.
		pack();
	}

	/** The export reaches the file manager, so it runs on a thread of its own. */
	protected void actionExport()
	{
		// TimeZone.getTimeZone gives GMT for an id it does not know, although the combo box offers
		// only ids that getAvailableIDs lists.
		ExtractPostExport export = new ExtractPostExport(owner, user, dataExchangeSet, dataExchangeConfiguration,
			messageFileField.getText().trim(), listFileField.getText().trim(), (String)functionComboBox.getSelectedItem(),
			(String)storeRuleComboBox.getSelectedItem(), startField.getText().trim(), endField.getText().trim(),
			TimeZone.getTimeZone((String)timeZoneComboBox.getSelectedItem()));
		new Thread(export, "ExtractPostExport").start();
		// The dialog closes at once and never waits for the export or reports its outcome itself.
		dispose();
	}
}
