package cwms.coop.server;

import cwms.coop.csinterface.CoopDaemon;
import cwms.coop.fileSync.csinterface.FileSyncDaemon;

import hec.io.RunProcess;
import hec.io.TopologyFile;
import hec.io.TopologyFileEntry;
import hec.message.StatusReportingServer;
import hec.server.AclServer;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import wcds.cavi.CaviRmiApp;
import wcds.dbi.RmiDbiHandler;

/**
 * RMI daemon that tracks this system's COOP (active/standby) state and propagates state changes to the remote, sister
 * and local services.
 */
public class CoopDaemonImpl extends StatusReportingServer implements CoopDaemon, AclServer
{
	/** DBI property for cwms.dbi.server */
	public static final String DBI_PROPERTY = "cwms.dbi.server";

	public static final String FAILED_TO_TRANSFER_TO_REMOTE_MSG = "Failed to transfer file to Remote Daemon";

	public static final String NO_LOCAL_FILE_SYNC_DAEMON_MSG = "Failed to get File Sync Daemon";

	public static final String ERROR_SENDING_TO_SISTER_DAEMON_MSG = "Communications Error pushing file to Sister CoopDaemon";

	public static final String TOPOLOGY_FILE_PUSH_SUCCESSFUL_MSG = "Topology File push completed successfully";

	public static final String NO_DBI_PROP_MSG = "No cwms.dbi.server property defined";

	public static final String CANT_FIND_DBI_ERROR_MSG = "Can't find DBI at ";

	public static final String NOT_A_DBI_MSG = "Found a Remote Object that wasn't a DBI at ";

	public static final String DBI_SECURITY_ERROR_MSG = "Security Error with DBI ";

	public static final String RMI_ERROR_CONTACTING_DBI_MSG = "Communications Error with DBI ";

	public static final String DBI_RETURNED_ERROR_MSG = "DBI Failed to perform COOP Switch";

	/** The local <code>TopologyFileEntry</code> from the Topology File. */
	private TopologyFileEntry _topologyEntry;

	/** The local <code>TopologyFile</code> from the file. */
	private TopologyFile _topologyFile;

	/** The remote <code>CoopDaemon</code> from the Remote System. */
	private CoopDaemon _remoteDaemon;

	/** Current COOP state */
	private int _currentState = -1;

	/**
	 * Used only by the retry loop in configure; other lookups try once.
	 */
	private int _maxRetries = 5; // for trying to contact remote daemon

	private int _retryWaitSeconds = 5;// how long to wait for retries

	/** The COOP Key File. */
	private File _keyFile;

	/** Am I starting up or are already running? */
	private boolean _startingUp = true;

	/** Configures the processes started on switching state of the coop */
	private cwms.coop.config.CoopConfig _coopConfig;

	/** Remote DBI URL to propagate to appServer */
	private String _remoteDbiUrl = null;

	/** true while a COOP state change is in progress. */
	private boolean _switchingStates = false;

	/** The addresses findDaemon is asking the remote daemon for. */
	private java.util.Set _searches = java.util.Collections.synchronizedSet(new java.util.HashSet());

	/** The LoginServer RMI URLs that I will be registering with as a LoginListener */
	List _loginServerList = new ArrayList(2);

	/**
	 * Create a new Service for tracking Active-Standby state and maintaining files from the Active to Standby machine.
	 *
	 * @param port
	 *                             The port number used for the RMI service.
	 * @exception java.rmi.RemoteException
	 *                                 If the remote object cannot be created.
	 */
	public CoopDaemonImpl(int port) throws java.rmi.RemoteException
	{
		super(port);
		_topologyFile = new TopologyFile();
		// locate self in the Topology file.

		String localIp = null;
		// The daemon cannot work without its own topology entry. It exits with status 2 if the
		// local address can't be resolved and status 1 if that address has no entry.
		try
		{
			localIp = InetAddress.getLocalHost().getHostAddress();
		}
		catch(java.net.UnknownHostException ex)
		{
			System.out
				.println("CoopDaemonImpl: ERROR getting local IP Address from System "
					+ ex);
			System.exit(2);
		}
		_topologyEntry = _topologyFile.getEntryForIP(localIp);
		if(_topologyEntry == null)
		{
			System.out
				.println("CoopDaemonImpl: ERROR No Entry found for "
					+ localIp
					+ " in TopologyFile "
					+ _topologyFile.getTopologyFile().getPath());
			System.exit(1);
		}
		// Must run before any state change. With no config, startActiveProcesses and
		// startStandbyProcesses return without doing anything.
		loadCoopConfig();
	}

