/*
 * Part of the Oracle database stand-in: the catalogs of the database (usace CwmsDbCat) as plain
 * SQL on the tables and views of cwms-schema.sql. The database keeps no time-series groups, so a
 * time-series group filter is refused.
 */
package usace.cwms.db.dao.ifc.cat;

import static usace.cwms.db.dao.util.connection.CwmsDatabase.query;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import usace.cwms.db.dao.ifc.ts.CwmsDbTsJdbc;

public class CwmsDbCatJdbc implements CwmsDbCat
{
	/** Rows whose location (alias l) is in the group of the category; true when both are null. */
	private static final String IN_GROUP = " and (coalesce(cast(? as varchar), ?) is null or exists (select 1 from"
		+ " at_loc_group_assignment a where a.location_code = l.location_code"
		+ " and a.category_id = coalesce(?, a.category_id) and a.group_id = coalesce(?, a.group_id)))";

	@Override
	public ResultSet catTsId(Connection c, String officeId, String locationCategory, String locationGroup,
		String tsCategory, String tsGroup, String tsSubselect) throws SQLException
	{
		if (tsCategory != null || tsGroup != null)
			throw new SQLException("The database keeps no time-series groups: " + tsCategory + "/" + tsGroup);
		return query(c, "select t.db_office_id, t.cwms_ts_id from cwms_v_ts_id t left join at_physical_location l"
			+ " on l.db_office_id = t.db_office_id"
			+ " and upper(l.location_id) = upper(substr(t.cwms_ts_id, 1, instr(t.cwms_ts_id, '.') - 1))"
			+ " where t.db_office_id = coalesce(?, t.db_office_id)"
			+ " and upper(t.cwms_ts_id) like upper(coalesce(cwms_util.normalize_wildcards(?), '%'))" + IN_GROUP
			+ " order by t.db_office_id, t.cwms_ts_id", officeId, tsSubselect, locationCategory, locationGroup,
			locationCategory, locationGroup);
	}

	@Override
	public ResultSet catLocation(Connection c, String officeId, boolean baseLocOnly, String categoryId,
		String groupId, String elevationUnit) throws SQLException
	{
		String unit = elevationUnit == null ? "m" : elevationUnit;
		double[] conv = CwmsDbTsJdbc.conversion(c, "m", unit);
		return query(c, "select db_office_id, location_id, location_type, elevation * ? + ? as elevation,"
			+ " cast(? as varchar) as unit_id, vertical_datum, latitude, longitude, horizontal_datum, time_zone_name, county_name,"
			+ " state_initial, public_name, long_name, description, active_flag from at_physical_location l"
			+ " where db_office_id = coalesce(?, db_office_id) and (not cast(? as boolean) or instr(location_id, '-') = 0)" + IN_GROUP
			+ " order by db_office_id, location_id", conv[0], conv[1], unit, officeId, baseLocOnly, categoryId,
			groupId, categoryId, groupId);
	}

	@Override
	public ResultSet catParameter(Connection c, String officeId) throws SQLException
	{
		return query(c, "select base_parameter_id, unit_id from cwms_v_base_parameter");
	}

	@Override
	public ResultSet catState(Connection c) throws SQLException
	{
		return query(c, "select state_initial, state_name from cwms_state order by state_initial");
	}

	@Override
	public ResultSet catCounty(Connection c, String stateInitial) throws SQLException
	{
		return query(c, "select county_id, county_name, state_initial from cwms_county"
			+ " where state_initial = coalesce(?, state_initial) order by state_initial, county_name", stateInitial);
	}

	@Override
	public ResultSet catTimezone(Connection c) throws SQLException
	{
		return query(c, "select time_zone_name from cwms_v_time_zone order by time_zone_name");
	}
}
