/*
 * Stand-in for the vendor rma.swing.RmaJDescriptionField (no registry serves it): a text area for
 * a description, wrapping its lines at words.
 */
package rma.swing;

import javax.swing.JTextArea;

public class RmaJDescriptionField extends JTextArea
{
	public RmaJDescriptionField()
	{
		setLineWrap(true);
		setWrapStyleWord(true);
	}
}
