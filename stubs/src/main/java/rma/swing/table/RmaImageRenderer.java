/*
 * Stand-in for the vendor rma.swing.table.RmaImageRenderer (no registry serves it): renders table
 * cells and list items, a TextColorIcon with its icon, text and colour, anything else as text.
 */
package rma.swing.table;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.table.DefaultTableCellRenderer;

import rma.swing.TextColorIcon;

public class RmaImageRenderer extends DefaultTableCellRenderer implements ListCellRenderer<Object>
{
	private final DefaultListCellRenderer _listRenderer = new DefaultListCellRenderer();

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
		int row, int column)
	{
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		return show(this, value, isSelected);
	}

	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
		boolean cellHasFocus)
	{
		_listRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		return show(_listRenderer, value, isSelected);
	}

	private static Component show(JLabel label, Object value, boolean isSelected)
	{
		label.setIcon(null);
		if (value instanceof TextColorIcon)
		{
			TextColorIcon tci = (TextColorIcon)value;
			label.setIcon(tci.getIcon());
			label.setText(tci.getText());
			if (!isSelected && tci.getColor() != null) label.setForeground(tci.getColor());
		}
		return label;
	}
}
