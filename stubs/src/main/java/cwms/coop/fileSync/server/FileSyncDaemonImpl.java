/*
 * Stand-in for the system's file-sync daemon (its code is absent): the work the COOP daemon asks
 * of it. It keeps whether this machine is the active one, and sends a file to the file-sync daemon
 * of the remote machine in the topology file, which writes it into the folder named ($VARIABLES
 * resolved there). The other calls are unsupported. Start (after the machine's COOP daemon, which
 * makes the registry): cwms.coop.fileSync.server.FileSyncDaemonImpl <coop port>; it binds
 * "FileSyncDaemon" in the registry on that port.
 */
package cwms.coop.fileSync.server;

import cwms.coop.csinterface.CoopDaemon;
import cwms.coop.fileSync.csinterface.FileSyncDaemon;
import cwms.coop.fileSync.util.CommandResults;
import cwms.coop.fileSync.util.FileDifferences;

import hec.csinterface.RmiFileManager;
import hec.io.HecFile;
import hec.io.TopologyFile;
import hec.io.TopologyFileEntry;
import hec.rmi.Naming;
import hec.server.ControllableServerImpl;
import hec.server.RMIServer;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import rma.util.RMAIO;

public class FileSyncDaemonImpl extends ControllableServerImpl implements FileSyncDaemon
{
	private final TopologyFileEntry _entry;
	private final TopologyFile _topologyFile = new TopologyFile();
	private volatile boolean _active;

	public FileSyncDaemonImpl(int port) throws IOException
	{
		super(port);
		setName("FileSyncDaemon");
		_entry = _topologyFile.getEntryForIP(InetAddress.getLocalHost().getHostAddress());
		if (_entry == null) throw new IOException("No entry for this machine in " + _topologyFile.getTopologyFile());
	}

	public static void main(String[] args) throws Exception
	{
		FileSyncDaemonImpl daemon = new FileSyncDaemonImpl(0);
		daemon.setBindPort(RMIServer.getBindPort(args));
		RMIServer server = new RMIServer();
		server.setServer(daemon);
		server.startServer();
	}

	public boolean setActiveMachine(boolean becomeActive, boolean force)
	{
		System.out.println("FileSyncDaemon: this machine is now " + (becomeActive ? "active" : "standby"));
		_active = becomeActive;
		return true;
	}

	public boolean isActiveMachine() { return _active; }
	public boolean isPrimaryMachine() { return _entry.isPrimarySite(); }

	public String getRemoteDaemonUrl()
	{
		TopologyFileEntry remote = _entry.getRemoteIp() == null ? null : _topologyFile.getEntryForIP(_entry.getRemoteIp());
		return remote == null ? null : "rmi://" + remote.getIpAddress() + ":" + remote.getCoopServerPort() + "/FileSyncDaemon";
	}

	public FileSyncDaemon getRemoteDaemon()
	{
		try {
			return (FileSyncDaemon)Naming.lookup(getRemoteDaemonUrl());
		} catch (Exception e) {
			System.out.println("FileSyncDaemon: can't reach the remote daemon at " + getRemoteDaemonUrl() + " " + e);
			return null;
		}
	}

	public boolean sendFile(String fromFile, String toDir, boolean isSyncFile)
	{
		return sendFile(fromFile, toDir, isSyncFile, false);
	}

	public boolean sendFile(String fromFile, String toDir, boolean isSyncFile, boolean isAuxillary)
	{
		FileSyncDaemon remote = getRemoteDaemon();
		if (remote == null) return false;
		try {
			File f = new File(RMAIO.parsePathName(fromFile));
			byte[] contents = Files.readAllBytes(f.toPath());
			return remote.receiveFile(new HecFile(f.getName(), contents), 0, contents.length, toDir + "/" + f.getName(), true);
		} catch (IOException e) {
			System.out.println("FileSyncDaemon: unable to send " + fromFile + " " + e);
			return false;
		}
	}

	/** Writes the part of the file from startIndex to endIndex at that place in the file fid. */
	public boolean receiveFile(HecFile file, long startIndex, long endIndex, String fid, boolean forceSend)
	{
		File f = new File(RMAIO.parsePathName(fid));
		f.getParentFile().mkdirs();
		try (RandomAccessFile out = new RandomAccessFile(f, "rw")) {
			if (startIndex == 0) out.setLength(0);
			out.seek(startIndex);
			out.write(file.getContents(), 0, (int)(endIndex - startIndex));
			System.out.println("FileSyncDaemon: received " + f);
			return true;
		} catch (IOException e) {
			System.out.println("FileSyncDaemon: unable to write " + f + " " + e);
			return false;
		}
	}

	public boolean receiveFile(HecFile file, long startIndex, long endIndex, String fid, boolean forceSend, boolean useCustomLocking)
	{
		return receiveFile(file, startIndex, endIndex, fid, forceSend);
	}

	public List getLoginServerUrls() { return new ArrayList(); }

	private static UnsupportedOperationException unsupported()
	{
		return new UnsupportedOperationException("not done by the file-sync daemon stand-in");
	}

	public void cleanUp() { throw unsupported(); }
	public CommandResults deleteFiles(List files) { throw unsupported(); }
	public String getCurrentUser() { throw unsupported(); }
	public long getDelayedUntilms() { throw unsupported(); }
	public void setDelayedUntil(String time) { throw unsupported(); }
	public RmiFileManager getFileManager() { throw unsupported(); }
	public FileDifferences getSyncDifferences(List fileList, List missingFiles) { throw unsupported(); }
	public void init() { throw unsupported(); }
	public void login(String userID) { throw unsupported(); }
	public void logout(String userID) { throw unsupported(); }
	public void setCoopDaemon(CoopDaemon daemon) { throw unsupported(); }
}
