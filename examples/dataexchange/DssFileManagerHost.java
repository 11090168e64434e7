/*
 * The host's part (a DSS file manager server of the vendor's, which loads the data-exchange
 * plug-in): starts the file manager and DSS file manager stand-ins in the registry on the port
 * given, starts the plug-in with its DSS manager and the database interface server's url, and
 * then tells the engine of the host's pause, resume and shutdown as lines of its input say.
 * Start: java -cp CP dataexchange.DssFileManagerHost <port> <dbi url>
 */
package dataexchange;

import hec.csinterface.ControllableServerEvent;
import hec.csinterface.ControllableServerListener;
import hec.heclib.dss.DSSManagerImpl;
import hec.server.PortableRmiObject;
import hec.server.RmiFileManagerImpl;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import wcds.dataexchange.engine.DataExchangePlugin;

public class DssFileManagerHost
{
	public static void main(String[] args) throws Exception
	{
		int port = Integer.parseInt(args[0]);
		DSSManagerImpl dssManager = new DSSManagerImpl(port);
		// Both servers bind to the same port, the file manager first, and each rebinds its name in
		// the registry.
		for (PortableRmiObject server : new PortableRmiObject[] {new RmiFileManagerImpl(port), dssManager})
		{
			server.setBindPort(port);
			server.rebindServer();
			System.out.println(server.getName() + " bound at " + server.getServerUrl());
		}
		// The plug-in gets the DSS manager, which is also the source of every event sent to it,
		// and the DBI url from the second argument.
		DataExchangePlugin.main(new Object[] {dssManager, args[1]});
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;)
		{
			// An unrecognized line gives 0, which the type > 0 test skips; events sent before the
			// plug-in exists are dropped.
			int type = line.trim().equals("pause") ? ControllableServerEvent.PAUSE
				: line.trim().equals("resume") ? ControllableServerEvent.RESUME
				: line.trim().equals("shutdown") ? ControllableServerEvent.SHUTDOWN_INITIATED : 0;
			if (type > 0 && DataExchangePlugin.getPlugin() != null)
				((ControllableServerListener)DataExchangePlugin.getPlugin()).fireEvent(new ControllableServerEvent(dssManager, type));
			// The loop stops after shutdown is sent, and end of input stops it too; either way the
			// process exits with 0.
			if (type == ControllableServerEvent.SHUTDOWN_INITIATED) break;
		}
		System.exit(0);
	}
}