	/**
	 * Sets the topologyFile that we are using.
	 */
	public void setTopologyFile(TopologyFile file)
	{
		_topologyFile = file;
		String ip = null;
		try
		{
			ip = InetAddress.getLocalHost().getHostAddress();

			TopologyFileEntry entry = _topologyFile.getEntryForIP(ip);
			if(entry == null)
			{
				System.out
					.println("setTopologyFile: failed to find TopologyFileEntry for "
						+ ip);
				shutdown(0); // shut down immediately, 0 delay
			}
			else
			{
				configure(entry);
			}
		}
		catch(java.net.UnknownHostException ex)
		{
			System.out
				.println("setTopologyFile: Error getting local IP Address "
					+ ex);
		}
		// Cleared even when the lookup failed, so only the first call gets the startup rules in
		// configure. Later reloads take the running-state paths.
		_startingUp = false;

	}

	public void reloadTopologyFile()
	{
		_topologyFile.reload(true);
		setTopologyFile(_topologyFile);
	}

	/**
	 * Now that we have loaded the TopologyFile, set the intial state.
	 *
	 * The state is taken from the startup state of the topology entry and the current state of the remote daemon.
	 */
	public synchronized void configure(TopologyFileEntry entry)
	{
		_topologyEntry = entry;
		// Dropping the old reference forces a fresh lookup instead of reusing one from before a
		// topology change.
		_remoteDaemon = null;

		// try to get the remote daemon initially.
		int i = 0;
		System.out.println("configure: contacting remote Daemon...");
		// A sleep comes before every attempt, including the first. With 5 retries of 5 seconds,
		// configure can block about 25 seconds before falling back to sister daemons.
		while(_remoteDaemon == null && i < _maxRetries)
		{
			try
			{
				Thread.sleep(_retryWaitSeconds * 1000);
			}
			catch(Exception ex)
			{
			}
			getRemoteDaemon();
			i++;
		}
		if(_remoteDaemon == null)
		{
			System.out
				.println("configure: failed to directly contact remote daemon after "
					+ i + " tries");
			List sisters = getSisterDaemons();
			if(sisters.size() == 0)
			{
				System.out
					.println("configure: no other local CoopDaemons found");
			}
			else
			{
				// try it through sisters
				String remoteIp = _topologyEntry.getRemoteIp();
				for(int j = 0; j < sisters.size() && _remoteDaemon == null; j++)
				{
					CoopDaemon sis = (CoopDaemon)sisters.get(j);
					try
					{
						// The sister checks its own topology file first, then asks its own remote
						// daemon.
						_remoteDaemon = sis.findDaemon(remoteIp);
						if(_remoteDaemon != null)
						{
							System.out
								.println("configure: found my remote daemon through secondary route");
						}
					}
					catch(java.rmi.RemoteException ex)
					{}
				}
			}
		}

		String configState = _topologyEntry.getStartupState();
		String remoteState = null;
		CoopDaemon remoteDaemon = getRemoteDaemon();
		if(remoteDaemon != null)
		{
			try
			{
				remoteState = remoteDaemon.getCurrentStateString();
			}
			catch(RemoteException ex)
			{
				System.out
					.println("configure: RMI Error getting current state from Remote Daemon"
						+ ex);
			}
			// At startup with the remote reporting unknown, the configured startup state is taken
			// and pushed on to the remote (firstSetByClient true), but local daemons are not
			// notified.
			if(_startingUp && "unknown".equalsIgnoreCase(remoteState))
			{
				setCoopState(toStateCode(configState), false, true);
			}
			else if(configState.equalsIgnoreCase(remoteState)
				&& !"unknown".equalsIgnoreCase(configState))
			{
				// both sides are in the same state
				if(_startingUp)
				{
					// take the opposite of the remote state.
					int newState = 0;
					if(toStateCode(remoteState) == 0)
						newState = 1;
					setCoopState(newState, false, false);
				}
				else
				// set the remote to the opposite of the local startup state.
				{
					// Only the primary site forces the remote to the opposite of its startup
					// state. A non-primary site leaves both sides as they are. If the startup
					// state is neither active nor standby, -1 is sent and the remote rejects it.
					if(_topologyEntry.isPrimarySite())
					{
						int newState = -1;
						if("active".equalsIgnoreCase(configState))
							newState = 1;
						else if("standby".equalsIgnoreCase(configState))
							newState = 0;
						try
						{
							remoteDaemon.setCoopState(newState, false, false);
						}
						catch(RemoteException ex)
						{
							System.out
								.println("configure: RMI Error setting Remote Daemons state "
									+ ex);
						}
					}
				}
			}
			else
			{
				// take the opposite of the remote state.
				if(_startingUp)
				{
					// Here and in the no-remote branch the state is assigned directly. No key file
					// is written and no processes are started.
					if("active".equalsIgnoreCase(remoteState))
						_currentState = 1;
					else if("standby".equalsIgnoreCase(remoteState))
						_currentState = 0;
				}
			}
		}
		// no remote daemon, use the startup state.
		else
		{
			if("active".equalsIgnoreCase(configState))
				_currentState = 0;
			else if("standby".equalsIgnoreCase(configState))
				_currentState = 1;
		}
		// contact the sister machines.
		List sisters = getSisterDaemons();
		// Only the lookups in getSisterDaemons matter here; the returned strings are discarded.
		for(int i1 = 0; i1 < sisters.size(); i1++)
		{
			try
			{
				((CoopDaemon)sisters.get(i1)).getCurrentStateString();
			}
			catch(RemoteException ex)
			{
				System.out.println("");
			}
		}
	}

