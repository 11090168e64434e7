/*
 * Stand-in for the vendor class hec.serversuite.ServerSuiteUtil (part of the client program's server
 * login; the client program is a host program): the client's login state and its server suite.
 * A stand-alone program that logs off ends.
 */
package hec.serversuite;

import hec.serversuite.data.ServerLoginState;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ServerSuiteUtil
{
	private static ServerSuite _suite;
	private static ServerLoginState _state = ServerLoginState.LOGGED_OUT;

	/** Logs the user in at the login server (//host:port/LoginServer), as the client program does. */
	public static synchronized boolean login(String loginServerUrl, String userId, String appName)
	{
		try {
			_suite = new ServerSuite(loginServerUrl, userId, appName);
			_state = ServerLoginState.LOGGED_IN;
			return true;
		} catch (Exception e) {
			Logger.getLogger(ServerSuiteUtil.class.getName()).log(Level.WARNING, "Unable to log in at " + loginServerUrl, e);
			return false;
		}
	}

	public static synchronized ServerLoginState getState()
	{
		return _state;
	}

	public static synchronized ServerSuite getServerSuite()
	{
		return _suite;
	}

	public static synchronized boolean isConnected()
	{
		return _state == ServerLoginState.LOGGED_IN;
	}

	public static synchronized void logoff(String appName)
	{
		_suite = null;
		_state = ServerLoginState.LOGGED_OUT;
		System.exit(0);
	}
}
