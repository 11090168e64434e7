/*
 * Loads dataStream.properties into the JVM system properties once, from the static initializer,
 * and reads per-data-stream message levels back out of them. Because any static call first
 * triggers class initialization, getMessageLevel always sees the file's entries.
 */
package wcds.lang;

import hec.properties.HECProperties;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import rma.util.RMAIO;

public class DataStreamProperties extends HECProperties
	{
	public final static int DEFAULT_MESSAGE_LEVEL = 1;
	
	protected static Properties _prop     = null;
	protected static String  _filename    = RMAIO.getPropertyFilePath( "dataStream.properties");
	protected static boolean _loaded      = false;
	
	static
		{
		load();
		}
	
	public static int   getMessageLevel( String dataStreamName)
		{
		if (dataStreamName == null || dataStreamName.isEmpty())
			return DEFAULT_MESSAGE_LEVEL;
		
		// For a stream named "A" the key is "A.ProcessSHEFIT.outputLevel".
		String key            = dataStreamName + ".ProcessSHEFIT.outputLevel";
		String stringValue    = System.getProperty( key);
		int    messageLevel   = RMAIO.parseInt( stringValue, DEFAULT_MESSAGE_LEVEL);
		return messageLevel;
		}
	
	
	public DataStreamProperties()
		{
		super(_filename);
		}
	
	public static void load()
		{
		// The _loaded flag makes every call after the first do nothing.
		if( _loaded == false)
			{
			// Entries loaded from the file are added to the system properties and replace any
			// system property with the same key.
			_prop = System.getProperties();

			if( loadFromFile( _prop, _filename) == false)
				{
				}

			System.setProperties( _prop);
		
			_loaded = true;
		   }
		}   // end of load()
	
	protected static boolean loadFromFile( Properties prop, String filename)
		{
		try 
			{
			File file = new File(filename);

			// A missing or unreadable file returns false and leaves the properties unchanged.
			if(file.canRead() == false)
				{ // the file cannot be read. return
				return false;
				}
			System.out.println("Loading Properties from " + file.getAbsolutePath());

			FileInputStream fis = new FileInputStream(file) ;

			prop.load(fis) ;
			
			return true;
			} 
		catch (Exception e) 
			{	
			System.out.println("Error accessing :" + filename + "  Properties File  " + e);
			e.printStackTrace();
			return false;
			}
		}
	
	@Override
	public Properties createProperties(Properties properties) 
		{
		return properties;
		}

	}