	/**
	 * Find the <code>CoopDaemon</code> for the given address. Checks the local topologyFile first, if not found, asks
	 * our remote daemon if he knows about it.
	 *
	 * @param targetIP
	 *                             address of the daemon to find.
	 * @return the daemon found, or null.
	 */
	public CoopDaemon findDaemon(String targetIP)
	{
		TopologyFileEntry entry = _topologyFile.getEntryForIP(targetIP);
		CoopDaemon target = null;
		if(entry != null)
			target = getRemoteDaemon(entry);
		if(target != null)
			return target;

		// next try my remote daemon, unless this search came back here through it
		boolean firstAsked = _searches.add(targetIP);
		CoopDaemon remote = firstAsked ? getRemoteDaemon() : null;
		if(remote != null)
		{
			try
			{
				target = remote.findDaemon(targetIP);
			}
			catch(hec.lang.ServerSecurityException ex)
			{
				System.out
					.println("findDaemon(" + targetIP
						+ ") Security error on findDaemon() " + ex);
				System.out
					.println("findDaemon: appears to be a security misconfiguration");
			}
			catch(java.rmi.RemoteException ex)
			{
				System.out
					.println("findDaemon(" + targetIP
						+ ") RMI error on findDaemon() " + ex);
			}
		}
		if(firstAsked)
			_searches.remove(targetIP);
		return target;
	}

	/**
	 * Get the remote system CoopDaemon- checks If we didn't get the remote server beacuse the remote system wasn't up
	 * when we started, try to contact it again.
	 *
	 * @return CoopDaemon for the remote system,
	 *         or null if unknown/not contactable.
	 */
	public CoopDaemon getRemoteDaemon()
	{
		// isAlive is used as a ping. A RemoteException from it drops into a fresh lookup, which
		// leaves _remoteDaemon null if the peer is still unreachable.
		try
		{
			if(_remoteDaemon == null)
				setRemoteDaemon();
			else
				_remoteDaemon.isAlive();
		}
		catch(java.rmi.RemoteException ex)
		{
			System.out.println("ERROR: RMI Error checking remote daemon at "
				+ getRemoteDaemonUrl() + " " + ex);
			setRemoteDaemon();
		}
		return _remoteDaemon;
	}

	/**
	 * Return the list if CoopDaemons running on the local system, if any.
	 *
	 * @return List if CoopDaemons running on this system.
	 */
	public List getSisterDaemons()
	{

		// Unreachable sisters are left out, so the result holds only daemons that answered a
		// lookup. It is never null.
		List sistersList = _topologyFile.getLocalHosts(_topologyEntry, false);
		if(sistersList == null || sistersList.size() == 0)
		{
			return new ArrayList(0);
		}
		int size = sistersList.size();
		List sisters = new ArrayList(size);
		for(int i = 0; i < size; i++)
		{
			// call get remote daemon beacuse it actually connects.
			CoopDaemon neighbor = getRemoteDaemon((TopologyFileEntry)sistersList.get(i));
			if(neighbor != null)
				sisters.add(neighbor);
		}
		return sisters;
	}

