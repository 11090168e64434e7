/*
 * Stand-in for the vendor remote interface hec.csinterface.RmiLogin (no registry serves it): the
 * login server, bound as "LoginServer". Users log in and out through it, and it tells the servers
 * that listen to it of each.
 */
package hec.csinterface;

import hec.lang.UserIdKey;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

public interface RmiLogin extends Remote
{
	/** Logs the user in from the caller's host; gives the login's key. */
	UserIdKey login(String userId, String appName) throws RemoteException;

	/** Logs the client program in with the callback that the login hands out to servers. */
	UserIdKey login(String userId, String appName, ClientLoginCallback callback) throws RemoteException;

	void logout(UserIdKey key) throws RemoteException;

	/** The hec.model.UserLoginStatus of every login now. */
	Vector getLoggedInUsersInfo() throws RemoteException;

	/** The callback of the login with that url, or null. */
	ClientLoginCallback getCallbackForLoginUrl(String url) throws RemoteException;

	/** The listener hears of every user logged in now and later. */
	void addLoginListener(RmiLoginListener listener) throws RemoteException;
}
