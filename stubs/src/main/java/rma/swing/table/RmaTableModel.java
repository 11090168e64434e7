/*
 * Stand-in for the vendor rma.swing.table.RmaTableModel (no registry serves it): a table model
 * of named columns whose rows are Vectors.
 */
package rma.swing.table;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class RmaTableModel extends AbstractTableModel
{
	protected final List<Vector<Object>> rows = new ArrayList<>();
	private final String[] _columnNames;

	public RmaTableModel(String[] columnNames)
	{
		_columnNames = columnNames;
	}

	@Override
	public int getRowCount()
	{
		return rows.size();
	}

	@Override
	public int getColumnCount()
	{
		return _columnNames.length;
	}

	@Override
	public String getColumnName(int column)
	{
		return _columnNames[column];
	}

	@Override
	public Object getValueAt(int row, int column)
	{
		Vector<Object> values = rows.get(row);
		return column < values.size() ? values.get(column) : null;
	}

	public void addRow(Vector<Object> row)
	{
		rows.add(row);
		fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
	}

	public void deleteRow(int row)
	{
		rows.remove(row);
		fireTableRowsDeleted(row, row);
	}
}
