/*
 * Builds one Swing row in which the user picks a condition for a single log message field, and
 * turns that choice into an SQL condition fragment. init creates the field label, the
 * condition-type combo box and a CardLayout panel holding a "text" card and a "range" card. The
 * combo box's item listener hides that panel for conditions that need no value and otherwise shows
 * the matching card. The numeric constructor drops the "Matches" entries, installs integer filters
 * on the value fields and hides the Case box; the item-list constructor adds an "In" entry and a
 * "list" card whose button opens a multi-select dialog. getCondition reads the selected type and
 * the inputs and returns the fragment, or null when nothing restricts the field.
 */
package wcds.dbi.dbjobcontrols.ui.logviewer;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collection;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.text.PlainDocument;

import wcds.dbi.dbjobcontrols.util.IntDocumentFilter;

@SuppressWarnings("serial")
public class LogMessageFieldCondition extends JPanel {
	/**
	 * Holds the display name of the field; getCondition uses its text as the key into
	 * LogMessageFieldChooserPanel.fieldNames.
	 */
	protected JLabel lblField;
	/**
	 * Its items are compared as exact strings both in the item listener and in getCondition, so a
	 * renamed entry must be changed in all three places.
	 */
	protected JComboBox<String> cbConditionType;
	protected JCheckBox ckbCase;
	protected JTextField conditionText;
	protected JTextField conditionBetweenLow;
	protected JTextField conditionBetweenHigh;
	/**
	 * Uses a CardLayout with cards "text" and "range", plus "list" when the item-list constructor
	 * is used.
	 */
	protected JPanel conditionPanel;
	/**
	 * Stays null unless the item-list constructor runs; getCondition only reads it for "In", which
	 * only that constructor adds to the combo box.
	 */
	protected JList<String> listBox = null;
	/**
	 * Set to false only by the numeric constructor, which makes getCondition write values unquoted
	 * and ignore the Case box.
	 */
	protected boolean isString = true;
	
	/**
	 * Every constructor starts here, because init creates all the components the other
	 * constructors change afterwards.
	 */
	public LogMessageFieldCondition(String fieldName) {
		init();
		lblField.setText(fieldName);
	}
	
	public LogMessageFieldCondition(String fieldName, int minValue, int maxValue) {
		this(fieldName);
		isString = false;
		// Rebuilds the list without the entries whose text starts with "Matches" ("Matches (*, ?)"
		// and "Matches (regex)"), keeping the other eight in their original order.
		ComboBoxModel<String> model = cbConditionType.getModel();
		int count = model.getSize();
		Vector<String> newItems = new Vector<String>();
		String item;
		for (int i = 0; i < count; i++) {
			item = model.getElementAt(i);
			if (!item.startsWith("Matches")) newItems.addElement(item);
		}
		cbConditionType.setModel(new DefaultComboBoxModel<String>(newItems));
		((PlainDocument)conditionText.getDocument()).setDocumentFilter(new IntDocumentFilter(conditionText, minValue, maxValue));
		((PlainDocument)conditionBetweenLow.getDocument()).setDocumentFilter(new IntDocumentFilter(conditionBetweenLow, minValue, maxValue));
		((PlainDocument)conditionBetweenHigh.getDocument()).setDocumentFilter(new IntDocumentFilter(conditionBetweenHigh, minValue, maxValue));
		// conditionText was anchored to the right edge of the Case box in init; this new WEST
		// constraint replaces that one and pins it to the panel's left edge, so the field takes
		// the space of the hidden box.
		JPanel textPanel = (JPanel)conditionText.getParent();
		SpringLayout sl_textPanel = (SpringLayout)textPanel.getLayout();
		sl_textPanel.putConstraint(SpringLayout.WEST, conditionText, 0, SpringLayout.WEST, textPanel);
		ckbCase.setVisible(false);
	}
	
