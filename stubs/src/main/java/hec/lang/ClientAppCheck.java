/*
 * Stand-in for the vendor hec.lang.ClientAppCheck (no registry serves it): whether the code runs
 * inside the client program.
 */
package hec.lang;

import hec.client.ClientApp;

public class ClientAppCheck
{
	public static boolean haveClientApp()
	{
		return ClientApp.app() != null;
	}
}
