/*
 * Built with the state this daemon took. run does nothing unless the change came from a client,
 * prints every failure and never changes this daemon's state.
 */
package cwms.coop.server;

import cwms.coop.csinterface.CoopDaemon;

/**
 * Tells the remote daemon of a COOP state change that a client started here: the remote takes the
 * opposite state and tells its own local services, but not this daemon again.
 */
class RemoteDaemonNotification implements Runnable
{
	private final CoopDaemonImpl _daemon;
	private final boolean _firstSetByClient;
	private final int _newState;

	RemoteDaemonNotification(CoopDaemonImpl daemon, boolean firstSetByClient, int newState)
	{
		_daemon = daemon;
		_firstSetByClient = firstSetByClient;
		_newState = newState;
	}

	public void run()
	{
		if(!_firstSetByClient)
			return;
		CoopDaemon remote = _daemon.getRemoteDaemon();
		if(remote == null)
		{
			System.out.println("setCoopState: no remote daemon to notify of state change");
			return;
		}
		try
		{
			// A state of 0 asks the peer for 1, and any other state asks for 0; firstSetByClient
			// false is the value that makes a run like this one return at once.
			if(!remote.setCoopState(_newState == 0 ? 1 : 0, true, false))
				System.out.println("setCoopState: remote daemon failed to change state");
		}
		catch(java.rmi.RemoteException | hec.lang.ServerSecurityException ex)
		{
			System.out.println("setCoopState: RMI Error notifying the remote daemon of state change " + ex);
		}
	}
}
