/*
 * Swing panel where a user picks a time window and a text filter, then runs the database's
 * time-series retrieve-and-store call for that filter while watching log messages. Construction
 * builds the layout and loads the log view off the event thread. The Retrieve button drives
 * performUsgsImport, which reads inputs on the event thread, refreshes the log view, runs the
 * database call on the executor and then re-enables the button. The three getter overrides hand
 * this panel's controls to the base UsgsRetrievalPanel.
 */
package wcds.dbi.dbjobcontrols.ui;

import hec.db.DataAccessFactory;
import hec.db.DbConnectionException;
import hec.db.DbIoException;

import java.awt.BorderLayout;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.function.Supplier;
import java.util.prefs.Preferences;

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

public class UsgsTimeSeriesRetrievalPanel extends UsgsRetrievalPanel
{

	private static final String FILTERED_FUNCTION_KEY = "CWMS_USGS.RETRIEVE_AND_STORE_TS";
	private static final String PREFS_ROOT = "ts_retrieval";

	private final TextFilterTablePanel _filterTablePanel = new TextFilterTablePanel();
	private TextFilterInfoPanel _filterInfoPanel;
	private LogMessageViewerPanel _logViewer;
	private JPanel _northPanel;
	private JButton _retrieve;
	private TimeWindowControl _timeWindowControl;

	public UsgsTimeSeriesRetrievalPanel(DataAccessFactory dataAccessFactory, ExecutorService executor,
			Preferences prefs, Supplier<TimeZone> timeZoneSupplier)
	{
		// Preferences are scoped to the "ts_retrieval" child node, so this panel's settings sit
		// apart from other nodes under the same root.
		super(dataAccessFactory, executor, prefs.node(PREFS_ROOT), timeZoneSupplier, FILTERED_FUNCTION_KEY);
		// initComponents must run first, because it creates _northPanel and _logViewer, which the
		// next two lines use.
		initComponents();
		_northPanel.add(_filterTablePanel, BorderLayout.CENTER);
		// Log data is fetched asynchronously, and populating the viewer is posted to the event
		// thread through invokeLater, since Swing components must only be touched there.
		retrieveLogData().thenAcceptAsync(d -> _logViewer.populate(d.getColumns(), d.getConditions(), d.getOrder()),
				SwingUtilities::invokeLater);
	}

	@Override
	public void performUsgsImport()
	{
		disableUiBeforeRetrieval();
		// Filter name and dates are read here, on the calling thread, so the background task
		// receives plain values instead of reading Swing components.
		TextFilterInfo filterInfo = _filterInfoPanel.buildTextFilterInfo();
		String filter = filterInfo.getName();
		Date startDate = _timeWindowControl.getStartDate();
		Date endDate = _timeWindowControl.getEndDate();
		// One log-data future feeds two branches: the log panel refresh on the event thread and
		// the time-series call on the executor. Both start only after the log data arrives, and
		// they are not ordered relative to each other.
		CompletableFuture<LogPanelRetrievalData> timeStampRetrieval = retrieveLogData();
		timeStampRetrieval.thenAcceptAsync(this::updateLogPanel, SwingUtilities::invokeLater);
		// If the log-data future fails, thenRunAsync skips the time-series call, but
		// whenCompleteAsync still runs with the exception, so the button is re-enabled on the
		// event thread in every outcome.
		timeStampRetrieval.thenRunAsync(() -> retrieveTsData(filter, startDate, endDate), getExecutor())
				.whenCompleteAsync((idc, ex) ->  enableUiAfterRetrieval(), SwingUtilities::invokeLater);
	}

	/**
	 * Runs on the event thread. It reloads the viewer with the fresh columns, conditions and
	 * order, then starts its periodic refresh with argument 2, which enableUiAfterRetrieval stops.
	 * Failures go to ExceptionUtils instead of breaking the future chain.
	 */
	private void updateLogPanel(LogPanelRetrievalData data)
	{
		try
		{
			_logViewer.populate(data.getColumns(), data.getConditions(), data.getOrder());
			_logViewer.startAutoUpdate(2);
		} catch (CwmsClientUtilityException ex)
		{
			ExceptionUtils.processException(ex);
		}
	}

	/**
	 * Runs on the executor. The office id comes from the same DAO and is passed with the filter
	 * and window to the stored call. Database errors are handed to ExceptionUtils and not
	 * rethrown, so the future completes normally and the UI is restored.
	 */
	private void retrieveTsData(String filterId, Date startDate, Date endDate)
	{
		try
		{
			UsgsDataRetrievalDao dao = getDataRetrievalDao();
			String officeId = dao.getOfficeId();
			dao.retrieveAndStoreTimeSeries(filterId, officeId, startDate, endDate);
		} catch (DbConnectionException | DbIoException e)
		{
			ExceptionUtils.processException(e);
		}
	}

