/*
 * Stand-in for the vendor class hec.io.HecFile (no registry serves it): a file's name and a part
 * of its contents, as the file-sync daemons send it between machines.
 */
package hec.io;

import java.io.Serializable;

public class HecFile implements Serializable
{
	private final String _name;
	private final byte[] _contents;

	public HecFile(String name, byte[] contents)
	{
		_name = name;
		_contents = contents;
	}

	public String getName() { return _name; }
	public byte[] getContents() { return _contents; }
}
