/*
 * Keeps the application's settings in the JVM system properties and fills them once, when the
 * class is first used. Built-in defaults from addPropertiesTo go in first. Goesit.properties in
 * the working directory then overrides them, and the shared file named by cwms.properties.path (or
 * cwms.properties) overrides both, so the last source to set a key wins. If Goesit.properties
 * cannot be read, it is created from the defaults. getProperty and save both work from the system
 * properties, so loading has to finish first, and the static initializer makes sure of that.
 */
package wcds.goesit;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.Properties;

public class GoesitProperties {

    // ---------- class data ----------
    protected static Properties _prop = null;
    /**
     * A relative name, so it is resolved against the working directory; load reads it and save and
     * saveToFile write it.
     */
    protected static final String _propFilename = "Goesit.properties";
    protected static final String _wcdsFilename = "cwms.properties";
    /**
     * Set only at the end of load, so the sources are applied once per JVM.
     */
    protected static boolean _loaded = false;

    static {
        // Runs on first use of the class, so the settings are in System properties before any
        // caller reads them.
        load();
    }

    // ---------- public ----------

    public static void save() {
        try {
            File file = new File(_propFilename);

            Properties prop = new Properties();
            // The key set is rebuilt from the defaults plus the file entries, so only those keys
            // are written back and the JVM's own system properties are not.
            addPropertiesTo(prop);
            loadFromFile(prop, _propFilename);
            // Each kept key then takes its current runtime value, so changes made through
            // System.setProperty after startup are the ones saved.
            addPropsInSystem(prop);

            // Open the file only after its current contents have been read
            FileOutputStream fos = new FileOutputStream(file);

            // Save properties to the file
            prop.save(fos, _propFilename);

        } catch (Exception e) {
            System.out.println("Error accessing :" + _propFilename +
                               "  Properties File  " + e);
            e.printStackTrace();
        }
    }

    protected static void addPropsInSystem(Properties prop) {
        // Only the values of existing keys are replaced, so the key set does not change while it
        // is being enumerated.
        Enumeration enumeration = prop.keys();
        while (enumeration.hasMoreElements()) {
            String key = enumeration.nextElement().toString();
            String value = System.getProperty(key);
            prop.put(key, value);
        }
    }

    public static void load() {
        if (!_loaded) {
            // The live system Properties object itself is filled, so System.setProperties at the
            // end installs the same object again.
            _prop = System.getProperties();
            // The defaults overwrite any same-named value given on the command line; only the
            // files loaded next can change them.
            addPropertiesTo(_prop);
            if (!loadFromFile(_prop, _propFilename)) {
                // Reached when the file is absent, unreadable or failed to load; it writes the
                // defaults out so a file exists to edit.
                saveToFile();
            }
            // A path in this system property replaces the usual lookup of cwms.properties in the
            // working directory.
            String wcdsSysProp = System.getProperty("cwms.properties.path");
            if (wcdsSysProp != null) {
                loadFromFile(_prop, wcdsSysProp);
            } else {
                loadFromFile(_prop, _wcdsFilename);
            }
            System.setProperties(_prop);
            _loaded = true;
        }
    }
    
    protected static void addPropertiesTo(Properties prop) {
        // Add/set the desired standard properties
        prop.put("cwms.goesit.GOESIT.RecordColorSame", 
                 String.valueOf(Color.black.getRGB()));
        prop.put("cwms.goesit.GOESIT.RecordColorDifferent", 
                 String.valueOf(Color.blue.getRGB()));
        prop.put("cwms.goesit.GOESIT.ColorModified", 
                 String.valueOf(Color.red.getRGB()));
        prop.put("cwms.goesit.GOESIT.ColorDisabled", 
                 String.valueOf(Color.lightGray.getRGB()));
        prop.put("cwms.goesit.GOESIT.ColorEnabled", 
                 String.valueOf(Color.white.getRGB()));

        prop.put("cwms.goesit.GOESIT.default.TsParameter", "Elev");
        prop.put("cwms.goesit.GOESIT.default.TsParameterType", "Inst");
        prop.put("cwms.goesit.GOESIT.default.TsInterval", "0");
        prop.put("cwms.goesit.GOESIT.default.TsDuration", "0");
        prop.put("cwms.goesit.GOESIT.default.TsVersion", "SHEF");
        prop.put("cwms.goesit.GOESIT.default.EOP", "true");
        prop.put("cwms.goesit.GOESIT.default.TsType", "RZZ");

        prop.put("cwms.goesit.GOESIT.dcfDirectory", ".");
        prop.put("cwms.goesit.GOESIT.uhdfDirectory", "./goesit.hdr");
        prop.put("cwms.goesit.GOESIT.generateDir", ".");
    }

    protected static boolean loadFromFile(Properties prop, String filename) {
        File file = new File(filename);
        try {
            // An absent or unreadable file returns false without a message; only an exception
            // during reading is printed.
            if (!file.canRead()) return false;
            FileInputStream fis = new FileInputStream(file);

            // Load properties from the file
            prop.load(fis);
            return true;

        } catch (Exception e) {
            System.out.println("Error accessing :" + filename + "  Properties File  " + e);
            e.printStackTrace();
        }
        return false;
    }

    protected static void saveToFile() {
        try {
            File file = new File(_propFilename);
            FileOutputStream fos = new FileOutputStream(file);

            Properties prop = new Properties();
            addPropertiesTo(prop);
            loadFromFile(prop, _propFilename);

            // Save properties to the file
            prop.save(fos, _propFilename);

        } catch (Exception e) {
            System.out.println("Error accessing :" + _propFilename +
                               "  Properties File  " + e);
            e.printStackTrace();
        }
    }

    public static String getProperty(String key) {
        if (!_loaded) load();
        // Reads System properties directly, so a later System.setProperty call shows up here.
        return System.getProperty(key);
    }
}
