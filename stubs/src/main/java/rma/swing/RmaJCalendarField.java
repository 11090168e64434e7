/*
 * Stand-in for the vendor rma.swing.RmaJCalendarField (no registry serves it): a text field for a
 * date, typed as ddMMMyyyy.
 */
package rma.swing;

public class RmaJCalendarField extends RmaJTextField
{
	public RmaJCalendarField()
	{
		setToolTipText("ddMMMyyyy");
	}
}
