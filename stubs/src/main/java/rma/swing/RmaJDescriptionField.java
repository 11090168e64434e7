/*
 * Stand-in for the vendor rma.swing.RmaJDescriptionField (no registry serves it): a text area for
 * a description of several lines, wrapped at word boundaries.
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
