/*
 * Stand-in for the vendor rma.swing.RmaJTable (no registry serves it): a JTable over an
 * RmaTableModel whose rows are Vectors, read and written through the table (getCells is the live
 * row Vector, also under an RmaJTableSorter). Columns can be hidden, given check box or number
 * editors, backgrounds and widths, and enabled for editing one by one; the settings survive a new
 * model. A right click offers Append Row and Delete Row while adding and removing rows is enabled.
 * A disabled table keeps its rows selectable and its enabled columns editable, and greys the rest.
 */
package rma.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import rma.swing.table.RmaTableModel;

public class RmaJTable extends JTable
{
	private Map<Integer, TableCellEditor> _editors = new HashMap<>();
	private Map<Integer, TableCellRenderer> _renderers = new HashMap<>();
	private Map<Integer, Color> _backgrounds = new HashMap<>();
	private Map<Integer, Boolean> _columnEnabled = new HashMap<>();
	private Set<Integer> _hidden = new HashSet<>();
	private List<CellEditorListener> _editorListeners = new ArrayList<>();
	private List<TableModelListener> _modelListeners = new ArrayList<>();
	private boolean _greyed;
	private boolean _headerToolTips;
	private boolean _popupEnabled = true;
	private boolean _addRemoveEnabled = true;
	private JScrollPane _scrollPane;

	public RmaJTable()
	{
		this(null, new String[0]);
	}

