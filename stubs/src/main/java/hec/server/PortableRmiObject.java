/*
 * Stand-in for the vendor class hec.server.PortableRmiObject (no registry serves it): a server
 * object that exports itself with Java RMI on its port, through the server-side proxy that
 * getServerSideProxies builds, and binds under its name in the registry on its bind port (made
 * there when none runs yet).
 */
package hec.server;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.NoSuchObjectException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.ExportException;
import java.rmi.server.RemoteServer;
import java.rmi.server.UnicastRemoteObject;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PortableRmiObject extends RemoteServer
{
	static
	{
		// a registry made here takes the client-side proxies that servers bind (getClientSideProxies)
		if (System.getProperty("sun.rmi.registry.registryFilter") == null)
			System.setProperty("sun.rmi.registry.registryFilter", "hec.rmi.proxy.NotifyUserProxy");
	}

	/** The class loader the servers' classes and proxies come from. */
	public static ClassLoader _dcl = PortableRmiObject.class.getClassLoader();

	/** The port the object is exported on (0: any free port). */
	protected int port;
	protected int _bindPort = Registry.REGISTRY_PORT;
	protected String _name;
	private transient Remote _exported;
	/** The exported servers, kept from the garbage collector until they are unbound. */
	private static final Set<Remote> EXPORTED = ConcurrentHashMap.newKeySet();
	private transient Remote _stub;

	public PortableRmiObject(int port)
	{
		this.port = port;
	}

	public void setBindPort(int bindPort) { _bindPort = bindPort; }
	public int getBindPort() { return _bindPort; }
	public void setName(String name) { _name = name; }
	public String getName() { return _name; }
	public int getRmiPort() { return port; }

	/** How far past the RMI port a server's further ports (such as a callback factory's) lie. */
	public int getNextPortOffset() { return 1; }

	/** java.rmi.server.hostname when set, else this machine's address. */
	public String getHost()
	{
		String host = System.getProperty("java.rmi.server.hostname");
		if (host != null) return host;
		try {
			return InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException e) {
			return InetAddress.getLoopbackAddress().getHostAddress();
		}
	}

	/** The url clients look the server up by. */
	public String getServerUrl()
	{
		return "//" + getHost() + ":" + _bindPort + "/" + _name;
	}

	/** The object exported in this one's place; a subclass wraps it in its own proxies. */
	protected Remote getServerSideProxies(ClassLoader loader)
	{
		return this;
	}

	/** What clients find in the registry in place of the stub; a subclass wraps it in its own proxies. */
	protected Remote getClientSideProxies(Remote stub)
	{
		return stub;
	}

	/** The stub clients get, or null before the server is bound. */
	public Remote getStub()
	{
		return _stub;
	}

	/** Exports the server (once) and binds it under its name; an error is thrown unchecked. */
	public void rebindServer()
	{
		try {
			synchronized (this) {
				if (_exported == null) {
					_exported = getServerSideProxies(_dcl);
					_stub = UnicastRemoteObject.exportObject(_exported, port);
					EXPORTED.add(_exported);
				}
			}
			getRegistry(_bindPort).rebind(_name, getClientSideProxies(_stub));
		} catch (RemoteException e) {
			throw new IllegalStateException("Unable to bind " + _name + " on port " + _bindPort, e);
		}
	}

	/** Takes the server out of the registry and stops its export. */
	public void unbindServer()
	{
		try {
			getRegistry(_bindPort).unbind(_name);
		} catch (Exception e) {
			// not bound
		}
		try {
			if (_exported != null) {
				EXPORTED.remove(_exported);
				UnicastRemoteObject.unexportObject(_exported, true);
			}
		} catch (NoSuchObjectException e) {
			// not exported
		}
	}

	/** The registry on the port, made in this process when none runs there yet. */
	public static synchronized Registry getRegistry(int port) throws RemoteException
	{
		try {
			return LocateRegistry.createRegistry(port);
		} catch (ExportException e) {
			return LocateRegistry.getRegistry(port);
		}
	}
}
