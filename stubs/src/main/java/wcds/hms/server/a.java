/*
 * Stand-in for the HMS server's look-up that the project calls wcds.hms.server.a (its code is
 * absent): the one HMS server of this process, exported when first asked for.
 */
package wcds.hms.server;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class a
{
	private static HmsServer _server;

	public static synchronized HmsServer getServer()
	{
		if (_server == null)
		{
			try {
				_server = (HmsServer)UnicastRemoteObject.exportObject(new HmsServer() { }, 0);
			} catch (RemoteException e) {
				System.out.println("HMS server: unable to export " + e);
			}
		}
		return _server;
	}
}
