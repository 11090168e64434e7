/*
 * Swing panel that shows one scheduler job's details in read-only text fields above a table of its
 * run history. setJobInfo fills the fields on the event thread and stores the job. When a data
 * access factory is given, the constructor starts a SchedulerJobMonitorUpdater. That updater reads
 * the stored job back through getJobInfo, fetches fresh details and history, and pushes them in
 * through setJobInfo and setJobHistory. Until setJobInfo is first called, the updater finds no job
 * and does nothing. Dates in both the fields and the table follow the time zone the supplier
 * returns at each update.
 */
package wcds.dbi.dbjobcontrols.ui.jobs;

import hec.db.DataAccessFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import rma.swing.RmaJPanel;
import rma.swing.RmaJTable;
import rma.swing.RmaJTextField;

import wcds.dbi.dbjobcontrols.ui.dao.UserSchedulerJobHistory;
import wcds.dbi.dbjobcontrols.ui.dao.UserSchedulerJobInfo;

public class SchedulerJobMonitorPanel extends JPanel
{
   private final JTextField _tfJobName = new RmaJTextField();
   private final JTextField _tfFreqValue = new RmaJTextField();
   private final JTextField _tfFreqUnit = new RmaJTextField();
   private final JTextField _tfRuns = new RmaJTextField();
   private final JTextField _tfFailures = new RmaJTextField();
   private final JTextField _tfLastStart = new RmaJTextField();
   private final JTextField _tfStatus = new RmaJTextField();
   private final JTextField _tfNextStart = new RmaJTextField();
   private final JTextField _tfState = new RmaJTextField();
   /**
    * Formats the two start-date fields; the table renderer gets a clone, so each instance has its
    * time zone set independently before use.
    */
   private final SimpleDateFormat _sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss zz");
   /**
    * Runs the updater loop, which stops once this service is shut down, so the owner of the
    * service controls how long the panel keeps refreshing.
    */
   private final ExecutorService _executorService;
   private final Supplier<TimeZone> _tzSupplier;
   private final SchedulerJobTableModel _tableModel;
   private final RmaJTable _table = new RmaJTable();
   /**
    * Job last shown, read by the updater from its worker thread to decide which job to refresh;
    * null until setJobInfo runs.
    */
   private UserSchedulerJobInfo _jobInfo = null;

   @Deprecated
   public SchedulerJobMonitorPanel()
   {
      // No factory is passed, so no updater is submitted to the new two-thread pool, and dates use
      // the JVM default zone.
      this(null, Executors.newFixedThreadPool(2), () -> TimeZone.getDefault());
   }

   public SchedulerJobMonitorPanel(DataAccessFactory accessFactory,
                                   ExecutorService executorService,
                                   Supplier<TimeZone> timeZoneSupplier) {
      super(new BorderLayout(0, 5));

      super.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

      _executorService = executorService;
      _tzSupplier = timeZoneSupplier;
      // The model shares the supplier so the start-time header shows the same zone as the rendered
      // dates.
      _tableModel = new SchedulerJobTableModel(_tzSupplier);

      _table.setModel(_tableModel);
      _table.setMlHeaderRenderer();
      // With auto-resize off, columns keep their set widths and the scroll pane scrolls sideways
      // when the panel is narrower than the columns.
      _table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      _table.setColumnWidths(new int[] {135, 95});
      // Start times are Dates per the model's column class, so this renderer formats them with its
      // own clone of the pattern.
      _table.setDefaultRenderer(Date.class, new DateCellRenderer((SimpleDateFormat)_sdf.clone(), _tzSupplier));
      _table.removePopupMenuSumOptions();
      _table.removePopuMenuExportOptions();

      initComponents();

      // With no factory there is nothing to query, so no refresh loop starts and the panel only
      // changes through setJobInfo.
      if (accessFactory != null) {
         // The service is passed on so the updater's loop can check its shutdown state between
         // passes.
         _executorService.submit(new SchedulerJobMonitorUpdater(accessFactory, executorService, this));
      }
   }

