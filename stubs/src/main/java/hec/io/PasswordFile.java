/*
 * Stand-in for the vendor class hec.io.PasswordFile (no registry serves it): the file of logins
 * a server uses, one "instance user password" line per instance ('#' starts a comment). The path
 * may hold $VARIABLES. Changes are written at once when autoUpdate is set, else at close(); the
 * other lines stay as they are.
 */
package hec.io;

import hec.lang.j;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rma.util.RMAIO;

public class PasswordFile
{
	private final File _file;
	private final boolean _autoUpdate;
	private final List<String> _lines;
	private final Map<String, j> _entries = new LinkedHashMap<String, j>();
	private boolean _modified;

	public PasswordFile(String path, boolean autoUpdate) throws IOException
	{
		_file = new File(RMAIO.parsePathName(path));
		_autoUpdate = autoUpdate;
		_lines = Files.readAllLines(_file.toPath());
		for (String line : _lines)
		{
			String[] parts = line.trim().split("\\s+");
			if (parts.length == 3 && !parts[0].startsWith("#"))
				_entries.put(parts[0], new j(parts[0], parts[1], parts[2]));
		}
	}

	/** The entry of the instance, or null. */
	public j getEntry(String instance)
	{
		return _entries.get(instance);
	}

	/** Sets the login and password of an instance that the file holds; false when it holds none. */
	public boolean replace(String instance, String login, String password) throws IOException
	{
		if (!_entries.containsKey(instance) || login == null || password == null
				|| (login + password).matches(".*\\s.*"))
			return false;
		_entries.put(instance, new j(instance, login, password));
		_modified = true;
		if (_autoUpdate) write();
		return true;
	}

	public void close() throws IOException
	{
		if (_modified) write();
	}

	private void write() throws IOException
	{
		for (int i = 0; i < _lines.size(); i++)
		{
			j e = _entries.get(_lines.get(i).trim().split("\\s+")[0]);
			if (e != null) _lines.set(i, e.getInstance() + " " + e.getUserName() + " " + e.getPassword());
		}
		Files.write(_file.toPath(), _lines);
		_modified = false;
	}
}
