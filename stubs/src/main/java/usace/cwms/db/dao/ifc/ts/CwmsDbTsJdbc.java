/*
 * Part of the Oracle database stand-in: the time series of the database (usace CwmsDbTs) as plain
 * SQL on the tables at_cwms_ts_spec and at_tsv of cwms-schema.sql. Errors carry the database's
 * error codes (20001 unknown time series, 20003 time series exists, 20019 invalid item, 20102
 * no unit conversion). A value is missing when it is NaN or -Float.MAX_VALUE; a quality with
 * the top bit set protects its value from being replaced unless protection is overridden. A store
 * tells the office's TS_STORED queue (CwmsQueues) what it stored.
 */
package usace.cwms.db.dao.ifc.ts;

import java.math.BigInteger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.TimeZone;

import usace.cwms.db.dao.util.connection.CwmsQueues;

public class CwmsDbTsJdbc implements CwmsDbTs
{
	private static final double MISSING = -Float.MAX_VALUE;
	private static final long PROTECTED = 0x80000000L;

	public ResultSet retrieve(Connection c, String officeId, String[] tsIds, String[] units, Timestamp versionDate,
			boolean maxVersion, Timestamp start, Timestamp end, Number inclusive, boolean trim,
			Timestamp[] transactionTime) throws SQLException
	{
		// versionDate, maxVersion and trim are ignored in this stub, so the query gives every
		// stored row in the window, with missing values at its ends kept, unlike the CWMS
		// database, which picks a version by its date or the latest one and can trim leading and
		// trailing missing values.
		Spec spec = spec(c, officeId, tsIds[0], true);
		double[] conv = conversion(c, spec.unit, units == null ? null : units[0]);
		boolean incl = inclusive == null || inclusive.intValue() != 0;
		PreparedStatement ps = c.prepareStatement("select date_time, case when \"VALUE\" is null or \"VALUE\" = ? then \"VALUE\""
				+ " else \"VALUE\" * ? + ? end as \"VALUE\", quality_code from at_tsv where ts_code = ? and date_time "
				+ (incl ? ">=" : ">") + " ? and date_time " + (incl ? "<=" : "<") + " ? order by date_time");
		ps.setDouble(1, MISSING);
		ps.setDouble(2, conv[0]);
		ps.setDouble(3, conv[1]);
		ps.setLong(4, spec.code);
		ps.setTimestamp(5, start, utc());
		ps.setTimestamp(6, end, utc());
		ps.closeOnCompletion();
		if (transactionTime != null && transactionTime.length > 0)
			transactionTime[0] = new Timestamp(System.currentTimeMillis());
		return ps.executeQuery();
	}

