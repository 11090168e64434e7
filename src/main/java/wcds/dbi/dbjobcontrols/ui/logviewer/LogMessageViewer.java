/*
 * Builds the log message viewer window, with a filter panel above a viewer panel. Actions from the
 * filter panel go to filterPanelActionPerformed, which retrieves messages, closes the window, or
 * starts and stops automatic updates. Window position and size are restored from a preferences
 * node on construction and written back on every move or resize. The title comes from the
 * connection metadata on a background thread and is set on the Swing event thread.
 */
package wcds.dbi.dbjobcontrols.ui.logviewer;

import hec.db.DataAccessFactory;
import hec.db.DbConnectionException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.prefs.Preferences;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import wcds.dbi.dbjobcontrols.ui.dao.LogMessageDao;
import wcds.dbi.dbjobcontrols.ui.exceptions.CwmsClientUtilityException;
import wcds.dbi.dbjobcontrols.util.ExceptionUtils;

/**
 * The principle class for the Database Log Message Viewer.
 */
public class LogMessageViewer extends JFrame {
  private static final long serialVersionUID = 808200870989134726L;

  private static final String LOG_MESSAGE_PATH = "LogMessageViewer"; //$NON-NLS-1$

  private final LogMessageFilterPanel _filterPanel;
  private final LogMessageViewerPanel _viewerPanel;
  /**
   * Automatic update interval from the filter panel; -1 means no automatic updates.
   */
  private int _updateSeconds = -1;
  /**
   * Becomes true after the first retrieval; interval changes made before then are only stored, and
   * are applied at retrieval.
   */
  private boolean _retrieved = false;

  private final Preferences _prefs;

  /**
   * Constructor
   * 
   * @param dao
   * @param executor
   * @param prefs
   */
  public LogMessageViewer(LogMessageDao dao, ExecutorService executor, Preferences prefs) {
    // Window settings live in a child node of the given preferences, not in the node itself.
    _prefs = prefs.node(LOG_MESSAGE_PATH);

    _filterPanel = new LogMessageFilterPanel();
    // The viewer panel asks for the time zone through this callback, so it follows the filter
    // panel's current UTC choice each time it asks.
    _viewerPanel = new LogMessageViewerPanel(dao, executor, this::getSelectedTimeZone);
    _filterPanel.addActionListener(this::filterPanelActionPerformed);
    initComponents();
    updateTitleInfo(dao.getAccessFactory());
    // Runs after pack, so a stored size replaces the packed size.
    updateWidthAndHeight();
    // Each resize or move writes the new bounds, so the next viewer opens where this one was left.
    super.addComponentListener(new ComponentAdapter() {
      @Override
      public void componentResized(ComponentEvent e) {
        Dimension size = LogMessageViewer.this.getSize();
        _prefs.putInt("LogMessageViewer.width", size.width); //$NON-NLS-1$
        _prefs.putInt("LogMessageViewer.height", size.height); //$NON-NLS-1$
      }

      @Override
      public void componentMoved(ComponentEvent e) {
        Point location = LogMessageViewer.this.getLocation();
        _prefs.putInt("LogMessageViewer.x", location.x); //$NON-NLS-1$
        _prefs.putInt("LogMessageViewer.y", location.y); //$NON-NLS-1$
      }
    });
    super.setVisible(true);
  }

  private TimeZone getSelectedTimeZone() {
    TimeZone output = TimeZone.getDefault();
    if (_filterPanel.isUtc()) {
      output = TimeZone.getTimeZone("UTC"); //$NON-NLS-1$
    }
    return output;
  }

  private void initComponents() {
    setLayout(new BorderLayout());
    add(_filterPanel, BorderLayout.NORTH);
    add(_viewerPanel, BorderLayout.CENTER);
    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    pack();
    // The packed preferred size becomes the minimum, so the window cannot shrink below its
    // laid-out content.
    setMinimumSize(getPreferredSize());
  }

