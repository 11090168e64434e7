/*
 * Builds the query parts for a log panel that shows only messages newer than those already
 * present. get reads the current maximum MSG_ID, then returns fixed Log Time and Message columns
 * ordered by LOG_TIMESTAMP_UTC. It adds one condition that combines that ID bound with a
 * PROPERTIES substring match for each filter. It returns null if the connection or the query
 * fails.
 */
package wcds.dbi.dbjobcontrols.ui.logviewer;

import hec.db.DataAccessFactory;
import hec.db.DbConnectionException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import wcds.dbi.dbjobcontrols.util.ExceptionUtils;

/**
 * Supplies the information needed to retrieve log messages newer than the current maximum
 * MSG_ID, filtered by the given strings.
 */
public class LogViewerDataRetrieval implements Supplier<LogPanelRetrievalData> {
  // Gets the max MSG_ID
  private static final String SQL = "select max(msg_id) from cwms_v_log_message"; //$NON-NLS-1$

  private final DataAccessFactory _accessFactory;
  private final String[] _filters;

  /**
   * Constructor
   * 
   * @param accessFactory
   * @param filters One or more strings used to filter the log messages.
   */
  public LogViewerDataRetrieval(DataAccessFactory accessFactory, String... filters) {
    _accessFactory = accessFactory;
    // The varargs array is stored as given.
    _filters = filters;
  }

  @Override
  public LogPanelRetrievalData get() {
    LogPanelRetrievalData output = null;
    Connection conn = null;
    try {
      conn = _accessFactory.getPooledConnection();
      String msgId = null;
      try (PreparedStatement stmt = conn.prepareStatement(SQL); ResultSet rs = stmt.executeQuery()) {
        if (rs.next()) {
          // Stays null when the view has no rows, because max over no rows gives SQL NULL.
          msgId = rs.getString(1);
        }
      }

      // Columns are displayed in the order given here
      List<String> columns = Arrays.asList("LOG_TIMESTAMP_UTC as \"Log Time\"", //$NON-NLS-1$
          "MSG_TEXT as \"Message\" "); //$NON-NLS-1$

      // Rows are ordered by column name matching entries in the 'order' array
      List<String> order = Arrays.asList("LOG_TIMESTAMP_UTC"); //$NON-NLS-1$

      List<String> conditions = new ArrayList<>();
      // With no message yet, every message is newer.
      StringBuilder sb = new StringBuilder(msgId == null ? "(" : "MSG_ID > '" + msgId + "' and ("); //$NON-NLS-1$ //$NON-NLS-2$
      for (int i = 0; i < _filters.length; i++) {
        String function = _filters[i];
        sb.append("PROPERTIES like '%").append(quoteLiteral(function)).append("%'"); //$NON-NLS-1$ //$NON-NLS-2$
        if (i < (_filters.length - 1)) {
          sb.append(" OR "); //$NON-NLS-1$
        } else {
          sb.append(")"); //$NON-NLS-1$
        }
      }
      conditions.add(sb.toString());

      output = new LogPanelRetrievalData(columns, order, conditions);
    } catch (DbConnectionException | SQLException e) {
      ExceptionUtils.processException(e);
      return output;
    } finally {
      // The pooled connection is returned whether or not the query succeeded.
      if (conn != null) {
        _accessFactory.closeConnection(conn, false);
      }
    }
    return output;
  }

  private static String quoteLiteral(String value) {
    // Doubles each single quote so the value stays inside the SQL string literal, so it's becomes
    // it''s; null is returned as null.
    return value == null ? null : value.replace("'", "''"); //$NON-NLS-1$ //$NON-NLS-2$
  }

}
