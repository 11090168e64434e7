/*
 * Stand-in for the vendor hec.serversuite.ServerSuiteUtil (a sign-in service, not rebuilt): the
 * login of a stand-alone program to the server suite. The programs here never log in to it, so
 * none is connected; logging off ends the program.
 */
package hec.serversuite;

public class ServerSuiteUtil
{
	public static boolean isConnected()
	{
		return false;
	}

	public static void logoff(String application)
	{
		System.exit(0);
	}
}
