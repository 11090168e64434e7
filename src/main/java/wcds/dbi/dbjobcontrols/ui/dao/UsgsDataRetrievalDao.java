/*
 * Starts USGS data retrieval in the database by running PL/SQL blocks and a location query over
 * JDBC, for time series, stream measurements and ratings. Each public method that takes no
 * Connection borrows a pooled connection from the access factory, passes it to the overload that
 * does take one, and hands it back in a finally block. Time series and measurements resolve their
 * USGS site list inside one anonymous block. Ratings first collect the matching location ids in
 * Java, then call the rating procedure once per location. SQL failures reach callers as
 * DbIoException.
 */
package wcds.dbi.dbjobcontrols.ui.dao;

import hec.db.DataAccessFactory;
import hec.db.DbConnectionException;
import hec.db.DbIoException;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import wcds.dbi.dbjobcontrols.util.ExceptionUtils;

/**
 * The only fields are constant SQL texts; the access factory given to the superclass is the one
 * piece of state, read back through getAccessFactory() whenever a connection is needed.
 */
public class UsgsDataRetrievalDao extends AccessFactoryDao
{
   private final static String RETRIEVE_EXISTING_SQL =
      "begin cwms_usgs.update_existing_ratings(:1); end;";
   
   private final static String RETRIEVE_ALL_SQL =
      "begin cwms_usgs.retrieve_available_ratings2(:1); end;";
   
   private final static String RETRIEVE_RATINGS_SQL =
      "begin cwms_usgs.retrieve_available_ratings(:1, :2); end;";
   
   /**
    * Builds the site list in the database. A null filter takes every alias in the 'USGS Station
    * Number' group of 'Agency Aliases'. Otherwise the filter text is applied to the office's
    * distinct location ids, only English-unit rows are kept, and these are joined back to the
    * aliases by location code. An empty list raises an error instead of calling the procedure.
    * Otherwise the aliases are joined with commas into one string of at most 32767 characters and
    * passed, with null parameters, to the time-series procedure. Binds are by position: filter,
    * office, start, end.
    */
   private final static String TIME_SERIES_RETRIEVAL_SQL =
      "declare\n" +
      "   l_sites      cwms_t_str_tab;\n" +
      "   l_sites_str  varchar2(32767);\n" +
      "   l_filter_id  varchar2(32) := :1;\n" +
      "   l_office_id  varchar2(16) := :2;\n" +
      "   l_start_time varchar2(16) := :3;\n" +
      "   l_end_time   varchar2(16) := :4;\n" +
      "begin\n" +
      "   if l_filter_id is null then\n" +
      "      select alias_id\n" +
      "        bulk collect\n" +
      "        into l_sites\n" +
      "        from cwms_v_loc_alias\n" +
      "       where category_id = 'Agency Aliases'\n" +
      "         and group_id = 'USGS Station Number';\n" +
      "   else\n" +
      "      select q1.alias_id\n" +
      "        bulk collect\n" +
      "        into l_sites\n" +
      "        from (select alias_id,\n" +
      "                     location_code\n" +
      "                from cwms_v_loc_alias\n" +
      "               where category_id = 'Agency Aliases'\n" +
      "                 and group_id = 'USGS Station Number'\n" +
      "             ) q1\n" +
      "             join\n" +
      "             (select location_code\n" +
      "                from (select location_code,\n" +
      "                             lag(location_code, 1, 0) over (order by location_code) as prev\n" +
      "                        from (select location_code\n" +
      "                                from cwms_v_loc2\n" +
      "                               where location_id in\n" +
      "                                     (select column_value\n" +
      "                                        from table(cwms_text.filter_text(\n" +
      "                                                      l_filter_id,\n" +
      "                                                      cast(multiset(select distinct\n" +
      "                                                                           location_id\n" +
      "                                                                      from cwms_v_loc2\n" +
      "                                                                     where db_office_id = l_office_id\n" +
      "                                                                    ) \n" +
      "                                                           as cwms_t_str_tab),\n" +
      "                                                      l_office_id)\n" +
      "                                                  )\n" +
      "                                     )\n" +
      "                                 and unit_system = 'EN'\n" +
      "                                 and db_office_id = l_office_id\n" +
      "                             )\n" +
      "                     )\n" +
      "               where location_code != prev\n" +
      "             ) q2\n" +
      "             on q2.location_code = q1.location_code;\n" +
      "   end if;\n" +
      "   if l_sites.count = 0 then\n" +
      "      cwms_err.raise('ERROR', 'No USGS sites specified');\n" +
      "   end if;\n" +
      "   l_sites_str := cwms_util.join_text(l_sites, ',');\n" +
      "   cwms_usgs.retrieve_and_store_ts(\n" +
      "      p_start_time => l_start_time,\n" +
      "      p_end_time   => l_end_time,\n" +
      "      p_sites      => l_sites_str,\n" +
      "      p_parameters => null,\n" +
      "      p_office_id  => l_office_id);\n" +
      "end;";
   
