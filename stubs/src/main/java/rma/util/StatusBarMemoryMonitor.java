/*
 * Stand-in for the vendor rma.util.StatusBarMemoryMonitor (no registry serves it): a status bar
 * label showing the memory the program uses out of what it has, refreshed every second.
 */
package rma.util;

import javax.swing.JLabel;
import javax.swing.Timer;

public class StatusBarMemoryMonitor extends JLabel
{
	private static StatusBarMemoryMonitor _instance;

	private StatusBarMemoryMonitor()
	{
		new Timer(1000, e -> {
			Runtime rt = Runtime.getRuntime();
			setText((rt.totalMemory() - rt.freeMemory()) / 1048576 + "M of " + rt.totalMemory() / 1048576 + "M");
		}).start();
	}

	public static synchronized StatusBarMemoryMonitor getInstance()
	{
		if (_instance == null) _instance = new StatusBarMemoryMonitor();
		return _instance;
	}
}
