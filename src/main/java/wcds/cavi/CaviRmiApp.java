/*
 * Every remote call declares RemoteException. getDbi and getDbiUrl give the DBI that clients use,
 * and coopStateChanged passes a new state together with a DBI url.
 */
package wcds.cavi;

import hec.rmi.csinterface.RmiApp;

import java.rmi.RemoteException;

import wcds.dbi.client.RmiDbiWrapper;
import wcds.hms.server.HmsServer;

/**
 * The remote face of the client program's application server ("CaviServer"): the DBI its clients
 * use, which follows the COOP state, and the servers it starts for them.
 */
public interface CaviRmiApp extends RmiApp
{
	void coopStateChanged(int state, String dbiUrl) throws RemoteException;

	void createFiaServer() throws RemoteException;

	void createHfpServer() throws RemoteException;

	void createRasServer() throws RemoteException;

	void createRssServer() throws RemoteException;

	RmiDbiWrapper getDbi() throws RemoteException;

	String getDbiUrl() throws RemoteException;

	/**
	 * Returns the server object itself, not a url as getDbiUrl does.
	 */
	HmsServer getHmsServer() throws RemoteException;
}
