/*
 * Stand-in for the vendor class hec.server.RmiAppImpl (no registry serves it): an application
 * server of the client program, a controllable server under its name and type. Hosting the client
 * program's workspaces, scheduler and file manager is the client program's part, which is not
 * rebuilt: none is open here, and the calls that would open or reach one are unsupported.
 */
package hec.server;

import hec.csinterface.RMIScheduler;
import hec.csinterface.RmiFileManager;
import hec.io.Identifier;
import hec.rmi.csinterface.MessageHandler;
import hec.rmi.csinterface.RmiApp;
import hec.rmi.csinterface.RmiWorkspace;

import java.io.Serializable;
import java.util.TimeZone;
import java.util.Vector;

public class RmiAppImpl extends ControllableServerImpl implements RmiApp
{
	private String _rmiAppType;

	public RmiAppImpl(int port, String name)
	{
		super(port);
		setName(name);
	}

	public void setRmiAppType(String type) { _rmiAppType = type; }

	/** The names of the open workspaces: none, as the client program hosts them. */
	public Vector getWorkspaceList() { return new Vector(); }

	public void userLoggedOut(String sessionId) { }

	private static UnsupportedOperationException unsupported()
	{
		return new UnsupportedOperationException("the client program's workspaces are not hosted by this stand-in");
	}

	public String checkServerWarnings() { throw unsupported(); }
	public Serializable createProgressHandle() { throw unsupported(); }
	public String[] getBindingSites() { throw unsupported(); }
	public Class getClass(String name) { throw unsupported(); }
	public String getError() { throw unsupported(); }
	public void setError(String error) { throw unsupported(); }
	public RmiFileManager getFileManager() { throw unsupported(); }
	public RmiWorkspace getRmiWkspByPath(String path) { throw unsupported(); }
	public RMIScheduler getScheduler() { throw unsupported(); }
	public RmiApp getServer(String serverName) { throw unsupported(); }
	public void setServer(String serverName, String serverUrl) { throw unsupported(); }
	public TimeZone getTimeZone() { throw unsupported(); }
	public Vector getWatershedLocations(boolean includeObjectWorkspaces) { throw unsupported(); }
	public boolean setWatershedLocations(Vector urls) { throw unsupported(); }
	public Vector getWorkspaces(String manager, String type) { throw unsupported(); }
	public boolean hasChildWorkspaceType(String wType) { throw unsupported(); }
	public RmiWorkspace newWorkspace(String manager, Identifier actionId, String path, int hashtableSize, int bufferSize) { throw unsupported(); }
	public RemoteWrapper newWorkspace(String manager, Identifier actionId, String path, RemoteWrapper template, int hashtableSize, int bufferSize) { throw unsupported(); }
	public RmiWorkspace openWorkspace(String manager, Identifier actionId, String path, RemoteWrapper noReference) { throw unsupported(); }
	public RmiWorkspace openWorkspace(String manager, Serializable shortcut, Identifier actionId, String path) { throw unsupported(); }
	public String parsePathName(String path) { throw unsupported(); }
	public void removeWorkspace(String path) { throw unsupported(); }
	public void setClientMsghandler(String serverUrl, MessageHandler handler) { throw unsupported(); }
	public boolean workspaceExists(Identifier actionId, String path) { throw unsupported(); }
}
