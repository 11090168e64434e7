/*
 * Every remote call declares RemoteException. The admin tool reads the state through
 * getCurrentStateString and switches it through setCoopState.
 */
package cwms.coop.csinterface;

import cwms.coop.fileSync.csinterface.FileSyncDaemon;

import hec.csinterface.ControllableServer;
import hec.csinterface.RmiLoginListener;
import hec.io.TopologyFile;

import java.rmi.RemoteException;
import java.util.List;

/**
 * The remote face of the COOP daemon ("CoopDaemon"): the active/standby state of this system, its
 * topology file and the daemons it knows; with the server control of every controllable server.
 */
public interface CoopDaemon extends ControllableServer, RmiLoginListener
{
	CoopDaemon findDaemon(String targetIP) throws RemoteException;

	String getCoopType() throws RemoteException;

	int getCurrentState() throws RemoteException;

	String getCurrentStateString() throws RemoteException;

	FileSyncDaemon getFileSyncDaemon() throws RemoteException;

	List getLoginServerUrls() throws RemoteException;

	/**
	 * RemoteDaemonNotification treats a null result as no peer to notify.
	 */
	CoopDaemon getRemoteDaemon() throws RemoteException;

	String getStartTime() throws RemoteException;

	boolean isActiveMachine() throws RemoteException;

	String pushTopologyFile(boolean pushToRemote) throws RemoteException;

	void reloadTopologyFile() throws RemoteException;

	/**
	 * The admin tool sends 0 for active and true for both flags. RemoteDaemonNotification calls
	 * the peer with the opposite state, notifyLocal true and firstSetByClient false.
	 */
	boolean setCoopState(int newState, boolean notifyLocal, boolean firstSetByClient) throws RemoteException;

	void setTopologyFile(TopologyFile file) throws RemoteException;
}
