/*
 * Stand-in for the vendor rma.swing.RmaInsets (no registry serves it): shared insets, named by
 * their top, left, bottom and right.
 */
package rma.swing;

import java.awt.Insets;

public class RmaInsets
{
	public static final Insets INSETS0000 = new Insets(0, 0, 0, 0);
	public static final Insets INSETS5500 = new Insets(5, 5, 0, 0);
	public static final Insets INSETS5555 = new Insets(5, 5, 5, 5);
}