	/**
	 * Set my COOP state, write it to the key file and notify the other services.
	 *
	 * @param newState
	 *                             The new state for the machine, 0 for active or 1 for standby.
	 * @param notifyLocal
	 *                             flag to indicate if we should notify the local daemons, the local FileSyncDaemon and
	 *                             the MessageServers.
	 * @param firstSetByClient
	 *                             flag to indicate if the change should be propagated to the remote daemon.
	 * @return false if the state is invalid or the key file couldn't be written.
	 */
	public synchronized boolean setCoopState(int newState, boolean notifyLocal,
		boolean firstSetByClient)
	{

		// Only 0 (active) and 1 (standby) are accepted; -1 is reserved for unknown.
		if(newState != 0
			&& newState != 1)
		{
			System.out
				.println("setCoopState: invalid state change recieved "
					+ newState);
			return false;
		}
		try
		{
			// Readers of getCurrentStateString are not synchronized, so they see " (switching)"
			// while this method holds the lock. The finally block clears the flag on every exit,
			// including the early false return.
			_switchingStates = true;

			System.out
				.println("setCoopState: setting new COOP state to "
					+ ((newState == 0)
						? "active"
						: "standby")
					+ " propagate to local daemons=" + notifyLocal
					+ " propagate to remote daemon=" + firstSetByClient);
			String ip = "Unknown";

			try
			{
				// getClientHost throws when not inside an RMI call, so local callers are logged as
				// "Unknown".
				ip = getClientHost();

			}
			catch(Exception ex)
			{}// not called over RMI
			System.out.println("setCoopState: told to change from host " + ip
				+ " by " + hec.lang.UserId.getUserId());

			// The key file is written before anyone is told. If it can't be written, the old state
			// is put back and false is returned with nothing notified and no processes started.
			int oldState = _currentState;
			_currentState = newState;

			// try and write to the coop file
			if(!writeKeyFile())
			{
				_currentState = oldState;
				return false;
			}

			getRemoteDaemon();

			// if DA or DB sys, notify the local DA and DB daemons
			if(notifyLocal)
			{
				// Local propagation only comes from a DA or DB system and only reaches DA or DB
				// local hosts. They receive notifyLocal false, so they do not notify their own
				// local hosts in turn.
				if(_topologyEntry.isDASystem() || _topologyEntry.isDBSystem())
				{
					List localhosts = _topologyFile.getLocalHosts(
							_topologyEntry, false);
					for(int i =0 ; i < localhosts.size(); i ++)
					{
						TopologyFileEntry localEntry = (TopologyFileEntry)localhosts.get(i);
						if(localEntry.isDASystem() || localEntry.isDBSystem())
						{
							CoopDaemon d = getRemoteDaemon(localEntry);
							if(d != null)
							{
								try
								{
									d.setCoopState(newState, false, true);
								}
								catch(java.rmi.RemoteException ex)
								{
									System.out
										.println("setCoopState: RMI Error notifing local daemon of state change "
											+ ex);
								}
							}
						}
					}

					// also notify our local fileSync daemons
					FileSyncDaemon fs = getFileSyncDaemon();
					if(fs != null)
					{
						try
						{
							fs.setActiveMachine(newState == 0,
								firstSetByClient);
						}
						catch(java.rmi.RemoteException ex)
						{
							System.out
								.println("setCoopState: RMI Error notifying the File Sync Daemon of state change "
									+ ex);
						}
					}
					else
					{
						System.out
							.println("setCoopState:No local FileSyncDaemon found to notify of state change");
					}

				}
			}

			System.out.println("setCoopState: is DB sys="
				+ _topologyEntry.isDBSystem() + " is Modeling sys="
				+ _topologyEntry.isModelingSystem());

			// on a DB system, notify the DBI and the remote daemon in
			// parallel threads, otherwise only notify the remote daemon.
			Runnable remoteNotification = new RemoteDaemonNotification(
				this, firstSetByClient, newState);

			Runnable dbiNotification = new DbiNotification(this);

			// On a DB system both threads run at once and this method waits for both. An interrupt
			// ends that wait early and is otherwise ignored.
			if(_topologyEntry.isDBSystem())
			{
				Thread dbiThread = new Thread(dbiNotification,
					"DBI Notification Thread");

				Thread remoteThread = new Thread(remoteNotification,
					"Remote Daemon Notification Thread");
				dbiThread.start();
				remoteThread.start();
				try
				{
					dbiThread.join();
				}
				catch(InterruptedException ex)
				{
				}
				try
				{
					remoteThread.join();
				}
				catch(InterruptedException ex)
				{
				}
			}
			else
			{
				remoteNotification.run();
			}

			if(notifyLocal)
			{
				// sends it to MessageServers registered on this machine.
				notifyMessageServerOfCoopStateChange(_currentState);
			}
			if(_topologyEntry.isDBSystem())
			{
				// notify the local app server.
				notifyAppServerOfCoopStateChange(_currentState);
			}

			// Processes start only after every notification has returned. The lock is held the
			// whole time, so a second setCoopState call waits for this one to finish.
			if(_currentState == 0)
				startActiveProcesses();
			else
				startStandbyProcesses();

			writeLogFileMsg("setCoopState: set new COOP state to "
				+ ((newState == 0)
					? "active"
					: "standby"));
		}
		finally
		{
			_switchingStates = false;
		}
		return true;
	}

	/**
	 * Returns the keyFile.
	 *
	 * @return Returns the keyFile.
	 */
	protected File getKeyFile()
	{
		if(_keyFile == null)
		{

			String fName = hec.lang.d.getAppHome()
				+ "/dated/coop/coopKey";
			fName = rma.util.RMAIO.parsePathName(fName);
			File keyFile = new File(fName);
			// create the key file's directory if not there
			keyFile.getParentFile().mkdirs();

			if(keyFile.exists())
			{
				// An existing file that isn't writable makes this return null without caching
				// anything, so every later call checks again. A file that does not exist yet is
				// accepted without a check.
				if(!keyFile.canWrite())
				{
					System.out
						.println("getKeyFile:WARNING Can't write to "
							+ fName);
					return _keyFile;
				}
			}
			_keyFile = keyFile;
		}
		return _keyFile;
	}

	protected void writeLogFileMsg(String msg)
	{
		System.out.println(msg);
	}