	/** The owner is the component the table is built for; it plays no part here. */
	public RmaJTable(Component owner, String[] columnNames)
	{
		super(new RmaTableModel(new Vector(Arrays.asList(columnNames)), new Vector(), new Vector()));
		addMouseListener(new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
				showPopup(e);
			}

			@Override
			public void mouseReleased(MouseEvent e)
			{
				showPopup(e);
			}
		});
	}

	/** The scroll pane that holds this table, to be added to a layout in its place. */
	public JScrollPane getScrollPane()
	{
		if (_scrollPane == null) _scrollPane = new JScrollPane(this);
		return _scrollPane;
	}

	/** The RmaTableModel under the table's model (and under a sorter). */
	private RmaTableModel getRmaModel()
	{
		TableModel model = getModel();
		while (model instanceof RmaJTableSorter) model = ((RmaJTableSorter) model).getModel();
		return (RmaTableModel) model;
	}

	private int toModelRow(int row)
	{
		row = convertRowIndexToModel(row);
		return getModel() instanceof RmaJTableSorter ? ((RmaJTableSorter) getModel()).getModelRow(row) : row;
	}

	/** The live Vector of row Vectors. */
	public Vector getCells()
	{
		return getRmaModel().getRows();
	}

	/** The whole row Vector shown at a view row, hidden columns included. */
	public Vector getRow(int row)
	{
		return (Vector) getCells().elementAt(toModelRow(row));
	}

	public Vector getSelectedRowsVector()
	{
		Vector selected = new Vector();
		for (int row : getSelectedRows()) selected.addElement(getRow(row));
		return selected;
	}

	public void appendRow(Vector row)
	{
		getRmaModel().addRow(row);
	}

	/** Removes the selected rows. */
	public void deleteRow()
	{
		int[] rows = getSelectedRows();
		for (int i = 0; i < rows.length; i++) rows[i] = toModelRow(rows[i]);
		Arrays.sort(rows);
		for (int i = rows.length - 1; i >= 0; i--) getRmaModel().deleteRow(rows[i]);
	}

	/** Removes every row. */
	public void deleteCells()
	{
		commitEdit(false);
		getRmaModel().deleteRows();
	}

	/** Empties every cell and keeps the rows. */
	public void clearCells()
	{
		commitEdit(false);
		Vector rows = getCells();
		for (int i = 0; i < rows.size(); i++)
			for (int j = 0; j < getModel().getColumnCount(); j++) getRmaModel().setValueAt("", i, j);
	}

	/** Adds empty rows or removes rows from the end until there are n. */
	public void setNumRows(int n)
	{
		while (getCells().size() < n)
		{
			Vector row = new Vector();
			for (int j = 0; j < getModel().getColumnCount(); j++) row.addElement("");
			appendRow(row);
		}
		while (getCells().size() > n) getRmaModel().deleteRow(getCells().size() - 1);
	}

	/** Ends an edit in progress, keeping (true) or dropping (false) what was typed. */
	public void commitEdit(boolean keep)
	{
		if (!isEditing()) return;
		if (keep) getCellEditor().stopCellEditing();
		else getCellEditor().cancelCellEditing();
	}

	/** null past the last row. */
	@Override
	public Object getValueAt(int row, int column)
	{
		return row < 0 || row >= getRowCount() ? null : super.getValueAt(row, column);
	}

	/** Setting a cell past the last row adds rows up to it. */
	@Override
	public void setValueAt(Object value, int row, int column)
	{
		if (row >= getRowCount()) setNumRows(getCells().size() + row + 1 - getRowCount());
		super.setValueAt(value, row, column);
	}

	@Override
	public boolean isCellEditable(int row, int column)
	{
		return !Boolean.FALSE.equals(_columnEnabled.get(convertColumnIndexToModel(column)))
			&& super.isCellEditable(row, column);
	}

	public void setColumnsEnabled(boolean[] enabled)
	{
		for (int i = 0; i < enabled.length; i++) _columnEnabled.put(i, enabled[i]);
		repaint();
	}

	public void setAllColumnsEnabled(boolean enabled)
	{
		for (int i = 0; i < getModel().getColumnCount(); i++) _columnEnabled.put(i, enabled);
		repaint();
	}

	/** See the class comment: a disabled table greys its read-only columns. */
	@Override
	public void setEnabled(boolean enabled)
	{
		_greyed = !enabled;
		repaint();
	}

	/** Check box editing and display for a column of Booleans; the column becomes editable. */
	public void setCheckBoxCellEditor(int column)
	{
		JCheckBox box = new JCheckBox();
		box.setHorizontalAlignment(SwingConstants.CENTER);
		_editors.put(column, new DefaultCellEditor(box));
		_renderers.put(column, new CheckBoxRenderer());
		_columnEnabled.put(column, true);
		applyColumnSettings();
	}

	/** An editor that takes numbers only (or nothing); the column becomes editable. */
	public void setDoubleCellEditor(int column)
	{
		_editors.put(column, new DefaultCellEditor(new JTextField())
		{
			@Override
			public boolean stopCellEditing()
			{
				String text = String.valueOf(getCellEditorValue()).trim();
				try
				{
					if (!text.isEmpty()) Double.parseDouble(text);
				}
				catch (NumberFormatException e)
				{
					((JTextField) getComponent()).setBorder(new LineBorder(Color.red));
					return false;
				}
				((JTextField) getComponent()).setBorder(new LineBorder(Color.black));
				return super.stopCellEditing();
			}
		});
		_columnEnabled.put(column, true);
		applyColumnSettings();
	}

	public void setColumnBackground(int column, Color color)
	{
		_backgrounds.put(column, color);
		repaint();
	}

	/** The preferred widths of the first shown columns, in pixels. */
	public void setColumnWidths(int[] widths)
	{
		for (int i = 0; i < widths.length && i < getColumnModel().getColumnCount(); i++)
			getColumnModel().getColumn(i).setPreferredWidth(widths[i]);
	}

	/** Widens each shown column to its header and cell contents. */
	public void columnSizes()
	{
		for (int c = 0; c < getColumnCount(); c++)
		{
			TableColumn column = getColumnModel().getColumn(c);
			TableCellRenderer header = column.getHeaderRenderer() != null ? column.getHeaderRenderer()
				: getTableHeader().getDefaultRenderer();
			int width = header.getTableCellRendererComponent(this, column.getHeaderValue(), false, false, -1, c)
				.getPreferredSize().width;
			for (int r = 0; r < getRowCount(); r++)
				width = Math.max(width, prepareRenderer(getCellRenderer(r, c), r, c).getPreferredSize().width);
			column.setPreferredWidth(width + getIntercellSpacing().width + 4);
		}
	}

	public void setColumnVisible(int column, boolean visible, int width)
	{
		if (visible)
		{
			_hidden.remove(column);
			createDefaultColumnsFromModel();
			for (int c = 0; c < getColumnCount(); c++)
				if (getColumnModel().getColumn(c).getModelIndex() == column)
					getColumnModel().getColumn(c).setPreferredWidth(width);
		}
		else
		{
			_hidden.add(column);
			applyColumnSettings();
		}
	}

	/** Header tool tips give each column's name. */
	public void setDefaultHeaderToolTipText()
	{
		_headerToolTips = true;
	}

	/** Header text is shown on one line per line separator in it. */
	public void setMlHeaderRenderer()
	{
		TableCellRenderer renderer = getTableHeader().getDefaultRenderer();
		getTableHeader().setDefaultRenderer((table, value, selected, focus, row, column) -> {
			String text = value == null ? "" : value.toString();
			if (text.contains("\n"))
			{
				text = "<html><center>" + text.replace("&", "&amp;").replace("<", "&lt;")
					.replaceAll("\r?\n", "<br>") + "</center></html>";
			}
			return renderer.getTableCellRendererComponent(table, text, selected, focus, row, column);
		});
	}

	public void setPopupMenuEnabled(boolean enabled)
	{
		_popupEnabled = enabled;
	}

	public void setAddRemoveEnabled(boolean enabled)
	{
		_addRemoveEnabled = enabled;
	}

	/** The popup has no sum options to remove. */
	public void removePopupMenuSumOptions()
	{
	}

	/** The popup has no export options to remove. */
	public void removePopuMenuExportOptions()
	{
	}

	private void showPopup(MouseEvent e)
	{
		if (!e.isPopupTrigger() || !_popupEnabled || !_addRemoveEnabled) return;
		int row = rowAtPoint(e.getPoint());
		if (row >= 0 && !isRowSelected(row)) setRowSelectionInterval(row, row);
		JPopupMenu popup = new JPopupMenu();
		JMenuItem append = popup.add("Append Row");
		append.addActionListener(a -> setNumRows(getCells().size() + 1));
		JMenuItem delete = popup.add("Delete Row");
		delete.setEnabled(getSelectedRowCount() > 0);
		delete.addActionListener(a -> deleteRow());
		popup.show(this, e.getX(), e.getY());
	}

	/** Listeners told when an edit in any cell stops or is canceled. */
	public void addCellEditorListener(CellEditorListener listener)
	{
		_editorListeners.add(listener);
	}

	@Override
	public void editingStopped(ChangeEvent e)
	{
		super.editingStopped(e);
		for (CellEditorListener l : new ArrayList<>(_editorListeners)) l.editingStopped(e);
	}

	@Override
	public void editingCanceled(ChangeEvent e)
	{
		super.editingCanceled(e);
		for (CellEditorListener l : new ArrayList<>(_editorListeners)) l.editingCanceled(e);
	}

	/** Listeners of the table's model; they move to a new model. */
	public void addTableModelListener(TableModelListener listener)
	{
		_modelListeners.add(listener);
		getModel().addTableModelListener(listener);
	}

	@Override
	public void setModel(TableModel model)
	{
		TableModel old = getModel();
		if (_modelListeners != null && old != null)
		{
			for (TableModelListener l : _modelListeners)
			{
				old.removeTableModelListener(l);
				model.addTableModelListener(l);
			}
		}
		super.setModel(model);
	}

	@Override
	public void createDefaultColumnsFromModel()
	{
		super.createDefaultColumnsFromModel();
		applyColumnSettings();
	}

	private void applyColumnSettings()
	{
		if (_hidden == null) return;
		for (int c = getColumnModel().getColumnCount() - 1; c >= 0; c--)
		{
			TableColumn column = getColumnModel().getColumn(c);
			int index = column.getModelIndex();
			if (_hidden.contains(index))
			{
				removeColumn(column);
				continue;
			}
			if (_editors.containsKey(index)) column.setCellEditor(_editors.get(index));
			if (_renderers.containsKey(index)) column.setCellRenderer(_renderers.get(index));
		}
	}

	@Override
	public Component prepareRenderer(TableCellRenderer renderer, int row, int column)
	{
		Component c = super.prepareRenderer(renderer, row, column);
		if (!isRowSelected(row))
		{
			Color background = _backgrounds.get(convertColumnIndexToModel(column));
			c.setBackground(background != null ? background : getBackground());
			c.setForeground(_greyed && !isCellEditable(row, column) ? Color.gray : getForeground());
		}
		return c;
	}

	@Override
	protected JTableHeader createDefaultTableHeader()
	{
		return new JTableHeader(columnModel)
		{
			@Override
			public String getToolTipText(MouseEvent e)
			{
				int column = columnAtPoint(e.getPoint());
				return _headerToolTips && column >= 0 ? getColumnName(column) : super.getToolTipText(e);
			}
		};
	}

	/** Shows Boolean cells, or the text "true", as a check box. */
	private static class CheckBoxRenderer extends JCheckBox implements TableCellRenderer
	{
		CheckBoxRenderer()
		{
			setHorizontalAlignment(SwingConstants.CENTER);
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean selected,
			boolean focus, int row, int column)
		{
			setSelected(Boolean.TRUE.equals(value) || "true".equalsIgnoreCase(String.valueOf(value)));
			setForeground(selected ? table.getSelectionForeground() : table.getForeground());
			setBackground(selected ? table.getSelectionBackground() : table.getBackground());
			return this;
		}
	}
}
