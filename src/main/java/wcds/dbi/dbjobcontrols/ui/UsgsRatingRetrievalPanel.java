/*
 * A Swing panel that retrieves USGS ratings for a chosen text filter and stores them in the
 * database, showing the related log messages alongside. A press of Retrieve disables the button
 * and loads the log setup on the shared executor. From that one result, two independent steps
 * follow: the log viewer update on the event thread and the rating import on the executor. When
 * the import step ends, the log refresh is stopped, the viewer is refreshed once more and the
 * button is re-enabled. Listeners get RETRIEVAL_STARTED and RETRIEVAL_COMPLETED around each run.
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
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.function.Supplier;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import wcds.dbi.dbjobcontrols.ui.dao.TextFilterInfo;
import wcds.dbi.dbjobcontrols.ui.dao.UsgsDataRetrievalDao;
import wcds.dbi.dbjobcontrols.ui.exceptions.CwmsClientUtilityException;
import wcds.dbi.dbjobcontrols.ui.logviewer.LogMessageViewerPanel;
import wcds.dbi.dbjobcontrols.ui.logviewer.LogPanelRetrievalData;
import wcds.dbi.dbjobcontrols.ui.text.TextFilterTablePanel;
import wcds.dbi.dbjobcontrols.util.ExceptionUtils;

public class UsgsRatingRetrievalPanel extends UsgsRetrievalPanel {

    private final TextFilterTablePanel _tablePanel = new TextFilterTablePanel();

    private static final String PREFS_ROOT = "rating_retrieval";

    /**
     * All four keys are passed to the base class as log filters, so the viewer shows messages for
     * each of these database functions.
     */
    private static final String[] FILTERED_FUNCTION_KEYS = {"CWMS_USGS.RETRIEVE_AVAILABLE_RATINGS", "CWMS_USGS.RETRIEVE_AND_STORE_RATINGS",
        "CWMS_USGS.RETRIEVE_AND_STORE_RATINGS2", "CWMS_USGS.RETRIEVE_RATING"};

    private LogMessageViewerPanel _logViewer;
    private JPanel _northPanel;
    private JButton _retrieve;
    private TextFilterInfoPanel _textFilterInfoPanel;
    private TimeWindowControl _timeWindowControl;
    private JPanel jPanel2;

    public UsgsRatingRetrievalPanel(DataAccessFactory dataAccessFactory, ExecutorService executor, Preferences prefs,
            Supplier<TimeZone> timeZoneSupplier) {
        super(dataAccessFactory, executor, prefs.node(PREFS_ROOT), timeZoneSupplier, FILTERED_FUNCTION_KEYS);
        initComponents();
        _northPanel.add(_tablePanel, BorderLayout.CENTER);
        // Initial fill of the log viewer without auto-update; the table is added first because
        // _northPanel only exists after initComponents.
        retrieveLogData().thenAcceptAsync(this::populateLogData, SwingUtilities::invokeLater);
    }

    /**
     * Fills the viewer once; unlike updateLogPanel it catches nothing and starts no periodic
     * refresh.
     */
    private void populateLogData(LogPanelRetrievalData data) {
        _logViewer.populate(data.getColumns(), data.getConditions(), data.getOrder());
    }

    
    private void initComponents() {

        _timeWindowControl = new TimeWindowControl();
        _logViewer = new LogMessageViewerPanel(this.getLogMessageDao(), getExecutor(), getTzSupplier());
        _northPanel = new JPanel();
        jPanel2 = new JPanel();
        _textFilterInfoPanel = new TextFilterInfoPanel();
        _retrieve = new JButton();

        _timeWindowControl.setAlignmentX(Component.LEFT_ALIGNMENT);
        // Fixed cap of 269 by 24 pixels for the time window control.
        _timeWindowControl.setMaximumSize(new Dimension(269, 24));
        setLayout(new BorderLayout());
        add(_logViewer, BorderLayout.CENTER);

        _northPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
        _northPanel.setLayout(new BorderLayout(5, 0));

        _textFilterInfoPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
        _textFilterInfoPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        _textFilterInfoPanel.setMaximumSize(new Dimension(493, 58));

        _retrieve.setText("Retrieve");
        _retrieve.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _retrieveActionPerformed(evt);
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // A single column: the filter info panel at its preferred size with Retrieve aligned to
        // the trailing edge below it, and no vertical gaps.
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(_retrieve, GroupLayout.Alignment.TRAILING)
                .addComponent(_textFilterInfoPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(_textFilterInfoPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(_retrieve)
                .addGap(0, 0, 0))
        );

        _northPanel.add(jPanel2, BorderLayout.WEST);

        add(_northPanel, BorderLayout.NORTH);
    }

    private void _retrieveActionPerformed(ActionEvent evt) {
        performUsgsImport();
    }

    @Override
    protected TimeWindowControl getTimeWindowControl() {
        return _timeWindowControl;
    }

    @Override
    protected TextFilterInfoPanel getFilterInfoPanel() {
        return _textFilterInfoPanel;
    }

    @Override
    protected TextFilterTablePanel getFilterTablePanel() {
        return _tablePanel;
    }

    @Override
    public void performUsgsImport() {
        updatePanelBeforeRetrieval();
        // Filter details are captured on the calling thread before any async work, so the import
        // uses the filter shown when the run started.
        TextFilterInfo info = _textFilterInfoPanel.buildTextFilterInfo();
        CompletableFuture<LogPanelRetrievalData> timeStampRetrieval = retrieveLogData();
        // Both continuations hang off the same future, so the viewer update and the import may run
        // in either order or at the same time.
        timeStampRetrieval.thenAcceptAsync(this::updateLogPanel, SwingUtilities::invokeLater);
        // If loading the log data fails, retrieveData is skipped, but the completion handler still
        // runs. It ignores the error and restores the panel.
        timeStampRetrieval.thenRunAsync(() -> retrieveData(info), getExecutor())
                .whenCompleteAsync((result, error) -> updatePanelAfterRetrieval(), SwingUtilities::invokeLater);

    }

    /**
     * Only the filter name and the DAO's office id are sent; the time window plays no part in a
     * rating import.
     */
    private void retrieveData(TextFilterInfo info) {
        try {
            UsgsDataRetrievalDao dao = getDataRetrievalDao();
            String officeId = dao.getOfficeId();
            dao.retrieveAndStoreRatings(info.getName(), officeId);
        } catch (DbConnectionException | DbIoException e) {
            ExceptionUtils.processException(e);
        }
    }
    
    private void updateLogPanel(LogPanelRetrievalData data) {
        try {
            _logViewer.populate(data.getColumns(), data.getConditions(), data.getOrder());
            // Starts the viewer's periodic refresh with the argument 2 for the length of the run.
            _logViewer.startAutoUpdate(2);
        } catch (CwmsClientUtilityException ex) {
            ExceptionUtils.processException(ex);
        }
    }
    
    /**
     * Only the button is disabled here, and listeners are told a run has started.
     */
    private void updatePanelBeforeRetrieval() {
        _retrieve.setEnabled(false);
        fireActionEvent(RETRIEVAL_STARTED);
    }

    private void updatePanelAfterRetrieval() {
        // The refresh is stopped before a last explicit update, so the viewer ends on the messages
        // present when the import finished.
        _logViewer.stopAutoUpdate();
        _logViewer.update();
        _retrieve.setEnabled(true);
        fireActionEvent(RETRIEVAL_COMPLETED);
    }

}