	/**
	 * Writes global _currentState to the COOP keyFile using getKeyFile().
	 *
	 * @see #getKeyFile()
	 * @return true upon succesfull write to keyFile, otherwise false..
	 */
	protected boolean writeKeyFile()
	{
		File keyFile = _keyFile;
		if(keyFile == null)
			keyFile = getKeyFile();
		if(keyFile == null)
		{
			System.out.println("writeKeyFile: ERROR: Failed to get KeyFile");
			return false;
		}

		BufferedWriter p = null;
		try
		{
			p = new BufferedWriter(new FileWriter(keyFile));
			// Written with includeSwitching false, so the file holds only "systemCoopState=active"
			// or "systemCoopState=standby", never the " (switching)" suffix, even though
			// _switchingStates is true whenever this runs from setCoopState.
			p.write("systemCoopState=" + getCurrentStateString(false));
			p.flush();
		}
		catch(IOException ex)
		{
			System.out
				.println("writeKeyFile: ERROR writing to key file " + ex);
			return false;
		}
		finally
		{
			if(p != null)
				try
				{
					p.close();
				}
				catch(Exception ex)
				{
					System.out
						.println("writeKeyFile: Error closing key file " + ex);
				}
		}
		return true;
	}

	public synchronized void loadCoopConfig()
	{
		_coopConfig = new cwms.coop.config.CoopConfig();
		_coopConfig.load();
	}

	/**
	 * Hook for notifying the MessageServers of a COOP state change; does nothing here.
	 */
	protected void notifyMessageServerOfCoopStateChange(int newState)
	{
	}

	/**
	 * Returns null on success, otherwise one of the message constants, some with the URL or
	 * exception appended.
	 */
	protected String notifyDbiOfCoopStateChange(int newState)
	{
		String dbiRmiString = System.getProperty(DBI_PROPERTY);
		if(dbiRmiString == null)
		{
			System.out
				.println("notifyDbiOfCoopStateChange: no dbi property "
					+ DBI_PROPERTY);
			return NO_DBI_PROP_MSG;
		}
		System.out.println("notifyDbiOfCoopStateChange:looking up DBI at "
			+ dbiRmiString);
		RmiDbiHandler remoteDbi = null;
		try
		{
			java.rmi.Remote obj = hec.rmi.b.lookup(dbiRmiString);
			if(obj instanceof RmiDbiHandler)
				remoteDbi = (RmiDbiHandler)obj;
			else
			{
				System.out
					.println("notifyDbiOfCoopStateChange: WARNING found remote object at "
						+ dbiRmiString
						+ " but it isn't a wcds.dbi.RmiDbiHandler ");
				return NOT_A_DBI_MSG + dbiRmiString;
			}
		}
		catch(Exception ex)
		{
			System.out
				.println("notifyDbiOfCoopStateChange:Error looking up DBI at "
					+ dbiRmiString + " Error:" + ex);
			return CANT_FIND_DBI_ERROR_MSG + dbiRmiString;
		}
		try
		{
			// Sends whether this is the primary site together with the active flag.
			if(remoteDbi.coopStateChanged(
				_topologyEntry.isPrimarySite(),
				(newState == 0)))
				return null;

			return DBI_RETURNED_ERROR_MSG;
		}
		catch(hec.lang.ServerSecurityException ex)
		{
			System.out
				.println("notifyDbiOfCoopStateChange: WARNING Security error trying to tell the DBI at "
					+ dbiRmiString + " to switch coop state " + ex);
			return DBI_SECURITY_ERROR_MSG + ex;
		}
		catch(java.rmi.RemoteException ex)
		{
			System.out
				.println("notifyDbiOfCoopStateChange: RMI Error notifying the DBI at "
					+ dbiRmiString
					+ " to switch coop state. Error:"
					+ ex);
			return RMI_ERROR_CONTACTING_DBI_MSG + ex;
		}
	}

	/**
	 * Notify the application Server that is running on our local machine of the Coop State Switch.
	 *
	 * The appServer is looked up using the cwms.cavi.server.hostip and cwms.cavi.server.port properties.
	 */
	protected void notifyAppServerOfCoopStateChange(int newState)
	{
		String loginServerIp = 
			System.getProperty("cwms.cavi.server.hostip");
		int loginServerPort = rma.util.RMAIO.parseInt(System
			.getProperty("cwms.cavi.server.port"), port);
		String url = "rmi://" + loginServerIp + ":" + loginServerPort + "/"
			+ "CaviServer";
		java.rmi.Remote loginServer = null;
		System.out
			.println("notifyAppServerOfCoopStateChange:looking up appServer "
				+ url);
		try
		{
			loginServer = hec.rmi.b.lookup(url);
		}
		catch(Exception ex)
		{
			System.out
				.println("notifyAppServerOfCoopStateChange: Error looking up CaviServer at "
					+ url + " Error:" + ex);
		}

		// A failed lookup leaves loginServer null, which also takes the else branch.
		if(loginServer instanceof CaviRmiApp)
		{
			System.out
				.println("notifyAppServerOfCoopStateChange:notifying appServer "
					+ url);
			CaviRmiApp appServer = (CaviRmiApp)loginServer;
			try
			{
				// Standby passes the remote DBI URL gathered in setRemoteDaemon, which stays null
				// if the remote was never reached. Active passes null.
				if(newState == 0)
					appServer.coopStateChanged(newState, null);
				else if(newState == 1)
					appServer.coopStateChanged(newState, _remoteDbiUrl);
			}
			catch(java.rmi.RemoteException ex)
			{
				System.out
					.println("notifyAppServerOfCoopStateChange: RMI Error notifing CaviServer of COOP change "
						+ ex);
			}
		}
		else
		{
			System.out
				.println("notifyAppServerOfCoopStateChange:found appServer but its not a CaviRmiApp");
		}
	}

