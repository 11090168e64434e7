/*
 * Stand-in for the vendor rma.swing.TextColorIcon (no registry serves it): a table or list value
 * shown as its text in a colour, after the icon of the image path (none for an empty path); see
 * table.RmaImageRenderer.
 */
package rma.swing;

import java.awt.Color;

import javax.swing.Icon;

public class TextColorIcon
{
	private final Icon _icon;
	private final String _text;
	private final Color _color;

	public TextColorIcon(String iconPath, String text, Color color)
	{
		_icon = iconPath == null || iconPath.isEmpty() ? null : RmaImage.getImageIcon(iconPath);
		_text = text;
		_color = color;
	}

	public Icon getIcon()
	{
		return _icon;
	}

	public String getText()
	{
		return _text;
	}

	public Color getColor()
	{
		return _color;
	}

	@Override
	public String toString()
	{
		return _text;
	}
}
