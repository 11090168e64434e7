/*
 * Stand-in for the vendor class hec.serversuite.ServerSuite (part of the client program's server
 * login; the client program is a host program): a login at one login server. The system's other
 * servers are bound on the login server's host, in the registry at its port plus an offset each.
 */
package hec.serversuite;

import hec.csinterface.RmiLogin;
import hec.rmi.Naming;

import rma.util.RMAIO;

public class ServerSuite
{
	private final String _host;
	private final int _port;

	/** Logs the user in at the login server's url, //host:port/LoginServer. */
	ServerSuite(String loginServerUrl, String userId, String appName) throws Exception
	{
		String hostPort = RMAIO.getHostFromUrl(loginServerUrl).replaceFirst("^(rmi:)?//", "");
		_host = hostPort.substring(0, hostPort.lastIndexOf(':'));
		_port = Integer.parseInt(hostPort.substring(hostPort.lastIndexOf(':') + 1));
		((RmiLogin)Naming.lookup(loginServerUrl)).login(userId, appName);
	}

	/** The server of the type bound under the name at the login server's port plus the offset, or null. */
	public Object getServerInstance(Class type, String name, Integer portOffset)
	{
		try {
			Object server = Naming.lookup("//" + _host + ":" + (_port + portOffset) + "/" + name);
			return type.isInstance(server) ? server : null;
		} catch (Exception e) {
			return null;
		}
	}
}
