/*
 * Stand-in for the vendor hec.model.UserLoginStatus (no registry serves it): one login at a login
 * server, the user, the client program's name and the login's url, "//host/user/key".
 */
package hec.model;

import java.io.Serializable;

public class UserLoginStatus implements Serializable
{
	public String userId;
	public String appName;
	private final String _url;

	public UserLoginStatus(String userId, String appName, String url)
	{
		this.userId = userId;
		this.appName = appName;
		_url = url;
	}

	public String getLoginName()
	{
		return userId;
	}

	public String getUrl()
	{
		return _url;
	}
}
