/*
 * Stand-in for the vendor class hec.rmi.server.PortRange (no registry serves it): the name under
 * which a server's ports are set up. No other member is called.
 */
package hec.rmi.server;

public class PortRange
{
	private static String _prefix;

	public static void setPrefix(String prefix)
	{
		_prefix = prefix;
	}
}
