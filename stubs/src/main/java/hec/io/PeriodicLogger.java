/*
 * Stand-in for the vendor hec.io.PeriodicLogger (no registry serves it): logs the program's memory
 * and thread count once a minute, on a daemon timer.
 */
package hec.io;

import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Logger;

public class PeriodicLogger
{
	private static Timer _timer;

	public static synchronized void runAtFixedRate(boolean run)
	{
		if (_timer != null) _timer.cancel();
		_timer = null;
		if (!run) return;
		_timer = new Timer("PeriodicLogger", true);
		_timer.scheduleAtFixedRate(new TimerTask() {
			public void run()
			{
				Runtime rt = Runtime.getRuntime();
				Logger.getLogger(PeriodicLogger.class.getName()).info("memory used " + (rt.totalMemory() - rt.freeMemory()) / 1024
						+ " KB of " + rt.maxMemory() / 1024 + " KB, threads " + Thread.activeCount());
			}
		}, 0, 60000L);
	}
}
