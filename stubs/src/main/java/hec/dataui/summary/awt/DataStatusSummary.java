/*
 * Stand-in for the vendor class hec.dataui.summary.awt.DataStatusSummary (the client program's
 * data UI, a host program): a panel listing the data status of series, one line each, as its
 * source gives them; updateList() reads them again.
 */
package hec.dataui.summary.awt;

import java.util.List;
import java.util.function.Supplier;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DataStatusSummary extends JPanel
{
	private final Supplier<List<String>> _source;
	private final DefaultListModel<String> _list = new DefaultListModel<String>();

	public DataStatusSummary(Supplier<List<String>> source)
	{
		_source = source;
		add(new JScrollPane(new JList<String>(_list)));
	}

	public void updateList()
	{
		_list.clear();
		_list.addAll(_source.get());
	}

	public DefaultListModel<String> getListModel()
	{
		return _list;
	}
}