	public void store(Connection c, String officeId, String tsId, String units, long[] times, double[] values,
			int[] qualities, int count, String storeRule, boolean overrideProtection, Timestamp versionDate)
			throws SQLException
	{
		String rule = storeRule == null ? "" : storeRule.trim().toUpperCase();
		if (!rule.matches("DELETE INSERT|REPLACE ALL|REPLACE WITH NON MISSING|REPLACE MISSING VALUES ONLY|DO NOT REPLACE"))
			throw error(20019, "INVALID_ITEM: '" + storeRule + "' is not a valid store rule");
		// versionDate is ignored in this stub, so values always go to one unversioned set of rows
		// per time series, unlike the CWMS database, which keeps a versioned time series' values
		// apart by version date.
		Spec spec = spec(c, officeId, tsId, false);
		if (spec == null)
		{
			createTsCodeBigInteger(c, officeId, tsId, 0, -1, -1, false, true);
			try (PreparedStatement ps = c.prepareStatement("update at_cwms_ts_spec set unit_id = ? where ts_code = ?"))
			{
				ps.setString(1, units);
				ps.setLong(2, spec(c, officeId, tsId, true).code);
				ps.executeUpdate();
			}
			spec = spec(c, officeId, tsId, true);
		}
		double[] conv = conversion(c, units, spec.unit);
		if (rule.equals("DELETE INSERT") && count > 0)
		{
			try (PreparedStatement ps = c.prepareStatement("delete from at_tsv where ts_code = ? and date_time between ? and ?"
					+ (overrideProtection ? "" : " and bitand(coalesce(quality_code, 0), cast(? as bigint)) = 0")))
			{
				ps.setLong(1, spec.code);
				ps.setTimestamp(2, new Timestamp(min(times, count)), utc());
				ps.setTimestamp(3, new Timestamp(max(times, count)), utc());
				if (!overrideProtection) ps.setLong(4, PROTECTED);
				ps.executeUpdate();
			}
		}
		for (int i = 0; i < count; i++)
		{
			double value = missing(values[i]) ? MISSING : values[i] * conv[0] + conv[1];
			Long quality = qualities == null ? null : Long.valueOf(qualities[i] & 0xFFFFFFFFL);
			Timestamp time = new Timestamp(times[i]);
			Double oldValue = null;
			long oldQuality = 0;
			boolean exists;
			try (PreparedStatement ps = c.prepareStatement("select \"VALUE\", quality_code from at_tsv where ts_code = ? and date_time = ?"))
			{
				ps.setLong(1, spec.code);
				ps.setTimestamp(2, time, utc());
				try (ResultSet rs = ps.executeQuery())
				{
					exists = rs.next();
					if (exists)
					{
						oldValue = rs.getObject(1) == null ? null : rs.getDouble(1);
						oldQuality = rs.getLong(2);
					}
				}
			}
			String sql;
			if (!exists)
				sql = "insert into at_tsv (\"VALUE\", quality_code, data_entry_date, ts_code, date_time) values (?, ?, ?, ?, ?)";
			else if ((oldQuality & PROTECTED) != 0 && !overrideProtection || rule.equals("DO NOT REPLACE")
					|| rule.equals("REPLACE WITH NON MISSING") && missing(value)
					|| rule.equals("REPLACE MISSING VALUES ONLY") && !(oldValue == null || missing(oldValue)))
				continue;
			else
				sql = "update at_tsv set \"VALUE\" = ?, quality_code = ?, data_entry_date = ? where ts_code = ? and date_time = ?";
			try (PreparedStatement ps = c.prepareStatement(sql))
			{
				ps.setDouble(1, value);
				if (quality == null) ps.setNull(2, Types.BIGINT); else ps.setLong(2, quality);
				ps.setTimestamp(3, new Timestamp(System.currentTimeMillis()), utc());
				ps.setLong(4, spec.code);
				ps.setTimestamp(5, time, utc());
				ps.executeUpdate();
			}
		}
		if (count > 0) CwmsQueues.publishStored(office(c, officeId), spec.id, min(times, count), max(times, count));
	}

	public BigInteger createTsCodeBigInteger(Connection c, String officeId, String tsId, int utcOffsetMinutes,
			int intervalForward, int intervalBackward, boolean versioned, boolean active) throws SQLException
	{
		Spec spec = spec(c, officeId, tsId, false);
		if (spec != null) return BigInteger.valueOf(spec.code);
		try (PreparedStatement ps = c.prepareStatement("insert into at_cwms_ts_spec (db_office_id, cwms_ts_id,"
				+ " interval_utc_offset, interval_forward, interval_backward, version_flag, active_flag)"
				+ " values (?, ?, ?, ?, ?, ?, ?)"))
		{
			ps.setString(1, office(c, officeId));
			ps.setString(2, tsId);
			ps.setInt(3, utcOffsetMinutes);
			ps.setInt(4, intervalForward);
			ps.setInt(5, intervalBackward);
			ps.setString(6, versioned ? "T" : "F");
			ps.setString(7, active ? "T" : "F");
			ps.executeUpdate();
		}
		return BigInteger.valueOf(spec(c, officeId, tsId, true).code);
	}

	public void rename(Connection c, String officeId, String oldTsId, String newTsId) throws SQLException
	{
		Spec spec = spec(c, officeId, oldTsId, true);
		if (spec(c, officeId, newTsId, false) != null && !oldTsId.equalsIgnoreCase(newTsId))
			throw error(20003, "TS_ALREADY_EXISTS: " + newTsId);
		update(c, "update at_cwms_ts_spec set cwms_ts_id = ? where ts_code = ?", newTsId, spec.code);
	}

	public void deleteData(Connection c, String officeId, String tsId) throws SQLException
	{
		update(c, "delete from at_tsv where ts_code = ?", null, spec(c, officeId, tsId, true).code);
	}

