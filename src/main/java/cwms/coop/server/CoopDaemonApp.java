/*
 * Loads both property sets and redirects output before the daemon exists, then binds and starts it
 * and begins status reporting at the coop.StatusIntervalMinutes setting. Only after that does it
 * read the topology file and print the resulting state.
 */
package cwms.coop.server;

import hec.server.ControllableServerImpl;
import hec.server.RMIServer;

import wcds.dbi.DbiProperties;
import wcds.lang.WcdsProperties;

/**
 * Starts the COOP daemon: binds "CoopDaemon" on the port given on the command line (the coop port
 * of this machine in the topology file), then hands it its topology file, which sets its state.
 */
public class CoopDaemonApp extends RMIServer
{
	public static void main(String[] args) throws Exception
	{
		System.out.println("****************       Starting CoopDaemon      ****************");
		DbiProperties.load();
		WcdsProperties.load();
		ControllableServerImpl.setupStdOutStdErr();
		// The port comes from the command-line arguments and is used both to build and to bind the
		// daemon.
		int bindPort = RMIServer.getBindPort(args);
		CoopDaemonImpl daemon = new CoopDaemonImpl(bindPort);
		daemon.setName("CoopDaemon");
		daemon.setBindPort(bindPort);
		CoopDaemonApp app = new CoopDaemonApp();
		app.setServer(daemon);
		app.connectToMessageServer(daemon);
		app.startServer();
		app.startStatusReporting(daemon, "coop.StatusIntervalMinutes");
		daemon.reloadTopologyFile();
		System.out.println("CoopDaemon state: " + daemon.getCurrentStateString());
	}
}
