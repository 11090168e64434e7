/*
 * Lets the user pick which log message fields to view and in what order, using two lists and four
 * arrow buttons. Static tables map each display label to a column name and to a fixed position.
 * The available list is always re-sorted into that position order, while the view list keeps the
 * order the user builds. Each move or reorder notifies the registered ActionListeners with an
 * event whose id tells a membership change from an order change and whose command is the viewed
 * column names joined by commas.
 */
package wcds.dbi.dbjobcontrols.ui.logviewer;

import hec.util.TextUtil;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class LogMessageFieldChooserPanel extends JPanel {
	public static final int SELECTED_FIELDS_CHANGED = 1;
	public static final int SELECTED_FIELDS_ORDER_CHANGED = 2;

	/**
	 * Display label to column name, read by getSelectedFields.
	 */
	static Map<String, String> fieldNames = null;
	/**
	 * Display label to fixed order. The positions must be distinct and run from 0 to count-1,
	 * because positionNames is sized by the count and indexed by them.
	 */
	protected static Map<String, Integer> fieldPositions = null;
	protected static String[] positionNames = null;
	
	static {
		fieldNames = new HashMap<String, String>();
		fieldNames.put("Log Time",        "LOG_TIMESTAMP_UTC");
		fieldNames.put("Report Time",     "REPORT_TIMESTAMP_UTC");
		fieldNames.put("Office",          "OFFICE_ID");
		fieldNames.put("Component",       "COMPONENT");
		fieldNames.put("Instance",        "INSTANCE");
		fieldNames.put("Host",            "HOST");
		fieldNames.put("Port",            "PORT");
		fieldNames.put("Message Level",   "MSG_LEVEL");
		fieldNames.put("Message Type",    "MSG_TYPE");
		fieldNames.put("Message Text",    "MSG_TEXT");
		fieldNames.put("Properties",      "PROPERTIES");
		
		fieldPositions = new HashMap<String, Integer>();
		fieldPositions.put("Log Time",       0);
		fieldPositions.put("Report Time",    1);
		fieldPositions.put("Office",         2);
		fieldPositions.put("Component",      3);
		fieldPositions.put("Instance",       4);
		fieldPositions.put("Host",           5);
		fieldPositions.put("Port",           6);
		fieldPositions.put("Message Level",  7);
		fieldPositions.put("Message Type",   8);
		fieldPositions.put("Message Text",   9);
		fieldPositions.put("Properties",    10);
		
		// Inverse table: for example, fieldPositions gives "Message Level" position 7, so
		// positionNames[7] is "Message Level".
		positionNames = new String[fieldPositions.size()];
		for (Iterator<String> it = fieldPositions.keySet().iterator(); it.hasNext(); /**/) {
			String name = it.next();
			positionNames[fieldPositions.get(name)] = name;
		}
	}
	
	protected JList<String> availableList = null;
	protected JList<String> viewList = null;
	protected JButton btnMoveRight = null;
	protected JButton btnMoveLeft = null;
	protected JButton btnMoveUp = null;
	protected JButton btnMoveDown = null;
	protected Set<ActionListener> actionListeners = null;
	
	/**
	 * Create the panel.
	 */
	public LogMessageFieldChooserPanel() {
		setLayout(null);
		
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBounds(10, 25, 107, 180);
		add(scrollPane);
		
		availableList = new JList<String>();
		availableList.setBorder(new EmptyBorder(0, 5, 0, 5));
		availableList.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				btnMoveRight.setEnabled(availableList.getSelectedIndices().length > 0);
			}
		});
		scrollPane.setViewportView(availableList);
		
		JScrollPane scrollPane_1 = new JScrollPane();
		scrollPane_1.setBounds(186, 25, 107, 180);
		add(scrollPane_1);
		
		viewList = new JList<String>();
		viewList.setBorder(new EmptyBorder(0, 5, 0, 5));
		viewList.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				int[] selectedIndices = viewList.getSelectedIndices();
				if (selectedIndices.length == 0) {
					btnMoveLeft.setEnabled(false);
					btnMoveUp.setEnabled(false);
					btnMoveDown.setEnabled(false);
				}
				else {
					btnMoveLeft.setEnabled(true);
					// getSelectedIndices is ascending, so only the first and last need checking.
					// For example, with 4 rows and {1,3} selected, up is enabled and down is
					// disabled.
					btnMoveUp.setEnabled(selectedIndices[0] != 0);
					btnMoveDown.setEnabled(selectedIndices[selectedIndices.length - 1] != viewList.getModel().getSize() - 1);
				}
			}
		});
		scrollPane_1.setViewportView(viewList);
		
		btnMoveRight = new JButton("\u21E8");
		btnMoveRight.setFont(new Font("Dialog", Font.PLAIN, 18));
		btnMoveRight.setBounds(127, 78, 49, 23);
		btnMoveRight.setEnabled(true);
		btnMoveRight.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				List<String> toMove = availableList.getSelectedValuesList();
				// Values are removed from the source before they are added to the destination, and
				// listeners are fired last, so they see the final view list.
				removeListValues(availableList, toMove);
				addViewListValues(toMove);
				fireSelectedFieldsChanged();
			}
		});
		add(btnMoveRight);
		
		btnMoveLeft = new JButton("\u21E6");
		btnMoveLeft.setFont(new Font("Dialog", Font.PLAIN, 18));
		btnMoveLeft.setBounds(127, 112, 49, 23);
		btnMoveLeft.setEnabled(false);
		btnMoveLeft.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				List<String> toMove = viewList.getSelectedValuesList();
				removeListValues(viewList, toMove);
				addAvailableListValues(toMove);
				fireSelectedFieldsChanged();
			}
		});
		add(btnMoveLeft);
		
		btnMoveUp = new JButton("\u21E7");
		btnMoveUp.setFont(new Font("Dialog", Font.PLAIN, 18));
		btnMoveUp.setBounds(303, 81, 49, 23);
		btnMoveUp.setEnabled(false);
		btnMoveUp.addActionListener(new ActionListener() {			
			@Override
			public void actionPerformed(ActionEvent e) {
				shiftViewSelections(-1);
				fireSelectedOrderChanged();
			}
		});
		add(btnMoveUp);
		
		btnMoveDown = new JButton("\u21E9");
		btnMoveDown.setFont(new Font("Dialog", Font.PLAIN, 18));
		btnMoveDown.setBounds(303, 112, 49, 23);
		btnMoveDown.setEnabled(false);
		btnMoveDown.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				shiftViewSelections(1);
				fireSelectedOrderChanged();
			}
		});
		add(btnMoveDown);
		
		JLabel lblNewLabel = new JLabel("Fields Available");
		lblNewLabel.setBounds(10, 11, 73, 14);
		add(lblNewLabel);
		
		JLabel lblFieldsToView = new JLabel("Fields To View");
		lblFieldsToView.setBounds(186, 11, 73, 14);
		add(lblFieldsToView);
		
		// Every label starts as available and none is viewed; sorting by position makes the
		// HashMap key order irrelevant.
		addAvailableListValues(fieldNames.keySet());
		setPreferredSize(new Dimension(364, 216));
		actionListeners = new HashSet<ActionListener>();
	}
	
	/**
	 * Existing and new labels are merged in a set, so duplicates collapse, then mapped to
	 * positions, sorted and mapped back, and the earlier selection is restored by value. For
	 * example, {Office, Host} plus {Log Time} gives positions {2,5,0}, sorted to {0,2,5}, which is
	 * Log Time, Office, Host. Every value must be a key of fieldPositions, or unboxing its missing
	 * position fails.
	 */
	protected void addAvailableListValues(Collection<String> values) {
		List<String> selectedValues = availableList.getSelectedValuesList();
		Set<String> allValues = new HashSet<String>();
		for (int i=0; i<availableList.getModel().getSize(); ++i) {
			allValues.add(availableList.getModel().getElementAt(i));
		}
		allValues.addAll(values);
		int[] positions = new int[allValues.size()];
		int next = 0;
		for (Iterator<String> it = allValues.iterator(); it.hasNext(); /**/) {
			positions[next++] = fieldPositions.get(it.next());
		}
		Arrays.sort(positions);
		// This local array hides the static fieldNames map inside this method.
		String[] fieldNames = new String[positions.length];
		for (int i=0; i<positions.length; ++i) {
			fieldNames[i] = positionNames[positions[i]];
		}
		availableList.setListData(fieldNames);
		for (String fieldName : selectedValues) {
			availableList.setSelectedValue(fieldName, false);
		}
	}
	
	/**
	 * New values are appended in the order given, with duplicates kept. The old selected indices
	 * stay valid because nothing before them moves.
	 */
	protected void addViewListValues(Collection<String> values) {
		int[] selectedIndices = viewList.getSelectedIndices();
		Vector<String> allValues = new Vector<String>();
		for (int i=0; i<viewList.getModel().getSize(); ++i) {
			allValues.add(viewList.getModel().getElementAt(i));
		}
		allValues.addAll(values);
		viewList.setListData(allValues);
		viewList.setSelectedIndices(selectedIndices);
	}
	
	/**
	 * Drops every entry equal to any given value. setListData replaces the model, which clears the
	 * selection.
	 */
	protected void removeListValues(JList<String> list, Collection<String> values) {
		Vector<String> newValues = new Vector<String>();
		for (int i=0; i<list.getModel().getSize(); ++i) {
			String value = list.getModel().getElementAt(i);
			if (!values.contains(value)) {
				newValues.add(value);
			}
		}
		list.setListData(newValues);
	}
	
	/**
	 * Each selected item is first placed at its index plus shift. The unselected items then fill
	 * the free slots in their original order. The up and down buttons are disabled at the edges,
	 * which keeps every index plus shift within 0..count-1. For example, [A,B,C,D] with C selected
	 * and a shift of -1 puts C at 1, A at 0, B at 2 and D at 3, giving [A,C,B,D].
	 */
	protected void shiftViewSelections(int shift) {
		int count = viewList.getModel().getSize();
		String[] oldList = new String[count];
		String[] newList = new String[count];
		for (int i=0; i<count; ++i) {
			oldList[i] = viewList.getModel().getElementAt(i);
			newList[i] = null;
		}
		int[] selectedIndices = viewList.getSelectedIndices();
		for (int i=0; i<selectedIndices.length; ++i) {
			newList[selectedIndices[i]+shift] = oldList[selectedIndices[i]];
		}
		Set<Integer> selectedSet = new HashSet<Integer>();
		for (int index : selectedIndices) {
			selectedSet.add(index);
		}
		// j is the next target slot; a selected item is already placed, so j is held back for it.
		for (int i=0, j=0; i<count; ++i, ++j) {
			if (selectedSet.contains(i)) {
				--j; // don't advance index for newList
			}
			else {
				if (newList[j] != null) {
					// If slot j is taken, the search steps against the shift direction to the next
					// free slot, for example from 1 to 2 when moving up.
					int k = j;
					while (k > -1 && k < count && newList[k] != null) {
						k -= shift;
					}
					// If that search leaves the list, it searches from j in the shift direction
					// instead.
					if (k < 0 || k == count) {
						k = j;
						while (k > -1 && k < count && newList[k] != null) {
							k += shift;
						}
					}
					j = k;
				}
				newList[j] = oldList[i];
			}
		}
		viewList.setListData(newList);
		// The selection follows the moved items to their new indices.
		for (int i=0; i<selectedIndices.length; ++i) {
			selectedIndices[i] = selectedIndices[i] + shift;
		}
		viewList.setSelectedIndices(selectedIndices);
	}
	
	public void addActionListener(ActionListener l) {
		actionListeners.add(l);
	}
	
	public void removeActionListener(ActionListener l) {
		actionListeners.remove(l);
	}
	
	/**
	 * Column names in view order; for example, a view of [Host, Log Time] gives {"HOST",
	 * "LOG_TIMESTAMP_UTC"}.
	 */
	public String[] getSelectedFields() {
		String[] fields = new String[viewList.getModel().getSize()];
		for (int i=0; i<fields.length; ++i) {
			fields[i] = fieldNames.get(viewList.getModel().getElementAt(i));
		}
		return fields;
	}
	
	protected void fireSelectedFieldsChanged() {
		ActionEvent e = new ActionEvent(this, SELECTED_FIELDS_CHANGED, TextUtil.join(",", getSelectedFields()));
		// Listeners are held in a HashSet, so each is called once per event, in no set order.
		for (ActionListener l : actionListeners) {
			l.actionPerformed(e);
		}
	}
	
	protected void fireSelectedOrderChanged() {
		ActionEvent e = new ActionEvent(this, SELECTED_FIELDS_ORDER_CHANGED, TextUtil.join(",", getSelectedFields()));
		for (ActionListener l : actionListeners) {
			l.actionPerformed(e);
		}
	}

}
