/*
 * Shows log messages in a sortable table and keeps the table current. populate builds a SELECT
 * against CWMS_V_LOG_MESSAGE, saves it, and runs it through the DAO on the supplied executor. The
 * result replaces the table model on the event thread, and then the repeating update task starts
 * if an interval is set. Each update task reruns the saved query in the background and sends only
 * non-empty batches back to the event thread, where they are appended to the existing model. At
 * most one repeating task is held in _updateThread, and it is cancelled before any new query or
 * schedule.
 */
package wcds.dbi.dbjobcontrols.ui.logviewer;

import hec.db.DbConnectionException;
import hec.db.DbIoException;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;

import wcds.dbi.dbjobcontrols.ui.dao.LogMessageDao;
import wcds.dbi.dbjobcontrols.ui.dao.LogMessageInfo;
import wcds.dbi.dbjobcontrols.ui.exceptions.CwmsClientUtilityException;
import wcds.dbi.dbjobcontrols.util.ExceptionUtils;

/**
 * An extension of JPanel that uses a JTable to display DB log messages.
 */
public class LogMessageViewerPanel extends JPanel {
  private static final long serialVersionUID = -361649150133562031L;

  /**
   * Row cap passed both to the DAO and to the model when rows are appended.
   */
  private static final int MAX_ROW_COUNT = 5000;

  /**
   * Query and MSG_ID visibility from the last populate call, reused by update and by each
   * scheduled task.
   */
  private String _sql = null;
  private boolean _lastShowMsgId = false;

  /**
   * Shared with the cell renderer. Its time zone is reset from the supplier before each use in the
   * double-click dialog.
   */
  private final SimpleDateFormat _sdf =
      new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss.SSS zz"); //$NON-NLS-1$
  /**
   * Seconds between scheduled retrievals; -1 means no repeating task is scheduled.
   */
  private int _autoUpdateSeconds = -1;
  private final JTable _table = new JTable();
  private final JScrollPane _scrollPane = new JScrollPane();
  private final LogMessageDao _dao;
  private final LogMessageCellRenderer _cellRenderer;
  private final ExecutorService _updateExecutor;
  private final Supplier<TimeZone> _tzSupplier;
  /**
   * The current repeating task, or null if none has been started; it is replaced on each schedule.
   */
  private LogMessageViewerScheduledThread _updateThread;

  /**
   * Constructor without a DAO, using the default time zone.
   */
  @Deprecated
  public LogMessageViewerPanel() {
    this(null, Executors.newFixedThreadPool(1), () -> TimeZone.getDefault());
  }

  /**
   * Constructor
   * 
   * @param dao
   * @param executor ExecutorService that will perform table updates.
   * @param timeZoneSupplier Retrieves the currently selected time zone.
   */
  public LogMessageViewerPanel(LogMessageDao dao, ExecutorService executor,
      Supplier<TimeZone> timeZoneSupplier) {
    initComponents();
    _dao = dao;
    _updateExecutor = executor;
    _tzSupplier = timeZoneSupplier;
    // The renderer is assigned after initComponents has run, so the renderers registered there
    // receive null; updateTableModel registers them again once a model is loaded.
    _cellRenderer = new LogMessageCellRenderer(_sdf, _tzSupplier);
  }

