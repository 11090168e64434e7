/*
 * Stand-in for the vendor hec.heclib.util.stringContainer (the native DSS library can't be had):
 * a string that a library call fills in.
 */
package hec.heclib.util;

public class stringContainer
{
	public String string = "";

	@Override
	public String toString()
	{
		return string;
	}
}