   /**
    * Called by the updater off the event thread; the model change is queued onto the event thread,
    * where Swing models must be changed.
    */
   void setJobHistory(UserSchedulerJobHistory history)
   {
      SwingUtilities.invokeLater(() -> _tableModel.setJobHistory(history));
   }

   private void initComponents()
   {
      RmaJPanel northPanel = initNorthPanel();
      JPanel tablePanel = initTablePanel();

      add(northPanel, BorderLayout.NORTH);
      add(tablePanel, BorderLayout.CENTER);

      Color nonEditableBackground = UIManager.getColor("TextField.background");
      Color nonEditableForeground = UIManager.getColor("TextField.foreground");

      // Each detail field is display-only; its text comes from setJobInfoImpl, not from the user.
      for (Component c : new Component[] {
              _tfJobName,
              _tfFreqValue,
              _tfFreqUnit,
              _tfRuns,
              _tfFailures,
              _tfLastStart,
              _tfStatus,
              _tfNextStart,
              _tfState }) {
         if (c instanceof JTextField) {
            JTextField tf = (JTextField)c;
            tf.setEditable(false);
         } else if (c instanceof JSpinner) {
            JSpinner spr = (JSpinner)c;
            JSpinner.ListEditor editor = (JSpinner.ListEditor)spr.getEditor();
            JFormattedTextField tf = editor.getTextField();
            tf.setEditable(false);
         }
      }
   }

   private JPanel initTablePanel()
   {
      JScrollPane scrollPane = new JScrollPane(_table);
      // Fixes the width at 354 while keeping the height the scroll pane computes for the table.
      scrollPane.setPreferredSize(new Dimension(354, scrollPane.getPreferredSize().height));
      JPanel panel = new JPanel(new BorderLayout(0, 3));

      panel.add(scrollPane, BorderLayout.CENTER);
      panel.add(new JLabel("Job History"), BorderLayout.NORTH);

      return panel;
   }