  private void updateWidthAndHeight() {
    int x = _prefs.getInt("LogMessageViewer.x", 0); //$NON-NLS-1$
    int y = _prefs.getInt("LogMessageViewer.y", 0); //$NON-NLS-1$
    int w = _prefs.getInt("LogMessageViewer.width", -1); //$NON-NLS-1$
    int h = _prefs.getInt("LogMessageViewer.height", -1); //$NON-NLS-1$
    Rectangle r = null;
    // Joins the bounds of every configuration of every screen into one rectangle covering the
    // whole desktop.
    for (GraphicsDevice gd : GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()) {
      for (GraphicsConfiguration gc : gd.getConfigurations()) {
        if (r == null) {
          r = gc.getBounds();
        } else {
          r = r.union(gc.getBounds());
        }
      }
    }
    if (r != null) {
      // The stored coordinate is compared with the union's width and height; for example, x = 2500
      // with a union 1920 wide resets x to 0.
      if (x >= r.width) {
        x = 0;
      }
      if (y >= r.height) {
        y = 0;
      }
    }
    super.setLocation(new Point(x, y));
    // The -1 defaults mean no size was stored, so the packed size stays.
    if (w != -1 && h != -1) {
      super.setSize(w, h);
    }
  }

  private void updateTitleInfo(DataAccessFactory accessFactory) {
    // A one-thread pool just for the title lookup, shut down once the title is set.
    ExecutorService executor = Executors.newFixedThreadPool(1);
    CompletableFuture.supplyAsync(() -> retrieveTitleInfo(accessFactory), executor)
        .whenCompleteAsync((title, ex) -> {
          this.setTitle(title);
          executor.shutdown();
        }, SwingUtilities::invokeLater);
  }

  private String retrieveTitleInfo(DataAccessFactory accessFactory) {
    Connection conn = null;
    String url = "";
    String user = "";
    try {
      // The pooled connection is handed back in the finally block whether or not the metadata
      // reads succeed.
      conn = accessFactory.getPooledConnection();
      DatabaseMetaData metaData = conn.getMetaData();
      url = metaData.getURL();
      user = metaData.getUserName();
    } catch (DbConnectionException | SQLException ex) {
      ExceptionUtils.processException(ex);
      // Placeholders let the title still be built after a failed lookup.
      url = "<unknown connection>"; //$NON-NLS-1$
      user = "<unknown user>"; //$NON-NLS-1$
    } finally {
      if (conn != null) {
        accessFactory.closeConnection(conn, false);
      }
    }
    // Produces, for example, "Database Log Message Viewer - user@url".
    return String.format("Database Log Message Viewer - %s@%s", user, url); //$NON-NLS-1$
  }

  /**
   * Stops the automatic updates with the window, whether Cancel or the window's close disposes it.
   */
  @Override
  public void dispose() {
    // Automatic updates are stopped before the frame itself is released.
    _viewerPanel.shutdown();
    super.dispose();
  }

  private void filterPanelActionPerformed(ActionEvent e) {
    switch (e.getActionCommand()) {
      case "Cancel": //$NON-NLS-1$
        dispose();
        break;
      case "Retrieve Messages": //$NON-NLS-1$
        List<String> fields = _filterPanel.getFields();
        List<String> conditions = _filterPanel.getConditions();
        // Messages are ordered by the same list of selected fields.
        List<String> order = fields;
        _viewerPanel.populate(fields, conditions, order);
        _viewerPanel.repaint();
        _retrieved = true;
        // An interval chosen before the first retrieval starts here.
        if (_updateSeconds != -1) {
          try {
            _viewerPanel.startAutoUpdate(_updateSeconds);
          } catch (CwmsClientUtilityException e1) {
            ExceptionUtils.processException(e1);
          }
        }
        break;
      default:
        // Other commands are told apart by event ID: IDs 1 to 3 reread the interval, 4 only
        // repaints, and any other ID returns without a repaint.
        switch (e.getID()) {
          case 1:
          case 2:
          case 3:
            _updateSeconds = _filterPanel.getUpdateSeconds();
            if (_retrieved) {
              // Once messages have been retrieved, an interval of -1 stops updates and any other
              // value restarts them at the new interval.
              if (_updateSeconds == -1) {
                _viewerPanel.stopAutoUpdate();
              } else {
                try {
                  _viewerPanel.startAutoUpdate(_updateSeconds);
                } catch (CwmsClientUtilityException e1) {
                  ExceptionUtils.processException(e1);
                }
              }
            }
            break;
          case 4:
            break;
          default:
            return;
        }
        _viewerPanel.repaint();
    }
  }

}
