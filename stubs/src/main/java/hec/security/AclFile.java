/*
 * Stand-in for the vendor class hec.security.AclFile (no registry serves it): a server's access
 * list. Each line other than '#' comments is "<client address> [<user>]"; '*' in either matches
 * any text, and a line without a user admits every user of that address.
 */
package hec.security;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class AclFile implements Serializable
{
	private final String _path;
	private final List<String> _lines = new ArrayList<String>();

	/** Reads the file; a missing file is an empty list that admits no one. */
	public AclFile(String path) throws IOException
	{
		_path = path;
		File f = new File(path);
		if (f.exists()) _lines.addAll(Files.readAllLines(f.toPath()));
	}

	public AclFile(String path, List<String> lines)
	{
		_path = path;
		_lines.addAll(lines);
	}

	public String getPath()
	{
		return _path;
	}

	public List<String> getLines()
	{
		return new ArrayList<String>(_lines);
	}

	public void save() throws IOException
	{
		Files.write(new File(_path).toPath(), _lines);
	}

	/** True when a line admits the user at the client address. */
	public boolean checkAclEntries(String clientAddress, String userId)
	{
		for (String line : _lines)
		{
			String[] parts = line.trim().split("\\s+");
			if (parts[0].isEmpty() || parts[0].startsWith("#")) continue;
			if (matches(parts[0], clientAddress) && (parts.length < 2 || matches(parts[1], userId)))
				return true;
		}
		return false;
	}

	private static boolean matches(String pattern, String value)
	{
		if (value == null) return pattern.equals("*");
		return Pattern.matches(Pattern.quote(pattern).replace("*", "\\E.*\\Q"), value);
	}

	public String toString()
	{
		return String.join("\n", _lines);
	}
}
