/*
 * Stand-in for the vendor usace.cwms.db.dao.ifc.cat.CwmsDbCat (no registry serves it): the
 * database's catalogs, each a result set with the columns of the hec.data.meta template of the
 * same name; a null filter takes everything. CwmsDbCatJdbc does it.
 */
package usace.cwms.db.dao.ifc.cat;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public interface CwmsDbCat
{
	/** The time series of the office whose ids match the wildcards, of locations in the location group. */
	ResultSet catTsId(Connection c, String officeId, String locationCategory, String locationGroup,
		String tsCategory, String tsGroup, String tsSubselect) throws SQLException;

	/** The office's locations in the location group, or only its base locations, elevations in the unit. */
	ResultSet catLocation(Connection c, String officeId, boolean baseLocOnly, String categoryId, String groupId,
		String elevationUnit) throws SQLException;

	/** The base parameters, which every office has. */
	ResultSet catParameter(Connection c, String officeId) throws SQLException;

	ResultSet catState(Connection c) throws SQLException;

	/** The counties of the state. */
	ResultSet catCounty(Connection c, String stateInitial) throws SQLException;

	ResultSet catTimezone(Connection c) throws SQLException;
}
