/*
 * A list-selection panel whose button row is replaced by a "Select DSS File" button and the
 * panel's time-window button. Clicking select reads the DSS file name from the panel, stores it,
 * and passes it to every registered listener.
 */
package wcds.dataexchange.gui;

import hec.dssgui.ListSelection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JPanel;

@SuppressWarnings("serial")
public class SelectDssFile extends ListSelection
{

	private String selectedDssFileName;
	/**
	 * A HashSet ignores a listener added twice and gives no set order for notifications.
	 */
	private Set<DssFileSelectListener> listenerSet = new HashSet<DssFileSelectListener>();

	/**
	 * Creates a new instance of SelectDssFile
	 * @param networked the networked.
	 */
	public SelectDssFile(String title, boolean networked)
	{
		super(title, 1, false, networked);

		JPanel buttonPanel = _selectionAndFilterPanel._selectionButtonsPanel;
		
		JButton selectButton = new JButton("Select DSS File");
		
		selectButton.addActionListener(
			new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					selectedDssFileName = _selectionAndFilterPanel.getDssFileName();
					Iterator<DssFileSelectListener> iterator = listenerSet.iterator();
					while (iterator.hasNext()) {
						DssFileSelectListener dssFileSelectListener = iterator.next();
						dssFileSelectListener.dssFileSelected(selectedDssFileName);
					}
				}
			});
		
		JButton timeWindowButton = _selectionAndFilterPanel._setTimeWindowButton;
		// The original buttons are cleared so that only the select button and the time-window
		// button remain, in that order.
		buttonPanel.removeAll();
		buttonPanel.add(selectButton);
		buttonPanel.add(timeWindowButton);
	}

	/**
	 * Null until the select button has been clicked at least once.
	 */
	public String getSelectedDssFilename() {
		return selectedDssFileName;
	}

	public void addDssFileSelectListener(DssFileSelectListener dssFileSelectListener) {
		listenerSet.add(dssFileSelectListener);
	}

	
}