	/**
	 * Listeners get "retrieval_started" here, matched later by "retrieval_completed" in
	 * enableUiAfterRetrieval.
	 */
	public void disableUiBeforeRetrieval()
	{
		_retrieve.setEnabled(false);
		fireActionEvent("retrieval_started");
	}

	/**
	 * Stopping auto-update and then calling update once more picks up messages written after the
	 * last periodic refresh.
	 */
	private void enableUiAfterRetrieval()
	{
		_retrieve.setEnabled(true);
		_logViewer.stopAutoUpdate();
		_logViewer.update();
		fireActionEvent("retrieval_completed");
	}

	/**
	 * The log viewer fills the center. The north panel holds a left-hand column with the time
	 * window, then the filter info, then Retrieve, and the constructor later puts the filter table
	 * in its center.
	 */
	private void initComponents()
	{
		_logViewer = new LogMessageViewerPanel(getLogMessageDao(), getExecutor(), getTzSupplier());
		_northPanel = new JPanel();
		JPanel jPanel1 = new javax.swing.JPanel();
		_timeWindowControl = new TimeWindowControl();
		_filterInfoPanel = new TextFilterInfoPanel();
		_retrieve = new javax.swing.JButton();

		setLayout(new java.awt.BorderLayout());
		add(_logViewer, BorderLayout.CENTER);

		_northPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 5, 10));
		_northPanel.setLayout(new java.awt.BorderLayout(5, 0));

		_timeWindowControl.setAlignmentX(0.0F);
		// Capping the maximum at the preferred size keeps the layout from stretching the time
		// window control.
		_timeWindowControl.setMaximumSize(_timeWindowControl.getPreferredSize());

		_filterInfoPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 0, 5, 0));
		_filterInfoPanel.setAlignmentX(0.0F);
		// A fixed maximum size stops the filter info panel from growing with the window.
		_filterInfoPanel.setMaximumSize(new java.awt.Dimension(493, 63));

		_retrieve.setText("Retrieve");
		_retrieve.addActionListener(new java.awt.event.ActionListener()
		{
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				_retrieveActionPerformed(evt);
			}
		});

		javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		// Horizontally, the two controls share a left-aligned column with slack to their right,
		// while a trailing group with a stretchable leading gap pushes Retrieve to the right edge.
		jPanel1Layout.setHorizontalGroup(
				jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(jPanel1Layout.createSequentialGroup()
								.addGroup(jPanel1Layout
										.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
										.addComponent(_timeWindowControl,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addComponent(_filterInfoPanel,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE))
								.addGap(0, 0, Short.MAX_VALUE))
						.addGroup(javax.swing.GroupLayout.Alignment.TRAILING,
								jPanel1Layout.createSequentialGroup()
										.addGap(0, 0, Short.MAX_VALUE).addComponent(_retrieve)));
		// Vertically, the controls stack with no gaps, and the final stretchable gap takes any
		// spare height below Retrieve.
		jPanel1Layout.setVerticalGroup(
				jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(jPanel1Layout.createSequentialGroup().addGap(0, 0, 0)
								.addComponent(_timeWindowControl, javax.swing.GroupLayout.PREFERRED_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.PREFERRED_SIZE)
								.addGap(0, 0, 0)
								.addComponent(_filterInfoPanel, javax.swing.GroupLayout.PREFERRED_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.PREFERRED_SIZE)
								.addGap(0, 0, 0).addComponent(_retrieve).addGap(0, 0, Short.MAX_VALUE)));

		_northPanel.add(jPanel1, BorderLayout.WEST);

		add(_northPanel, BorderLayout.PAGE_START);
	}

	/**
	 * Button clicks arrive on the event thread, so performUsgsImport reads the Swing components
	 * there.
	 */
	private void _retrieveActionPerformed(java.awt.event.ActionEvent evt)
	{
		performUsgsImport();
	}

	/**
	 * These overrides give the base panel access to the controls this panel creates.
	 */
	@Override
	protected TimeWindowControl getTimeWindowControl()
	{
		return _timeWindowControl;
	}

	@Override
	protected TextFilterInfoPanel getFilterInfoPanel()
	{
		return _filterInfoPanel;
	}

	@Override
	protected TextFilterTablePanel getFilterTablePanel()
	{
		return _filterTablePanel;
	}
}
