/*
 * Runs caller-supplied log queries and turns the results into display rows plus column names. The
 * public retrieveLogMessages borrows a pooled connection, and the private overload can narrow the
 * SQL to messages after a known MSG_ID. retrieveRows converts the rows, tracks the greatest MSG_ID
 * seen and keeps only the newest maxRowCount rows. Passing back the returned last id gives
 * incremental reads.
 */
package wcds.dbi.dbjobcontrols.ui.dao;

import hec.db.DataAccessFactory;
import hec.db.DbConnectionException;
import hec.db.DbIoException;
import hec.util.TextUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class LogMessageDao extends AccessFactoryDao
{

	public LogMessageDao(DataAccessFactory accessFactory)
	{
		super(accessFactory);
	}

	/**
	 * When lastMessageId is non-null, the SQL gains a :1 placeholder and the id is bound to it.
	 * The rewrite and the bind must stay paired, or the statement would have an unbound or extra
	 * parameter.
	 */
	private LogMessageInfo retrieveLogMessages(Connection conn, String sql, boolean showLastMessage,
			String lastMessageId, int maxRowCount) throws DbIoException
	{
		if (lastMessageId != null)
		{
			sql = updateSqlToIncludeLastMessage(sql, lastMessageId);
		}
		try (PreparedStatement stmt = conn.prepareStatement(sql);)
		{
			if (lastMessageId != null)
			{
				stmt.setString(1, lastMessageId);
			}
			return retrieveRows(stmt, showLastMessage, lastMessageId, maxRowCount);
		} catch (SQLException ex)
		{
			throw new DbIoException(ex);
		}
	}

	/**
	 * Inserts the MSG_ID condition before the first " order by ", either as a new where clause or
	 * as an added and condition. For example, "select * from LOG order by MSG_ID" becomes "select
	 * * from LOG where MSG_ID > :1 order by MSG_ID". The " where " test is case-sensitive.
	 */
	private String updateSqlToIncludeLastMessage(String sql, String lastMessageId)
	{
		String[] parts = TextUtil.split(sql, " order by ", 2);
		if (!parts[0].contains(" where "))
		{
			parts[0] = String.format("%s where MSG_ID > :1", parts[0]);
		} else
		{
			parts[0] = String.format("%s and MSG_ID > :1", parts[0], lastMessageId);
		}
		if (parts.length == 2)
		{
			sql = TextUtil.join(" order by ", parts);
		} else
		{
			sql = parts[0];
		}
		return sql;
	}

	/**
	 * When MSG_ID is present and showLastMessage is false, that column is left out of the names
	 * and rows but is still read to track the last id.
	 */
	private LogMessageInfo retrieveRows(PreparedStatement stmt, boolean showLastMessage, String lastMessageId,
		int maxRowCount) throws SQLException
	{
		try (ResultSet rs = stmt.executeQuery();)
		{
			ResultSetMetaData info = rs.getMetaData();
			int dataColCount = info.getColumnCount();
			int msgIdCol = -1;
			String[] dataNames = new String[dataColCount];
			for (int i = 0; i < dataColCount; i++)
			{
				dataNames[i] = info.getColumnLabel(i + 1);
				if (dataNames[i].equals("MSG_ID"))
				{
					msgIdCol = i;
				}
			}
			int tableColCount = dataColCount;
			String[] tableNames = dataNames;
			if ((msgIdCol != -1) && !showLastMessage)
			{
				tableColCount--;
				tableNames = new String[tableColCount];
				int tableCol = 0;
				for (int dataCol = 0; dataCol < dataColCount; dataCol++)
				{
					if (dataCol != msgIdCol)
					{
						tableNames[tableCol++] = dataNames[dataCol];
					}
				}
			}
			Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
			List<Object[]> rowList = new ArrayList<>();
			int rowCount = 0;
			while (rs.next())
			{
				String msgId = (msgIdCol != -1) ? rs.getString(msgIdCol + 1) : null;
				// Keeps the greatest id by String.compareTo, starting from the caller's id, so the
				// returned id never sorts below the one passed in.
				if ((msgIdCol != -1) && ((lastMessageId == null) || lastMessageId.compareTo(msgId) < 0))
				{
					lastMessageId = msgId;
				}
				Object[] row = new Object[tableColCount];
				int tableCol = 0;
				for (int dataCol = 0; dataCol < dataColCount; dataCol++)
				{
					switch (info.getColumnType(dataCol + 1))
					{
						case Types.TIMESTAMP:
						{
							Timestamp ts = rs.getTimestamp(dataCol + 1);
							// The wall-clock fields from Timestamp.toString are set on a UTC
							// calendar, so the stored value is read as UTC rather than in the
							// JVM's default zone. Month is reduced by one because Calendar months
							// start at zero, and nanos / 1000000 gives milliseconds: 250000000
							// nanos become 250.
							String tsStr = ts.toString().replaceAll("[:.-]", " ");
							String[] parts = TextUtil.split(tsStr, " ");
							cal.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1,
									Integer.parseInt(parts[2]), Integer.parseInt(parts[3]),
									Integer.parseInt(parts[4]), Integer.parseInt(parts[5]));
							cal.set(Calendar.MILLISECOND, ts.getNanos() / 1000000);
							row[tableCol++] = cal.getTimeInMillis();
							break;
						}
						default:
						{
							if (showLastMessage || (dataCol != msgIdCol))
							{
								row[tableCol++] = rs.getObject(dataCol + 1);
							}
						}
					}
				}
				rowList.add(row);
				// Once more than maxRowCount rows have been read, the oldest is dropped, leaving
				// the last maxRowCount; with maxRowCount 0 the list ends empty.
				if (++rowCount > maxRowCount)
				{
					rowList.remove(0);
				}
			}
			for (int col = 0; col < tableColCount; col++)
			{
				// Headers are shortened for display, so a column labelled "LOG_TIMESTAMP_UTC"
				// shows as "LOG_TIME".
				if (tableNames[col].contains("TIMESTAMP"))
				{
					tableNames[col] = tableNames[col].replace("TIMESTAMP_UTC", "TIME");
				}
			}
			return new LogMessageInfo(rowList, tableNames, lastMessageId);
		}
	}

	/**
	 * The pooled connection is returned in finally whether the query succeeds or throws.
	 */
	public LogMessageInfo retrieveLogMessages(String sql, boolean showLastMessageId, String lastMessageId,
			int maxRowCount) throws DbConnectionException, DbIoException
	{
		Connection conn = null;
		try
		{
			conn = getAccessFactory().getPooledConnection();
			return retrieveLogMessages(conn, sql, showLastMessageId, lastMessageId, maxRowCount);
		} finally
		{
			if (conn != null)
			{
				getAccessFactory().closeConnection(conn, false);
			}
		}
	}
}
