/*
 * Stand-in for the vendor usace.cwms.db.dao.util.connection.ConnectionInfoImpl (no registry
 * serves it): the url of a database, without its login.
 */
package usace.cwms.db.dao.util.connection;

public class ConnectionInfoImpl implements ConnectionInfo
{
	private final String _url;

	public ConnectionInfoImpl(String url)
	{
		_url = url;
	}

	@Override
	public String getUrl()
	{
		return _url;
	}
}
