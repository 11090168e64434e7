/*
 * Stand-in for the vendor hec.heclib.dss.HecDataManagerRemote (the native DSS library can't be
 * had): the DSS file manager server ("//host:port/DssFileManager") that remote DSS access goes to.
 */
package hec.heclib.dss;

public class HecDataManagerRemote
{
	private static String _dssManagerUrl;

	public static void setDSSManagerUrl(String url)
	{
		_dssManagerUrl = url;
	}

	public static String getDSSManagerUrl()
	{
		return _dssManagerUrl;
	}
}
