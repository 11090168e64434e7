/*
 * Stand-in for the vendor hec.client.DSSListSelector (part of the DSS browser, not rebuilt): a
 * hec.dssgui.ListSelection window whose Close button hands the pathnames selected to its parent;
 * closing the window otherwise tells the parent that Close was not pressed.
 */
package hec.client;

import hec.dssgui.ListSelection;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JButton;

public class DSSListSelector extends ListSelection
{
	public DSSListSelector(DSSListSelectorParent parent, String title, int mode, int selectionMode, boolean exitOnClose,
		boolean clientServer)
	{
		super(title, selectionMode, exitOnClose, clientServer);
		JButton close = new JButton("Close");
		close.addActionListener(e -> {
			dispose();
			parent.dssListSelectorClosed(true, this);
		});
		_selectionAndFilterPanel._selectionButtonsPanel.add(close);
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				parent.dssListSelectorClosed(false, DSSListSelector.this);
			}
		});
	}

	public List getSelectionList()
	{
		return _list.getSelectedValuesList();
	}
}
