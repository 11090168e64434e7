/*
 * Stand-in for the vendor class hec.rmi.Naming (no registry serves it): looks up a remote object
 * by a url of the forms "rmi://host:port/Name", "//host:port/Name" or "host:port/Name".
 */
package hec.rmi;

import java.net.MalformedURLException;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;

public class Naming
{
	public static Remote lookup(String url) throws NotBoundException, MalformedURLException, RemoteException
	{
		if (url == null) throw new MalformedURLException("no url");
		String u = url.trim();
		if (u.startsWith("rmi:")) u = u.substring(4);
		if (!u.startsWith("//")) u = "//" + u;
		return java.rmi.Naming.lookup(u);
	}
}
