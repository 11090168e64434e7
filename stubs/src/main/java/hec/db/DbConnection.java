/*
 * Stand-in for the vendor hec.db.DbConnection (no registry serves it): what a database plug-in
 * needs to connect: the plug-in's key, the database url, the class that gets the login
 * (a ClientSecurity), whether a login dialog may be shown, and the user it logged on as.
 */
package hec.db;

import java.io.Serializable;

public class DbConnection implements Serializable
{
	private final String _pluginKey;
	private String _databaseUrl;
	private String _securityClassName;
	private boolean _showSecurityLogin = true;
	private String _userName;

	public DbConnection(String pluginKey)
	{
		_pluginKey = pluginKey;
	}

	public String getPluginKey() { return _pluginKey; }
	public String getDatabaseUrl() { return _databaseUrl; }
	public void setDatabaseUrl(String databaseUrl) { _databaseUrl = databaseUrl; }
	public String getSecurityClassName() { return _securityClassName; }
	public void setSecurityClassName(String securityClassName) { _securityClassName = securityClassName; }
	public boolean getShowSecurityLogin() { return _showSecurityLogin; }
	public void setShowSecurityLogin(boolean showSecurityLogin) { _showSecurityLogin = showSecurityLogin; }
	public String getUserName() { return _userName; }
	public void setUserName(String userName) { _userName = userName; }
}
