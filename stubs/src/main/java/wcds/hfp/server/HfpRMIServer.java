/*
 * Stand-in for the system's HFP server (its code is absent): made, it exports itself and binds
 * "HfpServer" in the registry on the client program's server port (cwms.cavi.server.port).
 */
package wcds.hfp.server;

import hec.server.PortableRmiObject;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class HfpRMIServer extends UnicastRemoteObject
{
	public HfpRMIServer() throws RemoteException
	{
		PortableRmiObject.getRegistry(Integer.getInteger("cwms.cavi.server.port", 1099)).rebind("HfpServer", this);
	}
}
