/*
 * Stand-in for the vendor hec.io.Identifier (no registry serves it): names a file on a file
 * manager's host. The file managers of this system run on the same machine, so getFile reads and
 * writes the path directly.
 */
package hec.io;

import java.io.Serializable;

public class Identifier implements Serializable
{
	private final String _path;

	public Identifier(String path)
	{
		_path = path;
	}

	public String getPath()
	{
		return _path;
	}

	public IdentifierFile getFile()
	{
		return new IdentifierFile(_path);
	}
}