   /**
    * Resolves sites the same way as the time-series block but ends in the stream-measurement
    * procedure, which takes no parameter list. Its time variables are varchar2(10), exactly the
    * ten characters of the yyyy-MM-dd text the Java side binds, so a longer format would fail the
    * assignment at run time.
    */
   private final static String MEASUREMENTS_RETRIEVAL_SQL =
      "declare\n" +
      "   l_sites      cwms_t_str_tab;\n" +
      "   l_sites_str  varchar2(32767);\n" +
      "   l_filter_id  varchar2(32) := :1;\n" +
      "   l_office_id  varchar2(16) := :2;\n" +
      "   l_start_time varchar2(10) := :3;\n" +
      "   l_end_time   varchar2(10) := :4;\n" +
      "begin\n" +
      "   if l_filter_id is null then\n" +
      "      select alias_id\n" +
      "        bulk collect\n" +
      "        into l_sites\n" +
      "        from cwms_v_loc_alias\n" +
      "       where category_id = 'Agency Aliases'\n" +
      "         and group_id = 'USGS Station Number';\n" +
      "   else\n" +
      "      select q1.alias_id\n" +
      "        bulk collect\n" +
      "        into l_sites\n" +
      "        from (select alias_id,\n" +
      "                     location_code\n" +
      "                from cwms_v_loc_alias\n" +
      "               where category_id = 'Agency Aliases'\n" +
      "                 and group_id = 'USGS Station Number'\n" +
      "             ) q1\n" +
      "             join\n" +
      "             (select location_code\n" +
      "                from (select location_code,\n" +
      "                             lag(location_code, 1, 0) over (order by location_code) as prev\n" +
      "                        from (select location_code\n" +
      "                                from cwms_v_loc2\n" +
      "                               where location_id in\n" +
      "                                     (select column_value\n" +
      "                                        from table(cwms_text.filter_text(\n" +
      "                                                      l_filter_id,\n" +
      "                                                      cast(multiset(select distinct\n" +
      "                                                                           location_id\n" +
      "                                                                      from cwms_v_loc2\n" +
      "                                                                     where db_office_id = l_office_id\n" +
      "                                                                    ) \n" +
      "                                                           as cwms_t_str_tab),\n" +
      "                                                      l_office_id)\n" +
      "                                                  )\n" +
      "                                     )\n" +
      "                                 and unit_system = 'EN'\n" +
      "                                 and db_office_id = l_office_id\n" +
      "                             )\n" +
      "                     )\n" +
      "               where location_code != prev\n" +
      "             ) q2\n" +
      "             on q2.location_code = q1.location_code;\n" +
      "   end if;\n" +
      "   if l_sites.count = 0 then\n" +
      "      cwms_err.raise('ERROR', 'No USGS sites specified');\n" +
      "   end if;\n" +
      "   l_sites_str := cwms_util.join_text(l_sites, ',');\n" +
      "   cwms_usgs.retrieve_and_store_stream_meas(\n" +
      "      p_start_time => l_start_time,\n" +
      "      p_end_time   => l_end_time,\n" +
      "      p_sites      => l_sites_str,\n" +
      "      p_office_id  => l_office_id);\n" +
      "end;";
   
