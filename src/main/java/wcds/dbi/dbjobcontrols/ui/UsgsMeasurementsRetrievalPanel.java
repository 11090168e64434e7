/*
 * A Swing panel that retrieves USGS stream measurements for a chosen text filter and time window
 * and stores them in the database. While the import runs, it shows the matching log messages.
 * Pressing Retrieve disables the controls and loads the log setup on the shared executor. It then
 * fills the log viewer on the event thread and, only after that, runs the import on the executor.
 * Finally it re-enables the controls on the event thread. Listeners get RETRIEVAL_STARTED and
 * RETRIEVAL_COMPLETED around each run.
 */
package wcds.dbi.dbjobcontrols.ui;

import hec.db.DataAccessFactory;
import hec.db.DbConnectionException;
import hec.db.DbIoException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.function.Supplier;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import wcds.dbi.dbjobcontrols.ui.dao.UsgsDataRetrievalDao;
import wcds.dbi.dbjobcontrols.ui.exceptions.CwmsClientUtilityException;
import wcds.dbi.dbjobcontrols.ui.logviewer.LogMessageViewerPanel;
import wcds.dbi.dbjobcontrols.ui.logviewer.LogPanelRetrievalData;
import wcds.dbi.dbjobcontrols.ui.text.TextFilterTablePanel;
import wcds.dbi.dbjobcontrols.util.ExceptionUtils;

public class UsgsMeasurementsRetrievalPanel extends UsgsRetrievalPanel {

    /**
     * Child preferences node under the caller's preferences, so this panel's settings are kept
     * apart from the rating panel's.
     */
    private static final String PREFS_ROOT = "measurements_retrieval";
    private final TextFilterTablePanel _textFilterTable = new TextFilterTablePanel();

    /**
     * Passed to the base class as the only log filter, so the log viewer's retrieval is built from
     * this single key.
     */
    private static final String FILTERED_FUNCTION_KEY = "CWMS_USGS.RETRIEVE_AND_STORE_STREAM_MEAS";

    private JButton _btnRetrieve;
    private LogMessageViewerPanel _logPanel;
    private JPanel _northPanel;
    private TextFilterInfoPanel _textFilterInfo;
    private TimeWindowControl _timeWindowControl;
    private JPanel jPanel2;

    public UsgsMeasurementsRetrievalPanel(DataAccessFactory dataAccessFactory, ExecutorService executor,
            Preferences prefs, Supplier<TimeZone> timeZoneSupplier) {
        super(dataAccessFactory, executor, prefs.node(PREFS_ROOT), timeZoneSupplier, FILTERED_FUNCTION_KEY);
        initComponents();
        // Must come after initComponents, which creates _northPanel; the filter table fills the
        // centre while the controls sit at the west.
        _northPanel.add(_textFilterTable, BorderLayout.CENTER);
        // First fill of the log viewer: the data is loaded on the executor and applied on the
        // event thread, and no auto-update is started yet.
        retrieveLogData().thenAcceptAsync(data -> _logPanel.populate(data.getColumns(), data.getConditions(), data.getOrder()), SwingUtilities::invokeLater);
    }

    /**
     * Locks the Retrieve button and time window for the length of an import and tells listeners a
     * run has begun.
     */
    private void disableInteractions() {
        _btnRetrieve.setEnabled(false);
        _timeWindowControl.setEnabled(false);
        fireActionEvent(RETRIEVAL_STARTED);
    }

    /**
     * Undoes disableInteractions and tells listeners the run is over; called from the final stage
     * whether or not the run failed.
     */
    private void enableInteractions() {
        _btnRetrieve.setEnabled(true);
        _timeWindowControl.setEnabled(true);
        fireActionEvent(RETRIEVAL_COMPLETED);
    }

