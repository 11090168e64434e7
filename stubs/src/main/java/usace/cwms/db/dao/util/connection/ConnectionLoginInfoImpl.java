/*
 * Stand-in for the vendor usace.cwms.db.dao.util.connection.ConnectionLoginInfoImpl (no registry
 * serves it): a plain login.
 */
package usace.cwms.db.dao.util.connection;

public class ConnectionLoginInfoImpl implements ConnectionLoginInfo
{
	private final String _url;
	private final String _user;
	private final String _password;
	private final String _officeId;

	public ConnectionLoginInfoImpl(String url, String user, String password, String officeId)
	{
		_url = url;
		_user = user;
		_password = password;
		_officeId = officeId;
	}

	@Override
	public String getUrl()
	{
		return _url;
	}

	@Override
	public String getUser()
	{
		return _user;
	}

	@Override
	public String getPassword()
	{
		return _password;
	}

	@Override
	public String getUserOfficeId()
	{
		return _officeId;
	}
}
