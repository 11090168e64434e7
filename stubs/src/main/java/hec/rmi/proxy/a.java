/*
 * Stand-in for the vendor class the project calls hec.rmi.proxy.a: the access check around an
 * exported server. Each remote call notes the caller's address and the logged-in user working
 * from it (hec.lang.UserId); a remote call to a method the server does not leave open must pass the
 * server's checkServerPermission, or ServerSecurityException is thrown. It keeps the server's
 * access list, read from the file the server names.
 */
package hec.rmi.proxy;

import hec.lang.ServerSecurityException;
import hec.lang.UserId;
import hec.lang.UserIdKey;
import hec.security.AclFile;
import hec.server.AclServer;
import hec.server.ControllableServerImpl;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.rmi.Remote;
import java.rmi.server.RemoteServer;
import java.rmi.server.ServerNotActiveException;
import java.util.logging.Level;
import java.util.logging.Logger;

import rma.util.RMAIO;

public class a implements InvocationHandler
{
	private static final Logger LOGGER = Logger.getLogger(a.class.getName());
	private static final ThreadLocal<String> _clientAddress = new ThreadLocal<String>();

	private final Remote _target;
	private final AclServer _server;
	private AclFile _aclFile;

	public a(Remote target, AclServer server)
	{
		_target = target;
		_server = server;
		reloadAclFile();
	}

	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
	{
		String address;
		try {
			address = RemoteServer.getClientHost();
		} catch (ServerNotActiveException e) {
			address = null;
		}
		_clientAddress.set(address);
		UserIdKey user = _server instanceof ControllableServerImpl
				? ((ControllableServerImpl)_server).getKnownUser(getClientIpAddress()) : null;
		UserId.setUserIDObj(user);
		boolean open = _server instanceof ControllableServerImpl
				&& ((ControllableServerImpl)_server).isUnsecuredCommand(method.getName());
		// a caller not logged in is checked as a user with no name, whose permissions are none
		if (address != null && !open && !_server.checkServerPermission(
				user != null ? user : new UserIdKey(null, 0, getClientIpAddress()), method.getName()))
			throw new ServerSecurityException("Permission denied: " + method.getName() + " for "
					+ (user == null ? "unknown user" : user.userId) + " at " + getClientIpAddress());
		try {
			return method.invoke(_target, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	/** The address of the remote caller this thread serves; this machine's for a local call. */
	public String getClientIpAddress()
	{
		String address = _clientAddress.get();
		return address != null ? address : InetAddress.getLoopbackAddress().getHostAddress();
	}

	public synchronized AclFile getAclFile()
	{
		return _aclFile;
	}

	/** Takes the list and writes it to the server's access-list file. */
	public synchronized boolean setAclFile(AclFile aclFile)
	{
		try {
			AclFile f = new AclFile(fileName(), aclFile.getLines());
			f.save();
			_aclFile = f;
			return true;
		} catch (IOException e) {
			LOGGER.log(Level.WARNING, "Unable to write " + fileName(), e);
			return false;
		}
	}

	public synchronized boolean reloadAclFile()
	{
		try {
			_aclFile = new AclFile(fileName());
			return true;
		} catch (IOException e) {
			LOGGER.log(Level.WARNING, "Unable to read " + fileName(), e);
			return false;
		}
	}

	private String fileName()
	{
		return RMAIO.parsePathName(_server.getAclFileName());
	}
}