	protected void startActiveProcesses()
	{
		if(_coopConfig == null)
			return;
		startProcesses(_coopConfig.getActiveProcesses());
	}

	protected void startStandbyProcesses()
	{
		if(_coopConfig == null)
			return;
		startProcesses(_coopConfig.getStandbyProcesses());
	}

	protected void startProcesses(List cmds)
	{
		if(cmds == null || cmds.size() == 0)
			return;
		for(int i = 0; i < cmds.size(); i++)
		{
			startProcess((String)cmds.get(i));
		}
	}

	protected void startProcess(String cmdString)
	{
		if(cmdString == null || cmdString.length() == 0)
			return;
		System.out.println("startProcess: attempting to start " + cmdString);
		RunProcess runProcess = new RunProcess(
			cmdString);
		if(runProcess.execute() != 0)
		{
			System.out.println("startProcess: failed to start " + cmdString);
		}
	}

	protected void stopProcesses(List cmds)
	{
		if(cmds == null || cmds.size() == 0)
			return;
		for(int i = 0; i < cmds.size(); i++)
		{
			stopProcess((String)cmds.get(i));
		}
	}

	protected void stopProcess(String cmdString)
	{
		if(cmdString == null || cmdString.length() == 0)
			return;
		System.out.println("stopProcess: attempting to stop " + cmdString);
		// TODO -- support stopping a process.
	}

	/**
	 * Returns the system type of the local topology entry.
	 */
	public String getSystemType()
	{
		return _topologyEntry.getSystemType();
	}


	/**
	 * Getter for _currentState
	 *
	 * @see #_currentState
	 */
	public int getCurrentState()
	{
		return _currentState;
	}

	/**
	 * the current coop state as a string
	 *
	 * @return "active", "standby" or "unknown", followed by " (switching)" while a state change is in progress.
	 */
	public String getCurrentStateString()
	{
		return getCurrentStateString(true);
	}

	/**
	 * Example: state 1 while switching gives "standby (switching)"; any state other than 0 or 1
	 * gives "unknown".
	 */
	public String getCurrentStateString(boolean includeSwitching)
	{
		String currentStateStr = null;
		if(_currentState == 0)
			currentStateStr = "active";
		else if(_currentState == 1)
			currentStateStr = "standby";
		else
			currentStateStr = "unknown";

		if(includeSwitching && _switchingStates)
		{
			currentStateStr += "" + " (switching)";
		}
		return currentStateStr;
	}

	public String getCoopType()
	{
		return this._topologyEntry.getCoopType();
	}

	/**
	 * Returns the RMI URL of the remote daemon from the Topology file.
	 *
	 * @return the remote daemon URL, or null if there is no remote entry.
	 */
	public String getRemoteDaemonUrl()
	{
		String remoteIp = _topologyEntry.getRemoteIp();
		if(remoteIp == null)
			return null;

		TopologyFileEntry entry = _topologyFile.getEntryForIP(remoteIp);
		if(entry == null)
			return null;

		String url = "rmi://" + remoteIp + ":" + entry.getCoopServerPort()
			+ "/" + "CoopDaemon";
		System.out.println("getRemoteDaemonUrl: remote url set to " + url);
		return url;
	}

	/**
	 * Sets _remoteDaemon by constructing the RMI url from the Topology file and calling lookup.
	 */
	protected void setRemoteDaemon()
	{
		// Each time a reference is obtained, the remote DBI URL and login server URLs are fetched
		// again and registerLoginListener is called for every URL. The local list itself stays
		// free of duplicates.
		_remoteDaemon = getRemoteDaemon(getRemoteDaemonUrl());

		if(_remoteDaemon != null)
		{

			String url = null;
			List urls;
			try
			{
				// get the url
				_remoteDbiUrl = _remoteDaemon
					.getServerProperty(DBI_PROPERTY);

				System.out
					.println("setRemoteDaemon: remote dbi url=" + _remoteDbiUrl);

				// get the set of remote urls
				urls = _remoteDaemon.getLoginServerUrls();

				if(urls != null)
				{
					for(int i = 0; i < urls.size(); i++)
					{
						url = (String)urls.get(i);
						registerLoginListener(url);
						if(!_loginServerList.contains(url))
							_loginServerList.add(url);
					}
				}

			}
			catch(hec.lang.ServerSecurityException ex)
			{
				System.out
					.println("setRemoteDaemon: Remote LoginServer at " + url
						+ " not configured to accept me as a LoginListener"
						+ ex);
			}
			catch(java.rmi.RemoteException ex2)
			{
				System.out
					.println("setRemoteDaemon: RMI Error registering as a LoginListener with remote LoginServer "
						+ ex2);
			}

		}
	}

