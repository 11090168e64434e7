/*
 * Loads the DBI and WCDS properties, redirects standard output and error, then builds the
 * application object, gives it the bind port parsed from the arguments, and starts it as this
 * server's served object.
 */
package wcds.cavi.server;

import hec.server.ControllableServerImpl;
import hec.server.RMIServer;

import wcds.dbi.DbiProperties;
import wcds.lang.WcdsProperties;

/**
 * Starts the client program's application server: binds "CaviServer" in the registry on the port
 * given on the command line (the one its login server binds on), exported on a port of its own.
 */
public class CaviServerApp extends RMIServer
{
	public static void main(String[] args) throws Exception
	{
		DbiProperties.load();
		WcdsProperties.load();
		ControllableServerImpl.setupStdOutStdErr();
		CaviRmiAppImpl app = new CaviRmiAppImpl(0);
		app.setBindPort(RMIServer.getBindPort(args));
		CaviServerApp server = new CaviServerApp();
		server.setServer(app);
		server.startServer();
	}
}
