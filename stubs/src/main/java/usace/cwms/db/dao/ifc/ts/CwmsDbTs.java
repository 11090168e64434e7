/*
 * Stand-in for the vendor interface usace.cwms.db.dao.ifc.ts.CwmsDbTs (no registry serves it):
 * the time series of the database. CwmsDbTsJdbc implements it on the stand-in database.
 */
package usace.cwms.db.dao.ifc.ts;

import java.math.BigInteger;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

public interface CwmsDbTs
{
	/** The values of tsIds[0] in the window, in units[0]: DATE_TIME, VALUE, QUALITY_CODE. */
	ResultSet retrieve(Connection c, String officeId, String[] tsIds, String[] units, Timestamp versionDate,
			boolean maxVersion, Timestamp start, Timestamp end, Number inclusive, boolean trim,
			Timestamp[] transactionTime) throws SQLException;

	/** Stores count values by the store rule, making the time series when it is new. */
	void store(Connection c, String officeId, String tsId, String units, long[] times, double[] values,
			int[] qualities, int count, String storeRule, boolean overrideProtection, Timestamp versionDate)
			throws SQLException;

	BigInteger createTsCodeBigInteger(Connection c, String officeId, String tsId, int utcOffsetMinutes,
			int intervalForward, int intervalBackward, boolean versioned, boolean active) throws SQLException;

	void rename(Connection c, String officeId, String oldTsId, String newTsId) throws SQLException;

	void deleteData(Connection c, String officeId, String tsId) throws SQLException;

	/** Deletes the time series id, which must hold no data. */
	void deleteKey(Connection c, String officeId, String tsId) throws SQLException;

	void deleteAll(Connection c, String officeId, String tsId) throws SQLException;
}