   private RmaJPanel initNorthPanel()
   {
      RmaJPanel northPanel = new RmaJPanel(new BorderLayout(5, 0));
      JLabel lblJobName = new JLabel("Job Name");
      JLabel lblFreq = new JLabel("Frequency");
      JLabel lblLastStart = new JLabel("Last Start");
      JLabel lblNextStart = new JLabel("Next Start");
      JLabel lblRuns = new JLabel("Runs");
      JLabel lblFailures = new JLabel("Failures");
      JLabel lblStatus = new JLabel("Status");
      JLabel lblState = new JLabel("State");
      // Runs and State take the Status label's size so the three labels in the right half of each
      // row line up.
      Dimension statusPrefSize = lblStatus.getPreferredSize();

      lblRuns.setPreferredSize(statusPrefSize);
      lblState.setPreferredSize(statusPrefSize);

      // Four rows on each side: the labels on the left match the name field and the three split
      // rows in the centre.
      RmaJPanel westPane = new RmaJPanel(new GridLayout(4, 1, 5, 5));
      RmaJPanel centerPane = new RmaJPanel(new GridLayout(4, 1, 5, 5));

      westPane.add(lblJobName);
      westPane.add(lblFreq);
      westPane.add(lblLastStart);
      westPane.add(lblNextStart);

      northPanel.add(westPane, BorderLayout.WEST);
      northPanel.add(centerPane, BorderLayout.CENTER);

      // Each row is split in two equal halves: frequency, last start or next start on the left,
      // and runs/failures, status or state on the right.
      RmaJPanel row1 = new RmaJPanel(new GridLayout(1, 2, 5, 5));
      RmaJPanel row2 = new RmaJPanel(new GridLayout(1, 2, 5, 5));
      RmaJPanel row3 = new RmaJPanel(new GridLayout(1, 2, 5, 5));

      centerPane.add(_tfJobName);
      centerPane.add(row1);
      centerPane.add(row2);
      centerPane.add(row3);

      RmaJPanel freqPanel = new RmaJPanel(new BorderLayout(5, 5));
      RmaJPanel runsPanel = new RmaJPanel(new BorderLayout(5, 5));

      row1.add(freqPanel);
      row1.add(runsPanel);

      freqPanel.add(_tfFreqValue, BorderLayout.WEST);
      freqPanel.add(_tfFreqUnit, BorderLayout.CENTER);

      runsPanel.add(lblRuns, BorderLayout.WEST);

      RmaJPanel runsCenter = new RmaJPanel();
      BoxLayout runsBox = new BoxLayout(runsCenter, BoxLayout.LINE_AXIS);

      runsCenter.setLayout(runsBox);
      runsCenter.add(_tfRuns);
      runsCenter.add(Box.createHorizontalStrut(5));
      runsCenter.add(lblFailures);
      runsCenter.add(Box.createHorizontalStrut(5));
      runsCenter.add(_tfFailures);

      runsPanel.add(runsCenter, BorderLayout.CENTER);

      RmaJPanel statusPanel = new RmaJPanel(new BorderLayout(5, 0));

      row2.add(_tfLastStart);
      row2.add(statusPanel);

      statusPanel.add(lblStatus, BorderLayout.WEST);
      statusPanel.add(_tfStatus);

      RmaJPanel statePanel = new RmaJPanel(new BorderLayout(5, 0));

      row3.add(_tfNextStart);
      row3.add(statePanel);

      statePanel.add(lblState, BorderLayout.WEST);
      statePanel.add(_tfState, BorderLayout.CENTER);

      // Five columns keep the rate narrow in the west slot, so the unit field takes the rest of
      // the left half.
      _tfFreqValue.setColumns(5);
      _tfFreqValue.setHorizontalAlignment(JTextField.RIGHT);
      _tfFreqUnit.setHorizontalAlignment(JTextField.RIGHT);
      _tfRuns.setHorizontalAlignment(JTextField.RIGHT);
      _tfFailures.setHorizontalAlignment(JTextField.RIGHT);
      _tfLastStart.setHorizontalAlignment(JTextField.RIGHT);
      _tfNextStart.setHorizontalAlignment(JTextField.RIGHT);

      return northPanel;
   }

   /**
    * Callable from any thread: on the event thread the fields update at once; otherwise the update
    * is queued there.
    */
   public void setJobInfo(UserSchedulerJobInfo jobInfo)
   {
      if (SwingUtilities.isEventDispatchThread()) {
         setJobInfoImpl(jobInfo);
      } else {
         SwingUtilities.invokeLater(() -> setJobInfoImpl(jobInfo));
      }
   }

   /**
    * Expects a non-null job; a start date that it doesn't have shows as an empty field.
    */
   private void setJobInfoImpl(UserSchedulerJobInfo jobInfo)
   {
      // Stored so the updater's next pass fetches this job by its name.
      _jobInfo = jobInfo;

      _tfFreqUnit.setText(jobInfo.getFrequencyUnit());
      _tfFreqValue.setText(Integer.toString(jobInfo.getFrequencyRate()));
      _tfFailures.setText(Integer.toString(jobInfo.getFailures()));
      _tfState.setText(jobInfo.getState());
      // The zone is read fresh on each update, so a supplier change shows up at the latest on the
      // next 30-second refresh.
      _sdf.setTimeZone(_tzSupplier.get());
      _tfLastStart.setText(jobInfo.getLastStartDate() == null ? "" : _sdf.format(jobInfo.getLastStartDate()));
      _tfNextStart.setText(jobInfo.getNextStartDate() == null ? "" : _sdf.format(jobInfo.getNextStartDate()));
      _tfStatus.setText(jobInfo.getStatus());
      _tfRuns.setText(Integer.toString(jobInfo.getRuns()));
      _tfJobName.setText(jobInfo.getName());
   }

   /**
    * Read from the updater thread to choose the job to refresh; null until the first setJobInfo.
    */
   UserSchedulerJobInfo getJobInfo()
   {
      return _jobInfo;
   }
}
