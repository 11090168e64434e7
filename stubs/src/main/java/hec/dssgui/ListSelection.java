/*
 * Stand-in for the vendor hec.dssgui.ListSelection (the DSS browser's main list window; a program
 * of its own, not rebuilt): a window listing the record pathnames of the DSS file named in its
 * file field, read through the DSS file manager server that HecDataManagerRemote names, with a
 * panel of buttons below. Enter in the field lists the file.
 */
package hec.dssgui;

import hec.csinterface.DSSManager;
import hec.heclib.dss.HecDataManagerRemote;
import hec.rmi.Naming;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class ListSelection extends JFrame
{
	/** The file field, the status line and the buttons of the window. */
	public static class SelectionAndFilterPanel extends JPanel
	{
		public final JPanel _selectionButtonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		/** The time window of the vendor's browser; the list here has none, so it is disabled. */
		public final JButton _setTimeWindowButton = new JButton("Time Window...");
		final JTextField _fileField = new JTextField(40);
		final JLabel _status = new JLabel(" ");

		SelectionAndFilterPanel()
		{
			super(new BorderLayout());
			JPanel file = new JPanel(new BorderLayout());
			file.add(new JLabel("DSS File: "), BorderLayout.WEST);
			file.add(_fileField, BorderLayout.CENTER);
			add(file, BorderLayout.NORTH);
			add(_status, BorderLayout.CENTER);
			_setTimeWindowButton.setEnabled(false);
			add(_selectionButtonsPanel, BorderLayout.SOUTH);
		}

		public String getDssFileName()
		{
			return _fileField.getText().trim();
		}
	}

	protected final SelectionAndFilterPanel _selectionAndFilterPanel = new SelectionAndFilterPanel();
	protected final JList<String> _list = new JList<>();

	/** The list takes the JList selection mode given; networked, the files are the server's. */
	public ListSelection(String title, int selectionMode, boolean exitOnClose, boolean networked)
	{
		super(title);
		_list.setSelectionMode(selectionMode);
		setDefaultCloseOperation(exitOnClose ? EXIT_ON_CLOSE : DISPOSE_ON_CLOSE);
		add(new JScrollPane(_list), BorderLayout.CENTER);
		add(_selectionAndFilterPanel, BorderLayout.SOUTH);
		_selectionAndFilterPanel._fileField.addActionListener(e -> listFile());
		setSize(600, 450);
	}

	public void setDSSFilename(String dssFileName)
	{
		_selectionAndFilterPanel._fileField.setText(dssFileName);
		listFile();
	}

	/** Lists the records of the file, or tells why it can't. */
	protected void listFile()
	{
		String file = _selectionAndFilterPanel.getDssFileName();
		try
		{
			List<String> pathnames = ((DSSManager)Naming.lookup(HecDataManagerRemote.getDSSManagerUrl())).catalog(file);
			setList(pathnames, pathnames.size() + " records in " + file);
		}
		catch (Exception e)
		{
			setList(List.of(), "Unable to read " + file + " at " + HecDataManagerRemote.getDSSManagerUrl() + ": " + e.getMessage());
		}
	}

	protected void setList(List<String> items, String status)
	{
		_list.setListData(items.toArray(new String[0]));
		_selectionAndFilterPanel._status.setText(status);
	}
}
