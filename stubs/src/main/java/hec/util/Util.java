/*
 * Stand-in for the vendor hec.util.Util static helpers (no registry serves them).
 * Only the members the project calls.
 */
package hec.util;

public class Util
{
	public static int parseInt(String s, int defaultValue)
	{
		return rma.util.RMAIO.parseInt(s, defaultValue);
	}
}
