/*
 * Stand-in for the vendor usace.cwms.db.dao.ifc.loc.CwmsDbLoc (no registry serves it): the
 * database's locations and their location-group assignments. Ids are matched case aside; an
 * elevation is given in the unit named beside it. CwmsDbLocJdbc does it.
 */
package usace.cwms.db.dao.ifc.loc;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public interface CwmsDbLoc
{
	/** Assigns the location to the group of the category, with the alias. */
	void assignLocationGroup(Connection c, String officeId, String locationId, String categoryId, String groupId,
		String aliasId, Number attribute, String referenceLocationId) throws SQLException;

	/** Takes the location, or with unassignAll every location, out of the group of the category. */
	void unassignLocationGroup(Connection c, String officeId, String locationId, String categoryId, String groupId,
		boolean unassignAll) throws SQLException;

	/**
	 * The location: its id as stored in cwmsId[0], its fields in the one-element arrays (null where
	 * unset), and its aliases as a cursor of loc_category_id, loc_group_id and loc_alias_id.
	 */
	void retrieve(Connection c, String officeId, String[] cwmsId, String elevationUnitId, String[] locationType,
		Number[] elevation, String[] verticalDatum, Number[] latitude, Number[] longitude, String[] horizontalDatum,
		String[] publicName, String[] longName, String[] description, String[] timezoneId, String[] countyName,
		String[] stateInitial, Boolean[] active, ResultSet[] aliases) throws SQLException;

	/** Creates or updates the location; with ignoreNulls a null leaves the stored value. */
	void store(Connection c, String officeId, String cwmsId, String stateInitial, String countyName,
		String timezoneId, String locationType, Number latitude, Number longitude, Number elevation,
		String elevationUnitId, String verticalDatum, String horizontalDatum, String publicName, String longName,
		String description, boolean active, boolean ignoreNulls) throws SQLException;

	/** Assigns the location to each group of its category with its alias; null arrays assign nothing. */
	void storeAlternatives(Connection c, String officeId, String cwmsId, String[] categoryIds, String[] groupIds,
		String[] aliasIds, Number[] attributes) throws SQLException;

	/** Deletes the location, which must be in no location group. */
	void delete(Connection c, String officeId, String cwmsId) throws SQLException;

	/** Deletes the location and its location-group assignments. */
	void deleteCascade(Connection c, String officeId, String cwmsId) throws SQLException;

	/** Renames the location, then stores the fields as store does. */
	void rename(Connection c, String officeId, String oldCwmsId, String newCwmsId, String stateInitial,
		String countyName, String timezoneId, String locationType, Number latitude, Number longitude,
		Number elevation, String elevationUnitId, String verticalDatum, String horizontalDatum, String publicName,
		String longName, String description, boolean active, boolean ignoreNulls) throws SQLException;
}
