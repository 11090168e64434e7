/*
 * Stand-in for the vendor rma.swing.RmaJTextField (no registry serves it): a plain text field.
 */
package rma.swing;

import javax.swing.JTextField;

public class RmaJTextField extends JTextField
{
	public RmaJTextField()
	{
	}
}
