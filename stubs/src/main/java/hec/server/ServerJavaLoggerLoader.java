/*
 * Stand-in for the vendor class hec.server.ServerJavaLoggerLoader (no registry serves it), named
 * by the servers as java.util.logging.config.class: reads logging.properties from the settings
 * folder, or the JDK's own when there is none.
 */
package hec.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.LogManager;

import rma.util.RMAIO;

public class ServerJavaLoggerLoader
{
	public ServerJavaLoggerLoader() throws IOException
	{
		load(RMAIO.getPropertyFilePath("logging.properties"));
	}

	static void load(String fileName) throws IOException
	{
		File f = new File(fileName);
		if (!f.canRead()) f = new File(System.getProperty("java.home"), "conf/logging.properties");
		try (InputStream in = new FileInputStream(f))
		{
			LogManager.getLogManager().readConfiguration(in);
		}
	}
}
