/*
 * Stand-in for the vendor class the project calls hec.lang.d: the application's home folder, the
 * system property CWMS_HOME ("." when unset).
 */
package hec.lang;

public class d
{
	public static String getAppHome()
	{
		return System.getProperty("CWMS_HOME", ".");
	}
}
