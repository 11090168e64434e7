/*
 * Stand-in for the vendor usace.cwms.db.dao.ifc.loc.CwmsDbLoc (no registry serves it): the
 * database's locations; only the location-group assignments the code calls. CwmsDbLocJdbc does it.
 */
package usace.cwms.db.dao.ifc.loc;

import java.sql.Connection;
import java.sql.SQLException;

public interface CwmsDbLoc
{
	/** Assigns the location to the group of the category, with the alias. */
	void assignLocationGroup(Connection c, String officeId, String locationId, String categoryId, String groupId,
		String aliasId, Number attribute, String referenceLocationId) throws SQLException;

	/** Takes the location, or with unassignAll every location, out of the group of the category. */
	void unassignLocationGroup(Connection c, String officeId, String locationId, String categoryId, String groupId,
		boolean unassignAll) throws SQLException;
}
