/*
 * Stand-in for the system's login server (a sign-in service, which is not rebuilt): a plain
 * RmiLogin that takes every login, with no password, and tells its listeners. Start:
 * hec.server.LoginServerImpl <port>; it binds "LoginServer" in the registry on the port.
 */
package hec.server;

import hec.csinterface.RmiLogin;
import hec.csinterface.RmiLoginListener;
import hec.lang.UserIdKey;

import java.rmi.RemoteException;
import java.rmi.server.RemoteServer;
import java.rmi.server.ServerNotActiveException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class LoginServerImpl implements RmiLogin
{
	private final List<UserIdKey> _users = new ArrayList<UserIdKey>();
	private final List<RmiLoginListener> _listeners = new ArrayList<RmiLoginListener>();
	private final AtomicInteger _keys = new AtomicInteger();

	public static void main(String[] args) throws Exception
	{
		int port = RMIServer.getBindPort(args);
		LoginServerImpl server = new LoginServerImpl();
		PortableRmiObject.getRegistry(port).rebind("LoginServer", UnicastRemoteObject.exportObject(server, port));
		System.out.println("LoginServer bound on port " + port);
	}

	public UserIdKey login(String userId, String appName)
	{
		String host;
		try {
			host = RemoteServer.getClientHost();
		} catch (ServerNotActiveException e) {
			host = null;
		}
		UserIdKey key = new UserIdKey(userId, _keys.incrementAndGet(), host);
		synchronized (this) { _users.add(key); }
		tell(key, true);
		return key;
	}

	public void logout(UserIdKey key)
	{
		synchronized (this) { _users.remove(key); }
		tell(key, false);
	}

	public void addLoginListener(RmiLoginListener listener) throws RemoteException
	{
		List<UserIdKey> users;
		synchronized (this) {
			_listeners.add(listener);
			users = new ArrayList<UserIdKey>(_users);
		}
		for (UserIdKey key : users) listener.userLoggedIn(key);
	}

	/** Tells each listener; one that can't be reached is dropped. */
	private void tell(UserIdKey key, boolean in)
	{
		List<RmiLoginListener> listeners;
		synchronized (this) { listeners = new ArrayList<RmiLoginListener>(_listeners); }
		for (RmiLoginListener l : listeners)
		{
			try {
				if (in) l.userLoggedIn(key); else l.userLoggedOut(key);
			} catch (RemoteException e) {
				synchronized (this) { _listeners.remove(l); }
			}
		}
	}
}
