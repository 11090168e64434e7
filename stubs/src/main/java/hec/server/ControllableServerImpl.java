/*
 * Stand-in for the vendor class hec.server.ControllableServerImpl (no registry serves it): the
 * remote control of a server (pause, shutdown, access list, logging, status, properties) and the
 * users its login servers report.
 */
package hec.server;

import hec.csinterface.ControllableServer;
import hec.csinterface.ControllableServerEvent;
import hec.csinterface.ControllableServerListener;
import hec.csinterface.RmiLogin;
import hec.csinterface.RmiLoginListener;
import hec.io.StatusObject;
import hec.lang.UserIdKey;
import hec.rmi.Naming;
import hec.rmi.proxy.a;
import hec.security.AclFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.jar.JarFile;
import java.util.logging.Level;
import java.util.logging.Logger;

import rma.util.RMAIO;

public class ControllableServerImpl extends PortableRmiObject implements ControllableServer, RmiLoginListener
{
	private static final Logger LOGGER = Logger.getLogger(ControllableServerImpl.class.getName());

	protected volatile boolean _paused;
	protected volatile boolean _shuttingDown;
	/** Methods any caller may use, by name. */
	protected Map _unsecuredCmdTable = new HashMap();
	/** The access check around the exported server, set by getServerSideProxies. */
	protected a _aclServerProxy;

	private final long _startTime = System.currentTimeMillis();
	private final List<ControllableServerListener> _listeners = new ArrayList<ControllableServerListener>();
	private final List<UserIdKey> _knownUsers = new ArrayList<UserIdKey>();
	private final List<String> _loginServersRegisteredWith = new ArrayList<String>();
	private KeyPair _keyPair;

	public ControllableServerImpl(int port)
	{
		super(port);
		// the login servers' reports
		_unsecuredCmdTable.put("userLoggedIn", "userLoggedIn");
		_unsecuredCmdTable.put("userLoggedOut", "userLoggedOut");
		_unsecuredCmdTable.put("getServerUrl", "getServerUrl");
	}

	/** Exports and binds the server, then registers it with its login servers. */
	public void rebindServer()
	{
		super.rebindServer();
		reregisterLoginListeners();
	}

	/** Sends the error stream to the output stream, so a server logs to one place. */
	public static void setupStdOutStdErr()
	{
		System.setErr(System.out);
	}

	public boolean isUnsecuredCommand(String methodName)
	{
		return _unsecuredCmdTable.containsKey(methodName);
	}

	public boolean isAlive() { return true; }
	public boolean isPaused() { return _paused; }

	public boolean setPaused(boolean pause)
	{
		_paused = pause;
		if (pause) firePauseEvent(); else fireResumeEvent();
		return true;
	}

	public StatusObject getStatusObject(int detailLevel) throws RemoteException { return new StatusObject(); }

	public String getStatusString(int flag)
	{
		return _shuttingDown ? "Shutting Down" : _paused ? "Paused" : "Running";
	}

	public String getControllableServerStartTime()
	{
		SimpleDateFormat f = new SimpleDateFormat("ddMMMyyyy HH:mm:ss z");
		f.setTimeZone(TimeZone.getTimeZone("GMT"));
		return f.format(new Date(_startTime));
	}

	// ---- listeners
	public void addControllableServerListener(ControllableServerListener l)
	{
		synchronized (_listeners) { _listeners.add(l); }
	}

	public void removeControllableServerListener(ControllableServerListener l)
	{
		synchronized (_listeners) { _listeners.remove(l); }
	}

	protected void firePauseEvent() { fire(ControllableServerEvent.PAUSE); }
	protected void fireResumeEvent() { fire(ControllableServerEvent.RESUME); }

	private void fire(int type)
	{
		List<ControllableServerListener> listeners;
		synchronized (_listeners) { listeners = new ArrayList<ControllableServerListener>(_listeners); }
		for (ControllableServerListener l : listeners)
		{
			try {
				l.fireEvent(new ControllableServerEvent(this, type));
			} catch (RuntimeException e) {
				LOGGER.log(Level.WARNING, "Listener failed on event " + type, e);
			}
		}
	}

	// ---- shutdown
	/** Tells the listeners that the server will shut down once its work is done. */
	public void shutdownInitiated()
	{
		_shuttingDown = true;
		fire(ControllableServerEvent.SHUTDOWN_INITIATED);
	}

	/** Shuts down after the delay (ms): unbinds the server and ends the process with the code. */
	public boolean shutdown(int delay, int exitCode)
	{
		if (delay > 0) shutdownInitiated();
		Thread t = new Thread(() -> {
			try { Thread.sleep(Math.max(delay, 0)); } catch (InterruptedException e) { return; }
			shutdown(exitCode);
		}, "shutdown");
		t.start();
		return true;
	}

	/** Unbinds the server and ends the process, a moment later so that a remote caller hears back. */
	public void shutdown(int exitCode)
	{
		_shuttingDown = true;
		fire(ControllableServerEvent.SHUTTING_DOWN);
		LOGGER.info(getName() + " shutting down, exit code " + exitCode);
		unbindServer();
		Thread t = new Thread(() -> {
			try { Thread.sleep(200); } catch (InterruptedException e) { }
			System.exit(exitCode);
		}, "exit");
		t.start();
	}

	// ---- access list
	public AclFile getAclFile()
	{
		return _aclServerProxy == null ? null : _aclServerProxy.getAclFile();
	}

	/** Takes the list and writes it to the server's access-list file. */
	public boolean setAclFile(AclFile aclFile)
	{
		return _aclServerProxy != null && _aclServerProxy.setAclFile(aclFile);
	}

