/*
 * Stand-in for the vendor rma.swing.RmaImage (no registry serves it): an image by its path, from
 * the class path or the folder the program runs in. The vendor's own images can't be had: for one
 * that is missing, an icon showing the image's name stands in.
 */
package rma.swing;

import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.io.File;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class RmaImage
{
	public static Icon getImageIcon(String path)
	{
		URL url = RmaImage.class.getClassLoader().getResource(path);
		if (url != null) return new ImageIcon(url);
		if (new File(path).isFile()) return new ImageIcon(path);
		String name = new File(path).getName().replaceFirst("\\.[^.]*$", "");
		Font font = new Font("Dialog", Font.PLAIN, 10);
		return new Icon()
		{
			public void paintIcon(Component c, Graphics g, int x, int y)
			{
				g.setFont(font);
				g.setColor(c.isEnabled() ? c.getForeground() : c.getBackground().darker());
				g.drawString(name, x + 1, y + g.getFontMetrics().getAscent());
			}

			public int getIconWidth()
			{
				return name.length() * 6 + 2;
			}

			public int getIconHeight()
			{
				return 16;
			}
		};
	}
}
