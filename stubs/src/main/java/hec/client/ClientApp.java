/*
 * Stand-in for the client program hec.client.ClientApp (a host program, not rebuilt): the running
 * client, as the code inside it sees it: its unit system and the properties of its server. The
 * host that starts the code makes it.
 */
package hec.client;

import java.util.Properties;

public class ClientApp
{
	private static ClientApp _app;
	private final Properties _serverProperties;
	private final int _unitSystem;

	/** The running client, with its server's properties and its unit system (hec.db.DisplayOracleTS). */
	public ClientApp(Properties serverProperties, int unitSystem)
	{
		_serverProperties = serverProperties;
		_unitSystem = unitSystem;
		_app = this;
	}

	public static ClientApp app()
	{
		return _app;
	}

	public int getClientUnitSystem()
	{
		return _unitSystem;
	}

	public String getServerProperty(String key)
	{
		return _serverProperties.getProperty(key);
	}
}