	/**
	 * The items given here become the choices of an "In" condition; the list content is set once
	 * and is not refreshed later.
	 */
	public LogMessageFieldCondition(String fieldName, Collection<String> selectableItems) {
		this(fieldName);
		ComboBoxModel<String> model = cbConditionType.getModel();
		int size = model.getSize();
		// Copies the ten existing entries and appends "In" as the eleventh.
		String[] newItems = new String[size+1];
		for (int i = 0; i < size; i++) newItems[i] = model.getElementAt(i);
		newItems[size] = "In";
		cbConditionType.setModel(new DefaultComboBoxModel<String>(newItems));
		listBox = new JList<String>();
		listBox.setListData(selectableItems.toArray(new String[selectableItems.size()]));
		listBox.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setViewportView(listBox);
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(scrollPane, BorderLayout.CENTER);
		JButton okButton = new JButton("OK");
		panel.add(okButton, BorderLayout.SOUTH);
		// The dialog has no owner frame and is application modal, so setVisible(true) in the
		// button listener blocks until OK hides it again.
		JDialog selectionDialog = new JDialog((Frame)null, (String)null, Dialog.ModalityType.APPLICATION_MODAL);
		selectionDialog.setContentPane(panel);
		selectionDialog.setUndecorated(true);
		// The label starts as "Any of N" because nothing is selected yet.
		final JButton listButton = new JButton("Any of " + listBox.getModel().getSize());
		listButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Places the dialog at the condition panel's top-left corner on screen, sized to
				// the button's width and to the list's preferred height.
				selectionDialog.setLocation(LogMessageFieldCondition.this.conditionPanel.getLocationOnScreen());
				selectionDialog.setSize(listButton.getWidth(), selectionDialog.getPreferredSize().height);
				selectionDialog.setVisible(true);
			}
		});
		// OK hides the dialog and relabels the button. Both no selection and a full selection mean
		// no restriction, which matches getCondition returning null; with 5 items, 2 selected
		// shows "2 of 5", while 0 or 5 selected shows "Any of 5".
		okButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				selectionDialog.setVisible(false);
				int count = listBox.getModel().getSize();
				int selectedCount = listBox.getSelectedIndices().length;
				if (selectedCount == 0 || selectedCount == count) {
					listButton.setText(String.format("Any of %d", count));
				} else {
					listButton.setText(String.format("%d of %d", selectedCount, count));
				}
			}
		});
		conditionPanel.add(listButton, "list");
		// Selecting "In" fires the item listener, which makes the condition panel visible and
		// shows the "list" card, so a list field starts out in its "In" state.
		cbConditionType.setSelectedItem("In");
	}
	
	/**
	 * Lays out a label, the combo box and the condition panel left to right with fixed offsets.
	 */
	protected void init() {
		SpringLayout springLayout = new SpringLayout();
		setLayout(springLayout);
		
		// Placeholder text; every constructor replaces it with the real field name.
		lblField = new JLabel("<field name>");
		springLayout.putConstraint(SpringLayout.NORTH, lblField, 0, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.WEST, lblField, 10, SpringLayout.WEST, this);
		// Together these constraints make the label 106 pixels wide (116 minus 10) and 24 pixels
		// high.
		springLayout.putConstraint(SpringLayout.SOUTH, lblField, 24, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.EAST, lblField, 116, SpringLayout.WEST, this);
		add(lblField);
		
		cbConditionType = new JComboBox<String>();
		cbConditionType.setModel(new DefaultComboBoxModel<String>(new String[] {"No Condition", "Is Null", "Is Not Null", "Equals", "Doesn't Equal", "Matches (*, ?)", "Doesn't Match (*, ?)", "Matches (regex)", "Doesn't Match (regex)", "Between"}));
		cbConditionType.setSelectedIndex(0);
		cbConditionType.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					String selected = (String)e.getItem();
					// The pattern matches exactly "No Condition", "Is Null" and "Is Not Null", the
					// only choices that need no value, so the panel is hidden for them.
					conditionPanel.setVisible(!selected.matches("(No Condition|Is( Not)? Null)"));
					// "Between" shows the two bound fields, "In" shows the list button, and every
					// other choice shows the single text field.
					if (selected.equals("Between"))
						((CardLayout)conditionPanel.getLayout()).show(conditionPanel, "range");
					else if (selected.equals("In"))
						((CardLayout)conditionPanel.getLayout()).show(conditionPanel, "list");
					else
						((CardLayout)conditionPanel.getLayout()).show(conditionPanel, "text");
				}
			}
		});
		springLayout.putConstraint(SpringLayout.NORTH, cbConditionType, 2, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.WEST, cbConditionType, 6, SpringLayout.EAST, lblField);
		// Gives the combo box a fixed width of 134 pixels (140 minus 6) after a 6-pixel gap.
		springLayout.putConstraint(SpringLayout.EAST, cbConditionType, 140, SpringLayout.EAST, lblField);
		add(cbConditionType);
		
		conditionPanel = new JPanel();
		springLayout.putConstraint(SpringLayout.NORTH, conditionPanel, 0, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.WEST, conditionPanel, 6, SpringLayout.EAST, cbConditionType);
		springLayout.putConstraint(SpringLayout.EAST, conditionPanel, -6, SpringLayout.EAST, this);
		springLayout.putConstraint(SpringLayout.SOUTH, conditionPanel, 22, SpringLayout.NORTH, this);
		add(conditionPanel);
		conditionPanel.setLayout(new CardLayout(0, 0));
		
		JPanel textPanel = new JPanel();		
		SpringLayout sl_textPanel = new SpringLayout();
		textPanel.setLayout(sl_textPanel);
		springLayout.putConstraint(SpringLayout.NORTH, textPanel, 0, SpringLayout.NORTH, conditionPanel);
		springLayout.putConstraint(SpringLayout.WEST, textPanel, 0, SpringLayout.WEST, conditionPanel);
		springLayout.putConstraint(SpringLayout.SOUTH, textPanel, 0, SpringLayout.SOUTH, conditionPanel);
		springLayout.putConstraint(SpringLayout.EAST, textPanel, 0, SpringLayout.EAST, conditionPanel);
		conditionPanel.add(textPanel, "text");
		
		ckbCase = new JCheckBox("Case");
		sl_textPanel.putConstraint(SpringLayout.NORTH, ckbCase, 0, SpringLayout.NORTH, textPanel);
		sl_textPanel.putConstraint(SpringLayout.WEST, ckbCase, 0, SpringLayout.WEST, textPanel);
		sl_textPanel.putConstraint(SpringLayout.SOUTH, ckbCase, 0, SpringLayout.SOUTH, textPanel);
		textPanel.add(ckbCase);
		
		conditionText = new JTextField();
		// The text field begins at the Case box's right edge and stretches to the panel's right
		// edge.
		sl_textPanel.putConstraint(SpringLayout.WEST, conditionText, 0, SpringLayout.EAST, ckbCase);
		conditionText.setColumns(40);
		sl_textPanel.putConstraint(SpringLayout.NORTH, conditionText, 0, SpringLayout.NORTH, textPanel);
		sl_textPanel.putConstraint(SpringLayout.SOUTH, conditionText, 0, SpringLayout.SOUTH, textPanel);
		sl_textPanel.putConstraint(SpringLayout.EAST, conditionText, 0, SpringLayout.EAST, textPanel);
		textPanel.add(conditionText);
		
		JPanel betweenPanel = new JPanel();
		SpringLayout sl_betweenPanel = new SpringLayout();
		betweenPanel.setLayout(sl_betweenPanel);
		springLayout.putConstraint(SpringLayout.NORTH, betweenPanel, 0, SpringLayout.NORTH, conditionPanel);
		springLayout.putConstraint(SpringLayout.WEST, betweenPanel, 0, SpringLayout.WEST, conditionPanel);
		springLayout.putConstraint(SpringLayout.SOUTH, betweenPanel, 0, SpringLayout.SOUTH, conditionPanel);
		springLayout.putConstraint(SpringLayout.EAST, betweenPanel, 0, SpringLayout.EAST, conditionPanel);
		conditionPanel.add(betweenPanel, "range");
		
		conditionBetweenLow = new JTextField();
		conditionBetweenLow.setColumns(10);
		sl_betweenPanel.putConstraint(SpringLayout.NORTH, conditionBetweenLow, 0, SpringLayout.NORTH, betweenPanel);
		sl_betweenPanel.putConstraint(SpringLayout.WEST, conditionBetweenLow, 0, SpringLayout.WEST, betweenPanel);
		sl_betweenPanel.putConstraint(SpringLayout.SOUTH, conditionBetweenLow, 0, SpringLayout.SOUTH, betweenPanel);
		// The low bound is a fixed 100-pixel field at the left; the high bound below mirrors it at
		// the right.
		sl_betweenPanel.putConstraint(SpringLayout.EAST, conditionBetweenLow, 100, SpringLayout.WEST, betweenPanel);
		betweenPanel.add(conditionBetweenLow);
		
		conditionBetweenHigh = new JTextField();
		conditionBetweenHigh.setColumns(10);
		sl_betweenPanel.putConstraint(SpringLayout.NORTH, conditionBetweenHigh, 0, SpringLayout.NORTH, betweenPanel);
		sl_betweenPanel.putConstraint(SpringLayout.SOUTH, conditionBetweenHigh, 0, SpringLayout.SOUTH, betweenPanel);
		sl_betweenPanel.putConstraint(SpringLayout.EAST, conditionBetweenHigh, 0, SpringLayout.EAST, betweenPanel);
		sl_betweenPanel.putConstraint(SpringLayout.WEST, conditionBetweenHigh, -100, SpringLayout.EAST, betweenPanel);
		betweenPanel.add(conditionBetweenHigh);
		
		JLabel lblNewLabel = new JLabel("and");
		// The "and" label is centred between the two bound fields and moved 4 pixels down.
		sl_betweenPanel.putConstraint(SpringLayout.NORTH, lblNewLabel, 4, SpringLayout.NORTH, betweenPanel);
		sl_betweenPanel.putConstraint(SpringLayout.HORIZONTAL_CENTER, lblNewLabel, 0, SpringLayout.HORIZONTAL_CENTER, betweenPanel);
		betweenPanel.add(lblNewLabel);
		
		// Hidden at start because "No Condition" is the initial selection.
		conditionPanel.setVisible(false);
		
		setPreferredSize(new Dimension(505, 24));
	}
	
	public String getFieldName() {
		return lblField.getText();
	}

	// Doubles single quotes so a value can be placed inside an SQL string literal
	private static String escapeQuotes(String value) {
		return value.replace("'", "''");
	}

	/**
	 * Returns null for "No Condition", and for "In" when no items or all items are selected.
	 * Throws IllegalStateException when a required value field is empty.
	 */
	public String getCondition() {
		String condition = null;
		// Maps the display name to the column name used in the SQL.
		String fieldName = LogMessageFieldChooserPanel.fieldNames.get(getFieldName());
		String conditionType = (String)cbConditionType.getSelectedItem();
		if (conditionType.equals("Is Null")) {
			condition = String.format("%s is null", fieldName);
		} else if (conditionType.equals("Is Not Null")) {
			condition = String.format("%s is not null", fieldName);
		} else if (conditionType.equals("Equals")) {
			String text = conditionText.getText();
			if (text == null || text.length() == 0) throw new IllegalStateException("Condition value is missing");
			if (isString) {
				// Without the Case box, both the column and the value are uppercased; for example,
				// the text ab'c gives upper(col) = 'AB''C'.
				if (ckbCase.isSelected()) {
					condition = String.format("%s = '%s'", fieldName, escapeQuotes(text));
				} else {
					condition = String.format("upper(%s) = '%s'", fieldName, escapeQuotes(text.toUpperCase()));
				}
			} else {
				// Numeric values are inserted without quotes or escaping; what the field can hold
				// is governed by the IntDocumentFilter installed in the numeric constructor.
				condition = String.format("%s = %s", fieldName, text);
			}
		} else if (conditionType.equals("Doesn't Equal")) {
			String text = conditionText.getText();
			if (text == null || text.length() == 0) throw new IllegalStateException("Condition value is missing");
			if (isString) {
				if (ckbCase.isSelected()) {
					condition = String.format("%s <> '%s'", fieldName, escapeQuotes(text));
				} else {
					condition = String.format("upper(%s) <> '%s'", fieldName, escapeQuotes(text.toUpperCase()));
				}
			} else {
				condition = String.format("%s <> %s", fieldName, text);
			}
		} else if (conditionType.equals("Matches (*, ?)")) {
			String text = conditionText.getText();
			if (text == null || text.length() == 0) throw new IllegalStateException("Condition value is missing");
			// The pattern is wrapped in cwms_util.normalize_wildcards in the generated SQL, and
			// the quotes are escaped before wrapping.
			if (ckbCase.isSelected()) {
				condition = String.format("%s like cwms_util.normalize_wildcards('%s')", fieldName, escapeQuotes(text));
			} else {
				condition = String.format("upper(%s) like cwms_util.normalize_wildcards('%s')", fieldName, escapeQuotes(text.toUpperCase()));
			}
		} else if (conditionType.equals("Doesn't Match (*, ?)")) {
			String text = conditionText.getText();
			if (text == null || text.length() == 0) throw new IllegalStateException("Condition value is missing");
			if (ckbCase.isSelected()) {
				condition = String.format("%s not like cwms_util.normalize_wildcards('%s')", fieldName, escapeQuotes(text));
			} else {
				condition = String.format("upper(%s) not like cwms_util.normalize_wildcards('%s')", fieldName, escapeQuotes(text.toUpperCase()));
			}
		} else if (conditionType.equals("Matches (regex)")) {
			String text = conditionText.getText();
			if (text == null || text.length() == 0) throw new IllegalStateException("Condition value is missing");
			if (ckbCase.isSelected()) {
				condition = String.format("regexp_like(%s, '%s')", fieldName, escapeQuotes(text));
			} else {
				// Case-insensitivity uses the 'i' match parameter of regexp_like instead of
				// uppercasing, because uppercasing a pattern would alter escapes such as \d.
				condition = String.format("regexp_like(%s, '%s', 'i')", fieldName, escapeQuotes(text));
			}
		} else if (conditionType.equals("Doesn't Match (regex)")) {
			String text = conditionText.getText();
			if (text == null || text.length() == 0) throw new IllegalStateException("Condition value is missing");
			if (ckbCase.isSelected()) {
				condition = String.format("not regexp_like(%s, '%s')", fieldName, escapeQuotes(text));
			} else {
				condition = String.format("not regexp_like(%s, '%s', 'i')", fieldName, escapeQuotes(text));
			}
		} else if (conditionType.equals("Between")) {
			// The low bound is checked before the high bound, so when both are empty the message
			// names the lower bound.
			String textLow = conditionBetweenLow.getText();
			if (textLow == null || textLow.length() == 0) throw new IllegalStateException("Range lower bound value is missing");
			String textHigh = conditionBetweenHigh.getText();
			if (textHigh == null || textHigh.length() == 0) throw new IllegalStateException("Range higher bound value is missing");
			if (isString) {
				if (ckbCase.isSelected()) {
					condition = String.format("%s between '%s' and '%s'", fieldName, escapeQuotes(textLow), escapeQuotes(textHigh));
				} else {
					condition = String.format("upper(%s) between '%s' and '%s'", fieldName, escapeQuotes(textLow.toUpperCase()), escapeQuotes(textHigh.toUpperCase()));
				}
			} else {
				// For numeric fields the bounds go in unquoted, as in col between 1 and 10.
				condition = String.format("%s between %s and %s", fieldName, textLow, textHigh);
			}
		} else if (conditionType.equals("In")) {
			int[] selected = listBox.getSelectedIndices();
			int count = listBox.getModel().getSize();
			// Only a partial selection gives a clause; for example, with items A, B and C and only
			// A and C selected, the result is col in ('A', 'C').
			if (selected.length > 0 && selected.length < count) {
				StringBuilder sb = new StringBuilder(fieldName).append(" in (");
				boolean first = true;
				for (int i : selected) {
					// The flag puts the separator between values, so no comma comes before the
					// first one.
					if (first) {
						first = false;
					} else {
						sb.append(", ");
					}
					sb.append('\'').append(escapeQuotes(listBox.getModel().getElementAt(i))).append('\'');
				}
				sb.append(')');
				condition = sb.toString();
			}
		}
		// Stays null for "No Condition" and for an "In" choice that does not restrict the field.
		return condition;
	}
}
