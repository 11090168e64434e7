/*
 * Stand-in for the vendor class hec.server.RMIServer (no registry serves it): the start of a
 * server program. It reads the bind port from the command line, exports and binds the server,
 * links it to the message server (setting messageServer.address, "host:port") and starts its
 * status reports every N minutes (N from the setting the program names, 15 by default).
 */
package hec.server;

import hec.message.StatusReportingServer;

import java.rmi.registry.Registry;

import rma.util.RMAIO;

public class RMIServer
{
	/** The port the server is exported on. */
	public static int port = Registry.REGISTRY_PORT;

	protected PortableRmiObject _server;

	/** The first argument that is a number, else the standard registry port 1099. */
	public static int getBindPort(String[] args)
	{
		for (String a : args)
		{
			int p = RMAIO.parseInt(a);
			if (p != Integer.MIN_VALUE) return p;
		}
		return Registry.REGISTRY_PORT;
	}

	public void setServer(PortableRmiObject server)
	{
		_server = server;
	}

	public void connectToMessageServer(StatusReportingServer server)
	{
		server.connectToMessageServer(System.getProperty("messageServer.address"));
	}

	/** Exports the server and binds it in the registry on its bind port. */
	public void startServer()
	{
		_server.rebindServer();
		System.out.println(_server.getName() + " bound at " + _server.getServerUrl());
	}

	public void startStatusReporting(StatusReportingServer server, String intervalProperty)
	{
		server.startStatusReporting(RMAIO.parseInt(System.getProperty(intervalProperty), 15));
	}
}