	public boolean reloadAclFile()
	{
		return _aclServerProxy != null && _aclServerProxy.reloadAclFile();
	}

	public boolean isAclServer()
	{
		return this instanceof AclServer;
	}

	/**
	 * A user that a login server reported may call any method; otherwise the access list must
	 * admit the caller's address (and user).
	 */
	public boolean checkServerPermission(UserIdKey user, String methodName)
	{
		synchronized (_knownUsers) {
			if (_knownUsers.contains(user)) return true;
		}
		AclFile acl = getAclFile();
		return acl != null && acl.checkAclEntries(_aclServerProxy.getClientIpAddress(), user.userId);
	}

	/**
	 * Whether the user holds the permission at the level or above. The levels are in
	 * $CWMS_HOME/config/acl/permissions.properties, one "<user>.<permission>=<level>" line each.
	 */
	public boolean checkPermission(String userId, String permission, int level)
	{
		Properties levels = new Properties();
		try (InputStream in = new FileInputStream(System.getProperty("CWMS_HOME", ".") + "/config/acl/permissions.properties")) {
			levels.load(in);
		} catch (IOException e) {
			LOGGER.warning("Unable to read the permissions: " + e);
		}
		return RMAIO.parseInt(levels.getProperty(userId + "." + permission), Integer.MIN_VALUE) >= level;
	}

	// ---- logged-in users
	public void userLoggedIn(UserIdKey key)
	{
		synchronized (_knownUsers) {
			if (!_knownUsers.contains(key)) _knownUsers.add(key);
		}
	}

	public void userLoggedOut(UserIdKey key)
	{
		synchronized (_knownUsers) { _knownUsers.remove(key); }
	}

	public List getKnownLoggedInUsers()
	{
		synchronized (_knownUsers) { return new ArrayList<UserIdKey>(_knownUsers); }
	}

	/** The logged-in user working from the address, or null. */
	public UserIdKey getKnownUser(String clientAddress)
	{
		synchronized (_knownUsers) {
			for (UserIdKey k : _knownUsers)
				if (k.host != null && k.host.equals(clientAddress)) return k;
		}
		return null;
	}

	/** The urls of the login servers this server registers with. */
	protected List getLoginServerUrls()
	{
		return new ArrayList();
	}

	public List getLoginServerUrlsRegisteredWith()
	{
		synchronized (_loginServersRegisteredWith) { return new ArrayList<String>(_loginServersRegisteredWith); }
	}

	public void reregisterLoginListeners()
	{
		List urls = getLoginServerUrls();
		if (urls == null) return;
		for (Object url : urls)
			registerLoginListener(String.valueOf(url));
	}

	/** Asks the login server at the url to report its users to this server. */
	public boolean registerLoginListener(String url)
	{
		try {
			((RmiLogin)Naming.lookup(url)).addLoginListener((RmiLoginListener)getStub());
		} catch (Exception e) {
			LOGGER.warning("Unable to register with the login server " + url + ": " + e);
			return false;
		}
		synchronized (_loginServersRegisteredWith) {
			if (!_loginServersRegisteredWith.contains(url)) _loginServersRegisteredWith.add(url);
		}
		return true;
	}

	// ---- keys, properties, logging, threads
	public synchronized PublicKey getPublicKey()
	{
		return keyPair().getPublic();
	}

	public synchronized PrivateKey getPrivateKey()
	{
		return keyPair().getPrivate();
	}

	private KeyPair keyPair()
	{
		if (_keyPair == null)
		{
			try {
				KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
				g.initialize(2048);
				_keyPair = g.generateKeyPair();
			} catch (NoSuchAlgorithmException e) {
				throw new IllegalStateException(e);
			}
		}
		return _keyPair;
	}

	public Properties getServerProperties()
	{
		Properties p = new Properties();
		p.putAll(System.getProperties());
		return p;
	}

	public String getServerProperty(String key)
	{
		return System.getProperty(key);
	}

	/** The version in the manifest of each jar on the class path ("unknown" when it has none). */
	public Hashtable getJarVersions()
	{
		Hashtable<String, String> versions = new Hashtable<String, String>();
		for (String path : System.getProperty("java.class.path").split(File.pathSeparator))
		{
			if (!path.endsWith(".jar")) continue;
			String version = null;
			try (JarFile jar = new JarFile(path)) {
				if (jar.getManifest() != null)
					version = jar.getManifest().getMainAttributes().getValue("Implementation-Version");
			} catch (Exception e) {
				// not readable
			}
			versions.put(new File(path).getName(), version == null ? "unknown" : version);
		}
		return versions;
	}

	/** Total, free and maximum memory of the process, in bytes. */
	public long[] getMemoryUsage()
	{
		Runtime r = Runtime.getRuntime();
		return new long[] {r.totalMemory(), r.freeMemory(), r.maxMemory()};
	}

	public String[] threadStatus()
	{
		List<String> lines = new ArrayList<String>();
		for (Thread t : Thread.getAllStackTraces().keySet())
			lines.add(t.getName() + " " + t.getState());
		return lines.toArray(new String[0]);
	}

	public void loadLoggingConfiguration()
	{
		try {
			new ServerJavaLoggerLoader();
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "Unable to load the logging configuration", e);
		}
	}

	public void loadLoggingConfiguration(String fileName)
	{
		try {
			ServerJavaLoggerLoader.load(fileName);
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "Unable to load the logging configuration " + fileName, e);
		}
	}
}
