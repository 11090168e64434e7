/*
 * Part of the Oracle database stand-in (see CwmsDbConnectionPool): the package functions and
 * procedures of the database (cwms_util, ...) that the code calls, as Java on the tables of
 * cwms-schema.sql. The functions are H2 aliases named in that file; the procedures serve the
 * PL/SQL blocks that call them (see OracleSqlConnection).
 */
package usace.cwms.db.dao.util.connection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CwmsDatabase
{
	private static final Pattern CALL = Pattern.compile("(?i)\\b(cwms_\\w+\\.\\w+)\\s*\\(");

	private CwmsDatabase()
	{
	}

	/** Runs the block by the package procedure it calls, given the values bound to its markers. */
	static Object call(Connection conn, String block, Map<Integer, Object> in) throws SQLException
	{
		Matcher m = CALL.matcher(block);
		while (m.find())
		{
			switch (m.group(1).toLowerCase())
			{
				case "cwms_util.cat_scheduled_jobs":
					return query(conn, "select job_name, repeat_interval, run_count, failure_count, state,"
						+ " last_start_date, last_run_duration, next_run_date, status from at_scheduled_job"
						+ " where job_name like ? order by job_name", normalizeWildcards(text(in, 2)));
				case "cwms_util.cat_scheduled_job_history":
					return query(conn, "select log_date, run_duration, status from at_scheduled_job_history"
						+ " where job_name = ? order by log_date", text(in, 2));
				default:
			}
		}
		throw new SQLException("PLS-00201: no package procedure of this database is called in: " + block);
	}

	private static String text(Map<Integer, Object> in, int marker)
	{
		Object value = in.get(marker);
		return value == null || value.toString().isEmpty() ? null : value.toString();
	}

	private static ResultSet query(Connection conn, String sql, Object... values) throws SQLException
	{
		PreparedStatement stmt = conn.prepareStatement(sql);
		for (int i = 0; i < values.length; i++)
		{
			stmt.setObject(i + 1, values[i]);
		}
		stmt.closeOnCompletion();
		return stmt.executeQuery();
	}

	/** sysdate: the database server's clock, which runs in UTC. */
	public static LocalDateTime sysdateUtc()
	{
		return LocalDateTime.now(ZoneOffset.UTC);
	}

	/** cwms_util.split_text: the text's parts between separators. */
	public static String[] splitText(String text, String separator)
	{
		return text == null ? new String[0] : text.split(Pattern.quote(separator), -1);
	}

	/** cwms_util.to_timestamp: UTC milliseconds as a UTC date and time. */
	public static LocalDateTime toTimestamp(long millis)
	{
		return LocalDateTime.ofEpochSecond(Math.floorDiv(millis, 1000L), (int) Math.floorMod(millis, 1000L) * 1000000,
			ZoneOffset.UTC);
	}

	/** cwms_util.normalize_wildcards: file-name wildcards (*, ?) as SQL ones (%, _). */
	public static String normalizeWildcards(String text)
	{
		return text == null ? null : text.replace('*', '%').replace('?', '_');
	}
}
