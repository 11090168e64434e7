/*
 * Part of the Oracle database stand-in (see CwmsDbConnectionPool): the package functions and
 * procedures of the database (cwms_util, ...) that the code calls, as Java on the tables of
 * cwms-schema.sql. The functions are H2 aliases named in that file; the procedures serve the
 * PL/SQL blocks that call them (see OracleSqlConnection).
 */
package usace.cwms.db.dao.util.connection;

import hec.data.DataSetIllegalArgumentException;
import hec.data.Parameter;
import hec.data.textFilter.TextFilter;
import hec.data.textFilter.TextFilterElement;
import hec.data.textFilter.TextFilterException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.h2.tools.SimpleResultSet;
import org.h2.value.Value;
import org.h2.value.ValueArray;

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
				case "cwms_text.store_text_filter":
					storeTextFilter(conn, text(in, 1), text(in, 2), text(in, 3), "T".equals(text(in, 4)),
						"T".equals(text(in, 5)), text(in, 6), text(in, 7));
					return null;
				case "cwms_text.delete_text_filter":
					if (update(conn, "delete from at_text_filter where office_id = ? and text_filter_id = ?",
						text(in, 2), text(in, 1)) == 0)
					{
						throw error(20034, "ITEM_DOES_NOT_EXIST", "Text filter " + text(in, 2) + "/" + text(in, 1));
					}
					update(conn, "delete from at_text_filter_element where office_id = ? and text_filter_id = ?",
						text(in, 2), text(in, 1));
					return null;
				case "cwms_env.set_session_office_id":
					update(conn, "set @session_office_id = ?", text(in, 1));
					return null;
				case "cwms_usgs.retrieve_and_store_ts":
					retrieveFromUsgs(conn, "CWMS_USGS.RETRIEVE_AND_STORE_TS", "time series", in);
					return null;
				case "cwms_usgs.retrieve_and_store_stream_meas":
					retrieveFromUsgs(conn, "CWMS_USGS.RETRIEVE_AND_STORE_STREAM_MEAS", "stream measurements", in);
					return null;
				case "cwms_usgs.retrieve_available_ratings":
					retrieveRatingsFromUsgs(conn, text(in, 1), text(in, 2));
					return null;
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

	private static SQLException error(int code, String name, String what)
	{
		return new SQLException("ORA-" + code + ": " + name + ": " + what, "72000", code);
	}

	public static int update(Connection conn, String sql, Object... values) throws SQLException
	{
		try (PreparedStatement stmt = conn.prepareStatement(sql))
		{
			for (int i = 0; i < values.length; i++)
			{
				stmt.setObject(i + 1, values[i]);
			}
			return stmt.executeUpdate();
		}
	}

	public static ResultSet query(Connection conn, String sql, Object... values) throws SQLException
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

	/** cwms_util.base_parameters: the base parameters (hec.data.Parameter's) and their database units. */
	public static ResultSet baseParameters() throws DataSetIllegalArgumentException
	{
		SimpleResultSet rs = new SimpleResultSet();
		rs.addColumn("BASE_PARAMETER_ID", Types.VARCHAR, 16, 0);
		rs.addColumn("UNIT_ID", Types.VARCHAR, 16, 0);
		for (String base : Parameter.getAvailableParameters())
		{
			rs.addRow(base, new Parameter(base).getUnitsString());
		}
		return rs;
	}

	/** cwms_text.store_text_filter: the filter's elements are the lines of the text. */
	private static void storeTextFilter(Connection conn, String id, String description, String elements,
		boolean failIfExists, boolean regex, String flags, String office) throws SQLException
	{
		List<TextFilterElement> parsed = new ArrayList<>();
		try
		{
			for (String element : splitText(elements, "\n"))
			{
				parsed.add(new TextFilterElement(element));
			}
			new TextFilter(regex, splitText(elements, "\n"));
		}
		catch (TextFilterException ex)
		{
			throw error(20019, "INVALID_ITEM", ex.getMessage());
		}
		try (ResultSet rs = query(conn, "select count(*) from at_text_filter where office_id = ? and text_filter_id = ?",
			office, id))
		{
			if (rs.next() && rs.getInt(1) > 0 && failIfExists)
			{
				throw error(20020, "ITEM_ALREADY_EXISTS", "Text filter " + office + "/" + id);
			}
		}
		update(conn, "delete from at_text_filter where office_id = ? and text_filter_id = ?", office, id);
		update(conn, "delete from at_text_filter_element where office_id = ? and text_filter_id = ?", office, id);
		update(conn, "insert into at_text_filter values (?, ?, ?, ?, ?)", office, id, description,
			regex ? "T" : "F", flags);
		for (int i = 0; i < parsed.size(); i++)
		{
			TextFilterElement e = parsed.get(i);
			update(conn, "insert into at_text_filter_element values (?, ?, ?, ?, ?, ?)", office, id, i + 1,
				e.isInclude() ? "include" : "exclude", e.getText(), e.getFlags());
		}
	}

	/**
	 * cwms_text.filter_text: the values that a filter includes, as the rows of column_value. The
	 * filter is either a stored one (its id, with the office as third argument) or the elements
	 * given (with "T" as third argument for regular expressions).
	 */
	public static ResultSet filterText(Connection conn, Value filter, String[] values, String third)
		throws SQLException
	{
		SimpleResultSet rs = new SimpleResultSet();
		rs.addColumn("COLUMN_VALUE", Types.VARCHAR, 4000, 0);
		if (conn.getMetaData().getURL().equals("jdbc:columnlist:connection") || values == null)
		{
			return rs;
		}
		try
		{
			TextFilter textFilter;
			if (filter instanceof ValueArray)
			{
				List<String> elements = new ArrayList<>();
				for (Value element : ((ValueArray) filter).getList())
				{
					elements.add(element.getString());
				}
				textFilter = new TextFilter("T".equals(third), elements.toArray(new String[0]));
			}
			else
			{
				textFilter = storedTextFilter(conn, filter.getString(), third);
			}
			for (String included : textFilter.filter(values)[0])
			{
				rs.addRow(included);
			}
		}
		catch (TextFilterException ex)
		{
			throw error(20019, "INVALID_ITEM", ex.getMessage());
		}
		return rs;
	}

	/** The office's filter of the id, or else the CWMS office's. */
	private static TextFilter storedTextFilter(Connection conn, String id, String office)
		throws SQLException, TextFilterException
	{
		List<String> elements = new ArrayList<>();
		boolean regex = false;
		for (String owner : new String[] { office, "CWMS" })
		{
			if (!elements.isEmpty())
			{
				break;
			}
			try (ResultSet rs = query(conn, "select inclusion, filter_text, regex_flags, is_regex from"
				+ " cwms_v_text_filter_element where office_id = ? and text_filter_id = ? order by element_sequence",
				owner, id))
			{
				while (rs.next())
				{
					String flags = rs.getString(3);
					elements.add(rs.getString(1) + ":" + rs.getString(2) + ":flags=" + (flags == null ? "" : flags));
					regex = "T".equals(rs.getString(4));
				}
			}
		}
		if (elements.isEmpty())
		{
			throw error(20034, "ITEM_DOES_NOT_EXIST", "Text filter " + office + "/" + id);
		}
		return new TextFilter(regex, elements.toArray(new String[0]));
	}

	/** cwms_sec.get_assigned_priv_groups_tab: the offices the session's user works for. */
	public static ResultSet getAssignedPrivGroupsTab(Connection conn) throws SQLException
	{
		SimpleResultSet rs = new SimpleResultSet();
		rs.addColumn("USERNAME", Types.VARCHAR, 31, 0);
		rs.addColumn("DB_OFFICE_ID", Types.VARCHAR, 16, 0);
		if (!conn.getMetaData().getURL().equals("jdbc:columnlist:connection"))
		{
			try (ResultSet offices = query(conn,
				"select username, db_office_id from at_sec_user_office where username = current_user"))
			{
				while (offices.next())
				{
					rs.addRow(offices.getString(1), offices.getString(2));
				}
			}
		}
		return rs;
	}

	/** cwms_util.get_db_office_id: the session's office, at first the user's primary office. */
	public static String getDbOfficeId(Connection conn) throws SQLException
	{
		try (ResultSet rs = query(conn, "select coalesce(@session_office_id, (select db_office_id from"
			+ " at_sec_user_office where username = current_user order by primary_office desc, db_office_id"
			+ " fetch first 1 row only))"))
		{
			return rs.next() ? rs.getString(1) : null;
		}
	}

	/** A row of the database's log, for the package procedure. */
	private static void log(Connection conn, String office, String procedure, String text) throws SQLException
	{
		update(conn, "insert into at_log_message(office_id, component, msg_level, msg_type, msg_text, properties)"
			+ " values (?, 'CWMS_USGS', 'Normal', 'Status', ?, ?)", office, text, "procedure=" + procedure);
	}

	/**
	 * The cwms_usgs retrieval blocks: the USGS station numbers of the office's locations that the
	 * filter (:1) passes, or of every location when there is no filter, for the office (:2) and
	 * the time window (:3, :4). USGS can't be reached, so each request is recorded in the log.
	 */
	private static void retrieveFromUsgs(Connection conn, String procedure, String what, Map<Integer, Object> in)
		throws SQLException
	{
		String filter = text(in, 1);
		String office = text(in, 2);
		String sql = "select alias_id from cwms_v_loc_alias where category_id = 'Agency Aliases'"
			+ " and group_id = 'USGS Station Number'";
		List<String> sites = new ArrayList<>();
		try (ResultSet rs = filter == null ? query(conn, sql + " order by 1")
			: query(conn, sql + " and location_code in (select location_code from cwms_v_loc2 where unit_system = 'EN'"
				+ " and db_office_id = ? and location_id in (select column_value from cwms_text.filter_text(?,"
				+ " array(select distinct location_id from cwms_v_loc2 where db_office_id = ?), ?))) order by 1",
				office, filter, office, office))
		{
			while (rs.next())
			{
				sites.add(rs.getString(1));
			}
		}
		if (sites.isEmpty())
		{
			throw error(20998, "ERROR", "No USGS sites specified");
		}
		String window = " from " + text(in, 3) + " to " + text(in, 4);
		log(conn, office, procedure, "Retrieving USGS " + what + " for " + sites.size() + " sites" + window);
		for (String site : sites)
		{
			log(conn, office, procedure, "Requested USGS " + what + " of site " + site + window);
		}
		log(conn, office, procedure, "Retrieved USGS " + what + " for sites " + String.join(",", sites));
	}

	/** cwms_usgs.retrieve_available_ratings: requests the ratings of the location's USGS station. */
	private static void retrieveRatingsFromUsgs(Connection conn, String location, String office) throws SQLException
	{
		try (ResultSet rs = query(conn, "select alias_id from cwms_v_loc_alias where category_id = 'Agency Aliases'"
			+ " and group_id = 'USGS Station Number' and db_office_id = ? and upper(location_id) = upper(?)", office,
			location))
		{
			if (!rs.next())
			{
				throw error(20998, "ERROR", "Location " + location + " has no USGS station number");
			}
			log(conn, office, "CWMS_USGS.RETRIEVE_AVAILABLE_RATINGS",
				"Requested available USGS ratings of site " + rs.getString(1) + " for location " + location);
		}
	}
}