	/**
	 * Get the RemoteDaemon for the local topology entry passed in.
	 */
	protected CoopDaemon getRemoteDaemon(TopologyFileEntry entry)
	{
		if(entry == null)
			return null;

		return getRemoteDaemon("rmi://" + entry.getIpAddress() + ":"
			+ entry.getCoopServerPort() + "/" + "CoopDaemon");
	}

	/**
	 * Every lookup failure returns null. ConnectException and NotBoundException mean the peer's
	 * daemon is not started yet.
	 */
	protected CoopDaemon getRemoteDaemon(String url)
	{
		CoopDaemon daemon = null;
		try
		{
			java.rmi.Remote obj = hec.rmi.b.lookup(url);

			if(obj instanceof CoopDaemon)
				daemon = (CoopDaemon)obj;
			else if(obj != null)
				System.out.println("ERROR: Remote object found at " + url
					+ " is not a CoopDaemon. Its a "
					+ obj.getClass().getName());
		}
		// expected here.
		catch(java.rmi.ConnectException ex)
		{
			System.out.println("WARNING: Remote Daemon at " + url
				+ " isn't running yet.  Will try later " + ex);
		}
		catch(java.rmi.NotBoundException ex)
		{
			System.out.println("WARNING:Remote Daemon at " + url
				+ " isn't running yet.  Will try later " + ex);
		}
		catch(MalformedURLException ex)
		{
			System.out.println("ERROR:Bogus URL (" + url + " for remote Daemon"
				+ ex);
		}
		catch(java.rmi.RemoteException ex)
		{
			System.out.println("ERROR: RMI Error looking up remote daemon at "
				+ url + " " + ex);
		}
		return daemon;
	}

	/**
	 * method defined to tell others we are alive by
	 *
	 * @return true
	 */
	public boolean isAlive()
	{
		return true;
	}

	/**
	 * Is this a active machine
	 */
	public boolean isActiveMachine()
	{
		return _currentState == 0;
	}

	/**
	 * returns the time when our local service was started.
	 *
	 * <p>
	 * Synonym for: 'getControllableServerStartTime()'
	 *
	 * @return the start time of this machine.
	 * @see #getControllableServerStartTime()
	 */
	public String getStartTime()
	{
		return getControllableServerStartTime();
	}

	/**
	 * Push the topologyFile to the remote daemon.
	 */
	public String pushTopologyFile(boolean pushToRemote)
	{
		// Send the file using the fileDaemon

		_remoteDaemon = null;
		// This ends in configure, so a push can block through the remote retry loop and can change
		// the current COOP state.
		reloadTopologyFile();
		getRemoteDaemon();

		if(pushToRemote && _remoteDaemon != null) // got remote daemon
		{
			try
			{
				FileSyncDaemon fs = getFileSyncDaemon();

				if(fs == null)
				{
					return NO_LOCAL_FILE_SYNC_DAEMON_MSG;
				}

				boolean performChecksums = true;
				if(!fs.sendFile(
					_topologyFile.getTopologyFile().getPath(),
					"$CWMS_HOME" + TopologyFile.getLastPathPart(),
					false, performChecksums))
				{
					return FAILED_TO_TRANSFER_TO_REMOTE_MSG;
				}

				// tell the remote daemon to reload the pushed topology file.
				_remoteDaemon.reloadTopologyFile();

			}
			catch(java.rmi.RemoteException ex)
			{
				System.out
					.println("pushTopologyFile: RMI Error sending file to remote Coop Daemon " + ex);
				return FAILED_TO_TRANSFER_TO_REMOTE_MSG;
			}
		}

		// if HA notify sisters now:
		List sisters = getSisterDaemons();
		String reasonNotDone = null;
		for(int i = 0; i < sisters.size(); i++)
		{
			// Each sister is called with pushToRemote true, so it pushes to its own remote and
			// then to its own sisters.
			try
			{
				((CoopDaemon)sisters.get(i)).pushTopologyFile(true);
			}
			catch(java.rmi.RemoteException ex)
			{
				System.out
					.println("pushTopologyFile: RMI Error contacting sister Coop Daemon"
						+ ex);
				// Every sister is still tried after a failure.
				reasonNotDone = ERROR_SENDING_TO_SISTER_DAEMON_MSG;
			}
		}

		if(reasonNotDone != null)
			return reasonNotDone;

		return TOPOLOGY_FILE_PUSH_SUCCESSFUL_MSG;
	}

