/*
 * Stand-in for the vendor class hec.server.RMIProxyServer (no registry serves it): the start of a
 * server program whose server class is named by a string. It makes that class with its (int port)
 * constructor, names it, exports and binds it on the bind port like RMIServer, and starts its
 * status reports; _server stays null when the class can't be made. Arguments:
 * [-rmiPort=<port>] <bind port>; the server is exported on the rmi port, else on the bind port.
 */
package hec.server;

import hec.message.StatusReportingServer;

import java.rmi.RemoteException;
import java.util.logging.Level;
import java.util.logging.Logger;

import rma.util.RMAIO;

public class RMIProxyServer extends RMIServer
{
	private static int _rmiPort;

	public RMIProxyServer(String serverClassName, String statusIntervalProperty, String rmiName, int bindPort)
			throws RemoteException
	{
		StatusReportingServer server;
		try {
			server = (StatusReportingServer)Class.forName(serverClassName, true, PortableRmiObject._dcl)
					.getConstructor(int.class).newInstance(_rmiPort > 0 ? _rmiPort : bindPort);
		} catch (ReflectiveOperationException e) {
			Logger.getLogger(RMIProxyServer.class.getName()).log(Level.SEVERE, "Unable to make " + serverClassName, e);
			return;
		}
		server.setName(rmiName);
		server.setBindPort(bindPort);
		setServer(server);
		connectToMessageServer(server);
		startServer();
		startStatusReporting(server, statusIntervalProperty);
	}

	/** Takes the rmi port from a first argument -rmiPort=<port>; returns it, or 0 when none is given. */
	public static int setRmiPort(String[] args)
	{
		if (args.length > 0 && args[0].startsWith("-rmiPort="))
			_rmiPort = Math.max(RMAIO.parseInt(args[0].substring(9), 0), 0);
		return _rmiPort;
	}
}
