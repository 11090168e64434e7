/*
 * Stand-in for the vendor class hec.callback.util.AddressedFactoryUtil (no registry serves it):
 * serves a callback factory with Java RMI on the port, bound in the registry there under the
 * factory's root (made there when none runs yet).
 */
package hec.callback.util;

import hec.callback.services.AddressedFactory;
import hec.callback.services.generic.ServerFactory;
import hec.server.PortableRmiObject;

import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AddressedFactoryUtil
{
	public static void startFactory(int port, String host, RMIServerSocketFactory socketFactory, AddressedFactory factory)
	{
		ServerFactory f = (ServerFactory)factory;
		try {
			f.setAddress(host, port);
			PortableRmiObject.getRegistry(port).rebind(f.getRoot(),
					UnicastRemoteObject.exportObject(factory, port, null, socketFactory));
		} catch (Exception e) {
			Logger.getLogger(AddressedFactoryUtil.class.getName()).log(Level.WARNING,
					"Unable to serve the callback factory " + f.getRoot() + " on port " + port, e);
		}
	}
}
