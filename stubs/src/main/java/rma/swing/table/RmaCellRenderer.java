/*
 * Stand-in for the vendor rma.swing.table.RmaCellRenderer (no registry serves it): the default
 * table cell renderer.
 */
package rma.swing.table;

import javax.swing.table.DefaultTableCellRenderer;

public class RmaCellRenderer extends DefaultTableCellRenderer
{
	public RmaCellRenderer()
	{
	}
}
