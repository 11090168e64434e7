/*
 * Stand-in for the vendor rma.swing.table.RmaTableModel (no registry serves it): a table model
 * of named columns whose rows are Vectors. The rows Vector is live: callers that hand one in or
 * read it back see the model's own rows.
 */
package rma.swing.table;

import java.util.Arrays;
import java.util.Collections;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class RmaTableModel extends AbstractTableModel
{
	protected Vector rows;
	private final Vector _columnNames;
	/** One Boolean per column; a column without an entry is editable. */
	private final Vector _editable;

	/** A model of the named columns, none of whose cells is edited. */
	public RmaTableModel(String[] columnNames)
	{
		this(new Vector(Arrays.asList(columnNames)), new Vector(),
			new Vector(Collections.nCopies(columnNames.length, Boolean.FALSE)));
	}

	public RmaTableModel(Vector columnNames, Vector rows, Vector editable)
	{
		_columnNames = columnNames;
		this.rows = rows != null ? rows : new Vector();
		_editable = editable != null ? editable : new Vector();
	}

	/** The live Vector of row Vectors. */
	public Vector getRows()
	{
		return rows;
	}

	@Override
	public int getRowCount()
	{
		return rows.size();
	}

	@Override
	public int getColumnCount()
	{
		return _columnNames.size();
	}

	@Override
	public String getColumnName(int column)
	{
		return String.valueOf(_columnNames.elementAt(column));
	}

	/** null for a cell past the end of a short row. */
	@Override
	public Object getValueAt(int row, int column)
	{
		Vector values = (Vector) rows.elementAt(row);
		return column < values.size() ? values.elementAt(column) : null;
	}

	@Override
	public void setValueAt(Object value, int row, int column)
	{
		Vector values = (Vector) rows.elementAt(row);
		if (values.size() <= column) values.setSize(column + 1);
		values.setElementAt(value, column);
		fireTableCellUpdated(row, column);
	}

	@Override
	public boolean isCellEditable(int row, int column)
	{
		return column >= _editable.size() || Boolean.TRUE.equals(_editable.elementAt(column));
	}

	public void addRow(Vector row)
	{
		rows.addElement(row);
		fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
	}

	public void deleteRow(int row)
	{
		rows.removeElementAt(row);
		fireTableRowsDeleted(row, row);
	}

	/** Removes every row. */
	public void deleteRows()
	{
		rows.removeAllElements();
		fireTableDataChanged();
	}
}
