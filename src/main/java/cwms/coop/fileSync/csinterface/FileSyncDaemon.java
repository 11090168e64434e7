/*
 * Every remote call declares RemoteException. CoopDaemon.getFileSyncDaemon returns one of these,
 * and the admin tool reads isActiveMachine from it. CommandResults and FileDifferences, the
 * results of deleteFiles and getSyncDifferences, are empty serializable classes, so they carry no
 * fields back to the caller.
 */
package cwms.coop.fileSync.csinterface;

import cwms.coop.csinterface.CoopDaemon;
import cwms.coop.fileSync.util.CommandResults;
import cwms.coop.fileSync.util.FileDifferences;

import hec.csinterface.ControllableServer;
import hec.csinterface.RmiFileManager;
import hec.csinterface.RmiLoginListener;
import hec.io.HecFile;
import hec.lang.c;

import java.rmi.RemoteException;
import java.util.List;

/**
 * The remote face of the file-sync daemon ("FileSyncDaemon"), which copies files from the active
 * to the standby machine; with the server control of every controllable server.
 */
public interface FileSyncDaemon extends ControllableServer, RmiLoginListener
{
	void cleanUp() throws RemoteException;

	CommandResults deleteFiles(List files) throws RemoteException;

	String getCurrentUser() throws RemoteException;

	long getDelayedUntilms() throws RemoteException;

	RmiFileManager getFileManager() throws RemoteException;

	List getLoginServerUrls() throws RemoteException;

	FileSyncDaemon getRemoteDaemon() throws RemoteException;

	String getRemoteDaemonUrl() throws RemoteException;

	FileDifferences getSyncDifferences(List fileList, List missingFiles) throws RemoteException;

	void init() throws RemoteException;

	boolean isActiveMachine() throws RemoteException;

	boolean isPrimaryMachine() throws RemoteException;

	/**
	 * Callers must handle c as well as RemoteException.
	 */
	void login(String userID) throws c, RemoteException;

	void logout(String userID) throws RemoteException;

	boolean receiveFile(HecFile file, long startIndex, long endIndex, String fid, boolean forceSend) throws RemoteException;

	boolean receiveFile(HecFile file, long startIndex, long endIndex, String fid, boolean forceSend,
		boolean useCustomLocking) throws RemoteException;

	boolean sendFile(String fromFile, String toDir, boolean isSyncFile) throws RemoteException;

	/**
	 * The four-argument form adds isAuxillary to the three-argument form.
	 */
	boolean sendFile(String fromFile, String toDir, boolean isSyncFile, boolean isAuxillary) throws RemoteException;

	boolean setActiveMachine(boolean becomeActive, boolean force) throws RemoteException;

	/**
	 * Links this daemon back to a CoopDaemon, the reverse of CoopDaemon.getFileSyncDaemon.
	 */
	void setCoopDaemon(CoopDaemon daemon) throws RemoteException;

	/**
	 * The delay is set as text but read back by getDelayedUntilms as a long.
	 */
	void setDelayedUntil(String time) throws RemoteException;
}
