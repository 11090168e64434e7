/*
 * Stand-in for the vendor class hec.io.TopologyFile (no registry serves it): the topology file
 * that names the machines of a system and their co-op roles, $CWMS_HOME/config/coop/topology.
 * One line per machine, '#' starts a comment, fields apart by blanks:
 *   <ip address> <coop port> <site> <primary|backup> <system types> <coop type> <startup state> <remote ip|->
 * The system types are joined by '+' (DA, DB, MODELING); the remote ip is the machine of the other
 * site that this one pairs with ('-' for none).
 */
package hec.io;

import hec.lang.d;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class TopologyFile implements Serializable
{
	private final File _file;
	private final List<TopologyFileEntry> _entries = new ArrayList<TopologyFileEntry>();
	private long _lastRead;

	/** The topology file at its place under $CWMS_HOME. */
	public TopologyFile()
	{
		_file = new File(d.getAppHome() + getLastPathPart(), "topology");
		reload(true);
	}

	/** The folder of the topology file, below $CWMS_HOME. */
	public static String getLastPathPart()
	{
		return "/config/coop";
	}

	public File getTopologyFile()
	{
		return _file;
	}

	/** Reads the file again when it changed since it was read, or always when forced. */
	public synchronized void reload(boolean force)
	{
		if (!force && _file.lastModified() == _lastRead) return;
		_entries.clear();
		_lastRead = _file.lastModified();
		try {
			for (String line : Files.readAllLines(_file.toPath()))
			{
				String[] f = line.trim().split("\\s+");
				if (f[0].isEmpty() || f[0].startsWith("#")) continue;
				if (f.length < 8) {
					System.out.println("TopologyFile: skipping malformed line in " + _file + ": " + line);
					continue;
				}
				_entries.add(new TopologyFileEntry(f));
			}
		} catch (IOException e) {
			System.out.println("TopologyFile: unable to read " + _file + " " + e);
		}
	}

	/** The entry of the machine at the address, or null. */
	public synchronized TopologyFileEntry getEntryForIP(String ip)
	{
		for (TopologyFileEntry e : _entries)
			if (e.getIpAddress().equals(ip)) return e;
		return null;
	}

	/** The machines at the entry's site, the entry itself only when asked for. */
	public synchronized List getLocalHosts(TopologyFileEntry entry, boolean includeSelf)
	{
		List<TopologyFileEntry> hosts = new ArrayList<TopologyFileEntry>();
		for (TopologyFileEntry e : _entries)
			if (e.getSite().equals(entry.getSite()) && (includeSelf || !e.getIpAddress().equals(entry.getIpAddress())))
				hosts.add(e);
		return hosts;
	}
}
