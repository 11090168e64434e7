/*
 * Stand-in for the vendor rma.swing.RmaJTextArea (no registry serves it): a named text area of
 * the rows and columns given.
 */
package rma.swing;

import javax.swing.JTextArea;

public class RmaJTextArea extends JTextArea
{
	public RmaJTextArea(String name, int rows, int columns)
	{
		super(rows, columns);
		setName(name);
	}
}
