/*
 * Stand-in for the vendor hec.properties.HECProperties base class (no registry serves it):
 * a Properties loaded from the file it is given, shaped by the subclass's createProperties.
 */
package hec.properties;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public abstract class HECProperties
{
	protected final String _propertiesFilename;
	protected final Properties _properties;

	protected HECProperties(String filename)
	{
		_propertiesFilename = filename;
		Properties p = new Properties();
		try (FileInputStream in = new FileInputStream(filename)) {
			p.load(in);
		} catch (IOException e) {
			// a missing file leaves the set empty
		}
		_properties = createProperties(p);
	}

	public abstract Properties createProperties(Properties properties);
}
