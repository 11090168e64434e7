/*
 * Main window for the USGS location mapper. It hosts the mapper panel and keeps its screen
 * position and size in per-user preferences for this package. On startup it restores them, and
 * each later move or resize writes them back.
 */
package wcds.dbi.dbjobcontrols.ui.locations;

import hec.db.DataAccessFactory;

import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.prefs.Preferences;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

public class UsgsLocationMapper extends JFrame
{
	private UsgsLocationMapperPanel panel = null;
	private Preferences prefs = null;

	public UsgsLocationMapper(DataAccessFactory accessFactory)
	{
		this(accessFactory, "USGS Location Mapper");
	}
	
	public UsgsLocationMapper(DataAccessFactory accessFactory, String title)
	{
		super(title);
		init(accessFactory);
	}

	private void init(DataAccessFactory accessFactory)
	{
		panel = new UsgsLocationMapperPanel(accessFactory);
		prefs = Preferences.userNodeForPackage(getClass());
		setContentPane(panel);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		pack();
		// Without saved values the window opens at the top-left corner at its packed size.
		int x = prefs.getInt("UsgsLocationMapper.x", 0);
		int y = prefs.getInt("UsgsLocationMapper.y", 0);
		int w = prefs.getInt("UsgsLocationMapper.width", -1);
		int h = prefs.getInt("UsgsLocationMapper.height", -1);
		Rectangle r = null;
		for (GraphicsDevice gd : GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices())
		{
			for (GraphicsConfiguration gc : gd.getConfigurations())
			{
				if (r == null)
					r = gc.getBounds();
				else
					r = r.union(gc.getBounds());
			}
		}
		// r is the union of all screen bounds. For example, with two 1920-pixel screens side by
		// side the width is 3840, so a saved x of 3000 is kept; with one such screen it is reset
		// to 0.
		if (r != null)
		{
			if (x >= r.width)
				x = 0;
			if (y >= r.height)
				y = 0;
		}
		setLocation(new Point(x, y));
		// -1 means no size was saved, so the size from pack() stays.
		if (w != -1 && h != -1)
		{
			setSize(w, h);
		}
		addComponentListener(new ComponentAdapter()
		{
			@Override
			public void componentResized(ComponentEvent e)
			{
				Dimension size = getSize();
				prefs.putInt("UsgsLocationMapper.width", size.width);
				prefs.putInt("UsgsLocationMapper.height", size.height);
			}
			
			@Override
			public void componentMoved(ComponentEvent e)
			{
				Point location = getLocation();
				prefs.putInt("UsgsLocationMapper.x", location.x);
				prefs.putInt("UsgsLocationMapper.y", location.y);
			}
		});
	}
}
