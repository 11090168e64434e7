/*
 * load must be called before the getters return anything. It clears both lists and refills them
 * from the file, so reloading replaces the entries rather than appending to them.
 */
package cwms.coop.config;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import rma.util.RMAIO;

/**
 * The commands the COOP daemon runs when this machine becomes active or standby, from
 * coop.properties in the settings folder: activeProcess1, activeProcess2, ... and
 * standbyProcess1, standbyProcess2, ..., each an operating system command. Without the file both
 * lists are empty.
 */
public class CoopConfig
{
	private final List _activeProcesses = new ArrayList();
	private final List _standbyProcesses = new ArrayList();

	public void load()
	{
		_activeProcesses.clear();
		_standbyProcesses.clear();
		String fileName = RMAIO.getPropertyFilePath("coop.properties");
		Properties props = new Properties();
		try(InputStream in = new FileInputStream(fileName))
		{
			props.load(in);
		}
		catch(IOException ex)
		{
			// A missing or unreadable file leaves props empty, so both lists end up empty.
			System.out.println("COOP config: no processes configured, can't read " + fileName + " " + ex);
		}
		read(props, "activeProcess", _activeProcesses);
		read(props, "standbyProcess", _standbyProcesses);
	}

	private static void read(Properties props, String key, List list)
	{
		// Keys are read from 1 up to the first gap: with 1, 2 and 4 set, only 1 and 2 are kept.
		// Values are trimmed.
		for(int i = 1; props.getProperty(key + i) != null; i++)
			list.add(props.getProperty(key + i).trim());
	}

	public List getActiveProcesses()
	{
		// Returns the list itself, which the next load clears.
		return _activeProcesses;
	}

	public List getStandbyProcesses()
	{
		return _standbyProcesses;
	}
}