   /**
    * Returns location ids rather than USGS aliases: the office's English-unit locations whose
    * codes pass the filter. lag() keeps a row only when its code differs from the previous one in
    * code order, with the first row compared against the default 0. For codes 101, 101, 205 this
    * yields 101 and 205 once each. The office id goes to :1, :3, :4 and :5 and the filter to :2,
    * because each positional placeholder is bound separately.
    */
   private final static String RATING_LOCATION_RETRIEVAL_QUERY =
      "select q1.location_id\n" +
      "  from (select location_id,\n" +
      "               location_code\n" +
      "          from cwms_v_loc\n" +
      "         where unit_system = 'EN'\n" +
      "         and db_office_id = :1\n" +
      "     ) q1\n" +
      "     join\n" +
      "     (select location_code\n" +
      "         from (select location_code,\n" +
      "                      lag(location_code, 1, 0) over (order by location_code) as prev\n" +
      "                 from (select location_code\n" +
      "                         from cwms_v_loc2\n" +
      "                        where location_id in\n" +
      "                              (select column_value\n" +
      "                                 from table(cwms_text.filter_text(\n" +
      "                                              :2,\n" +
      "                                              cast(multiset(select distinct\n" +
      "                                                                   location_id\n" +
      "                                                              from cwms_v_loc2\n" +
      "                                                             where db_office_id = :3\n" +
      "                                                            ) \n" +
      "                                                   as cwms_t_str_tab),\n" +
      "                                              :4)\n" +
      "                                          )\n" +
      "                              )\n" +
      "                          and unit_system = 'EN'\n" +
      "                          and db_office_id = :5\n" +
      "                      )\n" +
      "              )\n" +
      "        where location_code != prev\n" +
      "     ) q2\n" +
      "     on q2.location_code = q1.location_code";

   /**
    * Hands the factory to the superclass, where the connection-owning methods read it back via
    * getAccessFactory().
    */
   public UsgsDataRetrievalDao(DataAccessFactory accessFactory)
   {
      super(accessFactory);
   }
   
   /**
    * Runs the measurement block on a connection the caller owns and leaves it open; the
    * connection-less overload below wraps this one. The date text keeps only the calendar day in
    * the JVM default time zone, so any time of day on startDate and endDate is dropped.
    */
   public void retrieveAndStoreStreamMeasurements(Connection conn, String filterId, String officeId, Date startDate, Date endDate)
      throws DbIoException
   {
      // A fresh formatter per call keeps SimpleDateFormat, which is not thread-safe, from being
      // shared.
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
      String startDateText = sdf.format(startDate);
      String endDateText   = sdf.format(endDate);
      try (
            CallableStatement call = conn.prepareCall(MEASUREMENTS_RETRIEVAL_SQL);
         )
      {
         // The bind order must match :1 to :4 in the block. A null filterId selects the branch
         // that takes all USGS sites.
         call.setString(1, filterId);
         call.setString(2, officeId);         
         call.setString(3, startDateText);
         call.setString(4, endDateText);
         // This one call runs the site lookup as well as the retrieval. The block's 'No USGS sites
         // specified' error therefore arrives here as an SQLException and is wrapped below.
         call.execute();
      }
      catch (SQLException ex)
      {
         throw new DbIoException(ex);
      }
   }
   
