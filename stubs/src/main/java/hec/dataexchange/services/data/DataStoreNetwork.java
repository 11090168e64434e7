/*
 * Stand-in for the vendor hec.dataexchange.services.data.DataStoreNetwork (no registry serves
 * it): a data store reached over the network, at a host and port (-1: none).
 */
package hec.dataexchange.services.data;

public abstract class DataStoreNetwork extends DataStore
{
	private String _host;
	private int _port = -1;

	protected DataStoreNetwork(String id)
	{
		super(id);
	}

	public String getHost()
	{
		return _host;
	}

	public void setHost(String host)
	{
		_host = host;
	}

	public int getPort()
	{
		return _port;
	}

	public void setPort(int port)
	{
		_port = port;
	}

	/** "host" or "host:port". */
	String getAddress()
	{
		return _host + (_port < 0 ? "" : ":" + _port);
	}

	void fieldsToXml(StringBuilder sb, String indent)
	{
		if (_host != null) element(sb, indent, "host", _host);
		if (_port >= 0) element(sb, indent, "port", String.valueOf(_port));
	}
}
