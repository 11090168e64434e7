/*
 * Backs a one-column table of filter element strings held in a list, and fires the matching table
 * event after each change so the view repaints. insertRow, addRow and setRows pass each string
 * through check, which stores the element's own string form and throws on an invalid element.
 * insertRows and setValueAt store their strings unchecked.
 */
package wcds.dbi.dbjobcontrols.ui.text;

import hec.data.textFilter.TextFilterElement;
import hec.data.textFilter.TextFilterException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * The elements of a filter, one string a row in one column. Rows added one at a time, or all at
 * once, must be elements; pasted rows go in as they are. Editable only once set so. Setting a row
 * to the value it has changes nothing.
 */
class TextFilterTableModel extends AbstractTableModel
{
	private static final long serialVersionUID = 1L;
	private final List<String> _rows = new ArrayList<>();
	/**
	 * False until setEditable(true) is called; it applies to every cell at once.
	 */
	private boolean _editable;

	void setEditable(boolean editable)
	{
		_editable = editable;
	}

	@Override
	public boolean isCellEditable(int row, int column)
	{
		return _editable;
	}

	@Override
	public int getRowCount()
	{
		return _rows.size();
	}

	@Override
	public int getColumnCount()
	{
		return 1;
	}

	@Override
	public String getColumnName(int column)
	{
		return "Filter Elements";
	}

	@Override
	public Class<?> getColumnClass(int column)
	{
		return String.class;
	}

	@Override
	public Object getValueAt(int row, int column)
	{
		return _rows.get(row);
	}

	@Override
	public void setValueAt(Object value, int row, int column)
	{
		// Out-of-range rows are ignored, and an unchanged value fires no update event.
		if (row >= 0 && row < _rows.size() && !_rows.get(row).equals(String.valueOf(value)))
		{
			_rows.set(row, String.valueOf(value));
			fireTableRowsUpdated(row, row);
		}
	}

	private static String check(String element) throws TextFilterException
	{
		// Round-trips through TextFilterElement, so the stored row is the element's own toString,
		// which may differ from the text as given.
		return new TextFilterElement(element).toString();
	}

	void insertRows(int before, String[] lines)
	{
		_rows.addAll(before, Arrays.asList(lines));
		// Fires a full data change rather than a row-range insert.
		fireTableDataChanged();
	}

	void insertRow(int before, String element) throws TextFilterException
	{
		_rows.add(before, check(element));
		fireTableDataChanged();
	}

	void addRow(String element) throws TextFilterException
	{
		insertRow(_rows.size(), element);
	}

	void setRows(String[] elements) throws TextFilterException
	{
		// Checks every element into a new list first, so one invalid element throws before the old
		// rows are cleared.
		List<String> rows = new ArrayList<>();
		for (String element : elements)
		{
			rows.add(check(element));
		}
		_rows.clear();
		_rows.addAll(rows);
		fireTableDataChanged();
	}

	void deleteRow(int row)
	{
		// A row outside the list throws IndexOutOfBoundsException before any event is fired.
		_rows.remove(row);
		fireTableRowsDeleted(row, row);
	}
}
