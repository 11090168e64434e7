/*
 * Stand-in for the vendor remote interface hec.csinterface.RmiLogin (no registry serves it): the
 * login server, bound as "LoginServer". Users log in and out through it, and it tells the servers
 * that listen to it of each.
 */
package hec.csinterface;

import hec.lang.UserIdKey;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RmiLogin extends Remote
{
	/** Logs the user in from the caller's host; gives the login's key. */
	UserIdKey login(String userId, String appName) throws RemoteException;

	void logout(UserIdKey key) throws RemoteException;

	/** The listener hears of every user logged in now and later. */
	void addLoginListener(RmiLoginListener listener) throws RemoteException;
}