    @Override
    public void performUsgsImport() {
        // The filter name is read on the calling thread before any async step, so the import uses
        // the filter shown at the moment of the click.
        String filter = _textFilterInfo.buildTextFilterInfo().getName();
        disableInteractions();
        // The stages run strictly one after another, and the import starts only once the log
        // viewer has been updated. If loading the log data or updating the viewer throws an
        // unchecked exception, the import stage is skipped and the failure reaches the final
        // stage.
        retrieveLogData().thenAcceptAsync(this::updateLogPanel, SwingUtilities::invokeLater)
                .thenRunAsync(() -> {
                    try {
                        UsgsDataRetrievalDao dao = getDataRetrievalDao();
                        String officeId = dao.getOfficeId();
                        // The start and end dates are read when this task runs on the executor,
                        // not when the button was pressed.
                        dao.retrieveAndStoreStreamMeasurements(filter, officeId, _timeWindowControl.getStartDate(), _timeWindowControl.getEndDate());
                    } catch (DbConnectionException | DbIoException e) {
                        ExceptionUtils.processException(e);
                    }
                }, getExecutor()).whenCompleteAsync((idc, ex) -> {
                    // A non-null error comes from an earlier stage or an unchecked exception in
                    // the import; it is reported before the controls come back.
                    if (ex != null) {
                        ExceptionUtils.processException(ex);
                    }
                    enableInteractions();
                }, SwingUtilities::invokeLater);
    }

    private void updateLogPanel(LogPanelRetrievalData data) {
        try {
            _logPanel.populate(data.getColumns(), data.getConditions(), data.getOrder());
            // Starts the viewer's periodic refresh with the argument 2 so new log messages show up
            // while the import runs.
            _logPanel.startAutoUpdate(2);
        } catch (CwmsClientUtilityException ex) {
            ExceptionUtils.processException(ex);
        }
    }

    
    /**
     * Builds the child components and places the log viewer in the centre and the control column
     * in the north. The order of creation matters only in that _logPanel needs the base class DAO,
     * executor and time zone supplier, which the super constructor has already set.
     */
    private void initComponents() {

        _logPanel = new LogMessageViewerPanel(getLogMessageDao(), getExecutor(), getTzSupplier());
        _northPanel = new JPanel();
        jPanel2 = new JPanel();
        _timeWindowControl = new TimeWindowControl();
        _textFilterInfo = new TextFilterInfoPanel();
        _btnRetrieve = new JButton();

        setLayout(new BorderLayout());
        add(_logPanel, BorderLayout.CENTER);

        _northPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
        _northPanel.setLayout(new BorderLayout(5, 0));

        _timeWindowControl.setAlignmentX(Component.LEFT_ALIGNMENT);
        // Capping the maximum size at the preferred size keeps the time window control from
        // stretching in the column.
        _timeWindowControl.setMaximumSize(_timeWindowControl.getPreferredSize());

        _textFilterInfo.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
        _textFilterInfo.setAlignmentX(Component.LEFT_ALIGNMENT);
        // Fixed cap of 493 by 63 pixels for the filter info panel.
        _textFilterInfo.setMaximumSize(new Dimension(493, 63));

        _btnRetrieve.setText("Retrieve");
        _btnRetrieve.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _btnRetrieveActionPerformed(evt);
            }
        });

        // Horizontal: Retrieve is pushed to the trailing edge, and the filter info and time window
        // are left-aligned above it. Vertical: time window, then filter info, then the button,
        // with no gaps.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addComponent(_btnRetrieve))
                .addGroup(jPanel2Layout.createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(_textFilterInfo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(_timeWindowControl, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(0, 0, Short.MAX_VALUE))
        );
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(_timeWindowControl, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(_textFilterInfo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(_btnRetrieve)
                .addGap(0, 0, 0))
        );

        _northPanel.add(jPanel2, BorderLayout.WEST);

        add(_northPanel, BorderLayout.NORTH);
    }

    private void _btnRetrieveActionPerformed(ActionEvent evt) {
        performUsgsImport();
    }

    /**
     * The base class uses this to apply setStartAndEndDate.
     */
    @Override
    protected TimeWindowControl getTimeWindowControl() {
        return _timeWindowControl;
    }

    @Override
    protected TextFilterInfoPanel getFilterInfoPanel() {
        return _textFilterInfo;
    }

    @Override
    protected TextFilterTablePanel getFilterTablePanel() {
        return _textFilterTable;
    }

    

}
