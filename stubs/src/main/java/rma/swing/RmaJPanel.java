/*
 * Stand-in for the vendor rma.swing.RmaJPanel (no registry serves it): a JPanel that keeps a
 * modified flag. A panel counts as modified when it or any RmaJPanel inside it was set modified;
 * clearing the flag clears theirs too.
 */
package rma.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;

import javax.swing.JPanel;

public class RmaJPanel extends JPanel
{
	private boolean _modified;

	public RmaJPanel()
	{
	}

	public RmaJPanel(LayoutManager layout)
	{
		super(layout);
	}

	public boolean isModified()
	{
		return _modified || isModified(this);
	}

	private static boolean isModified(Container container)
	{
		for (Component c : container.getComponents())
		{
			if (c instanceof RmaJPanel ? ((RmaJPanel) c).isModified()
				: c instanceof Container && isModified((Container) c))
			{
				return true;
			}
		}
		return false;
	}

	public void setModified(boolean modified)
	{
		_modified = modified;
		if (!modified)
		{
			clear(this);
		}
	}

	private static void clear(Container container)
	{
		for (Component c : container.getComponents())
		{
			if (c instanceof RmaJPanel)
			{
				((RmaJPanel) c).setModified(false);
			}
			else if (c instanceof Container)
			{
				clear((Container) c);
			}
		}
	}
}
