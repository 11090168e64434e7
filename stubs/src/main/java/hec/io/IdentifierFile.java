/*
 * Part of the stand-in for the vendor hec.io.Identifier (no registry serves it): the contents of
 * the file an Identifier names.
 */
package hec.io;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;

public class IdentifierFile implements Serializable
{
	private final String _path;

	IdentifierFile(String path)
	{
		_path = path;
	}

	public BufferedReader getBufferedReader() throws IOException
	{
		return new BufferedReader(new FileReader(_path));
	}

	public BufferedWriter getBufferedWriter() throws IOException
	{
		return new BufferedWriter(new FileWriter(_path));
	}
}