	public void deleteKey(Connection c, String officeId, String tsId) throws SQLException
	{
		Spec spec = spec(c, officeId, tsId, true);
		try (PreparedStatement ps = c.prepareStatement("select count(*) from at_tsv where ts_code = ?"))
		{
			ps.setLong(1, spec.code);
			try (ResultSet rs = ps.executeQuery())
			{
				rs.next();
				if (rs.getLong(1) > 0) throw error(20019, "INVALID_ITEM: " + tsId + " still has data");
			}
		}
		update(c, "delete from at_cwms_ts_spec where ts_code = ?", null, spec.code);
	}

	public void deleteAll(Connection c, String officeId, String tsId) throws SQLException
	{
		deleteData(c, officeId, tsId);
		deleteKey(c, officeId, tsId);
	}

	private static final class Spec
	{
		long code;
		String unit;
		String id;
	}

	/** The time series; null, or an error when required, if there is none. */
	private static Spec spec(Connection c, String officeId, String tsId, boolean required) throws SQLException
	{
		String[] parts = tsId == null ? new String[0] : tsId.split("\\.", -1);
		if (parts.length != 6 || java.util.Arrays.asList(parts).contains(""))
			throw error(20019, "INVALID_ITEM: '" + tsId + "' is not a valid time series id");
		try (PreparedStatement ps = c.prepareStatement("select ts_code, unit_id, cwms_ts_id from at_cwms_ts_spec"
				+ " where db_office_id = ? and upper(cwms_ts_id) = upper(?)"))
		{
			ps.setString(1, office(c, officeId));
			ps.setString(2, tsId);
			try (ResultSet rs = ps.executeQuery())
			{
				if (!rs.next())
				{
					if (required) throw error(20001, "TS_ID_NOT_FOUND: The timeseries identifier \"" + tsId
							+ "\" was not found for office \"" + office(c, officeId) + "\"");
					return null;
				}
				Spec s = new Spec();
				s.code = rs.getLong(1);
				s.unit = rs.getString(2);
				s.id = rs.getString(3);
				return s;
			}
		}
	}

	/** Factor and offset that turn a value in one unit into the other. */
	public static double[] conversion(Connection c, String from, String to) throws SQLException
	{
		if (from == null || to == null || from.equals(to)) return new double[] {1, 0};
		try (PreparedStatement ps = c.prepareStatement("select factor, offset_value from cwms_unit_conversion"
				+ " where from_unit_id = ? and to_unit_id = ?"))
		{
			ps.setString(1, from);
			ps.setString(2, to);
			try (ResultSet rs = ps.executeQuery())
			{
				if (!rs.next()) throw error(20102, "Cannot convert from unit \"" + from + "\" to unit \"" + to + "\"");
				return new double[] {rs.getDouble(1), rs.getDouble(2)};
			}
		}
	}

	private static void update(Connection c, String sql, String text, long code) throws SQLException
	{
		try (PreparedStatement ps = c.prepareStatement(sql))
		{
			int i = 1;
			if (text != null) ps.setString(i++, text);
			ps.setLong(i, code);
			ps.executeUpdate();
		}
	}

	/** The office named, else the session's. */
	private static String office(Connection c, String officeId) throws SQLException
	{
		if (officeId == null || officeId.trim().isEmpty())
		{
			try (PreparedStatement ps = c.prepareStatement("select @session_office_id"); ResultSet rs = ps.executeQuery())
			{
				officeId = rs.next() ? rs.getString(1) : null;
			}
		}
		if (officeId == null || officeId.trim().isEmpty()) throw error(20019, "INVALID_ITEM: no office id given");
		return officeId.trim().toUpperCase();
	}

	private static boolean missing(double v)
	{
		return Double.isNaN(v) || v == MISSING;
	}

	private static long min(long[] times, int count)
	{
		long m = Long.MAX_VALUE;
		for (int i = 0; i < count; i++) m = Math.min(m, times[i]);
		return m;
	}

	private static long max(long[] times, int count)
	{
		long m = Long.MIN_VALUE;
		for (int i = 0; i < count; i++) m = Math.max(m, times[i]);
		return m;
	}

	private static Calendar utc()
	{
		return Calendar.getInstance(TimeZone.getTimeZone("UTC"));
	}

	private static SQLException error(int code, String message)
	{
		return new SQLException("ORA-" + code + ": " + message, "72000", code);
	}
}
