/*
 * Stand-in for the vendor class the project calls hec.rmi.b: the remote-object look-up by url,
 * the same as hec.rmi.Naming.
 */
package hec.rmi;

import java.net.MalformedURLException;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;

public class b
{
	public static Remote lookup(String url) throws NotBoundException, MalformedURLException, RemoteException
	{
		return Naming.lookup(url);
	}
}
