/*
 * Stand-in for the vendor rma.swing.RmaJTable (no registry serves it): a JTable with multi-line
 * column headers and set column widths. It has no popup menu of its own, so there are no sum or
 * export options to remove.
 */
package rma.swing;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class RmaJTable extends JTable
{
	public RmaJTable()
	{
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
			Component c = renderer.getTableCellRendererComponent(table, text, selected, focus, row, column);
			return c;
		});
	}

	/** The preferred widths of the first columns, in pixels. */
	public void setColumnWidths(int[] widths)
	{
		for (int i = 0; i < widths.length && i < getColumnModel().getColumnCount(); i++)
		{
			getColumnModel().getColumn(i).setPreferredWidth(widths[i]);
		}
	}

	public void removePopupMenuSumOptions()
	{
	}

	public void removePopuMenuExportOptions()
	{
	}
}
