/*
 * Part of the Oracle database stand-in: the locations of the database (usace CwmsDbLoc) as plain
 * SQL on the tables at_physical_location, which keeps elevations in m, and at_loc_group_assignment
 * of cwms-schema.sql. An unknown location raises the database's error 20025
 * (LOCATION_ID_NOT_FOUND).
 */
package usace.cwms.db.dao.ifc.loc;

import static usace.cwms.db.dao.util.connection.CwmsDatabase.query;
import static usace.cwms.db.dao.util.connection.CwmsDatabase.update;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import usace.cwms.db.dao.ifc.ts.CwmsDbTsJdbc;

public class CwmsDbLocJdbc implements CwmsDbLoc
{
	/** The location's fields that store sets and retrieve reads, in the order of store's values. */
	private static final String[] FIELDS = { "state_initial", "county_name", "time_zone_name", "location_type",
		"latitude", "longitude", "elevation", "vertical_datum", "horizontal_datum", "public_name", "long_name",
		"description" };

	private static Long findCode(Connection c, String officeId, String locationId) throws SQLException
	{
		try (ResultSet rs = query(c, "select location_code from at_physical_location where db_office_id = ?"
			+ " and upper(location_id) = upper(?)", officeId, locationId))
		{
			return rs.next() ? rs.getLong(1) : null;
		}
	}

	private static long locationCode(Connection c, String officeId, String locationId) throws SQLException
	{
		Long code = findCode(c, officeId, locationId);
		if (code == null)
		{
			throw new SQLException("ORA-20025: LOCATION_ID_NOT_FOUND: " + officeId + "/" + locationId, "72000", 20025);
		}
		return code;
	}

	/**
	 * The attribute and referenceLocationId arguments are ignored in this stub, which keeps only
	 * the alias of an assignment. The CWMS database's location-group assignment also stores the
	 * attribute and the reference location. storeAlternatives passes its attributes here, so they
	 * are dropped as well.
	 */
	@Override
	public void assignLocationGroup(Connection c, String officeId, String locationId, String categoryId,
		String groupId, String aliasId, Number attribute, String referenceLocationId) throws SQLException
	{
		try (PreparedStatement stmt = c.prepareStatement("merge into at_loc_group_assignment"
			+ " (location_code, category_id, group_id, alias_id) key (location_code, category_id, group_id)"
			+ " values (?, ?, ?, ?)"))
		{
			stmt.setLong(1, locationCode(c, officeId, locationId));
			stmt.setString(2, categoryId);
			stmt.setString(3, groupId);
			stmt.setString(4, aliasId);
			stmt.executeUpdate();
		}
	}

	@Override
	public void unassignLocationGroup(Connection c, String officeId, String locationId, String categoryId,
		String groupId, boolean unassignAll) throws SQLException
	{
		try (PreparedStatement stmt = c.prepareStatement("delete from at_loc_group_assignment where category_id = ?"
			+ " and group_id = ? and location_code in (select location_code from at_physical_location"
			+ " where db_office_id = ? and (? or location_code = ?))"))
		{
			stmt.setString(1, categoryId);
			stmt.setString(2, groupId);
			stmt.setString(3, officeId);
			stmt.setBoolean(4, unassignAll);
			stmt.setLong(5, unassignAll ? -1 : locationCode(c, officeId, locationId));
			stmt.executeUpdate();
		}
	}

