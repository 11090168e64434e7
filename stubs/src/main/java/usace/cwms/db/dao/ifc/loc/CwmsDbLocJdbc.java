/*
 * Part of the Oracle database stand-in: the location-group assignments of the database (usace
 * CwmsDbLoc) as plain SQL on the table at_loc_group_assignment of cwms-schema.sql. An unknown
 * location raises the database's error 20025 (LOCATION_ID_NOT_FOUND).
 */
package usace.cwms.db.dao.ifc.loc;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class CwmsDbLocJdbc implements CwmsDbLoc
{
	private static long locationCode(Connection c, String officeId, String locationId) throws SQLException
	{
		try (PreparedStatement stmt = c.prepareStatement(
			"select location_code from at_physical_location where db_office_id = ? and upper(location_id) = upper(?)"))
		{
			stmt.setString(1, officeId);
			stmt.setString(2, locationId);
			try (ResultSet rs = stmt.executeQuery())
			{
				if (!rs.next())
				{
					throw new SQLException("ORA-20025: LOCATION_ID_NOT_FOUND: " + officeId + "/" + locationId, "72000",
						20025);
				}
				return rs.getLong(1);
			}
		}
	}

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
}