   /**
    * Ratings go one location at a time. The location ids come from the rating location query, and
    * each is passed with the office id to the per-location rating procedure.
    */
   private void retrieveAndStoreRatings(Connection conn, String filterId, String officeId)
      throws DbIoException
   {
   
      List<String> locations = new ArrayList<>();
      try
      {
         try (
               PreparedStatement stmt = conn.prepareStatement(RATING_LOCATION_RETRIEVAL_QUERY);
             )
         {
            // The office id fills four of the five placeholders; the filter goes only to position
            // 2.
            stmt.setString(1, officeId);
            stmt.setString(2, filterId);
            stmt.setString(3, officeId);
            stmt.setString(4, officeId);
            stmt.setString(5, officeId);
            try (
                  ResultSet rs = stmt.executeQuery();
                )
            {
               while (rs.next())
               {
                  locations.add(rs.getString(1));
               }
            }
         }
         // An empty result becomes a DbIoException naming the filter. It is thrown inside the
         // outer try, but it is not an SQLException, so it passes the catch below unchanged.
         if (locations.isEmpty())
         {
            throw new DbIoException("No locations found using filter \"" + filterId + "\"");
         }
         else
         {
            // One prepared call is reused for every location.
            try (
                  CallableStatement call = conn.prepareCall(RETRIEVE_RATINGS_SQL);
                )
            {
               // Bound once before the loop because a parameter stays set across executions; only
               // position 1 changes per location.
               call.setString(2, officeId);
               for (String location : locations)
               {
                  call.setString(1, location);
                  try
                  {
                     call.execute();
                  }
                  catch (SQLException ex)
                  {
                     // A failure for one location is handed to ExceptionUtils.processException
                     // instead of leaving the loop. The remaining locations are still tried unless
                     // that method throws.
                     ExceptionUtils.processException(ex);
                  }
               }
            }
         }
      }
      catch (SQLException ex)
      {
         // Covers failures in preparing or running the location query and in preparing the call.
         // In any of these cases no rating call has yet run.
         throw new DbIoException(ex);
      }
   }

   /**
    * Uses the same date formatting and bind order as the measurement variant, but against the
    * time-series block. Its varchar2(16) time variables accept the ten-character date text.
    */
   private void retrieveAndStoreTimeSeries(Connection conn, String filterId, String officeId, Date startDate, Date endDate)
      throws DbIoException
   {
   
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
      String startDateText = sdf.format(startDate);
      String endDateText   = sdf.format(endDate);
      try
      {
         try (
               CallableStatement call = conn.prepareCall(TIME_SERIES_RETRIEVAL_SQL);
             )
         {
            call.setString(1, filterId);
            call.setString(2, officeId);
            call.setString(3, startDateText);
            call.setString(4, endDateText);
            call.execute();
         }
      }
      catch (SQLException ex)
      {
         throw new DbIoException(ex);
      }
   }

   
   /**
    * Handles the pooled connection for the time-series run. Both the no-site error from the block
    * and SQL failures surface as DbIoException; DbConnectionException comes from obtaining the
    * connection.
    */
   public void retrieveAndStoreTimeSeries(String filterId, String officeId, Date startDate, Date endDate)
      throws DbConnectionException, DbIoException
   {
      Connection conn = null;
      try
      {
         // If getPooledConnection throws, conn stays null and the finally block skips closing.
         conn = getAccessFactory().getPooledConnection();
         retrieveAndStoreTimeSeries(conn, filterId, officeId, startDate, endDate);
      }
      finally
      {
         if (conn != null)
         {
            // Runs on success and failure alike, so the borrowed connection is returned even when
            // the block raises an error.
            getAccessFactory().closeConnection(conn, true);
         }
      }
   }
   
   /**
    * Throws DbIoException when the filter matches no location or the location query fails.
    * Per-location rating failures reach the caller only if ExceptionUtils rethrows them.
    */
   public void retrieveAndStoreRatings(String filterId, String officeId)
      throws DbIoException, DbConnectionException
   {
      Connection conn = null;
      try
      {
         // Rating calls for all locations share this one connection.
         conn = getAccessFactory().getPooledConnection();
         retrieveAndStoreRatings(conn, filterId, officeId);
      }
      finally
      {
         if (conn != null)
         {
            // Returned in finally, so a failure partway through the location loop still releases
            // the connection.
            getAccessFactory().closeConnection(conn, true);
         }
      }
   }
   
   /**
    * Same connection handling as the other two wrappers. The filter is passed through unchanged,
    * so null means every USGS site.
    */
   public void retrieveAndStoreStreamMeasurements(String filter, String officeId, Date startDate, Date endDate)
      throws DbIoException, DbConnectionException
   {
      Connection conn = null;
      try
      {
         // A failure here leaves conn null, so nothing is closed below.
         conn = getAccessFactory().getPooledConnection();
         retrieveAndStoreStreamMeasurements(conn, filter, officeId, startDate, endDate);
      }
      finally
      {
         if (conn != null)
         {
            // Returned whether or not the measurement block succeeded.
            getAccessFactory().closeConnection(conn, true);
         }
      }
   }
}
