/*
 * A shared base for the USGS retrieval panels: it holds the data access factory, executor,
 * preferences, log filters and time zone supplier given by a subclass. It gives subclasses a fresh
 * DAO on each call, loads log viewer data on the executor and fires named action events to
 * registered listeners. Setting a text filter fills the subclass's info panel right away, then
 * fetches the full filter on the executor and shows it in the subclass's filter table on the event
 * thread. Subclasses supply the time window, info panel and table, and define what an import does.
 */
package wcds.dbi.dbjobcontrols.ui;

import hec.data.ITextFilter;
import hec.data.textFilter.TextFilterException;
import hec.db.DataAccessFactory;
import hec.db.DbConnectionException;
import hec.db.DbIoException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.function.Supplier;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import rma.services.ServiceLookup;
import rma.services.tz.TimeZoneComponent;

import wcds.dbi.dbjobcontrols.ui.dao.LogMessageDao;
import wcds.dbi.dbjobcontrols.ui.dao.TextFilterDao;
import wcds.dbi.dbjobcontrols.ui.dao.TextFilterInfo;
import wcds.dbi.dbjobcontrols.ui.dao.UsgsDataRetrievalDao;
import wcds.dbi.dbjobcontrols.ui.logviewer.LogPanelRetrievalData;
import wcds.dbi.dbjobcontrols.ui.logviewer.LogViewerDataRetrieval;
import wcds.dbi.dbjobcontrols.ui.text.TextFilterTablePanel;

public abstract class UsgsRetrievalPanel extends JPanel implements TimeZoneComponent {

    /**
     * Action commands sent through fireActionEvent when a subclass begins and ends a run.
     */
    public static final String RETRIEVAL_STARTED = "retrieval_started";
    public static final String RETRIEVAL_COMPLETED = "retrieval_completed";

    private static final Logger LOGGER = Logger.getLogger(UsgsRetrievalPanel.class.getName());
    private final DataAccessFactory _dataAccessFactory;
    private final ExecutorService _executor;
    /**
     * A hash set: adding the same listener twice registers it once, and the firing order is not
     * defined.
     */
    private final Set<ActionListener> _actionListeners = new HashSet<>();
    private final Preferences _prefs;
    /**
     * Handed to every LogViewerDataRetrieval built by retrieveLogData to pick which log messages
     * the viewer loads.
     */
    private final String[] _logFilters;
    private final Supplier<TimeZone> _tzSupplier;
    
    public UsgsRetrievalPanel(DataAccessFactory dataAccessFactory, ExecutorService executor,
            Preferences prefs, Supplier<TimeZone> timeZoneSupplier, String... logFilters) {
        _dataAccessFactory = dataAccessFactory;
        _executor = executor;
        _prefs = prefs;
        _logFilters = logFilters;
        _tzSupplier = timeZoneSupplier;
        // Registers this panel with the time zone display service so setTimeZone is called when
        // the display zone changes.
        ServiceLookup.getTimeZoneDisplayService().addTimeZoneListener(this);
    }
    
    protected final Supplier<TimeZone> getTzSupplier(){
        return _tzSupplier;
    }

    protected final Preferences getPrefs() {
        return _prefs;
    }

    protected final ExecutorService getExecutor() {
        return _executor;
    }
    
    /**
     * Each call builds a new retrieval and runs it on the shared executor; the future completes
     * off the event thread.
     */
    protected final CompletableFuture<LogPanelRetrievalData> retrieveLogData(){
        return CompletableFuture.supplyAsync(new LogViewerDataRetrieval(_dataAccessFactory, _logFilters), _executor);
    }

    private DataAccessFactory getDataAccessFactory() {
        return _dataAccessFactory;
    }

    /**
     * Listeners run on the caller's thread, one after another, all with this panel as the event
     * source.
     */
    protected final void fireActionEvent(String command) {
        ActionEvent actionEvent = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command);
        for (ActionListener al : _actionListeners) {
            al.actionPerformed(actionEvent);
        }
    }

    public final void addActionListener(ActionListener l) {
        _actionListeners.add(l);
    }

    public final void removeActionListener(ActionListener l) {
        _actionListeners.remove(l);
    }

    /**
     * A new DAO is built on each call from the same factory; none is cached.
     */
    protected final UsgsDataRetrievalDao getDataRetrievalDao() {
        return new UsgsDataRetrievalDao(getDataAccessFactory());
    }

    protected final TextFilterDao getTextFilterDao() {
        return new TextFilterDao(getDataAccessFactory());
    }
    protected final LogMessageDao getLogMessageDao() {
        return new LogMessageDao(getDataAccessFactory());
    }

    protected abstract TimeWindowControl getTimeWindowControl();

    protected abstract TextFilterInfoPanel getFilterInfoPanel();

    protected abstract TextFilterTablePanel getFilterTablePanel();

    /**
     * Runs the lookup on the executor; on a database or filter error it logs the office and name
     * and completes with null instead of failing.
     */
    private CompletableFuture<ITextFilter> retrieveFilterInfo(TextFilterInfo tfi) {
        return CompletableFuture.supplyAsync(() -> {
            ITextFilter output = null;
            try {
                TextFilterDao dao = getTextFilterDao();
                output = dao.retrieveTextFilter(tfi.getOfficeId(), tfi.getName());
            } catch (DbIoException | DbConnectionException | TextFilterException ex) {
                String message = "Unable to retrieve filter information for " + tfi.getOfficeId() + " - " +  tfi.getName();
                LOGGER.log(Level.SEVERE, message, ex);
            }
            return output;
        }, _executor);
        
    }

    private void updateTextFilterTable(ITextFilter filter) {
        TextFilterTablePanel filterTable = getFilterTablePanel();
        filterTable.setFilter(filter);
        // The table is disabled after the filter is set, so it shows the filter read-only.
        filterTable.setEnabled(false);
    }
    
    /**
     * The info panel is filled at once on the calling thread; the table follows later on the event
     * thread when the lookup completes.
     */
    public final void setTextFilter(TextFilterInfo textFilterInfo) {
        getFilterInfoPanel().fillPanel(textFilterInfo);
        retrieveFilterInfo(textFilterInfo)
            .thenAcceptAsync(this::updateTextFilterTable, SwingUtilities::invokeLater);
        
    }

    public final void setTextFilterEditable(boolean editable) {
        getFilterInfoPanel().setFilterEditable(editable);
        getFilterInfoPanel().setDescriptionEditable(editable);
        getFilterTablePanel().setGlobalCheckboxesVisible(editable);
        getFilterTablePanel().setEditable(false);
        
    }
    
    /**
     * Delegates to whatever time window control the subclass returns.
     */
    public final void setStartAndEndDate(Date startDate, Date endDate) {
        getTimeWindowControl().setTimes(startDate, endDate);
    }
    
    
    public abstract void performUsgsImport();

    @Override
    public final void setTimeZone(TimeZone tz) {
        repaint();
    }

    @Override
    public final TimeZone getTimeZone() {
        return ServiceLookup.getTimeZoneDisplayService().getTimeZone();
    }
}
