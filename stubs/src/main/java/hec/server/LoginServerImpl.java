/*
 * Stand-in for the system's login server (a sign-in service, which is not rebuilt): a plain
 * RmiLogin that takes every login, with no password, tells its listeners and hands out the
 * callbacks that client programs log in with. Start:
 * hec.server.LoginServerImpl <port>; it binds "LoginServer" in the registry on the port.
 */
package hec.server;

import hec.csinterface.ClientLoginCallback;
import hec.csinterface.RmiLogin;
import hec.csinterface.RmiLoginListener;
import hec.lang.UserIdKey;
import hec.model.UserLoginStatus;

import java.rmi.RemoteException;
import java.rmi.server.RemoteServer;
import java.rmi.server.ServerNotActiveException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

public class LoginServerImpl implements RmiLogin
{
	private final List<UserIdKey> _users = new ArrayList<UserIdKey>();
	private final List<RmiLoginListener> _listeners = new ArrayList<RmiLoginListener>();
	private final Map<UserIdKey, UserLoginStatus> _status = new HashMap<UserIdKey, UserLoginStatus>();
	private final Map<String, ClientLoginCallback> _callbacks = new HashMap<String, ClientLoginCallback>();
	private final AtomicInteger _keys = new AtomicInteger();
	/** The server main binds, kept from the garbage collector (the registry holds only its stub). */
	private static LoginServerImpl _server;

	public static void main(String[] args) throws Exception
	{
		int port = RMIServer.getBindPort(args);
		LoginServerImpl server = _server = new LoginServerImpl();
		PortableRmiObject.getRegistry(port).rebind("LoginServer", UnicastRemoteObject.exportObject(server, port));
		System.out.println("LoginServer bound on port " + port);
	}

	public UserIdKey login(String userId, String appName)
	{
		return login(userId, appName, null);
	}

	public UserIdKey login(String userId, String appName, ClientLoginCallback callback)
	{
		String host;
		try {
			host = RemoteServer.getClientHost();
		} catch (ServerNotActiveException e) {
			host = null;
		}
		UserIdKey key = new UserIdKey(userId, _keys.incrementAndGet(), host);
		UserLoginStatus status = new UserLoginStatus(userId, appName, "//" + host + "/" + userId + "/" + key.key);
		synchronized (this) {
			_users.add(key);
			_status.put(key, status);
			if (callback != null) _callbacks.put(status.getUrl(), callback);
		}
		tell(key, true);
		return key;
	}

	public void logout(UserIdKey key)
	{
		synchronized (this) {
			_users.remove(key);
			UserLoginStatus status = _status.remove(key);
			if (status != null) _callbacks.remove(status.getUrl());
		}
		tell(key, false);
	}

	public synchronized Vector getLoggedInUsersInfo()
	{
		return new Vector<UserLoginStatus>(_status.values());
	}

	public synchronized ClientLoginCallback getCallbackForLoginUrl(String url)
	{
		return _callbacks.get(url);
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
