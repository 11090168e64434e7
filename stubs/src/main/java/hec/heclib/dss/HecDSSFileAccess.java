/*
 * Stand-in for the vendor hec.heclib.dss.HecDSSFileAccess (the native DSS library can't be had):
 * the library-wide settings. This stand-in keeps them but needs none: every access to a file
 * locks it, and a record's write time is always updated.
 */
package hec.heclib.dss;

import java.util.HashMap;
import java.util.Map;

public class HecDSSFileAccess
{
	private static final Map<String, String> SETTINGS = new HashMap<String, String>();

	/** Severe library errors are reported as the calls' negative status, not by ending the program. */
	public static void catchSevereErrors()
	{
	}

	public static synchronized void zset(String parameter, String alpha, int number)
	{
		SETTINGS.put(parameter.toUpperCase(), alpha + "," + number);
	}
}
