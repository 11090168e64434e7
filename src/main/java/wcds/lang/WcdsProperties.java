/*
 * Loads an optional properties file into the JVM system properties once, at class initialization,
 * then reads two static settings from the merged result. Because the file is loaded straight into
 * the live System.getProperties object, its entries replace any existing system properties with
 * the same keys. The _loaded flag stops the load from repeating, and the getProperty methods call
 * load first in case it has not run.
 */
package wcds.lang;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import rma.util.RMAIO;

/**
 * Loads cwms.properties into the system properties and reads:<br>
 * 1. WCDS_DEBUG - integer debug level (cwms.debug)<br>
 * 2. CONVERT_UNIT_AND_TZ - boolean (cwms.convert.unit.and.timezone)<br>
 */
public class WcdsProperties {
	public static int WCDS_DEBUG = 0;
	/**
	 * load replaces this with the value of cwms.convert.unit.and.timezone, which is true when the
	 * property is absent.
	 */
	public static boolean CONVERT_UNIT_AND_TZ = false;

	protected static Properties _prop = null;
		
	protected static String _wcdsFilename = RMAIO.getPropertyFilePath("cwms.properties");
	protected static boolean _loaded = false;
	
	static { 
		// Runs at class initialization, so both static settings are filled before any other member
		// is used.
		load();
	}
	
	public static void load() {
		
		if (!_loaded) {
			_prop = System.getProperties();
			System.out.println("WcdsProperties path: "+_wcdsFilename);
			if (!loadFromFile(_prop, _wcdsFilename)) {
				// the file is optional
			}
			System.setProperties(_prop);
			_loaded = true;
			// Read after the merge, so values from the file win over existing system properties;
			// debug defaults to 0.
			WCDS_DEBUG = RMAIO.parseInt(System.getProperty("cwms.debug", "0"));
			CONVERT_UNIT_AND_TZ = Boolean.valueOf(System.getProperty("cwms.convert.unit.and.timezone", "true"));
		}
	}
	
	protected static void addPropertiesTo(Properties prop) {
	}
	
	protected static boolean loadFromFile(Properties prop, String filename) {
		try {
			File file = new File(filename);
			// A missing or unreadable file returns false silently; any other exception is printed
			// and also returns false.
			if (!file.canRead()) return false;
			System.out.println("Loading WcdsProperties from "+file.getAbsolutePath());
			try (FileInputStream fis = new FileInputStream(file)) {
				prop.load(fis);
			}
			return true; //no error
		} catch (Exception e) {
			System.out.println("Error accessing :"+filename+"  Properties File  "+e);
			e.printStackTrace();
		}
		return false;
	}

	protected static void saveToFile() {
		try {
			// The written set holds whatever addPropertiesTo supplies plus the entries read back
			// from the file, never the system properties.
			File file = new File(_wcdsFilename);
			Properties prop = new Properties(); 
			addPropertiesTo(prop);
			loadFromFile(prop, _wcdsFilename);
			// open for writing only after reading, since opening truncates the file
			FileOutputStream fos = new FileOutputStream(file);
			prop.save(fos, _wcdsFilename);
		} catch (Exception e) {
			System.out.println("Error accessing :"+_wcdsFilename+"  Properties File  "+e);
		}
	}
	
	public static String getProperty(String key) {
		if (!_loaded) load();
		return System.getProperty(key);
	}
	public static String getProperty(String key, String defaultVal) {
		if (!_loaded) load();
		return System.getProperty(key, defaultVal);
	}
	
	public static boolean isLoaded() {
		return _loaded;
	}
	
}
