/*
 * Stand-in for the vendor rma.swing.FlatPanelButton (no registry serves it): a toolbar button
 * showing an icon, without a raised border.
 */
package rma.swing;

import javax.swing.Icon;
import javax.swing.JButton;

public class FlatPanelButton extends JButton
{
	public FlatPanelButton(Icon icon)
	{
		super(icon);
		setFocusPainted(false);
		setBorderPainted(false);
	}
}
