/*
 * Stand-in for the vendor remote interface hec.csinterface.RmiLoginListener (no registry serves
 * it): a server that a login server tells of each user who logs in or out.
 */
package hec.csinterface;

import hec.lang.UserIdKey;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RmiLoginListener extends Remote
{
	String getServerUrl() throws RemoteException;
	void userLoggedIn(UserIdKey key) throws RemoteException;
	void userLoggedOut(UserIdKey key) throws RemoteException;
}
