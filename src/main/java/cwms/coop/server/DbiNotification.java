/*
 * Reads the daemon's state when run, not when built, and prints only a non-null error from the DBI
 * notice.
 */
package cwms.coop.server;

/**
 * Tells the DBI of this system of the daemon's new COOP state.
 */
class DbiNotification implements Runnable
{
	private final CoopDaemonImpl _daemon;

	DbiNotification(CoopDaemonImpl daemon)
	{
		_daemon = daemon;
	}

	public void run()
	{
		String error = _daemon.notifyDbiOfCoopStateChange(_daemon.getCurrentState());
		if(error != null)
			System.out.println("setCoopState: " + error);
	}
}
