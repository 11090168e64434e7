/*
 * Filled through its setters and read through toString; setRmiApp keeps only the server url.
 */
package wcds.cavi.admin;

import hec.io.StatusObject;
import hec.server.RmiAppImpl;

import java.util.Vector;

/**
 * The client program's application server's status: the server, its start time and its open
 * workspaces. toString gives one "Name=value" line each.
 */
public class CaviRmiAppStatus extends StatusObject
{
	private String _server;
	private String _startTime;
	/**
	 * Starts empty, so toString prints "Workspaces=[]" until a list is set. setWkspList keeps the
	 * Vector passed, not a copy.
	 */
	private Vector _wkspList = new Vector();

	public void setRmiApp(RmiAppImpl app) { _server = app.getServerUrl(); }
	public void setStartTime(String time) { _startTime = time; }
	public void setWkspList(Vector list) { _wkspList = list; }

	public String toString()
	{
		return "Server=" + _server + "\nStart Time=" + _startTime + "\nWorkspaces=" + _wkspList + "\n";
	}
}