	/**
	 * Get the FileSyncDaemon Running on this local machine.
	 */
	public FileSyncDaemon getFileSyncDaemon()
	{
		// The FileSyncDaemon is looked up on this host's IP, at the coop server port.
		String url = "rmi://" + _topologyEntry.getIpAddress() + ":"
			+ _topologyEntry.getCoopServerPort()
			+ "/" + "FileSyncDaemon";
		java.rmi.Remote obj = null;
		FileSyncDaemon synchDaemon = null;
		try
		{
			obj = hec.rmi.b.lookup(url);

			if(obj instanceof FileSyncDaemon)
				synchDaemon = (FileSyncDaemon)obj;
			else
				System.out.println("getFileSyncDaemon: found object at " + url
					+ " but its not a FileSyncDaemon");
		}
		// expected here.
		catch(java.rmi.ConnectException ex)
		{
			System.out.println("WARNING: Local File Sync Daemon at " + url
				+ " isn't running yet." + ex);
		}
		catch(java.rmi.NotBoundException ex)
		{
			System.out.println("WARNING:Local File Sync Daemon at " + url
				+ " isn't running yet." + ex);
		}
		catch(MalformedURLException ex)
		{
			System.out.println("ERROR:Bogus URL (" + url
				+ " for local File Sync Daemon" + ex);
		}
		catch(java.rmi.RemoteException ex)
		{
			System.out
				.println("ERROR: RMI Error looking up local File Sync daemon at "
					+ url + " " + ex);
		}
		return synchDaemon;
	}

	/**
	 * Inverse of getCurrentStateString(false). It is case-insensitive, but a string carrying "
	 * (switching)" maps to -1, the same as unknown.
	 */
	int toStateCode(String statestring)
	{
		if("active".equalsIgnoreCase(statestring))
			return 0;
		if("standby".equalsIgnoreCase(statestring))
			return 1;
		return -1;
	}

	public String getAclFileName()
	{
		// The system property, when set, overrides the default path.
		String pathName = System.getProperty("CoopDaemon.aclFile");
		if(pathName != null)
			return pathName;

		pathName = "$CWMS_HOME/config/acl/CoopDaemon.acl";
		return pathName;
	}

	protected java.rmi.Remote getServerSideProxies(ClassLoader serverClassLoader)
	{
		// The returned reference is a dynamic proxy implementing only CoopDaemon, so remote
		// callers reach only that interface's methods, each routed through _aclServerProxy.
		java.rmi.Remote impl = super.getServerSideProxies(serverClassLoader);
		_aclServerProxy = new hec.rmi.proxy.a(impl, this);
		java.rmi.Remote rmiReference = (CoopDaemon)java.lang.reflect.Proxy
			.newProxyInstance(
				serverClassLoader,
				new Class[]{CoopDaemon.class},
				_aclServerProxy);

		return rmiReference;
	}

	public List getLoginServerUrls()
	{
		String loginServerIp = System.getProperty("cwms.cavi.server.hostip");

		int loginServerPort = rma.util.RMAIO.parseInt(System
			.getProperty("cwms.cavi.server.port"), port);

		// Returns the live list, which also holds URLs collected from the remote in
		// setRemoteDaemon.
		if(loginServerIp != null && loginServerPort != -1)
		{
			String url = "//" + loginServerIp + ":" + loginServerPort + "/"
				+ "LoginServer";
			System.out.println("LoginServer url set to:" + url);
			if(!_loginServerList.contains(url))
				_loginServerList.add(url);

		}
		else
			System.out.println("Error getting LoginServer Url host="
				+ loginServerIp + " port=" + port);
		return _loginServerList;
	}

	/**
	 * Returns the current COOP state string; the argument is ignored.
	 */
	public String getStatusString(int numberFiles)
	{
		return getCurrentStateString();
	}

	/**
	 * Returns status information for this server's listening port.
	 *
	 * @param s
	 *                          string buffer to append output
	 */
	public StringBuffer getStatus(StringBuffer s)
	{
		// Example output: "CoopDaemon;active;".
		final char STATUS_FIELD_SEPARATOR = ';';

		s.append("CoopDaemon");
		s.append(STATUS_FIELD_SEPARATOR);
		s.append(getStatusString(0));
		s.append(STATUS_FIELD_SEPARATOR);
		return s;
	}

	/**
	 * Only setCoopState needs the extra ServerAdmin.coopTab check. Every other permission is
	 * settled by the inherited check alone.
	 */
	public boolean checkServerPermission(
		hec.lang.UserIdKey userKey,
		java.lang.String serverPermission)
	{
		// check super first
		if(!super.checkServerPermission(userKey, serverPermission))
			return false;

		// now check if its a setCoopState, if not we are done.
		if(!"setCoopState".equals(serverPermission))
			return true;

		// if does have permission, then we are good to go.
		if(checkPermission(userKey.userId, "ServerAdmin.coopTab",
			4))
			return true;
		System.out
			.println("checkServerPermission: user "
				+ userKey.toString()
				+ " doesn't have correct permissions to execute setCoopState");
		return false;
	}

	/**
	 * Tell the server to shutdown.
	 *
	 * @param deleyInSeconds
	 *                                 seconds before shutting down (0 -> immediate).
	 */
	public boolean shutdown(int authCode, int deleyInSeconds)
	{
		System.out.println("CoopDaemon: told to shutdown in " + deleyInSeconds
			+ " seconds");
		shutdown(deleyInSeconds);
		return true;
	}
}