  private void initComponents() {
    SpringLayout springLayout = new SpringLayout();
    setLayout(springLayout);

    _scrollPane.setWheelScrollingEnabled(true);
    springLayout.putConstraint(SpringLayout.NORTH, _scrollPane, 10, SpringLayout.NORTH, this);
    springLayout.putConstraint(SpringLayout.WEST, _scrollPane, 10, SpringLayout.WEST, this);
    springLayout.putConstraint(SpringLayout.SOUTH, _scrollPane, -10, SpringLayout.SOUTH, this);
    springLayout.putConstraint(SpringLayout.EAST, _scrollPane, -10, SpringLayout.EAST, this);
    add(_scrollPane);

    _table.setAutoCreateRowSorter(true);
    _table.setDefaultRenderer(Long.class, _cellRenderer);
    _table.setDefaultRenderer(String.class, _cellRenderer);
    _table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    _table.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        // A double-click opens a dialog with the full cell value, and Long values are formatted as
        // dates in the currently selected zone.
        if (e.getClickCount() == 2) {
          Point point = e.getPoint();
          int row = _table.rowAtPoint(point);
          int col = _table.columnAtPoint(point);
          // view indices; JTable maps them to the model when sorted or reordered
          Object cellData = _table.getValueAt(row, col);
          _sdf.setTimeZone(_tzSupplier.get());
          JOptionPane.showMessageDialog(LogMessageViewerPanel.this,
              cellData instanceof Long ? _sdf.format(cellData) : cellData,
              _table.getColumnName(col), JOptionPane.PLAIN_MESSAGE, null);
        }
      }
    });

    _scrollPane.setViewportView(_table);
    setPreferredSize(new Dimension(800, 400));
  }

  /**
   * Returns an empty string when there are no columns. For example, columns [A, B], conditions
   * [C1, C2] and order [A] give "select MSG_ID, A, B from CWMS_V_LOG_MESSAGE where C1 and C2 order
   * by A". MSG_ID is prepended when absent, so every query selects it.
   */
  private String buildSql(List<String> columns, List<String> conditions, List<String> order) {
    StringBuilder sb = new StringBuilder();
    if (!columns.isEmpty()) {
      sb.append("select "); //$NON-NLS-1$
      if (!columns.contains("MSG_ID")) { //$NON-NLS-1$
        sb.append("MSG_ID, "); //$NON-NLS-1$
      }
      sb.append(String.join(", ", columns)); //$NON-NLS-1$
      sb.append(" from CWMS_V_LOG_MESSAGE"); //$NON-NLS-1$
      if (!conditions.isEmpty()) {
        sb.append(" where "); //$NON-NLS-1$
        sb.append(String.join(" and ", conditions)); //$NON-NLS-1$
      }
      if (!order.isEmpty()) {
        sb.append(" order by "); //$NON-NLS-1$
        sb.append(String.join(", ", order)); //$NON-NLS-1$
      }
    }
    return sb.toString();
  }

  /**
   * Retrieve log messages asynchronously, and update the table when they are available.
   * 
   * @param columns
   * @param conditions
   * @param order
   */
  public void populate(List<String> columns, List<String> conditions, List<String> order) {
    String sql = buildSql(columns, conditions, order);
    // The flag records whether the caller asked for MSG_ID; when it did not, the column name is
    // dropped from the headers.
    populate(sql, columns.contains("MSG_ID")); //$NON-NLS-1$
  }

  private void populate(String sql, boolean showMsgId) {
    // Cancelled first so the old repeating task cannot append rows from the previous query to the
    // new model.
    cancelRunningFuture();
    _sql = sql;
    _lastShowMsgId = showMsgId;
    initializeTableModel(sql, showMsgId);
  }

  private void initializeTableModel(String sql, boolean showMsgId) {
    // DAO errors are handled inside the task and yield null. The completion step logs null at FINE
    // and returns, leaving the previous model in place.
    CompletableFuture.supplyAsync(() -> {
      LogMessageInfo output = null;
      try {
        output = _dao.retrieveLogMessages(sql, showMsgId, null, MAX_ROW_COUNT);
      } catch (DbConnectionException | DbIoException e) {
        ExceptionUtils.processException(e);
      }
      return output;
    }, _updateExecutor).whenCompleteAsync((results, ex) -> {
      // This completion step runs on the event thread through invokeLater, because it replaces the
      // table model.
      if (ex != null) {
        ExceptionUtils.processException(ex);
        return;
      }
      if (results == null) {
        Logger.getLogger(LogMessageViewerPanel.class.getName()).log(Level.FINE, "No log messages found"); //$NON-NLS-1$
        return;
      }
      updateTableModel(results, showMsgId);
    }, SwingUtilities::invokeLater);
  }

  private void updateTableModel(LogMessageInfo results, boolean showMsgId) {
    List<Object[]> rowList = results.getRowList();
    String[] tableNames = results.getDataNames();

    // Shifts each name after MSG_ID one place left and drops the last slot, so [MSG_ID, Log Time,
    // Message] becomes [Log Time, Message]. Only the first match is removed.
    if (!showMsgId) {
      // remove MSG_ID column
      for (int i = 0; i < tableNames.length; ++i) {
        if (tableNames[i].equals("MSG_ID")) { //$NON-NLS-1$
          for (int j = i + 1; j < tableNames.length; ++j) {
            tableNames[j - 1] = tableNames[j];
          }
          tableNames = Arrays.copyOf(tableNames, tableNames.length - 1);
          break;
        }
      }
    }

    int rowCount = rowList.size();
    LogMessageTableModel model = new LogMessageTableModel(rowList, tableNames);
    _table.setModel(model);
    _table.scrollRectToVisible(_table.getCellRect(rowCount - 1, 0, true));
    // Registered again here because initComponents ran before _cellRenderer was assigned.
    _table.setDefaultRenderer(Long.class, _cellRenderer);
    _table.setDefaultRenderer(String.class, _cellRenderer);

    // The first visible column is held at exactly 160 pixels.
    TableColumn column = _table.getColumnModel().getColumn(0);
    column.setMinWidth(160);
    column.setWidth(160);
    column.setPreferredWidth(160);
    column.setMaxWidth(160);

    this.revalidate();
    // The repeating task starts only after a model exists, because appending rows casts the table
    // model to LogMessageTableModel.
    scheduleUpdateTask();
  }

  /**
   * Immediately retrieves latest log messages and updates the table with them.
   */
  public void update() {
    // Submits a one-shot task over the saved query. The task starts with no last message ID and
    // passes any rows to updateTable.
    _updateExecutor.submit(new LogMessageViewerScheduledThread(_dao, _sql, _lastShowMsgId,
        this::updateTable, true, _updateExecutor));
  }

  /**
   * Called on the executor thread. Null results and empty batches are dropped, and non-empty
   * batches move to the event thread.
   */
  private void updateTable(LogMessageInfo info) {
    if (info != null) {
      List<Object[]> newRowList = info.getRowList();

      if (newRowList.size() > 0) {
        SwingUtilities.invokeLater(() -> updateTable(newRowList));
      }
    }
  }

  private void updateTable(List<Object[]> objects) {
    LogMessageTableModel model = (LogMessageTableModel) _table.getModel();
    model.addLast(objects, MAX_ROW_COUNT);
    _table.scrollRectToVisible(_table.getCellRect(model.getRowCount() - 1, 0, true));
    this.revalidate();
  }

  private void scheduleUpdateTask() {
    // Cancelling before creating a new task keeps at most one repeating task alive; when
    // auto-update is off, no new task is submitted.
    cancelRunningFuture();
    if (_autoUpdateSeconds != -1) {
      _updateThread = new LogMessageViewerScheduledThread(_dao, _sql, _lastShowMsgId,
          this::updateTable, false, _updateExecutor);
      _updateThread.setWaitTime(_autoUpdateSeconds);
      _updateExecutor.submit(_updateThread);
    }
  }

  /**
   * Enables the automatic refresh of this table at the specified interval.
   * 
   * @param interval Must be &gt; 0
   * @throws CwmsClientUtilityException Throws if the interval is &lt; 1.
   */
  public final void startAutoUpdate(int interval) throws CwmsClientUtilityException {
    // Values below 1 are rejected so that -1 stays reserved for the off state.
    if (interval < 1) {
      throw new CwmsClientUtilityException("Auto-update interval cannot be less than one second.");
    }

    _autoUpdateSeconds = interval;
    scheduleUpdateTask();
  }

  /**
   * Disables the automatic refresh of this table.
   */
  public final void stopAutoUpdate() {
    _autoUpdateSeconds = -1;
    // A cancelled task stops at its next check, which may come only after its current sleep ends.
    cancelRunningFuture();
  }

  /**
   * This method should be called prior to this object being disposed. It will stop any available
   * automatic updates.
   */
  public void shutdown() {
    // Leaves _autoUpdateSeconds unchanged, so a later populate restarts the task at the same
    // interval.
    cancelRunningFuture();
  }

  private void cancelRunningFuture() {
    if (_updateThread != null) {
      _updateThread.cancel();
    }
  }

}
