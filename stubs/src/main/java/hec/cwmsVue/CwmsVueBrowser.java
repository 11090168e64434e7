/*
 * Stand-in for the vendor hec.cwmsVue.CwmsVueBrowser (part of CWMS-Vue, not rebuilt): a
 * CwmsListSelection whose Select button hands the time-series ids selected to its interface.
 */
package hec.cwmsVue;

import hec.dssgui.CombinedDataManager;

import java.util.Vector;

import javax.swing.JButton;
import javax.swing.ListSelectionModel;

public class CwmsVueBrowser extends CwmsListSelection
{
	public CwmsVueBrowser(CwmsVueBrowserInterface browserInterface, String title, boolean networked)
	{
		super(title, ListSelectionModel.MULTIPLE_INTERVAL_SELECTION, false, networked);
		_selectionAndFilterPanel.getComponent(0).setVisible(false);
		JButton select = new JButton("Select");
		select.addActionListener(e -> browserInterface.replacePathnames(new Vector<>(_list.getSelectedValuesList())));
		_selectionAndFilterPanel._selectionButtonsPanel.add(select);
	}

	/** Selects the ids in the list. */
	public void setSelectedPathnames(Vector pathnames)
	{
		_list.clearSelection();
		for (Object id : pathnames)
		{
			for (int i = 0; i < _list.getModel().getSize(); i++)
			{
				if (_list.getModel().getElementAt(i).equalsIgnoreCase(String.valueOf(id))) _list.addSelectionInterval(i, i);
			}
		}
	}

	public CombinedDataManager getDataManager()
	{
		return new CwmsCombinedDataManager(getCatalog());
	}
}
