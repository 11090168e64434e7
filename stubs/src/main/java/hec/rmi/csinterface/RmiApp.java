/*
 * Stand-in for the vendor remote interface hec.rmi.csinterface.RmiApp (no registry serves it): an
 * application server that hosts the client program's workspaces; its method list is the one the
 * rmic stubs of this project give.
 */
package hec.rmi.csinterface;

import hec.csinterface.ControllableServer;
import hec.csinterface.RMIScheduler;
import hec.csinterface.RmiFileManager;
import hec.csinterface.RmiLoginListener;
import hec.io.Identifier;
import hec.lang.WorkspaceExistsException;
import hec.server.RemoteWrapper;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.TimeZone;
import java.util.Vector;

public interface RmiApp extends ControllableServer, RmiLoginListener
{
	String checkServerWarnings() throws RemoteException;
	Serializable createProgressHandle() throws RemoteException;
	String[] getBindingSites() throws RemoteException;
	Class getClass(String name) throws RemoteException;
	String getError() throws RemoteException;
	RmiFileManager getFileManager() throws RemoteException;
	RmiWorkspace getRmiWkspByPath(String path) throws RemoteException;
	RMIScheduler getScheduler() throws RemoteException;
	RmiApp getServer(String serverName) throws RemoteException;
	TimeZone getTimeZone() throws RemoteException;
	Vector getWatershedLocations(boolean includeObjectWorkspaces) throws RemoteException;
	Vector getWorkspaceList() throws RemoteException;
	Vector getWorkspaces(String manager, String type) throws RemoteException;
	boolean hasChildWorkspaceType(String wType) throws RemoteException;
	RmiWorkspace newWorkspace(String manager, Identifier actionId, String path, int hashtableSize, int bufferSize)
			throws WorkspaceExistsException, RemoteException;
	RemoteWrapper newWorkspace(String manager, Identifier actionId, String path, RemoteWrapper template,
			int hashtableSize, int bufferSize) throws RemoteException;
	RmiWorkspace openWorkspace(String manager, Identifier actionId, String path, RemoteWrapper noReference)
			throws RemoteException;
	RmiWorkspace openWorkspace(String manager, Serializable shortcut, Identifier actionId, String path)
			throws RemoteException;
	String parsePathName(String path) throws RemoteException;
	void removeWorkspace(String path) throws RemoteException;
	void setClientMsghandler(String serverUrl, MessageHandler messageHandler) throws RemoteException;
	void setError(String error) throws RemoteException;
	void setServer(String serverName, String serverUrl) throws RemoteException;
	boolean setWatershedLocations(Vector urlsToBeRegisteredWith) throws RemoteException;
	void userLoggedOut(String sessionId) throws RemoteException;
	boolean workspaceExists(Identifier actionId, String path) throws RemoteException;
}
