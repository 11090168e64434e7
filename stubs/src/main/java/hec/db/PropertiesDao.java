/*
 * Stand-in for the vendor hec.db.PropertiesDao (no registry serves it): the database's properties
 * (table at_properties), by office, category and key.
 */
package hec.db;

public interface PropertiesDao
{
	/** The property's value, or the default when the office has none. */
	String getProperty(String category, String key, String defaultValue, String officeId) throws DbIoException;
}
