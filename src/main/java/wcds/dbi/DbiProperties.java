package wcds.dbi;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import rma.util.RMAIO;

/**
 * Locates the dbi.properties file, loads the properties, and makes the properties available via a getProperty() call.
 */
public class DbiProperties
{
    /** @deprecated use getMessageLevel() or setMessageLevel() */
    @Deprecated  // use getMessageLevel() or setMessageLevel()
    public static int MESSAGE_LEVEL = DbiProperties.MESSAGE_LEVEL_OFF;
    public final static int MESSAGE_LEVEL_OFF    = 0;
    public final static int MESSAGE_LEVEL_SEVERE = 1;
    public final static int MESSAGE_LEVEL_INFO   = 2;
    public final static int MESSAGE_LEVEL_DEBUG  = 3;
    public final static int MESSAGE_LEVEL_FINE   = 4;
    public final static int MESSAGE_LEVEL_FINER  = 5;

    /** <i>dbi.trace</i> (If true enables traceDbi() code.  Default is false. ) */
    public static boolean TRACE_ON = false;

    protected static Properties _prop = null;
    protected static String _dbiFilename = RMAIO.getPropertyFilePath("dbi.properties");
    protected static boolean _loaded = false;

    public static void load()
    {
        if (!_loaded)
        {
            // _prop is the live system Properties object, not a copy, so entries loaded from the
            // file are visible as system properties even before setProperties runs.
            _prop = System.getProperties();

            addPropertiesTo(_prop);

            //check for a project specific properties file
            String tmp = System.getProperty("dbi.properties.path");
            Logger logger = Logger.getLogger(DbiProperties.class.getName());

            if (logger.isLoggable(Level.FINE))
            {
                logger.fine("DbiProperties path = " + tmp);
            }
            // The dbi.properties.path system property, when set, replaces the default path, and
            // getDbiPropertiesFilePath then reports that path.
            _dbiFilename = (tmp == null)? _dbiFilename: tmp;
            boolean fileLoad = loadFromFile(_prop, _dbiFilename);

            if (!fileLoad)
            {
            }

            // Push the values back to the system properties.
            System.setProperties(_prop);
            _loaded = true;
            // Reread after loading because the file may set cwms.dbi.message_level.
            MESSAGE_LEVEL = getMessageLevel();

            // Enables or disables tracing in DaoFactory and other methods.
            TRACE_ON = Boolean.valueOf(System.getProperty("dbi.trace", "false"));
        }
    }


    /**
     * 
     * @return The integer message_level.
     */
    public static int getMessageLevel()
    {
        // Reads the system property on every call and overwrites the deprecated field, so a direct
        // assignment to MESSAGE_LEVEL lasts only until the next call here.
        MESSAGE_LEVEL = RMAIO.parseInt(System.getProperty("cwms.dbi.message_level",
                Integer.toString(MESSAGE_LEVEL_OFF)));
        return MESSAGE_LEVEL;
    }


    /**
     * 
     * @param messageLevel An integer value (zero through MESSAGE_LEVEL_FINER)
     */
    public static void setMessageLevel(int messageLevel)
    {
        // Negative levels are raised to OFF. Levels above MESSAGE_LEVEL_FINER are stored
        // unchanged.
        if (messageLevel < MESSAGE_LEVEL_OFF)
        {
            messageLevel = MESSAGE_LEVEL_OFF;
        }
        System.setProperty("cwms.dbi.message_level", Integer.toString(messageLevel));
        MESSAGE_LEVEL = messageLevel;
    }
    
    /**
     * Returns full path to the DBI properties file.
     */
    public static String getDbiPropertiesFilePath()
    {
        return _dbiFilename;
    }

    /**
     * Hook for subclasses to seed defaults. It runs before the file is read, so entries in the
     * file override anything added here.
     */
    protected static void addPropertiesTo(Properties p)
    {
        // Do nothing.
    }

    /**
     * Returns false when the file cannot be read or any exception occurs, and never throws. Keys
     * from the file overwrite keys of the same name already in p.
     */
    protected static boolean loadFromFile(Properties p, String fn)
    {
        File f = new File(fn);

        try
        {
            if (f.canRead())
            {
                System.out.println("Loading DbiProperties from " + f.getAbsolutePath());
                FileInputStream fis = new FileInputStream(f);
                p.load(fis);
                return true;
            }
            return false;
        }
        catch (Exception e)
        {
            System.out.println("Error accessing :" + fn + "  Properties File  " + e);
            e.printStackTrace();
            return false;
        }
    }

    protected static void saveToFile()
    {
        try
        {

            File f = new File(_dbiFilename);

            /* write the stored properties */
            Properties p = new Properties();
            // Writes a fresh Properties object rather than _prop, so other system properties are
            // not saved.
            addPropertiesTo(p);
            loadFromFile(p, _dbiFilename);
            // Opened only after the file is read, as opening it empties it.
            FileOutputStream fos = new FileOutputStream(f);
            p.save(fos, _dbiFilename);
        }
        catch (Exception e)
        {
            System.out.println("Error accessing :" + _dbiFilename + "  Properties File  " + e);
            e.printStackTrace();
        }
    }

    /**
     * Retrieves the system property, loading the DBI properties first if they have not been loaded.
     */
    public static String getProperty(String key)
    {
        // The first lookup triggers loading so that values from the file are present.
        if (!_loaded)
        {
            load();
        }
        return System.getProperty(key);
    }

    /**
     * Retrieves the system property, loading the DBI properties first if they have not been loaded.
     */
    public static String getProperty(String key, String defaultVal)
    {
        if (!_loaded)
        {
            load();
        }
        return System.getProperty(key, defaultVal);
    }
}
