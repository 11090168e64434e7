/*
 * Reads scheduled-job information through two cwms_util catalog functions, each called in an
 * anonymous block whose return value is a cursor. catalogJobInfo and retrieveJobHistory share one
 * pattern. Each takes a pooled connection, binds the cursor out parameter and the text argument,
 * and maps each row with a private reader. Any connection, parse or SQL failure is wrapped in
 * DbIoException, and the connection is returned in finally.
 */
package wcds.dbi.dbjobcontrols.ui.dao;

import hec.db.DataAccessFactory;
import hec.db.DbConnectionException;
import hec.db.DbIoException;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import wcds.dbi.dbjobcontrols.ui.exceptions.CwmsClientUtilityException;

public class CwmsUtilDao extends AccessFactoryDao
{

	private static final String CATALOG_QUERY = "begin :1 := cwms_util.cat_scheduled_jobs(:2); end;";
	private static final String CATALOG_JOB_HISTORY = "begin :1 := cwms_util.cat_scheduled_job_history(:2); end;";
	/**
	 * Type code given to registerOutParameter for the cursor both functions return; it is
	 * protected so subclasses can register the same type.
	 */
	protected final int ORACLE_CURSOR_TYPE = -10;

	public CwmsUtilDao(DataAccessFactory factory)
	{
		super(factory);
	}

	public List<UserSchedulerJobInfo> catalogAllJobInfo() throws DbIoException
	{
		return catalogJobInfo("*");
	}

	/**
	 * Returns an empty list when the out parameter is not a ResultSet or the cursor has no rows.
	 * One malformed row aborts the whole call with DbIoException, and rows read before it are
	 * discarded.
	 */
	public List<UserSchedulerJobInfo> catalogJobInfo(String expression) throws DbIoException
	{
		List<UserSchedulerJobInfo> output = new ArrayList<>();
		Calendar calUtc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		Connection conn = null;
		try
		{
			conn = getAccessFactory().getPooledConnection();
			String sql = CATALOG_QUERY;
			try (CallableStatement stmt = conn.prepareCall(sql);)
			{
				stmt.registerOutParameter(1, ORACLE_CURSOR_TYPE);
				stmt.setString(2, expression);
				stmt.execute();
				Object object = stmt.getObject(1);

				if (object instanceof ResultSet)
				{
					ResultSet rs = (ResultSet) object;
					// try (rs) closes the cursor even when a row fails to parse.
					try (rs)
					{
						while (rs.next())
						{
							output.add(readResultSetForJobInfo(rs, calUtc));
						}
					}
				}
			}
		} catch (DbConnectionException | CwmsClientUtilityException | SQLException ex)
		{
			throw new DbIoException(ex);
		} finally
		{
			if (conn != null)
			{
				getAccessFactory().closeConnection(conn, false);
			}
		}
		return output;
	}

	/**
	 * The interval column must start with "freq=X; interval=N". For "freq=DAILY; interval=2" the
	 * frequency interval is "DAILY" and the value is 2, and any parts after the second "; " are
	 * ignored. A wrong key name or a non-integer N throws CwmsClientUtilityException.
	 */
	private UserSchedulerJobInfo readResultSetForJobInfo(ResultSet rs, Calendar calUtc)
			throws SQLException, CwmsClientUtilityException
	{
		String name = rs.getString(1);
		String interval = rs.getString(2);
		String[] parts = interval.split("; ");
		String[] parts1 = parts[0].split("=");
		if (!parts1[0].equals("freq"))
		{
			throw new CwmsClientUtilityException("Unexpected frequency field text: " + interval);
		}
		String frequencyInterval = parts1[1];
		parts1 = parts[1].split("=");
		if (!parts1[0].equals("interval"))
		{
			throw new CwmsClientUtilityException("Unexpected frequency field text: " + interval);
		}
		int frequencyValue;
		try
		{
			frequencyValue = Integer.parseInt(parts1[1]);
		} catch (NumberFormatException numberError)
		{
			throw new CwmsClientUtilityException("Unexpected frequency field text: " + interval);
		}
		// Column 7 is not read; start and next run times come from columns 6 and 8.
		int runs = rs.getInt(3);
		int failures = rs.getInt(4);
		String state = rs.getString(5);
		Date startDate = rs.getTimestamp(6);
		Date nextDate = rs.getTimestamp(8);
		String status = rs.getString(9);
		return new UserSchedulerJobInfo(name, frequencyValue, frequencyInterval, runs, failures, startDate, nextDate,
				status, state);
	}

	/**
	 * Looks up history by the job's name and returns it paired with the given job object. The
	 * record list is empty when no cursor or no rows come back, and errors are wrapped as in
	 * catalogJobInfo.
	 */
	public UserSchedulerJobHistory retrieveJobHistory(UserSchedulerJobInfo job) throws DbIoException
	{
		List<UserSchedulerJobHistoryRecord> records = new ArrayList<>();
		Connection conn = null;
		Calendar calUtc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		try
		{
			conn = getAccessFactory().getPooledConnection();
			String sql = CATALOG_JOB_HISTORY;
			try (CallableStatement stmt = conn.prepareCall(sql);)
			{
				stmt.registerOutParameter(1, ORACLE_CURSOR_TYPE);
				stmt.setString(2, job.getName());
				stmt.execute();
				Object object = stmt.getObject(1);

				if (object instanceof ResultSet)
				{
					ResultSet rs = (ResultSet) object;
					try (rs)
					{
						while (rs.next())
						{
							records.add(readResultSetForJobHistory(rs, calUtc));
						}
					}
				}
			}
		} catch (DbConnectionException | CwmsClientUtilityException | SQLException ex)
		{
			throw new DbIoException(ex);
		} finally
		{
			if (conn != null)
			{
				getAccessFactory().closeConnection(conn, false);
			}
		}
		return new UserSchedulerJobHistory(job, records);
	}

	private UserSchedulerJobHistoryRecord readResultSetForJobHistory(ResultSet rs, Calendar calUtc)
			throws SQLException, CwmsClientUtilityException
	{
		Date recordDate = rs.getTimestamp(1);
		// Duration text is split on space, colon and dot into day, hour, minute, second and
		// fraction. For example, "1 2:3:4.250" becomes "1 02:03:04.250". Any other text fails the
		// history, as a malformed interval fails the catalog.
		String text = String.valueOf(rs.getObject(2));
		String duration;
		try
		{
			String[] parts = text.split("[ :.]");
			duration = String.format("%d %02d:%02d:%02d.%03d",
					Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]),
					Integer.parseInt(parts[3]), Integer.parseInt(parts[4]));
		} catch (RuntimeException ex)
		{
			throw new CwmsClientUtilityException("Unexpected duration text: " + text);
		}
		String status = rs.getString(3);
		return new UserSchedulerJobHistoryRecord(recordDate, duration, status);
	}
}
