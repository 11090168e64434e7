/*
 * Stand-in for the vendor rma.swing.RmaJTableSorter (no registry serves it): a table model that
 * shows the rows of another model in sorted order. A click on a column header sorts by that
 * column, ascending; a shift-click sorts descending. Changes to the inner model are followed.
 */
package rma.swing;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import rma.util.RMASort;

public class RmaJTableSorter extends AbstractTableModel implements TableModelListener
{
	private static final Comparator<Object> ORDER = new RMASort.ObjectCompare();
	private TableModel _model;
	/** View row i shows model row _index[i]. */
	private Integer[] _index = new Integer[0];
	private int _column = -1;
	private boolean _ascending = true;
	private final MouseListener _headerListener = new MouseAdapter()
	{
		@Override
		public void mouseClicked(MouseEvent e)
		{
			JTable table = ((javax.swing.table.JTableHeader) e.getSource()).getTable();
			int viewColumn = table.getColumnModel().getColumnIndexAtX(e.getX());
			if (e.getClickCount() == 1 && viewColumn >= 0)
			{
				sortByColumn(table.convertColumnIndexToModel(viewColumn),
					(e.getModifiersEx() & InputEvent.SHIFT_DOWN_MASK) == 0);
			}
		}
	};

	public RmaJTableSorter()
	{
	}

	public TableModel getModel()
	{
		return _model;
	}

	public void setModel(TableModel model)
	{
		if (_model != null) _model.removeTableModelListener(this);
		_model = model;
		_model.addTableModelListener(this);
		reindex();
		fireTableStructureChanged();
	}

	/** The model row shown at a view row. */
	public int getModelRow(int row)
	{
		return _index[row];
	}

	/** Sorts on header clicks; adding it again to the same table has no further effect. */
	public void addMouseListenerToHeaderInTable(JTable table)
	{
		table.getTableHeader().removeMouseListener(_headerListener);
		table.getTableHeader().addMouseListener(_headerListener);
	}

	public void sortByColumn(int column, boolean ascending)
	{
		_column = column;
		_ascending = ascending;
		reindex();
		fireTableDataChanged();
	}

	private void reindex()
	{
		int n = _model == null ? 0 : _model.getRowCount();
		_index = new Integer[n];
		for (int i = 0; i < n; i++) _index[i] = i;
		if (_column < 0 || _column >= (_model == null ? 0 : _model.getColumnCount())) return;
		Comparator<Integer> byValue = (a, b) -> compare(_model.getValueAt(a, _column), _model.getValueAt(b, _column));
		Arrays.sort(_index, _ascending ? byValue : byValue.reversed());
	}

	/** Numbers by value, anything else as RMASort orders it. */
	private static int compare(Object a, Object b)
	{
		if (a instanceof Number && b instanceof Number)
			return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
		return ORDER.compare(a, b);
	}

	/** A cell update outside the sort column keeps the order; any other change sorts again. */
	@Override
	public void tableChanged(TableModelEvent e)
	{
		int row = e.getFirstRow();
		if (e.getType() == TableModelEvent.UPDATE && row >= 0 && row == e.getLastRow()
			&& (_column < 0 || e.getColumn() != _column && e.getColumn() != TableModelEvent.ALL_COLUMNS))
		{
			for (int i = 0; i < _index.length; i++)
			{
				if (_index[i] == row)
				{
					fireTableChanged(new TableModelEvent(this, i, i, e.getColumn()));
					return;
				}
			}
		}
		reindex();
		fireTableDataChanged();
	}

	@Override
	public int getRowCount()
	{
		return _index.length;
	}

	@Override
	public int getColumnCount()
	{
		return _model == null ? 0 : _model.getColumnCount();
	}

	@Override
	public String getColumnName(int column)
	{
		return _model.getColumnName(column);
	}

	@Override
	public Class<?> getColumnClass(int column)
	{
		return _model.getColumnClass(column);
	}

	@Override
	public Object getValueAt(int row, int column)
	{
		return _model.getValueAt(_index[row], column);
	}

	@Override
	public void setValueAt(Object value, int row, int column)
	{
		_model.setValueAt(value, _index[row], column);
	}

	@Override
	public boolean isCellEditable(int row, int column)
	{
		return _model.isCellEditable(_index[row], column);
	}
}