	@Override
	public void retrieve(Connection c, String officeId, String[] cwmsId, String elevationUnitId,
		String[] locationType, Number[] elevation, String[] verticalDatum, Number[] latitude, Number[] longitude,
		String[] horizontalDatum, String[] publicName, String[] longName, String[] description, String[] timezoneId,
		String[] countyName, String[] stateInitial, Boolean[] active, ResultSet[] aliases) throws SQLException
	{
		long code = locationCode(c, officeId, cwmsId[0]);
		double[] conv = CwmsDbTsJdbc.conversion(c, "m", elevationUnitId);
		try (ResultSet rs = query(c, "select location_id, active_flag, " + String.join(", ", FIELDS)
			+ " from at_physical_location where location_code = ?", code))
		{
			rs.next();
			cwmsId[0] = rs.getString("location_id");
			Object[][] out = { stateInitial, countyName, timezoneId, locationType, latitude, longitude, elevation,
				verticalDatum, horizontalDatum, publicName, longName, description };
			for (int i = 0; i < FIELDS.length; i++)
				out[i][0] = rs.getObject(FIELDS[i]);
			if (elevation[0] != null)
				elevation[0] = elevation[0].doubleValue() * conv[0] + conv[1];
			active[0] = "T".equals(rs.getString("active_flag"));
		}
		aliases[0] = query(c, "select category_id as loc_category_id, group_id as loc_group_id, alias_id as"
			+ " loc_alias_id from at_loc_group_assignment where location_code = ? and alias_id is not null"
			+ " order by category_id, group_id", code);
	}

	@Override
	public void store(Connection c, String officeId, String cwmsId, String stateInitial, String countyName,
		String timezoneId, String locationType, Number latitude, Number longitude, Number elevation,
		String elevationUnitId, String verticalDatum, String horizontalDatum, String publicName, String longName,
		String description, boolean active, boolean ignoreNulls) throws SQLException
	{
		Long code = findCode(c, officeId, cwmsId);
		if (code == null)
		{
			update(c, "insert into at_physical_location (db_office_id, location_id) values (?, ?)", officeId, cwmsId);
			code = findCode(c, officeId, cwmsId);
		}
		double[] conv = CwmsDbTsJdbc.conversion(c, elevationUnitId, "m");
		Object[] values = { stateInitial, countyName, timezoneId, locationType, latitude, longitude,
			elevation == null ? null : elevation.doubleValue() * conv[0] + conv[1], verticalDatum, horizontalDatum,
			publicName, longName, description };
		StringBuilder sql = new StringBuilder("update at_physical_location set active_flag = ?");
		List<Object> args = new ArrayList<>();
		args.add(active ? "T" : "F");
		for (int i = 0; i < FIELDS.length; i++)
		{
			sql.append(", ").append(FIELDS[i]).append(" = coalesce(?, case when ? then ").append(FIELDS[i]).append(" end)");
			args.add(values[i]);
			args.add(ignoreNulls);
		}
		args.add(code);
		update(c, sql + " where location_code = ?", args.toArray());
	}

	@Override
	public void storeAlternatives(Connection c, String officeId, String cwmsId, String[] categoryIds,
		String[] groupIds, String[] aliasIds, Number[] attributes) throws SQLException
	{
		for (int i = 0; categoryIds != null && i < categoryIds.length; i++)
			assignLocationGroup(c, officeId, cwmsId, categoryIds[i], groupIds[i], aliasIds[i],
				attributes == null ? null : attributes[i], null);
	}

	@Override
	public void delete(Connection c, String officeId, String cwmsId) throws SQLException
	{
		update(c, "delete from at_physical_location where location_code = ?", locationCode(c, officeId, cwmsId));
	}

	@Override
	public void deleteCascade(Connection c, String officeId, String cwmsId) throws SQLException
	{
		long code = locationCode(c, officeId, cwmsId);
		update(c, "delete from at_loc_group_assignment where location_code = ?", code);
		update(c, "delete from at_physical_location where location_code = ?", code);
	}

	@Override
	public void rename(Connection c, String officeId, String oldCwmsId, String newCwmsId, String stateInitial,
		String countyName, String timezoneId, String locationType, Number latitude, Number longitude,
		Number elevation, String elevationUnitId, String verticalDatum, String horizontalDatum, String publicName,
		String longName, String description, boolean active, boolean ignoreNulls) throws SQLException
	{
		update(c, "update at_physical_location set location_id = ? where location_code = ?", newCwmsId,
			locationCode(c, officeId, oldCwmsId));
		store(c, officeId, newCwmsId, stateInitial, countyName, timezoneId, locationType, latitude, longitude,
			elevation, elevationUnitId, verticalDatum, horizontalDatum, publicName, longName, description, active,
			ignoreNulls);
	}
}
