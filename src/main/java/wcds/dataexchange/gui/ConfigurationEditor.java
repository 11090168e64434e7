/*
 * Provides a Swing frame for editing a data exchange configuration that is read and written
 * through DataExchangeDao. One tab lists exchange sets with a detail form and a mapping table; the
 * other lists data stores with a panel built for the selected store's type. fillForm keeps the
 * retrieved configuration as validConfiguration and edits a copy in editingConfiguration.
 * Selection listeners save the form of the old row into that copy before loading the new row, and
 * tab changes, Save All and Reload flush both forms first. Save All writes the copy on a worker
 * thread and then takes a fresh copy as the new baseline, which isChanged compares against.
 */
package wcds.dataexchange.gui;

import hec.cwmsVue.CwmsListSelection;
import hec.dataexchange.gui.MappingSetTableModel;
import hec.dataexchange.jms.StatusBatchCompleted;
import hec.dataexchange.jms.StatusBatchStarting;
import hec.dataexchange.jms.StatusEngineState;
import hec.dataexchange.jms.StatusXchgConfigUpdated;
import hec.dataexchange.services.data.DataExchangeConfiguration;
import hec.dataexchange.services.data.DataExchangeSet;
import hec.dataexchange.services.data.DataStore;
import hec.dataexchange.services.data.DataStoreRef;
import hec.dataexchange.services.data.DataStoredssfilemanager;
import hec.dataexchange.services.data.DataStoreoracle;
import hec.dataexchange.services.data.MappingSet;
import hec.dataexchange.services.data.MaxInterpolate;
import hec.dataexchange.services.data.MaxInterpolateImpl;
import hec.dataexchange.services.exception.DataExchangeCopyException;
import hec.dataexchange.services.exception.DataExchangeDeleteException;
import hec.dataexchange.services.exception.DataExchangeRenameException;
import hec.dataexchange.services.exception.DataExchangeXmlException;
import hec.db.DataAccessFactory;
import hec.db.DataExchangeDao;
import hec.db.DbConnectionException;
import hec.db.DbIoException;
import hec.db.JmsDao;
import hec.gui.PanelEditor;
import hec.gui.TimeZonePanel;
import hec.heclib.dss.HecDataManagerRemote;
import hec.heclib.util.HecTime;
import hec.lang.ClientAppCheck;
import hec.lang.NamedType;
import hec.serversuite.ServerSuiteUtil;
import hec.util.AnimatedWaitGlassPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.EventObject;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.Vector;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.jms.JMSException;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableModel;

import rma.services.ServiceLookup;
import rma.services.tz.TimeZoneComponent;
import rma.services.tz.TimeZoneDisplayService;
import rma.swing.AKDockLayout;
import rma.swing.FlatPanelButton;
import rma.swing.RmaImage;
import rma.swing.RmaInsets;
import rma.swing.RmaJCalendarField;
import rma.swing.RmaJIntegerField;
import rma.swing.RmaJTextArea;
import rma.swing.RmaJTextField;
import rma.swing.TextColorIcon;
import rma.swing.TextEditDlg;
import rma.swing.table.RmaImageRenderer;
import rma.swing.table.RmaTableModel;
import rma.util.RMAConst;
import rma.util.RMAIO;
import rma.util.StatusBarMemoryMonitor;

import wcds.dataexchange.oracle.DataExchangeAccessFactory;
import wcds.dbi.GenericMessageListener;
import wcds.dbi.MessageReceiver;

/**
 * Frame that contains two tabs. One tab to edit the Data Exchange Sets of a
 * Data Exchange Configuration and another to edit the Data Stores of the Data
 * Exchange Configuration.
 */
@SuppressWarnings("serial")
public class ConfigurationEditor extends JFrame implements MessageAgent {

    /**
     * Preference keys and values. VIEW_TIME_ZONE holds LOCAL, UTC or CUSTOM, and CUSTOM_TIME_ZONE
     * holds the zone id that is used when it is CUSTOM. UTC is also the id passed to
     * TimeZone.getTimeZone by menuItemUtcTimeZone_Action, so it is both a stored value and a zone
     * id.
     */
    private static final String UTC                = "UTC";
    private static final String CUSTOM_TIME_ZONE   = "CUSTOM_TIME_ZONE";
    private static final String CUSTOM             = "CUSTOM";
    private static final String LOCAL              = "LOCAL";
    private static final String VIEW_TIME_ZONE     = "VIEW_TIME_ZONE";

    private static final Logger LOGGER = Logger.getLogger(ConfigurationEditor.class.getName());

    private static final long serialVersionUID = -954948346666947339L;

    // tab indexes
    protected static final int DATA_EXCHANGE_SET_TAB    = 0;
    /**
     * Indexes into tabbedPane. They match the order in which buildComponents adds the two tabs.
     * DATA_STORE_TAB also addresses the tab whose icon and title color mark orphan data stores.
     */
    protected static final int DATA_STORE_TAB           = 1;

    private JTable mappingTable;
    
    private JTextField officeIdTextField;

    private JComboBox dataStoreAComboBox;

    private JComboBox dataStoreBComboBox;
    
    /**
     * Offers the ids currently chosen in the A and B combos as the target of a batch request.
     * actionDestinationDataStoreIDChanged rebuilds its model each time either side changes.
     */
    private JComboBox destinationDataSourceIDComboBox;

    /**
     * dataStoreARadioButton (for real time)
     */
    private JRadioButton dataStoreARadioButton;

    /**
     * dataStoreBRadioButton (for real time)
     */
    private JRadioButton dataStoreBRadioButton;

    /**
     * Labels for the batch window fields. Each shows the current display zone and rewrites its own
     * date and time fields when the zone changes, so the typed wall time keeps naming the same
     * instant.
     */
    private TimeZoneLabel jLabelStartDate;

    private TimeZoneLabel jLabelEndDate;

    private RmaJCalendarField jTextFieldStartDate;

    private RmaJCalendarField jTextFieldEndDate;

    private JTextField jTextFieldStartTime;

    private JTextField jTextFieldEndTime;

    /**
     * Batch window last accepted by getTimes, which replaces both fields only when all four texts
     * parse and start precedes end. actionRequestBatchExchangeConfiguration converts them to
     * milliseconds in the display zone.
     */
    HecTime _startTime = new HecTime();

    HecTime _endTime = new HecTime();

    /**
     * Editor for the currently selected data store.
     * See AbstractEditorDataStore getInstance method
     */
    private AbstractEditorDataStore dataStoreEditor;

    private JTabbedPane tabbedPane;

    private JTextField descTextField;

    private JCheckBox realtimeCheckBox;

    private JTextField setIdTextField;

    private JTable exchangeSetTable;

    private JTable dataStoreTable;

    private JPanel dataStoreDetailPanel;

    /**
     * Holds the two real-time source buttons only while Real-time is ticked, which makes them
     * mutually exclusive during that time.
     */
    private ButtonGroup realtimeButtonGroup = new ButtonGroup();

    private JMenu fileMenu;

    private JMenu runMenu;

    /**
     * Built once by buildNamePopupMenu and shared by both name tables. Its items read tabIdx when
     * they are chosen, not when they are built, so one popup serves both tabs.
     */
    private JPopupMenu namePopupMenu;

    private JPopupMenu mappingPopupMenu;

    /**
     * Mapping dialog created on first use by actionEditMapping and then reused for every set and
     * mapping row.
     */
    private MappingEditor editor;

    private JMenuItem importMenuItem;

    private JMenuItem exportMenuItem;

    private JMenuItem exportXmlMenuItem;

    private JMenuItem saveMenuItem;

    private JMenuItem newMenuItem;

    private JMenuItem copyMenuItem;

    private JMenuItem deleteMenuItem;

    private JMenuItem requestMenuItem;

    private JMenuItem restartMenuItem;

    // allow the tab index to keep track of which tab is active for updating menus
    private int tabIdx=DATA_EXCHANGE_SET_TAB;

    /**
     * Set by actionOrphanDataStores to whether its last run found any orphan data store.
     */
    private boolean _isOrphan = false;

    /**
     * For adding messages and dates to the message bar
     */
    protected MessageLineUpdater _msgLineUpdater;

    JPanel panelAlert;

    protected RmaJTextField textFieldAlert;

    JPanel panelStatus;

    RmaJTextField textFieldStatus;

    JTextArea textAreaMessages;

    // local copy of the configuration to be updated.
    private DataExchangeConfiguration editingConfiguration;
    // keep a clean copy of the configuration to determine if saves are needed.
    private DataExchangeConfiguration validConfiguration;

    // table models of the exchange set and data store tables
    private RmaTableModel exchangeSetTableModel;
    private RmaTableModel dataStoreTableModel;

    // data store combo box model
    private DefaultComboBoxModel<?> dataStoreAComboBoxModel;
    /**
     * Combo models are replaced rather than mutated whenever the detail form is refilled or
     * cleared. The combos are pointed at the new models in a separate step.
     */
    private DefaultComboBoxModel<?> dataStoreBComboBoxModel;
    private DefaultComboBoxModel<?> destinationDataSourceIDComboBoxModel;

    /**
     * Kept as a field so buildDataStoreComboBoxes can detach it while forcing an empty selection.
     * Without that, setSelectedIndex(-1) would run actionDataStoreChanged, which rebuilds the
     * combos again.
     */
    private ActionListener dataStoreComboBoxActionListener;
    /**
     * Each listener is created once and reattached whenever its name table gets a new model.
     * Keeping the reference lets the fill methods remove it first, so only one copy listens to the
     * selection model.
     */
    private ListSelectionListener dataStoreListSelection;
    private ListSelectionListener exchangeSetListener;
    
    private JButton editMappingButton;
      
    private JButton insertMappingButton;
     
    private JButton deleteMappingButton;
    
    private JButton newButton;
    private JButton saveButton;
    private JButton copyButton;
    private JButton deleteButton;
    private JButton requestButton;
    private JButton restartButton;

    /**
     * The formatter and its calendar are shared by every caller of printMessage, including JMS
     * listener and worker threads. SimpleDateFormat and Calendar are not thread-safe, which is why
     * printMessage is synchronized.
     */
    private SimpleDateFormat messageTimeFormatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    private Calendar messageTime        = messageTimeFormatter.getCalendar();
    private JMenu toolsMenu;
    private JMenu viewMenu;
    private JMenu menuTimeZone;
    private JCheckBoxMenuItem localTimeZoneItem;
    private JCheckBoxMenuItem utcTimeZoneItem;
    private JCheckBoxMenuItem customTimeZoneItem;
    /**
     * _appPreferences is the node given by the caller. _classPreferences is its child named after
     * this class, and it is null when no preferences were given. In that case getAppPref returns
     * its defaults and setAppPref does nothing.
     */
    private Preferences _appPreferences;
    private Preferences _classPreferences;

    /**
     * Max interpolate is edited as an integer plus an InterpolateType. getMaxInterpolate builds a
     * MaxInterpolate only when both halves are usable.
     */
    private RmaJIntegerField maxInterpolateValueField;
    private JComboBox interpolateTypeComboBox;

    private JPanel mappingTablePanel;

    /**
     * Chooses the exchange set's override time zone. No selection means the set has no override.
     */
    private TimeZonePicker timeZonePicker;


    /**
     * Glass pane that covers the frame with an animation while Save All writes to the database.
     * setCursorWait shows it and setCursorDefault hides it.
     */
    private AnimatedWaitGlassPane progressGlassPane;
    // Time Zone given by the caller. If not null, the view time zone menus
    // are hidden and the time zone preferences are not applied.
    TimeZone _timeZone  =   null;

    // True if run as standalone application, True if ConfigurationEditor was
    // NOT called by a client ( External Client would set this to False ) 
    private boolean _standAlone = false;


    /**
     * Both come from the factory given to the constructor. The DAO is bound to the factory's
     * shared connection and performs the configuration reads and writes, set deletion, batch
     * requests and real-time restarts.
     */
    private DataExchangeAccessFactory dataExchangeAccessFactory;
    private DataExchangeDao dataExchangeDao;

    // Most recent background write started by actionSaveConfiguration.
    private Future<?> saveFuture;


    /**
     * Creates a ConfigurationEditor.
     * 
     * @param dataExchangeAccessFactory the connection
     * @param preferences preferences
     * @throws DbConnectionException if unable to connect to database, most likely cause of exception
     * @throws DbIoException if unable to read from database
     */
    public ConfigurationEditor(DataExchangeAccessFactory dataExchangeAccessFactory
                              ,Preferences preferences
                              )
    throws DbConnectionException, DbIoException {

                // Delegates with no caller time zone and standAlone false, so closing follows the
                // frame's own close operation.
                this( dataExchangeAccessFactory, preferences, null, false );
    }


    /**
     * Creates a ConfigurationEditor.
     * 
     * @param dataExchangeAccessFactory the connection
     * @param preferences preferences
     * @param timeZone Time Zone to override default time zone. If null Use default timezone.
     * @throws DbConnectionException if unable to connect to database, most likely cause of exception
     * @throws DbIoException if unable to read from database
     */
    public ConfigurationEditor(DataExchangeAccessFactory dataExchangeAccessFactory
                              ,Preferences preferences
                              ,TimeZone timeZone
                              )
    throws DbConnectionException, DbIoException {

        // Delegates with standAlone false. A non-null timeZone hides the View menu and bypasses
        // the stored time zone preference.
        this( dataExchangeAccessFactory, preferences, timeZone, false );
    }


    /**
     * Creates a ConfigurationEditor.   If timeZone is not null, then the given
     * TimeZone is used and the time zone preferences are not applied.   If
     * standAlone == true and a ServerSuite login is connected, then the Logout
     * menu item is shown and closing the editor logs off.
     * 
     * @param dataExchangeAccessFactory the connection
     * @param preferences preferences
     * @param timeZone time zone of data source and time window.  if null Use default timezone. 
     * @param standAlone True if ConfigurationEditor is run as a stand alone application, default to 
     * false   False if ConfigurationEditor was called by External client and should NOT exit the 
     * application.
     * @throws DbConnectionException if unable to connect to database, most likely cause of exception
     * @throws DbIoException if unable to read from database
     */
    public ConfigurationEditor(DataExchangeAccessFactory dataExchangeAccessFactory
                              ,Preferences preferences
                              ,TimeZone timeZone
                              ,boolean standAlone
                              )
    throws DbConnectionException, DbIoException {

        // Both fields are set before buildMenus and initToPrefs run. buildMenus reads them to
        // decide whether the View menu and the Logout item appear, and initToPrefs reads
        // _timeZone.
        _standAlone = standAlone;
        _timeZone = timeZone;
        
        // set the app preferences
        _appPreferences = preferences;

        // Class preferences are only available when app preferences were given.
        if(_appPreferences != null)
            _classPreferences = _appPreferences.node(ConfigurationEditor.class.getName());

        // The DAO is bound to the shared connection. buildMessageReceivers later takes a separate
        // pooled connection for its JMS receivers.
        this.dataExchangeAccessFactory = dataExchangeAccessFactory;
        Connection sharedConnection = dataExchangeAccessFactory.getSharedConnection();
        dataExchangeDao = dataExchangeAccessFactory.getDataExchangeDao(sharedConnection);

        // The order of these calls matters. Components and menus must exist before enableActions
        // touches their buttons and items, and initToPrefs selects menu items and sets the zone of
        // the date labels.
        setTitle("Data Exchange");
        this.buildComponents();
        this.buildMenus();
        this.enableActions(false, tabIdx);
        // Subscribes to the status queue. A failed subscription only warns, while a failure to get
        // the pooled connection, the DAO or the queue name propagates out of this constructor.
        this.buildMessageReceivers();
        initToPrefs();
        this.addWindowListener(
            new WindowAdapter(){
                @Override
                public void windowClosing(WindowEvent e) {
                    // When standalone and logged in, the frame is switched to DO_NOTHING_ON_CLOSE
                    // so the close event cannot dispose it. The editor is hidden without exiting,
                    // and logoff then waits on the last save. If the user cancels the save prompt,
                    // the frame stays visible and nothing else happens. In every other case
                    // closing follows actionCloseEditor(true).
                    if(ServerSuiteUtil.isConnected() && _standAlone)
                    {
                        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
                        actionCloseEditor(false);
                        if (!isVisible())
                            exitAfterSave(true);
                    }
                    else
                    {
                        actionCloseEditor();
                    }
                }
            }
        );
    }

    /**
     * Creates a ConfigurationEditor.
     * 
     * If standalOne == true, then this GUI application is run as a stand alone
     * application, and not called by any client.  
     * 
     * @param dataExchangeAccessFactory the connection
     * @param prefs preferences
     * @param standAlone True if ConfigurationEditor is run as a stand alone application, default to 
     * false   False if ConfigurationEditor was called by External client and should NOT exit the 
     * application.
     * @throws DbConnectionException if unable to connect to database, most likely cause of exception
     * @throws DbIoException if unable to read from database
     */

    public ConfigurationEditor(DataExchangeAccessFactory dataExchangeAccessFactory
                              ,Preferences prefs
                              ,boolean standAlone
                              )
    throws DbConnectionException, DbIoException {

        // Delegates with no caller time zone.
        this( dataExchangeAccessFactory, prefs, null, standAlone );
    }


    //---------------------------------------------------------
    // private void initToPrefs()
    //---------------------------------------------------------
    // set TZ of menu items to match preference, and
    // set the time zones of application to match preference.
    //---------------------------------------------------------
    private void initToPrefs()
    {
        // A time zone from the caller wins: it is shown and used, the view menu is hidden and no
        // stored preference is read. This must run after buildMenus, because it selects menu items.
        if (_timeZone != null)
        {
          ServiceLookup.getTimeZoneDisplayService().setTimeZone(_timeZone);
          jLabelStartDate.setTimeZone(_timeZone);
          jLabelEndDate.setTimeZone(_timeZone);
          return ;
        }

        // A missing preference counts as LOCAL. Any stored value other than the three known ones
        // selects nothing more: the Local item that buildMenus checked stays checked and the
        // service zone is left as it was.
        String appPref=getAppPref(VIEW_TIME_ZONE,LOCAL);

        if (appPref.equals(LOCAL) )
        {
            localTimeZoneItem.setSelected(true);
            // Passes false so that replaying the stored choice does not write it back to the
            // preferences.
            menuItemLocalTimeZone_Action( /*setPref*/false );
        }
        else
        if (appPref.equals(UTC) )
        {
            utcTimeZoneItem.setSelected(true);
            menuItemUtcTimeZone_Action( /*setPref*/false );
        }
        else
        if (appPref.equals(CUSTOM))
        {
            // set the state of the customTimeZoneItem

            customTimeZoneItem.setSelected(true);

            // fill the name with customTimeZoneId        
            String  defaultId=TimeZone.getDefault().getID();

            // The JVM default zone id stands in when no custom id has been stored.
            String  customTimeZoneId=
                    getAppPref(CUSTOM_TIME_ZONE,defaultId);

            // now make the name to reflect what's in CUSTOM_TIME_ZONE

            TimeZone customTimeZone=TimeZone.getTimeZone(customTimeZoneId);

            // TimeZone.getTimeZone answers an unknown id with GMT rather than null. A stored id
            // that no longer resolves therefore shows as Custom (GMT) and sets GMT in the service.
            if (customTimeZone != null)
            {
                customTimeZoneItem.setText( "Custom ("+customTimeZone.getID()+")");

                // Set the current Time Zone to the Custom Time Zone

                TimeZoneDisplayService tzs = ServiceLookup.getTimeZoneDisplayService();
                tzs.setTimeZone(customTimeZone);
            }
        }
    }


    //---------------------------------------------------------
    // private String getAppPref(String key, String defaultValue)
    //---------------------------------------------------------
    // get a preference from the app Prefs
    //---------------------------------------------------------
    private String getAppPref(String key
                           ,String defaultValue
                           )
    {
        // Without a class preference node, every key reads as its default value.
        if(_classPreferences != null)
        {
            String string = _classPreferences.get(key,defaultValue);
            return(string);
        }

        return defaultValue;
    }


    //---------------------------------------------------------
    // private void setAppPref(String key, String value)
    //---------------------------------------------------------
    // set a preference to the app Prefs
    //---------------------------------------------------------
    private void setAppPref(String key
                           ,String value
                           )
    {
        // Without a class preference node the value is simply not stored.
        if(_classPreferences != null)
            _classPreferences.put(key,value);
    }

    /**
     * Lays out the frame: toolbar at the top, tabbed pane filling the centre, and status line
     * beneath it. The change listener is added only after both tabs exist, so adding them does not
     * run actionTabChanged.
     */
    private void buildComponents(){
        getContentPane().setLayout(new AKDockLayout());
        
        // show the progress glass pane so that the screen is backed out while
        // the data is written to the database.
        progressGlassPane = new AnimatedWaitGlassPane();
        progressGlassPane.setOuterCircleRadius(32);
        progressGlassPane.setInnerCircleRadius(8);
        progressGlassPane.setColor(Color.blue.darker());
        progressGlassPane.setTextColor(Color.black);
        setGlassPane(progressGlassPane);
        
        JToolBar toolbar = buildToolbar();
        if (toolbar != null) {
            getContentPane().add(toolbar, BorderLayout.NORTH);
        }

        JPanel basePanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = RmaInsets.INSETS5500;

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.fill = GridBagConstraints.BOTH;
        tabbedPane = new JTabbedPane();
        basePanel.add(tabbedPane, gbc);
        getContentPane().add(basePanel, BorderLayout.CENTER);
        // Tabs are added in the order DATA_EXCHANGE_SET_TAB, DATA_STORE_TAB, which the index
        // constants rely on.
        Component dataExchangeSetPane = buildDataExchangeSetTab();
        JPanel dataStorePanel = buildDataStoreTab();
        tabbedPane.addTab("Data Exchange Sets", dataExchangeSetPane);
        tabbedPane.addTab("Data Stores", dataStorePanel);
        tabbedPane.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                actionTabChanged(evt);
            }
        });

        // The status row sits below the tabs and stretches only horizontally.
        panelStatus = buildStatusPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.gridwidth = 2;
        gbc.weightx = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5500;
        basePanel.add(panelStatus, gbc);
    }


    /**
     * Builds the status row: a one-line read-only message area in a scroll pane, a "..." button
     * that opens the full text, and, on request, a memory monitor.
     */
    private JPanel buildStatusPanel()
    {
        panelStatus = new JPanel(new GridBagLayout());

        textAreaMessages = new RmaJTextArea("Messages",1,40);
        textAreaMessages.setEditable(false);
        textAreaMessages.setRows(1);
        GridBagConstraints gbc;
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS0000;
        JScrollPane scrollPane = new JScrollPane(
            textAreaMessages,
            JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
            JScrollPane.HORIZONTAL_SCROLLBAR_NEVER){

        };
        panelStatus.add(scrollPane,gbc);
        // Updater used by printMessage when it is already running on the event thread.
        this._msgLineUpdater = new MessageLineUpdater();

        // The button takes its height from the scroll pane so the two line up within the row.
        JButton textMessagesButton = new JButton("...") {
            @Override
            public Dimension getPreferredSize() {
                Dimension d = super.getPreferredSize();
                d.height = scrollPane.getPreferredSize().height;
                return d;
            }
        };

        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(0,2,0,0);

        panelStatus.add(textMessagesButton,gbc);
        textMessagesButton.addActionListener(new ActionListener() {
            // The dialog is created on the first click and reused afterwards. Each click hands it
            // both the current text and the message area's document, and it is read-only and
            // cannot be closed by the system close control.
            TextEditDlg _dialog;
            public void actionPerformed(ActionEvent e) {
                if(_dialog == null) {
                    _dialog = new TextEditDlg(ConfigurationEditor.this,"Message",false);
                    _dialog.setSystemClosable(false);
                }
                _dialog.setText(textAreaMessages.getText());
                _dialog.setTextDocument(textAreaMessages.getDocument());
                _dialog.setEditable(false);
                _dialog.setVisible(true);
            }
        });

        // Boolean.getBoolean reads the system property showMemoryUsage and is true only when its
        // value equals "true", ignoring case.
        if (Boolean.getBoolean("showMemoryUsage")) {
            StatusBarMemoryMonitor smm = StatusBarMemoryMonitor.getInstance();
            gbc = new GridBagConstraints();
            gbc.gridx = 4;
            gbc.gridy = 0;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = new Insets(0,2,0,0);
            panelStatus.add(smm,gbc);

        }
        return panelStatus;
    }

    /**
     * Builds the exchange set tab. A name table sits on the left. On the right, a Detail tab holds
     * office, name, description, stores A and B, override zone, max interpolate, real-time source
     * and the batch window, and a Mappings tab holds the mapping table.
     */
    private JPanel buildDataExchangeSetTab() {
        JPanel upperPanel = new JPanel(new GridBagLayout());

        JPanel listPanel = new JPanel(new BorderLayout());
        listPanel.setBorder(BorderFactory.createTitledBorder("Exchange Sets"));
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = RmaInsets.INSETS5500;
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        upperPanel.add(listPanel, gbc);
        exchangeSetTable = new JTable();

        // A right-click first enables the actions, then selects the row under the pointer and
        // shows the shared popup, and a click while the popup is showing only hides it. A click
        // below the last row gives rowAtPoint -1, so selectInExchangeSetNameTable clears the
        // selection and drops the editing configuration.
        exchangeSetTable.addMouseListener(new MouseAdapter(){
            public void mouseClicked(MouseEvent e){
               if (SwingUtilities.isRightMouseButton(e)){
                  enableActions(true, tabIdx);
                  JPopupMenu popupMenu = buildNamePopupMenu();
                  if (popupMenu.isVisible()) {
                     popupMenu.setVisible(false);
                     return;
                  }
                  int row = exchangeSetTable.rowAtPoint(e.getPoint());
                  selectInExchangeSetNameTable(row);
                  popupMenu.show(e.getComponent() , e.getX(), e.getY());
               }
            }
         });

         listPanel.add(new JScrollPane(exchangeSetTable));

         JTabbedPane detailTabbedPane = new JTabbedPane();
         gbc = new GridBagConstraints();
         gbc.insets = RmaInsets.INSETS5500;
         gbc.gridx = 1;
         gbc.gridy = 1;
         gbc.weightx = 2.0;
         gbc.fill = GridBagConstraints.BOTH;
         upperPanel.add(detailTabbedPane, gbc);

         JPanel detailPanel = new JPanel(new GridBagLayout());
         detailTabbedPane.addTab("Detail",detailPanel);


         JPanel nameDescPanel = new JPanel(new GridBagLayout());
         nameDescPanel.setBorder(BorderFactory.createEtchedBorder());
         gbc = new GridBagConstraints();
         gbc.insets = RmaInsets.INSETS5500;
         gbc.gridx = 0;
         gbc.gridy = 0;
         gbc.weightx = 1.0;
         gbc.gridwidth = 2;
         gbc.fill = GridBagConstraints.HORIZONTAL;
         detailPanel.add(nameDescPanel, gbc);

         JLabel label = new JLabel("Office:");
         gbc = new GridBagConstraints();
         gbc.insets = RmaInsets.INSETS5500;
         gbc.gridx = 0;
         gbc.gridy = 0;
         gbc.anchor = GridBagConstraints.NORTHWEST;
         nameDescPanel.add(label, gbc);
         // Office and name are read-only. They identify the set that saveDataExchangeSet writes
         // back to and that changeDataExchangeSet compares with a new selection.
         officeIdTextField = new JTextField();
         officeIdTextField.setEditable(false);
         setPreferredWidth(officeIdTextField, 100 );
         gbc = new GridBagConstraints();
         gbc.insets = RmaInsets.INSETS5500;
         gbc.gridx = 1;
         gbc.gridy = 0;
         gbc.fill = GridBagConstraints.NONE;
         gbc.anchor = GridBagConstraints.NORTHWEST;
         nameDescPanel.add(officeIdTextField, gbc);

         label = new JLabel("Name:");
         gbc = new GridBagConstraints();
         gbc.insets = RmaInsets.INSETS5500;
         gbc.gridx = 2;
         gbc.gridy = 0;
         gbc.anchor = GridBagConstraints.NORTHWEST;
         nameDescPanel.add(label, gbc);

         setIdTextField = new JTextField();
         setIdTextField.setEditable(false);
         setPreferredWidth(setIdTextField, 200 );
         gbc = new GridBagConstraints();
         gbc.insets = RmaInsets.INSETS5500;
         gbc.gridx = 3;
         gbc.gridy = 0;
         gbc.weightx = 1.0;
         gbc.fill = GridBagConstraints.NONE;
         gbc.anchor = GridBagConstraints.NORTHWEST;
         nameDescPanel.add(setIdTextField, gbc);

         label = new JLabel("Description:");
         gbc = new GridBagConstraints();
         gbc.insets = RmaInsets.INSETS5500;
         gbc.gridx = 0;
         gbc.gridy = 1;
         gbc.weighty = 1.0;
         gbc.anchor = GridBagConstraints.NORTHWEST;
         nameDescPanel.add(label, gbc);

         // The description is copied into the set by saveDataExchangeSet. It is only stored when
         // the form is flushed, for example on a selection change, tab change or save.
         descTextField = new JTextField();
         gbc = new GridBagConstraints();
         gbc.insets = RmaInsets.INSETS5500;
         gbc.gridx = 1;
         gbc.gridy = 1;
         gbc.gridwidth = 3;
         gbc.weightx = 1.0;
         gbc.fill = GridBagConstraints.HORIZONTAL;
         gbc.anchor = GridBagConstraints.NORTHWEST;
         nameDescPanel.add(descTextField, gbc);


         JPanel dataStorePanel = new JPanel(new GridBagLayout());
         dataStorePanel.setBorder(BorderFactory.createEtchedBorder());
         gbc = new GridBagConstraints();
         gbc.insets = RmaInsets.INSETS5500;
         gbc.gridx = 0;
         gbc.gridy = 1;
         gbc.weightx = 1.0;
         gbc.fill = GridBagConstraints.HORIZONTAL;
         gbc.anchor = GridBagConstraints.NORTHWEST;
         detailPanel.add(dataStorePanel, gbc);

         label = new JLabel("Data Store A:");
         gbc = new GridBagConstraints();
         gbc.insets = RmaInsets.INSETS5500;
         gbc.gridx = 0;
         gbc.gridy = 0;
         gbc.anchor = GridBagConstraints.NORTHWEST;
         dataStorePanel.add(label, gbc);

         dataStoreAComboBox = new JComboBox();
         setPreferredWidth(dataStoreAComboBox, 200 );
         gbc = new GridBagConstraints();
         gbc.insets = RmaInsets.INSETS5500;
         gbc.gridx = 1;
         gbc.gridy = 0;
         gbc.fill = GridBagConstraints.NONE;
         gbc.anchor = GridBagConstraints.NORTHWEST;
         dataStorePanel.add(dataStoreAComboBox, gbc);

         // One listener serves both the A and B combos. It first rewrites the set's data store
         // refs and rebuilds both combos, then refreshes the destination choices. A parse error
         // from the destination step becomes a warning.
         dataStoreComboBoxActionListener = new ActionListener(){
            public void actionPerformed(ActionEvent e){
               actionDataStoreChanged();
               try
               {
                  actionDestinationDataStoreIDChanged();
               }
               catch(DataExchangeXmlException e1)
               {
                  RMAIO.postWarning(ConfigurationEditor.this, "Error changing data store. " + e1.getMessage());
               }
            }
         };
         dataStoreAComboBox.addActionListener(dataStoreComboBoxActionListener);

         label = new JLabel("Data Store B:");
         gbc = new GridBagConstraints();
         gbc.insets = RmaInsets.INSETS5500;
         gbc.gridx = 0;
         gbc.gridy = 1;
         gbc.anchor = GridBagConstraints.NORTHWEST;
         dataStorePanel.add(label, gbc);

         dataStoreBComboBox = new JComboBox();
         setPreferredWidth(dataStoreBComboBox, 200 );
         gbc = new GridBagConstraints();
         gbc.insets = RmaInsets.INSETS5500;
         gbc.gridx = 1;
         gbc.gridy = 1;
         gbc.weightx = 1.0;
         gbc.fill = GridBagConstraints.NONE;
         gbc.anchor = GridBagConstraints.NORTHWEST;
         dataStorePanel.add(dataStoreBComboBox, gbc);
         dataStoreBComboBox.addActionListener(dataStoreComboBoxActionListener);
         
         JPanel timeWindowPanel = new JPanel(new GridBagLayout());
         timeWindowPanel.setBorder(BorderFactory.createEtchedBorder());

         timeWindowPanel.setBorder(BorderFactory.createTitledBorder("Request Batch Exchange"));
         gbc = new GridBagConstraints();
         gbc.insets = RmaInsets.INSETS5500;
         gbc.gridx = 0;
         gbc.gridy = 4;
         gbc.weightx = 1.0;
         gbc.weighty = 1.0;
         gbc.fill = GridBagConstraints.HORIZONTAL;
         gbc.anchor = GridBagConstraints.NORTHWEST;
         detailPanel.add(timeWindowPanel, gbc);


         // The date and time fields are created before their TimeZoneLabels, because each label
         // keeps references to its two fields for zone conversion.
         jTextFieldStartDate= new RmaJCalendarField();
         jTextFieldStartTime= new JTextField();

         jTextFieldEndDate= new RmaJCalendarField();
         jTextFieldEndTime= new JTextField();

         jLabelStartDate= new TimeZoneLabel("Start",jTextFieldStartDate,jTextFieldStartTime);
         jLabelEndDate= new TimeZoneLabel("End",jTextFieldEndDate,jTextFieldEndTime);


         jLabelStartDate.setDisplayedMnemonic(KeyEvent.VK_D);
         jLabelStartDate.setFont(new Font("Dialog", 0, 12));
         jLabelStartDate.setForeground(Color.black);
         gbc = new GridBagConstraints();
         gbc.insets = RmaInsets.INSETS5500;
         gbc.gridx = 0;
         gbc.gridy = 0;
         gbc.anchor = GridBagConstraints.NORTHWEST;
         timeWindowPanel.add(jLabelStartDate, gbc);
         
         jTextFieldStartDate.setMargin(new Insets(0, 0, 0, 0));
         jTextFieldStartDate.setFont(new Font("Dialog", 0, 12));
         setPreferredWidth(jTextFieldStartDate, 160 );
         // Leaving a date field fills any blank companion fields through dateUpdated.
         jTextFieldStartDate.addFocusListener(new FocusListener(){

             public void focusGained(FocusEvent e)
             {

             }

             public void focusLost(FocusEvent event)
             {
                 dateUpdated();
             }

         });
         gbc = new GridBagConstraints();
         gbc.insets = RmaInsets.INSETS5500;
         gbc.gridx = 1;
         gbc.gridy = 0;
         gbc.fill = GridBagConstraints.NONE;
         gbc.anchor = GridBagConstraints.NORTHWEST;
         timeWindowPanel.add(jTextFieldStartDate, gbc);

         jTextFieldStartTime.setMargin(new Insets(0, 0, 0, 0));
         jTextFieldStartTime.setFont(new Font("Dialog", 0, 12));
         setPreferredWidth(jTextFieldStartTime, 100 );
         gbc = new GridBagConstraints();
         gbc.insets = RmaInsets.INSETS5500;
         gbc.gridx = 2;
         gbc.gridy = 0;
         gbc.weightx = 1.0;
         gbc.fill = GridBagConstraints.NONE;
         gbc.anchor = GridBagConstraints.NORTHWEST;
         timeWindowPanel.add(jTextFieldStartTime, gbc);

         jLabelEndDate.setDisplayedMnemonic(KeyEvent.VK_E);
         jLabelEndDate.setFont(new Font("Dialog", 0, 12));
         jLabelEndDate.setForeground(Color.black);
         gbc = new GridBagConstraints();
         gbc.insets = RmaInsets.INSETS5500;
         gbc.gridx = 0;
         gbc.gridy = 1;
         gbc.anchor = GridBagConstraints.NORTHWEST;
         timeWindowPanel.add(jLabelEndDate, gbc);

         jTextFieldEndDate.setMargin(new Insets(0, 0, 0, 0));
         jTextFieldEndDate.setFont(new Font("Dialog", 0, 12));
         setPreferredWidth(jTextFieldEndDate, 160 );
         jTextFieldEndDate.addFocusListener(new FocusListener(){

             public void focusGained(FocusEvent e)
             {

             }

             public void focusLost(FocusEvent event)
             {
                 dateUpdated();
             }

         });
         gbc = new GridBagConstraints();
         gbc.insets = RmaInsets.INSETS5500;
         gbc.gridx = 1;
         gbc.gridy = 1;
         gbc.fill = GridBagConstraints.NONE;
         gbc.anchor = GridBagConstraints.NORTHWEST;
         timeWindowPanel.add(jTextFieldEndDate, gbc);

         jTextFieldEndTime.setMargin(new Insets(0, 0, 0, 0));
         jTextFieldEndTime.setFont(new Font("Dialog", 0, 12));
         setPreferredWidth(jTextFieldEndTime, 100 );

         gbc = new GridBagConstraints();
         gbc.insets = RmaInsets.INSETS5500;
         gbc.gridx = 2;
         gbc.gridy = 1;
         gbc.weightx = 1.0;
         gbc.weighty = 1.0;
         gbc.fill = GridBagConstraints.NONE;
         gbc.anchor = GridBagConstraints.NORTHWEST;
         timeWindowPanel.add(jTextFieldEndTime, gbc);

         jLabelStartDate.setLabelFor(jTextFieldStartDate);
         jLabelEndDate.setLabelFor(jTextFieldEndDate);
         
         // Destination Data Source ID
         JLabel destinationDataSourceIDLabel= new JLabel("Destination Data Store ID:");
         gbc = new GridBagConstraints();
         gbc.insets = RmaInsets.INSETS5500;
         gbc.gridx = 0;
         gbc.gridy = 2;
         gbc.fill = GridBagConstraints.HORIZONTAL;
         gbc.anchor = GridBagConstraints.NORTHWEST;
         timeWindowPanel.add(destinationDataSourceIDLabel, gbc);

         destinationDataSourceIDComboBox=new JComboBox();
         setPreferredWidth(destinationDataSourceIDComboBox, 200 );
         gbc = new GridBagConstraints();
         gbc.insets = RmaInsets.INSETS5500;
         gbc.gridx = 1;
         gbc.gridy = 2;
         gbc.gridwidth = 2;
         gbc.fill = GridBagConstraints.NONE;
         gbc.anchor = GridBagConstraints.NORTHWEST;
         timeWindowPanel.add(destinationDataSourceIDComboBox, gbc);

         // Choosing a destination rebuilds the destination model from the current A and B choices.
         // The chosen id is kept when it is one of them.
         destinationDataSourceIDComboBox.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                try
                {
                    actionDestinationDataStoreIDChanged();
                } 
                catch (DataExchangeXmlException e1)
                {
                    RMAIO.postWarning(ConfigurationEditor.this, "Error changing data store, " + e1.getMessage());
                }
            }
         });

         JPanel realtimePanel = new JPanel(new GridBagLayout());
         realtimePanel.setBorder(BorderFactory.createEtchedBorder());
         gbc = new GridBagConstraints();
         gbc.insets = RmaInsets.INSETS5500;
         gbc.gridx = 0;
         gbc.gridy = 3;
         gbc.fill = GridBagConstraints.HORIZONTAL;
         gbc.anchor = GridBagConstraints.NORTHWEST;
         detailPanel.add(realtimePanel, gbc);

         // Only user clicks reach actionRealtimeChanged. The setSelected calls in
         // fillDataExchangeSet and clearDataExchangeSet fire no action event, so they change the
         // buttons directly instead.
         realtimeCheckBox = new JCheckBox();
         realtimeCheckBox.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
               actionRealtimeChanged();
            }
         });
         realtimeCheckBox.setText("Real-time");
         gbc = new GridBagConstraints();
         gbc.insets = RmaInsets.INSETS5500;
         gbc.gridx = 0;
         gbc.gridy = 0;
         gbc.anchor = GridBagConstraints.NORTHWEST;
         gbc.fill = GridBagConstraints.HORIZONTAL;
         gbc.weightx = 1.0;
         realtimePanel.add(realtimeCheckBox, gbc);

         JPanel dirPanel = new JPanel(new GridBagLayout());
         dirPanel.setBorder(BorderFactory.createTitledBorder("Source Data Store Id"));
         gbc = new GridBagConstraints();
         gbc.insets = RmaInsets.INSETS5500;
         gbc.gridx = 0;
         gbc.gridy = 1;
         gbc.fill = GridBagConstraints.BOTH;
         gbc.weighty = 1.0;
         gbc.anchor = GridBagConstraints.NORTHWEST;
         realtimePanel.add(dirPanel, gbc);

         // The radio button labels are later set to the A and B data store ids.
         // saveDataExchangeSet reads the checked label as the real-time source id, and
         // actionRestartRealTime uses it for its store lookup. Both buttons start disabled until
         // Real-time is ticked.
         dataStoreARadioButton = new JRadioButton();
         dataStoreARadioButton.setText("Data Store A");
         gbc = new GridBagConstraints();
         gbc.insets = RmaInsets.INSETS5500;
         gbc.gridx = 0;
         gbc.gridy = 0;
         gbc.anchor = GridBagConstraints.NORTHWEST;
         dirPanel.add(dataStoreARadioButton, gbc);
         dataStoreARadioButton.setEnabled(false);

         dataStoreBRadioButton = new JRadioButton();
         dataStoreBRadioButton.setText("Data Store B");
         gbc = new GridBagConstraints();
         gbc.insets = RmaInsets.INSETS5500;
         gbc.gridx = 0;
         gbc.gridy = 1;
         gbc.weighty = 1.0;
         gbc.weightx = 1.0;
         gbc.anchor = GridBagConstraints.NORTHWEST;
         gbc.fill = GridBagConstraints.NONE;
         dirPanel.add(dataStoreBRadioButton, gbc);
         dataStoreBRadioButton.setEnabled(false);

         JPanel setConfigurationPanel = new JPanel(new GridBagLayout());
         setConfigurationPanel.setBorder(BorderFactory.createEtchedBorder());
         gbc = new GridBagConstraints();
         gbc.insets = RmaInsets.INSETS5500;
         gbc.gridx = 0;
         gbc.gridy = 2;
         gbc.weightx = 1.0;
         gbc.fill = GridBagConstraints.HORIZONTAL;
         gbc.anchor = GridBagConstraints.NORTHWEST;
         detailPanel.add(setConfigurationPanel, gbc);
 
         JLabel overrideTzLabel = new JLabel("Override Timezone:");
         gbc = new GridBagConstraints();
         gbc.insets = RmaInsets.INSETS5500;
         gbc.gridx = 0;
         gbc.gridy = 0;
         gbc.anchor = GridBagConstraints.NORTHWEST;
         setConfigurationPanel.add(overrideTzLabel,gbc);
         
         timeZonePicker = new TimeZonePicker();
         setPreferredWidth(timeZonePicker,350);
         gbc = new GridBagConstraints();
         gbc.insets = RmaInsets.INSETS5500;
         gbc.gridx = 1;
         gbc.gridy = 0;
         gbc.gridwidth = 2;
         gbc.weightx = 1.0;
         gbc.weighty = 1.0;
         gbc.fill = GridBagConstraints.NONE;
         gbc.anchor = GridBagConstraints.NORTHWEST;
         setConfigurationPanel.add(timeZonePicker,gbc);
         
         JLabel maxInterpolate = new JLabel("Max Interpolate:");
         gbc = new GridBagConstraints();
         gbc.insets = RmaInsets.INSETS5500;
         gbc.gridx = 0;
         gbc.gridy = 1;
         gbc.anchor = GridBagConstraints.NORTHWEST;
         setConfigurationPanel.add(maxInterpolate, gbc);
            
         // Accepts at most five characters. The width is fixed at fifty pixels and the default
         // height is kept.
         maxInterpolateValueField = new RmaJIntegerField();
         maxInterpolateValueField.setMaxLength(5);
         Dimension dimension = maxInterpolateValueField.getPreferredSize();
         dimension.setSize(50, dimension.getHeight());
         maxInterpolateValueField.setPreferredSize(dimension);
         
         gbc = new GridBagConstraints();
         gbc.insets = RmaInsets.INSETS5500;
         gbc.gridx = 1;
         gbc.gridy = 1;
         gbc.fill = GridBagConstraints.HORIZONTAL;
         gbc.anchor = GridBagConstraints.NORTHWEST;
         setConfigurationPanel.add(maxInterpolateValueField, gbc);

         // Offers every InterpolateType. setMaxInterpolate shows "none" by selecting index -1.
         interpolateTypeComboBox = new JComboBox(MaxInterpolate.InterpolateType.values());
         gbc = new GridBagConstraints();
         gbc.insets = RmaInsets.INSETS5500;
         gbc.gridx = 2;
         gbc.gridy = 1;
         gbc.weightx = 1.0;
         gbc.weighty = 1.0;
         gbc.fill = GridBagConstraints.NONE;
         gbc.anchor = GridBagConstraints.NORTHWEST;
         setConfigurationPanel.add(interpolateTypeComboBox, gbc);
         
         // Adding listPanel and detailTabbedPane to the split pane moves them out of upperPanel,
         // because a Swing component has only one parent. The split pane is what remains visible
         // in upperPanel.
         JSplitPane rightLeftSplitter = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, listPanel, detailTabbedPane);
         gbc = new GridBagConstraints();
         gbc.insets = RmaInsets.INSETS5500;
         gbc.weightx = 1.0;
         gbc.weighty = 1.0;
         gbc.fill = GridBagConstraints.BOTH;
         // resize weight to start the split to the left of center
         rightLeftSplitter.setResizeWeight(.33);
         upperPanel.add(rightLeftSplitter, gbc);

         mappingTablePanel = new JPanel(new BorderLayout());
         detailTabbedPane.addTab("Mappings", mappingTablePanel);
         JToolBar mappingButtonToolBar = new JToolBar();
         Icon editIcon = RmaImage.getImageIcon("Images/edit.gif");
         RmaImage.getImageIcon("Images/exclamsmall.gif");
         Icon deleteIcon = RmaImage.getImageIcon("Images/delete.gif");
         
         // Edit and Delete buttons in the mapping toolbar run the same actions as the mapping
         // popup menu.
         editMappingButton = new JButton( editIcon);
         editMappingButton.addActionListener(new ActionListener(){
               public void actionPerformed(ActionEvent e){
                     actionEditMapping();
                  }
               });
         
         deleteMappingButton = new JButton( deleteIcon);
         deleteMappingButton.addActionListener(new ActionListener(){
               public void actionPerformed(ActionEvent e){
                     actionDeleteMapping();
                  }
               });
         
         mappingButtonToolBar.add(editMappingButton);
         mappingButtonToolBar.add(deleteMappingButton);
         mappingTablePanel.add(mappingButtonToolBar, BorderLayout.NORTH);
         mappingTablePanel.setBorder(BorderFactory.createTitledBorder("Mapping Table"));
         // A table that keeps a blank row at the bottom. Starting or finishing an edit on the last
         // row asks the MappingSetTableModel to create another mapping. For example, with three
         // rows, editing row 2 appends a fourth.
         mappingTable = new JTable(){
             // Casts the model, so it can only run while a MappingSetTableModel is installed. With
             // the empty DefaultTableModel from clearMappings there are no rows to edit.
             protected void checkAppendRow(int row){

                 {
                     MappingSetTableModel tableModel = (MappingSetTableModel)getModel();

                     if(row == tableModel.getRowCount()-1)
                     {
                         tableModel.createMapping();
                     }
                 }
             }

             @Override
             public boolean editCellAt(int row
                                      ,int column
                                      ,EventObject e
                                      )
             {
                 checkAppendRow(row);

                 boolean retValue=super.editCellAt(row,column,e);

                 return(retValue);
             }

             @Override
             public boolean editCellAt(int row,int column)
             {
                 checkAppendRow(row);

                 boolean retValue=super.editCellAt(row,column);

                 return(retValue);
             }

             @Override
             public void editingStopped(ChangeEvent e)
             {
                 // Take in the new value

                 int curRow = getEditingRow();


                 // The row was captured before this call because super.editingStopped removes the
                 // editor, which resets the editing row to -1.
                 super.editingStopped(e);

                 boolean appendOnEditStop = true;

                 if ( appendOnEditStop == true )
                 {
                     checkAppendRow(curRow);
                 }

             }

         };
         // A right-click selects the row under the pointer and shows the Edit/Delete popup. A left
         // double-click opens the mapping editor on the selected row.
         mappingTable.addMouseListener(new MouseAdapter(){
            public void mouseClicked(MouseEvent e){
               if (SwingUtilities.isRightMouseButton(e)){
                  JPopupMenu popupMenu = buildMappingPopupMenu();
                  if (popupMenu.isVisible()) {
                     popupMenu.setVisible(false);
                     return;
                  }
                  int row = mappingTable.rowAtPoint(e.getPoint());
                  selectInMappingTable(row);
                  popupMenu.show(e.getComponent() , e.getX(), e.getY());
               } else if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2){
                 actionEditMapping();
               }
            }
        });
         mappingTablePanel.add(new JScrollPane(mappingTable), BorderLayout.CENTER);
         return upperPanel;
    }

    /**
     * Changes only the preferred width and keeps the component's preferred height.
     */
    private void setPreferredWidth(Component c, int width )
    {
       Dimension preferredSize = c.getPreferredSize();
       preferredSize.setSize(width, preferredSize.getHeight());
       c.setPreferredSize(preferredSize);
    }

    /**
     * Runs whenever either date field loses focus. It acts only when the trimmed start date has
     * more than four characters, and it fills only blank fields, never overwriting typed text. For
     * example, with a start date entered and the other three fields blank, both times become 2400
     * and the end date copies the start date text.
     */
    protected void dateUpdated()
    {
        // once a start date is entered, fill empty times with 2400 and an
        // empty end date with the start date

        String date = jTextFieldStartDate.getText().trim();
        if ( date.length() > 4 )
       {
          if ( jTextFieldStartTime.getText().trim().length() == 0)
          {
                jTextFieldStartTime.setText("2400");
           }
           if ( jTextFieldEndDate.getText().trim().length() == 0)
           {
                jTextFieldEndDate.setText(jTextFieldStartDate.getText());
           }
           if ( jTextFieldEndTime.getText().trim().length() == 0)
           {
                jTextFieldEndTime.setText("2400");
           }
       }
    }

    /**
     * Builds the data store tab: a name table on the left and, on the right, a detail panel that
     * changeDataStore refills with the panels of the selected store's editor.
     */
    private JPanel buildDataStoreTab() {
         JPanel upperPanel = new JPanel(new GridBagLayout());

         JPanel listPanel = new JPanel(new BorderLayout());
         listPanel.setBorder(BorderFactory.createTitledBorder("Data Stores"));
         GridBagConstraints gbc = new GridBagConstraints();
         gbc.insets = RmaInsets.INSETS5500;
         gbc.gridx = 0;
         gbc.gridy = 1;
         gbc.fill = GridBagConstraints.BOTH;
         upperPanel.add(listPanel, gbc);
         dataStoreTable = new JTable();
         // Any click enables the actions for the current tab. A right-click then selects the row
         // under the pointer and shows the shared popup, whose items go to the data store actions
         // while tabIdx is DATA_STORE_TAB.
         dataStoreTable.addMouseListener(new MouseAdapter(){
            public void mouseClicked(MouseEvent e){
               enableActions(true, tabIdx);
               if (SwingUtilities.isRightMouseButton(e)){
                  JPopupMenu popupMenu = buildNamePopupMenu();
                  if (popupMenu.isVisible()) {
                     popupMenu.setVisible(false);
                     return;
                  }
                  int row = dataStoreTable.rowAtPoint(e.getPoint());
                  selectInDataStoreNameTable(row);
                  popupMenu.show(e.getComponent() , e.getX(), e.getY());
               }
            }
         });
         listPanel.add(new JScrollPane(dataStoreTable));
         dataStoreDetailPanel = new JPanel(new GridBagLayout());
         dataStoreDetailPanel.setBorder(BorderFactory.createTitledBorder("Detail"));
         gbc = new GridBagConstraints();
         gbc.insets = RmaInsets.INSETS5500;
         gbc.gridx = 1;
         gbc.gridy = 1;
         gbc.weightx = 1.0;
         gbc.weighty = 1.0;
         gbc.fill = GridBagConstraints.BOTH;
         upperPanel.add(dataStoreDetailPanel, gbc);

         JSplitPane rightLeftSplitter = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, listPanel, dataStoreDetailPanel);
         // The divider starts 200 pixels from the left edge.
         rightLeftSplitter.setDividerLocation(200);
         gbc = new GridBagConstraints();
         gbc.insets = RmaInsets.INSETS5500;
         gbc.weightx = 1.0;
         gbc.weighty = 1.0;
         gbc.fill = GridBagConstraints.BOTH;
         upperPanel.add(rightLeftSplitter, gbc);
         return upperPanel;
    }

    /**
     * Builds the File, View, Run and Tools menus and keeps references to the items that
     * enableActions toggles. New, Copy and Delete read tabIdx when chosen, so each item serves
     * whichever tab is showing.
     */
    private void buildMenus(){
       JMenuBar menuBar = new JMenuBar();
       setJMenuBar(menuBar);

       fileMenu = new JMenu("File");
       fileMenu.setMnemonic('f');
       menuBar.add(fileMenu);
       JMenuItem menuItem = fileMenu.add( new JMenuItem("New...", KeyEvent.VK_N ));
       menuItem.setIcon( RmaImage.getImageIcon("Images/New.gif"));
       menuItem.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e)
          {
             if (tabIdx == DATA_STORE_TAB)
             {
                actionNewDataStore();
             }
             else
             {
                actionNewDataExchangeSet();
             }
          }
       });
       newMenuItem =  menuItem;

       // Reload runs actionReloadExchangeConfiguration, which asks before discarding edits.
       menuItem = fileMenu.add(new JMenuItem("Reload", KeyEvent.VK_R ));
       menuItem.setIcon( RmaImage.getImageIcon("Images/reload.gif"));
       menuItem.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e)
          {
             actionReloadExchangeConfiguration();
          }
       });


       menuItem = fileMenu.add(new JMenuItem("Save All", KeyEvent.VK_S ));
       menuItem.setIcon( RmaImage.getImageIcon("Images/SaveAll.gif"));
       menuItem.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e)
          {
             actionSaveConfiguration();
          }
       });
       saveMenuItem =  menuItem;

       fileMenu.addSeparator();

       menuItem = fileMenu.add(new JMenuItem("Copy...", KeyEvent.VK_C ));
       menuItem.setIcon( RmaImage.getImageIcon("Images/Copy.gif"));
       menuItem.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e)
          {
             if (tabIdx == DATA_STORE_TAB)
             {
                actionCopyDataStore();
             }
             else
             {
                actionCopyDataExchangeSet();
             }
          }
       });
       copyMenuItem =  menuItem;

       menuItem = fileMenu.add(new JMenuItem("Delete...", KeyEvent.VK_D ));
       menuItem.setIcon( RmaImage.getImageIcon("Images/Delete.gif"));
       menuItem.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e)
          {
             if (tabIdx == DATA_STORE_TAB)
             {
                actionDeleteDataStore();
             }
             else
             {
                actionDeleteDataExchangeSet();
             }
          }
       });
       deleteMenuItem =  menuItem;

       fileMenu.add(new JSeparator());

       // Import is the only File entry besides New that enableActions always enables, since it
       // needs no selection.
       menuItem = fileMenu.add(new JMenuItem("Import Extract/Post Message File...", KeyEvent.VK_I));
       menuItem.setIcon(RmaImage.getImageIcon("Images/Import.gif"));
       menuItem.addActionListener(new ActionListener(){
          public void actionPerformed(ActionEvent e){
             actionImportMessageFile();
          }
       });
       importMenuItem = menuItem;

       fileMenu.addSeparator();

       menuItem = fileMenu.add(new JMenuItem("Export Extract/Post...", KeyEvent.VK_E));
       menuItem.setIcon(RmaImage.getImageIcon("Images/Export.gif"));
       menuItem.addActionListener(new ActionListener(){
          public void actionPerformed(ActionEvent e){
             actionExportConfiguration();
          }
       });
       exportMenuItem = menuItem;

       menuItem = fileMenu.add(new JMenuItem("Export Configuration XML..."));
       menuItem.setIcon(RmaImage.getImageIcon("Images/Export.gif"));
       menuItem.addActionListener(new ActionListener(){
          public void actionPerformed(ActionEvent e){
             actionExportXml();
          }
       });
       exportXmlMenuItem = menuItem;
       /******************
        * View Menu
        ******************* */
       
       // The time zone menu is hidden when running inside a client application
       // or when a time zone value was passed in.
       
       boolean viewTzVisible = !ClientAppCheck.haveClientApp();

       // A caller-supplied zone also hides the View menu. This matches initToPrefs, which then
       // ignores the stored preference.
       if ( _timeZone != null )
       {
           viewTzVisible = false;
       }
       
       viewMenu = new JMenu("View");
       viewMenu.setMnemonic('v');
       viewMenu.setVisible(viewTzVisible);
       menuBar.add(viewMenu);

       TimeZone tz = TimeZone.getDefault();

       menuTimeZone = new JMenu("Time Zone");
       menuTimeZone.setMnemonic('N');
       menuTimeZone.setVisible(viewTzVisible);

       localTimeZoneItem = 
          new JCheckBoxMenuItem("Local (" + tz.getID() + ")");
       localTimeZoneItem.setMnemonic('O');
       localTimeZoneItem.setName("LocalTimeZone");
       localTimeZoneItem.addActionListener(new ActionListener()
          {
           public void actionPerformed(ActionEvent  e)
           {
                menuItemLocalTimeZone_Action(/*setPref*/true);
           }
          }
       );
       menuTimeZone.add(localTimeZoneItem);
         
       utcTimeZoneItem = 
               new JCheckBoxMenuItem("UTC (GMT)");
       utcTimeZoneItem.setMnemonic('U');
       utcTimeZoneItem.setName("UtcTimeZone");
       utcTimeZoneItem.addActionListener(new ActionListener()
          {
           public void actionPerformed(ActionEvent  e)
           {
               menuItemUtcTimeZone_Action(/*setPref*/true);
           }
          }
       );
       menuTimeZone.add(utcTimeZoneItem);
         
       customTimeZoneItem = 
          new JCheckBoxMenuItem("Custom");
       customTimeZoneItem.setMnemonic('C');
       customTimeZoneItem.setName("SelectTimeZone");
       menuTimeZone.add(customTimeZoneItem);
       customTimeZoneItem.addActionListener(new ActionListener()
          {
           public void actionPerformed(ActionEvent  e)
           {
                menuItemSelectTimeZone_Action();
           }
          }
       );
       viewMenu.add(menuTimeZone);

       // The group allows only one of the three zone items to be checked. Local is checked here by
       // default, and initToPrefs may move the check to match the stored preference.
       ButtonGroup timeZoneGroup=new ButtonGroup();
       timeZoneGroup.add(localTimeZoneItem);
       timeZoneGroup.add(customTimeZoneItem);
       timeZoneGroup.add(utcTimeZoneItem);

       localTimeZoneItem.setSelected(true);
         
       runMenu = new JMenu("Run");
       runMenu.setMnemonic('r');
       menuBar.add(runMenu);
       menuItem = runMenu.add(new JMenuItem("Request Batch Exchange", KeyEvent.VK_R));
       menuItem.setIcon(RmaImage.getImageIcon("Images/Icons/comp.gif"));
       menuItem.addActionListener(new ActionListener(){
          public void actionPerformed(ActionEvent e){
             actionRequestBatchExchangeConfiguration();
          }
       });
       requestMenuItem = menuItem;
       menuItem = runMenu.add(new JMenuItem("Restart Real Time", KeyEvent.VK_M));
       menuItem.setIcon(RmaImage.getImageIcon("Images/stepForward.gif"));
       menuItem.addActionListener(new ActionListener(){
          public void actionPerformed(ActionEvent e){
             actionRestartRealTime();
          }
       });
       restartMenuItem = menuItem;
       // Restart stays disabled until Real-time is ticked through actionRealtimeChanged.
       restartMenuItem.setEnabled(false);

       fileMenu.add(new JSeparator());
       // Logout is added only when the frame is standalone and a ServerSuite login is connected at
       // the moment the menus are built.
       if (_standAlone && ServerSuiteUtil.isConnected() )
       {
            menuItem = fileMenu.add(new JMenuItem("Logout...",KeyEvent.VK_L));
            menuItem.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    int iRet=JOptionPane.showConfirmDialog(ConfigurationEditor.this
                            ,"Logging out will terminate DataExchange.\nDo you want to continue?"
                            ,"Logout"
                            ,JOptionPane.OK_CANCEL_OPTION
                            );
                    // OK hides the editor without exiting the JVM. If the editor really was
                    // hidden, meaning the save prompt was not cancelled, logoff runs once the last
                    // save has finished.
                    if(iRet==JOptionPane.OK_OPTION)
                    {
                        actionCloseEditor(false);  //do not exit JVM
                        if (!isVisible())
                            exitAfterSave(true);
                    }   
                }
            });       
       }
       menuItem = fileMenu.add(new JMenuItem("Close", KeyEvent.VK_C ));
       menuItem.setIcon( RmaImage.getImageIcon("Images/Close.gif"));
       menuItem.addActionListener(new ActionListener(){
          public void actionPerformed(ActionEvent e){
             // Close behaves like the window close button: logoff after save when standalone and
             // logged in, otherwise actionCloseEditor(true).
             if(ServerSuiteUtil.isConnected()&&_standAlone)
             {
                actionCloseEditor(false); // do not exit JVM
                if (!isVisible())
                    exitAfterSave(true);
             }
             else
             {
                actionCloseEditor();
             }
          }
       });

       toolsMenu = new JMenu("Tools");
       toolsMenu.setMnemonic('T');
       menuBar.add(toolsMenu);

       // Opens the CwmsListSelection frame through actionCwmsVue.
       menuItem = toolsMenu.add(new JMenuItem("CWMS-Vue...", KeyEvent.VK_C));
       menuItem.addActionListener(new ActionListener(){
          public void actionPerformed(ActionEvent e){
             actionCwmsVue();
          }
       });
    }
    
    /**
     * Set the time zones to local
     * @param setPref if true set pref to VIEW_TIME_ZONE to Local
     */
    public void menuItemLocalTimeZone_Action(boolean setPref)
    {
        // Uses the JVM default zone, whose id also appears in the label of the Local item.
        TimeZone        tz = TimeZone.getDefault();
        TimeZoneDisplayService tzs = ServiceLookup.getTimeZoneDisplayService();
        tzs.setTimeZone(tz);

        if ( setPref == true )
        {
             // fill the pref with Local

             setAppPref(VIEW_TIME_ZONE,LOCAL);
        }
    }
       
    /**
     * Set the time zones to UTC
     * @param setPref if true set pref to VIEW_TIME_ZONE to UTC
     */
    public void menuItemUtcTimeZone_Action(boolean setPref)
    {
        TimeZone        tz = TimeZone.getTimeZone(UTC);
        TimeZoneDisplayService tzs = ServiceLookup.getTimeZoneDisplayService();
        tzs.setTimeZone(tz);

        if ( setPref == true )
        {
            // fill the pref with UTC

          setAppPref(VIEW_TIME_ZONE,UTC);
        }
    }
       
    /**
     * Set item to match preference
     * Set the time based on preference and name based on selected time zone
     */
    public void menuItemSelectTimeZone_Action()
    {
        // Does nothing when the action leaves the Custom item unchecked.
        if ( customTimeZoneItem.getState() == false )
        {
              return;
        }

        // Non-modal editor. Only savePanel changes anything, so cancelling keeps the previous zone
        // in the service and in the preferences while the Custom item stays checked.
        PanelEditor pe=new PanelEditor(ConfigurationEditor.this,false)
        {
            public void cancelButtonAction()
            {
                super.cancelButtonAction(); // just close the panel
            }
        };

        TimeZonePanel tzp=new TimeZonePanel()
        {
            public boolean savePanel(NamedType dobj)
            {
                // With a zone chosen, it updates the Custom label, the display service and both
                // preferences. With none chosen nothing changes, and true is returned in both
                // cases.
                TimeZone selectedTimeZone=getSelectedTimeZone();

                if (selectedTimeZone != null)
                {
                    customTimeZoneItem.setText( "Custom ("+selectedTimeZone.getID()+")");

                    // Set the current Time Zone to the Custom Time Zone

                    TimeZoneDisplayService tzs = ServiceLookup.getTimeZoneDisplayService();
                    tzs.setTimeZone(selectedTimeZone);

                    // Set customTimeZoneId to selected Time Zone
                    setAppPref(VIEW_TIME_ZONE,CUSTOM);
                    setAppPref(CUSTOM_TIME_ZONE,selectedTimeZone.getID());
                }

                return(true);
            }
        };

        pe.setLocationRelativeTo(ConfigurationEditor.this);
        pe.setTitle("Select a Time Zone");
        pe.addPanel(tzp);
        pe.fillForm(null);
        pe.pack();
        pe.setVisible(true);
    }
    
    /**
     * Opens a CwmsListSelection frame. First it points HecDataManagerRemote at the URL of a
     * DataStoredssfilemanager referenced by the selected set, trying store A before store B.
     * Lookup errors are ignored and leave the remote URL unchanged.
     */
    protected void actionCwmsVue(){
       boolean networked = true;
       CwmsListSelection selectFrame = new CwmsListSelection ("CWMS Vue",2,false, networked );
       selectFrame.setHasPreExistingConnection(true);
       DataExchangeSet selectedExchangeSet = getSelectedExchangeSet();
       String dssFmUrl = null;
       if (selectedExchangeSet != null) {
          DataStoreRef dataStoreRefA = selectedExchangeSet.getDataStoreRefA();
          if (dataStoreRefA != null){
             String id = dataStoreRefA.getId();
             if (id != null) {
                try{
                   DataStore dataStore = editingConfiguration.getDataStore(id);
                   if (dataStore instanceof DataStoredssfilemanager) {
                      dssFmUrl = ((DataStoredssfilemanager)dataStore).getUrl();
                   }
                } catch (DataExchangeXmlException e) {}
             }
          }
          if (dssFmUrl == null) {
             DataStoreRef dataStoreRefB = selectedExchangeSet.getDataStoreRefB();
             if (dataStoreRefB != null){
                String id = dataStoreRefB.getId();
                if (id != null) {
                   try{
                      DataStore dataStore = editingConfiguration.getDataStore(id);
                      if (dataStore instanceof DataStoredssfilemanager) {
                         dssFmUrl = ((DataStoredssfilemanager)dataStore).getUrl();
                      }
                   } catch (DataExchangeXmlException e) {}
                }
             }
          }
       }
       if (dssFmUrl != null) {
          HecDataManagerRemote.setDSSManagerUrl(dssFmUrl);
       }
       selectFrame.openCwms();
       selectFrame.setVisible (true);
    }
    
    /**
     * Applies enableActions(tf) first, then the rules for the tab. On the data store tab, request
     * and restart are always disabled, and enableDataStoreActions then overrides copy and delete
     * by store type, ignoring lookup errors. On the exchange set tab, request follows tf, while
     * restart stays disabled here and only actionRealtimeChanged enables it.
     */
    private void enableActions(boolean tf, int tabIndex){
       enableActions(tf);
       if (tabIndex == DATA_STORE_TAB) {
          requestMenuItem.setEnabled(false);
          requestButton.setEnabled(false);
          restartMenuItem.setEnabled(false);
          restartButton.setEnabled(false);
          try
          {
             enableDataStoreActions();
          }
          catch(DataExchangeXmlException e)
          {
          }
       } else {
          requestMenuItem.setEnabled(tf);
          requestButton.setEnabled(tf);
       }
    }
    
    /**
     * This method always enables Import and New, since they need no selection. Save, Copy, Delete
     * and both exports follow tf, and restart is always disabled.
     */
    private void enableActions(boolean tf){
       importMenuItem.setEnabled(true);
       exportMenuItem.setEnabled(tf);
       exportXmlMenuItem.setEnabled(tf);
       newMenuItem.setEnabled(true);
       saveMenuItem.setEnabled(tf);
       copyMenuItem.setEnabled(tf);
       deleteMenuItem.setEnabled(tf);
       newButton.setEnabled(true);
       saveButton.setEnabled(tf);
       copyButton.setEnabled(tf);
       deleteButton.setEnabled(tf);
       restartMenuItem.setEnabled(false);
       restartButton.setEnabled(false);
    }
    
    /**
     * Built once and cached. Both items act on the current mapping table selection when chosen.
     */
    private JPopupMenu buildMappingPopupMenu(){
       if (mappingPopupMenu != null) {
          return mappingPopupMenu;
       }
       mappingPopupMenu = new JPopupMenu();
       JMenuItem menuItem = new JMenuItem("Edit");
       menuItem.addActionListener(new ActionListener(){
             public void actionPerformed(ActionEvent e){
                actionEditMapping();
             }
       });
       mappingPopupMenu.add(menuItem);
       menuItem = new JMenuItem("Delete");
       menuItem.addActionListener(new ActionListener(){
             public void actionPerformed(ActionEvent e){
                actionDeleteMapping();
             }
       });
       mappingPopupMenu.add(menuItem);
       return mappingPopupMenu;
    }
    
   
   
    /**
     * Subscribes four receivers, one per status message type, to the same status queue named by
     * the DAO. Each prints the message's toString through printMessage on whatever thread delivers
     * it. A failed subscription is shown and logged, and the remaining receivers are still tried.
     */
    private void buildMessageReceivers() throws DbConnectionException, DbIoException {

       DataAccessFactory oracleDataAccessFactory = dataExchangeAccessFactory.getDataAccessFactory();
       Connection pooledConnection = oracleDataAccessFactory.getPooledConnection();
       JmsDao jmsDao = (JmsDao)oracleDataAccessFactory.getDao(JmsDao.class,pooledConnection);

       String statusQueueName = dataExchangeDao.getStatusQueueName();

       MessageReceiver<StatusBatchStarting> messageReceiver1 = MessageReceiver.create(jmsDao, StatusBatchStarting.class);
       GenericMessageListener<StatusBatchStarting> listener1 = new GenericMessageListener<StatusBatchStarting>(){
         public void onMessage(StatusBatchStarting message) throws JMSException 
         {
            String msg = message.toString();
            printMessage(msg);
         }
      };
      messageReceiver1.addGenericMessageListener(listener1);
      try
      {
         messageReceiver1.subscribeToQueue(statusQueueName);
      } 
      catch(DbIoException e)
      {
         RMAIO.postWarning(this,"Error listening to message queue, " + statusQueueName + ". Error is: " + e.getMessage());
         Logger.getLogger(ConfigurationEditor.class.getName()).log(Level.SEVERE, "Error listening to message queue, " + statusQueueName + ". Error is: " + e.getMessage(), e);
      }

      MessageReceiver<StatusBatchCompleted> messageReceiver2 = MessageReceiver.create(jmsDao, StatusBatchCompleted.class);
      GenericMessageListener<StatusBatchCompleted> listener2 = new GenericMessageListener<StatusBatchCompleted>(){
         public void onMessage(StatusBatchCompleted message) throws JMSException 
         {
            String msg = message.toString();
            printMessage(msg);
         }
      };
      messageReceiver2.addGenericMessageListener(listener2);
      try
      {
         messageReceiver2.subscribeToQueue(statusQueueName);
      } 
      catch(DbIoException e)
      {
         RMAIO.postWarning(this,"Error listening to message queue, " + statusQueueName + ". Error is: " + e.getMessage());
         Logger.getLogger(ConfigurationEditor.class.getName()).log(Level.SEVERE, "Error listening to message queue, " + statusQueueName + ". Error is: " + e.getMessage(), e);
      }

      MessageReceiver<StatusEngineState> messageReceiver3 = MessageReceiver.create(jmsDao,StatusEngineState.class);
      GenericMessageListener<StatusEngineState> listener3 = new GenericMessageListener<StatusEngineState>(){
         public void onMessage(StatusEngineState message) throws JMSException 
         {
            String msg = message.toString();
            printMessage(msg);
         }
      };
      messageReceiver3.addGenericMessageListener(listener3);
      try
      {
         messageReceiver3.subscribeToQueue(statusQueueName);
      } 
      catch(DbIoException e)
      {
         RMAIO.postWarning(this,"Error listening to message queue, " + statusQueueName + ". Error is: " + e.getMessage());
         Logger.getLogger(ConfigurationEditor.class.getName()).log(Level.SEVERE, "Error listening to message queue, " + statusQueueName + ". Error is: " + e.getMessage(), e);
      }

      MessageReceiver<StatusXchgConfigUpdated> messageReceiver4 = MessageReceiver.create(jmsDao,StatusXchgConfigUpdated.class);
      GenericMessageListener<StatusXchgConfigUpdated> listener4 = new GenericMessageListener<StatusXchgConfigUpdated>(){
         public void onMessage(StatusXchgConfigUpdated message) throws JMSException 
         {
            String msg = message.toString();
            printMessage(msg);
         }
      };
      messageReceiver4.addGenericMessageListener(listener4);
      try
      {
         messageReceiver4.subscribeToQueue(statusQueueName);
      } 
      catch(DbIoException e)
      {
         RMAIO.postWarning(this,"Error listening to message queue, " + statusQueueName + ". Error is: " + e.getMessage());
         Logger.getLogger(ConfigurationEditor.class.getName()).log(Level.SEVERE, "Error listening to message queue, " + statusQueueName + ". Error is: " + e.getMessage(), e);
      }
   }

   
   /**
    * Reads the stored configuration and installs it as the baseline, returning the editable copy.
    */
   private DataExchangeConfiguration retrieveDataExchangeConfiguration() throws DbIoException, DataExchangeXmlException
   {
      DataExchangeConfiguration dataExchangeConfiguration = dataExchangeDao.retrieveDataExchangeConfiguration();
      return setDataExchangeConfiguration(dataExchangeConfiguration);
   }

   /**
    * The argument becomes the baseline, and the returned copy is what the editor changes;
    * isChanged compares the two. When the importers pass in the current editingConfiguration, the
    * edited object itself becomes the baseline, so those imported edits are not reported as
    * unsaved.
    */
   private DataExchangeConfiguration setDataExchangeConfiguration(DataExchangeConfiguration dataExchangeConfiguration) throws DataExchangeXmlException{
      editingConfiguration = (DataExchangeConfiguration)dataExchangeConfiguration.copy();
      validConfiguration = dataExchangeConfiguration;
      editingConfiguration.equals(validConfiguration);
      return editingConfiguration;
   }

   /**
    * Looks up the set by the office and id of the selected table row. Returns null when no row is
    * selected or no configuration is loaded.
    */
   private DataExchangeSet getSelectedExchangeSet() {
      String setOfficeId = getSelectedExchangeSetOfficeId();
      String setId = getSelectedExchangeSetId();
      if (setOfficeId == null || setId == null) {
         return null;
      }
      if (this.editingConfiguration == null) {
         return null;
      }
      DataExchangeSet set = editingConfiguration.getDataExchangeSet(setOfficeId,setId);
      return set;
   }
   
   /**
    * Returns null when no data store row is selected or no configuration is loaded.
    */
   private DataStore getSelectedDataStore() throws DataExchangeXmlException {
      String dataStoreId = getSelectedDataStoreId();
      if (dataStoreId == null) {
         return null;
      }
      if (this.editingConfiguration == null) {
         return null;
      }
      DataStore dataStore = editingConfiguration.getDataStore(dataStoreId);
      return dataStore;
   }

   /**
    * Reads the Id column, index 2. After actionOrphanDataStores the cells hold TextColorIcon
    * wrappers, so their text is unwrapped.
    */
   private String getSelectedDataStoreId(){
      int rowIdx = dataStoreTable.getSelectedRow();
      if (rowIdx == -1) {
         return null;
      }
      String id = null;
      Object value = dataStoreTable.getModel().getValueAt(rowIdx,2);
      if (value instanceof TextColorIcon) {
         TextColorIcon tci = (TextColorIcon)value;
         if (tci.getText() != null){
            id = tci.getText();
         }
      } else {
         id = value.toString();
      }
      return id;
   }

   /**
    * Exchange set cells are always plain Strings from fillSetNames, so column 1 is cast directly.
    */
   private String getSelectedExchangeSetId(){
      int rowIdx = exchangeSetTable.getSelectedRow();
      if (rowIdx == -1) {
         return null;
      }
      String id = (String)exchangeSetTable.getModel().getValueAt(rowIdx,1);
      return id;
   }

   private String getSelectedDataStoreOfficeId(){
      int rowIdx = dataStoreTable.getSelectedRow();
      if (rowIdx == -1) {
         return null;
      }
      String office = null;
      Object value = dataStoreTable.getModel().getValueAt(rowIdx,1);
      if (value instanceof TextColorIcon) {
         TextColorIcon tci = (TextColorIcon)value;
         if (tci.getText() != null){
            office = tci.getText();
         }
      } else if (value != null) {
         office = value.toString();
      }
      return office;
   }

   private String getSelectedExchangeSetOfficeId(){
      int rowIdx = exchangeSetTable.getSelectedRow();
      if (rowIdx == -1) {
         return null;
      }
      String office = (String)exchangeSetTable.getModel().getValueAt(rowIdx,0);
      return office;
   }

   /**
    * Opens the mapping editor on the selected mapping row of the selected set. The editor is
    * handed the table's own selection and table models together with the editing configuration. If
    * its fillForm fails, the editor is hidden instead of shown.
    */
   protected void actionEditMapping() {
      DataExchangeSet currentSet = getSelectedExchangeSet();
      if (currentSet == null) {
         return;
      }
      MappingSetTableModel mappingSetTableModel = (MappingSetTableModel)mappingTable.getModel();
      ListSelectionModel selectionModel = mappingTable.getSelectionModel();
      int selectedMappingIdx = mappingTable.getSelectedRow();
      if (selectedMappingIdx < 0) {
         return;
      }
      // getSelectedRow gives the lowest selected index, so re-selecting collapses a multi-row
      // selection to the row that is passed to the editor.
      mappingTable.setRowSelectionInterval(selectedMappingIdx,selectedMappingIdx);
      if (editor == null) {
         editor = new MappingEditor();
         // Size, position and factory are set only when the editor is first created.
         editor.setSize(620,480);
         editor.setLocationRelativeTo(this);
         editor.setDataExchangeAccessFactory(this.dataExchangeAccessFactory);
      }
      editor.setDataExchangeSet(editingConfiguration, currentSet);
      editor.setMappingSetSelectionModel(selectionModel);
      editor.setMappingSetTableModel(mappingSetTableModel);
      editor.setMappingIndex(selectedMappingIdx);
      boolean success = editor.fillForm();
      if (!success) {
         editor.setVisible(false);
         return;
      }
      if (!editor.isVisible()){
         editor.setVisible(true);
      }
   }

   /**
    * Removes the selected rows from the set's MappingSet and notifies the table. getSelectedRows
    * lists indices in ascending order, so the event spans from the lowest to the highest removed
    * index.
    */
   protected void actionDeleteMapping() {
      DataExchangeSet currentSet = getSelectedExchangeSet();
      if (currentSet == null) {
         RMAIO.postWarning(this, "Please select a data exchange set.");
         return;
      }
      MappingSet mappingSet = currentSet.getMappingSet();
      int [] selectedMappings = mappingTable.getSelectedRows();
      if (selectedMappings == null || selectedMappings.length < 1) {
         RMAIO.postWarning(this, "Please select mappings to delete.");
         return;
      }
      mappingSet.remove(selectedMappings);
      MappingSetTableModel mappingSetTableModel = (MappingSetTableModel)mappingTable.getModel();
      int first = selectedMappings[0];
      int last = selectedMappings[selectedMappings.length-1];
      mappingSetTableModel.fireTableRowsDeleted(first, last);
   }

   /**
    * Built once and cached. Each item checks tabIdx when chosen to decide between the data store
    * and the exchange set action.
    */
   private JPopupMenu buildNamePopupMenu(){
      if (namePopupMenu != null) {
         return namePopupMenu;
      }
      namePopupMenu = new JPopupMenu();
      JMenuItem menuItem = new JMenuItem("New");
      menuItem.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
               if (tabIdx == DATA_STORE_TAB){
                  actionNewDataStore();
               } else {
                  actionNewDataExchangeSet();
               }
            }
      });
      namePopupMenu.add(menuItem);
      menuItem = new JMenuItem("Copy");
      menuItem.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
               if (tabIdx == DATA_STORE_TAB){
                  actionCopyDataStore();
               } else {
                  actionCopyDataExchangeSet();
               }
            }
      });
      namePopupMenu.add(menuItem);
      menuItem = new JMenuItem("Rename");
      menuItem.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
               if (tabIdx == DATA_STORE_TAB){
                  actionRenameDataStore();
               } else {
                  actionRenameDataExchangeSet();
               }
            }
      });
      namePopupMenu.add(menuItem);
      menuItem = new JMenuItem("Save");
      menuItem.addActionListener(new ActionListener(){
         public void actionPerformed(ActionEvent e){
            actionSaveConfiguration();
         }
      });
      namePopupMenu.add(menuItem);
      menuItem = new JMenuItem("Delete");
      menuItem.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
               if (tabIdx == DATA_STORE_TAB){
                  actionDeleteDataStore();
               } else {
                  actionDeleteDataExchangeSet();
               }
            }
      });
      namePopupMenu.add(menuItem);
      return namePopupMenu;
   }

   /**
    * Mirrors the File and Run items. The buttons stored in fields are enabled and disabled
    * together with their menu items by enableActions.
    */
   private JToolBar buildToolbar(){
      JToolBar toolBar = new JToolBar();

      JButton button = new FlatPanelButton(RmaImage.getImageIcon("Images/New.gif"));
      button.addActionListener(new ActionListener(){
         public void actionPerformed(ActionEvent e){
            if (tabIdx == DATA_STORE_TAB){
               actionNewDataStore();
            } else {
               actionNewDataExchangeSet();
            }
         }
      });
      button.setToolTipText("New...");
      button.setMargin(RmaInsets.INSETS0000);
      button.setVerticalAlignment(SwingConstants.TOP);
      toolBar.add(button);
      newButton = button;

      button = new FlatPanelButton(RmaImage.getImageIcon("Images/reload.gif"));
      button.addActionListener(new ActionListener(){
         public void actionPerformed(ActionEvent e){
            actionReloadExchangeConfiguration();
         }
      });
      button.setToolTipText("Reload");
      button.setMargin(RmaInsets.INSETS0000);
      button.setVerticalAlignment(SwingConstants.TOP);
      toolBar.add(button);

      button = new FlatPanelButton(RmaImage.getImageIcon("Images/SaveAll.gif"));
      button.addActionListener(new ActionListener(){
         public void actionPerformed(ActionEvent e){
            actionSaveConfiguration();
         }
      });
      button.setToolTipText("Save All");
      button.setMargin(RmaInsets.INSETS0000);
      button.setVerticalAlignment(SwingConstants.TOP);
      toolBar.add(button);
      saveButton = button;

      toolBar.addSeparator();
      button = new FlatPanelButton(RmaImage.getImageIcon("Images/Copy.gif"));
      button.addActionListener(new ActionListener(){
         public void actionPerformed(ActionEvent e){
            if (tabIdx == DATA_STORE_TAB){
               actionCopyDataStore();
            } else {
               actionCopyDataExchangeSet();
            }
         }
      });
      button.setToolTipText("Copy...");
      button.setMargin(RmaInsets.INSETS0000);
      button.setVerticalAlignment(SwingConstants.TOP);
      toolBar.add(button);
      copyButton = button;

      button = new FlatPanelButton( RmaImage.getImageIcon("Images/Delete.gif"));
      button.addActionListener(new ActionListener(){
         public void actionPerformed(ActionEvent e){
            if (tabIdx == DATA_STORE_TAB){
               actionDeleteDataStore();
            } else {
               actionDeleteDataExchangeSet();
            }
         }
      });
      button.setToolTipText("Delete...");
      button.setMargin(RmaInsets.INSETS0000);
      button.setVerticalAlignment(SwingConstants.TOP);
      toolBar.add(button);
      deleteButton = button;
      
      toolBar.addSeparator();
      button = new FlatPanelButton( RmaImage.getImageIcon("Images/Icons/comp.gif"));
      button.addActionListener(new ActionListener(){
         public void actionPerformed(ActionEvent e){
            actionRequestBatchExchangeConfiguration();
         }
      });
      button.setToolTipText("Request Batch Exchange");
      button.setMargin(RmaInsets.INSETS0000);
      button.setVerticalAlignment(SwingConstants.TOP);
      toolBar.add(button);
      requestButton = button;
      button = new FlatPanelButton( RmaImage.getImageIcon("Images/stepForward.gif"));
      button.addActionListener(new ActionListener(){
         public void actionPerformed(ActionEvent e){
            actionRestartRealTime();
         }
      });
      button.setToolTipText("Restart Real Time");
      button.setMargin(RmaInsets.INSETS0000);
      button.setVerticalAlignment(SwingConstants.TOP);
      toolBar.add(button);
      restartButton = button;
      // Restart starts disabled, like its menu item, until Real-time is ticked.
      restartButton.setEnabled(false);

      toolBar.addSeparator();

      return toolBar;
   }

   /**
    * Writes the editing copy, not the saved baseline, to a chosen file. The write happens only
    * after ensureValidity and validate both pass.
    */
   protected void actionExportXml() {
      if (editingConfiguration == null){
         RMAIO.postWarning(this,"There is no configuration to export.");
         return;
      }
      try
      {
         editingConfiguration.ensureValidity();
         editingConfiguration.validate();
      } 
      catch(DataExchangeXmlException e)
      {
         RMAIO.postWarning(this,"Configuration is invalid. Error is: " + e.getMessage());
         return;
      }
      FileWriter fw;

      JFileChooser fc = new JFileChooser();

      fc.setFileFilter(new FileFilter() {
         public boolean accept(File f) {
            if (f.isDirectory()) {
               return true;
            }
            if (f.getPath().toLowerCase().endsWith(".xml")) {
               return true;
            } else {
               return false;
            }
         }

         public String getDescription() {
            return "*.xml";
         }
      });

      // The chooser starts in the directory named by the CWMS_HOME system property.
      fc.setCurrentDirectory(new File(System.getProperty("CWMS_HOME","")));
            int returnVal = fc.showSaveDialog(this);

            if (returnVal == JFileChooser.APPROVE_OPTION) {
               File f = fc.getSelectedFile();
               try {
                  // .xml is appended unless the chosen name already ends with it in any case. For
                  // example, "sets" is written as "sets.xml" while "sets.XML" is kept as is.
                  String ext = RMAIO.getFileExtension(f.getPath());
                  if (!ext.equalsIgnoreCase(".xml"))
                      f = new File(f.getPath() + ".xml");
                  String xmlString = editingConfiguration.toXmlString();
                  fw = new FileWriter(f);
                  fw.write(xmlString);
                  fw.flush();
                  fw.close();
               } catch (FileNotFoundException e) {
                   RMAIO.postError(this,e.getMessage());
                   LOGGER.log(Level.FINE, "Error during export.", e);
               } catch (IOException e) {
                   RMAIO.postError(this,e.getMessage());
                   LOGGER.log(Level.FINE, "Error during export.", e);
               } catch (DataExchangeXmlException e) {
                  RMAIO.postError(this,e.getMessage());
                  LOGGER.log(Level.FINE, "Error during export.", e);
               }
      }
   }

   /**
    * Opens the export dialog for the selected set, passing the database user name and the editing
    * configuration.
    */
   protected void actionExportConfiguration() {
      DataExchangeSet dataExchangeSet = getSelectedExchangeSet();
      if (dataExchangeSet == null) {
         RMAIO.postWarning(this, "Please select a data exchange set for export.");
         return;
      }
      DataAccessFactory oracleDataAccessFactory = dataExchangeAccessFactory.getDataAccessFactory();
      String user = oracleDataAccessFactory.getDbConnection().getUserName();
      ExtractPostExportDialog dialog = new ExtractPostExportDialog(this);
      dialog.fillForm(user, dataExchangeSet, editingConfiguration);
      dialog.setLocationRelativeTo(this);
      dialog.setVisible(true);
   }

   /**
    * The filter accepts directories and .msg and .xml files. A chosen file is read by
    * importMsgStream, and every failure is shown and logged at FINE.
    */
   protected void actionImportMessageFile() {

      JFileChooser fc = new JFileChooser();
      fc.setFileFilter(new FileFilter() {
         public boolean accept(File f) {

            if (f.isDirectory()) {
               return true;
            }
            if (f.getPath().toLowerCase().endsWith(".msg")
                  || f.getPath().toLowerCase().endsWith(".xml")) {
               return true;
            } else {
               return false;
            }
         }

         public String getDescription() {
            return "*.msg";
         }
      });

      fc.setCurrentDirectory(new File(
            System.getProperty("CWMS_HOME", "")));
      int returnVal = fc.showDialog(this, "Select Message File");

      if (returnVal == JFileChooser.APPROVE_OPTION) {
         File f = fc.getSelectedFile();

         FileReader fr;

         try {
            fr = new FileReader(f);
            BufferedReader br = new BufferedReader(fr);
            importMsgStream(br);
         } catch (FileNotFoundException e) {
            RMAIO.postError(this,e.getMessage());
            LOGGER.log(Level.FINE, "Error during import.", e);
         } catch (DbConnectionException e) {
            RMAIO.postError(this,e.getMessage());
            LOGGER.log(Level.FINE, "Error during import.", e);
         } catch (DbIoException e) {
            RMAIO.postError(this,e.getMessage());
            LOGGER.log(Level.FINE, "Error during import.", e);
         } catch (DataExchangeXmlException e) {
            RMAIO.postError(this,e.getMessage());
            LOGGER.log(Level.FINE, "Error during import.", e);
         } catch (IOException e) {
            RMAIO.postError(this,e.getMessage());
            LOGGER.log(Level.FINE, "Error during import.", e);
         }
      }
   }
   
   /**
    * Same flow as actionImportMessageFile, but with a filter that accepts every file, and the file
    * is read by importListStream.
    */
   protected void actionImportListFile() {

       JFileChooser fc = new JFileChooser();
       fc.setFileFilter(new FileFilter() {
          public boolean accept(File f) {
               return true;
          }
          public String getDescription() {
             return "*.*";
          }
       });

       fc.setCurrentDirectory(new File(
             System.getProperty("CWMS_HOME", "")));
       int returnVal = fc.showDialog(this, "Select List File");

       if (returnVal == JFileChooser.APPROVE_OPTION) {
          File f = fc.getSelectedFile();

          FileReader fr;

          try {
             fr = new FileReader(f);
             BufferedReader br = new BufferedReader(fr);
             importListStream(br);
          } catch (FileNotFoundException e) {
             RMAIO.postError(this,e.getMessage());
             LOGGER.log(Level.FINE, "Error during import.", e);
          } catch (DbConnectionException e) {
             RMAIO.postError(this,e.getMessage());
             LOGGER.log(Level.FINE, "Error during import.", e);
          } catch (DbIoException e) {
             RMAIO.postError(this,e.getMessage());
             LOGGER.log(Level.FINE, "Error during import.", e);
          } catch (DataExchangeXmlException e) {
             RMAIO.postError(this,e.getMessage());
             LOGGER.log(Level.FINE, "Error during import.", e);
          } catch (IOException e) {
             RMAIO.postError(this,e.getMessage());
             LOGGER.log(Level.FINE, "Error during import.", e);
          }
       }
    }

   
   /**
    * Imports a list file into editingConfiguration in place, using a ListFileImport in extract
    * mode, after choosing the DataStoreoracle store to import into. With no such store it only
    * prints an error. With one it is used without asking. With several the user picks, and closing
    * or cancelling the dialog ends the import. Afterwards the form is cleared and both tables are
    * refilled.
    */
   private void importListStream(BufferedReader listFileReader) throws DbConnectionException, DbIoException, DataExchangeXmlException{
      MessageAgent messageAgent = this;
      DataExchangeConfiguration dataExchangeConfiguration = editingConfiguration;
      Map<String, DataStore> dataStoreMap = dataExchangeConfiguration.getDataStoreMap();
      Collection<DataStore> dataStores = dataStoreMap.values();
      java.util.List<String> oracleDataStoreIds = new ArrayList<String>();
      String oracleDataStoreId = null;
   
      for(DataStore dataStore:dataStores) {
         if (dataStore instanceof DataStoreoracle) {
            oracleDataStoreId = dataStore.getId();
            oracleDataStoreIds.add(oracleDataStoreId);
         }
      }
      
      if (oracleDataStoreIds.size() < 1) {
         messageAgent.printMessage("Error. There are no Oracle Data Stores defined for use by the importer.");
         return;
      } else if (oracleDataStoreIds.size() > 1) {
         JOptionPane optionPane = new JOptionPane();
         // showOptionDialog returns the index of the chosen option, or -1 when the dialog is
         // closed.
         int idx = -1;
         idx = optionPane.showOptionDialog(this, "Please choose an Oracle Data Store",
               "Oracle Data Store", JOptionPane.OK_CANCEL_OPTION,
               JOptionPane.QUESTION_MESSAGE, null,
               oracleDataStoreIds.toArray(), oracleDataStoreIds.get(0));
         if (idx < 0 || idx >= oracleDataStoreIds.size()) {
                    messageAgent.printMessage("Import operation canceled.");
            return;
         }
         oracleDataStoreId = oracleDataStoreIds.get(idx);
      }
      // Extract mode with no time window and no time zone.
      boolean isExtract = true;
      String strStartTime = null;
      String strEndTime = null;
      TimeZone timezone = null;
      ExtractPostImport importer = new ListFileImport(messageAgent, dataExchangeAccessFactory, dataExchangeConfiguration, oracleDataStoreId, listFileReader, isExtract, strStartTime, strEndTime, timezone);
      importer.run();
      clearDataExchangeSet();
      // Re-baselines on the same object: the imported state becomes validConfiguration and a fresh
      // copy is edited.
      setDataExchangeConfiguration(dataExchangeConfiguration);
      fillSetNames(dataExchangeConfiguration);
      fillDataStoreNames(dataExchangeConfiguration);
   }

   /**
    * Same as importListStream, but runs a MessageFileImport, which takes no mode, time window or
    * zone.
    */
   private void importMsgStream(BufferedReader messageFileReader) throws DbConnectionException, DbIoException, DataExchangeXmlException{
      MessageAgent messageAgent = this;
      DataExchangeConfiguration dataExchangeConfiguration = editingConfiguration;
      Map<String, DataStore> dataStoreMap = dataExchangeConfiguration.getDataStoreMap();
      Collection<DataStore> dataStores = dataStoreMap.values();
      java.util.List<String> oracleDataStoreIds = new ArrayList<String>();
      String oracleDataStoreId = null;
      for(DataStore dataStore:dataStores) {
         if (dataStore instanceof DataStoreoracle) {
            oracleDataStoreId = dataStore.getId();
            oracleDataStoreIds.add(oracleDataStoreId);
         }
      }
      if (oracleDataStoreIds.size() < 1) {
         messageAgent.printMessage("Error. There are no Oracle Data Stores defined for use by the importer.");
         return;
      } else if (oracleDataStoreIds.size() > 1) {
         JOptionPane optionPane = new JOptionPane();
         int idx = -1;
         idx = optionPane.showOptionDialog(this, "Please choose an Oracle Data Store",
               "Oracle Data Store", JOptionPane.OK_CANCEL_OPTION,
               JOptionPane.QUESTION_MESSAGE, null,
               oracleDataStoreIds.toArray(), oracleDataStoreIds.get(0));
         if (idx < 0 || idx >= oracleDataStoreIds.size()) {
            messageAgent.printMessage("Import operation canceled.");
            return;
         }
         oracleDataStoreId = oracleDataStoreIds.get(idx);
      }
      ExtractPostImport importer = new MessageFileImport(messageAgent, dataExchangeAccessFactory, dataExchangeConfiguration, oracleDataStoreId, messageFileReader);
      importer.run();
      clearDataExchangeSet();
      setDataExchangeConfiguration(dataExchangeConfiguration);
      fillSetNames(dataExchangeConfiguration);
      fillDataStoreNames(dataExchangeConfiguration);
   }

   /**
    * Ticking groups and enables the two source buttons and enables restart. Unticking removes the
    * buttons from the group before deselecting them, because a grouped toggle button ignores being
    * deselected while it is the group's selection. It then disables them and restart.
    */
   protected void actionRealtimeChanged(){
      if (realtimeCheckBox.isSelected()) {
         realtimeButtonGroup.add(dataStoreARadioButton);
         realtimeButtonGroup.add(dataStoreBRadioButton);
         dataStoreARadioButton.setEnabled(true);
         dataStoreBRadioButton.setEnabled(true);
         restartButton.setEnabled(true);
         restartMenuItem.setEnabled(true);
      } else {
         realtimeButtonGroup.remove(dataStoreARadioButton);
         realtimeButtonGroup.remove(dataStoreBRadioButton);
         dataStoreARadioButton.setSelected(false);
         dataStoreBRadioButton.setSelected(false);
         dataStoreARadioButton.setEnabled(false);
         dataStoreBRadioButton.setEnabled(false);
         restartButton.setEnabled(false);
         restartMenuItem.setEnabled(false);
      }
   }

   /**
    * Closes and, for an EXIT_ON_CLOSE frame, exits once the last save has finished.
    */
   protected void actionCloseEditor(){
      actionCloseEditor(true);
   }
   
   // allow caller to determine if the system should exit after cleanup or not
   protected void actionCloseEditor(boolean bExit){
      // Yes saves, and the write continues on a worker thread after the frame is hidden. No closes
      // without saving, and Cancel keeps the editor open. The JVM exits, once the write is done,
      // only for an EXIT_ON_CLOSE frame when bExit is true.
      if (isChanged()) {
         
         // The question is asked only when isChanged finds a difference from the last loaded or
         // saved configuration.
         int opt = RMAIO.postYesNoCancelWarning(this, "Save Changes?");
         
         // The frame's close operation would still act on the close event now being handled. It is
         // therefore switched to DO_NOTHING_ON_CLOSE and restored on the next turn of the event
         // queue, after that event is done.
         if(opt==JOptionPane.CANCEL_OPTION){
            final int defaultCloseOperation2 = this.getDefaultCloseOperation();
            this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
            Runnable r = new Runnable() {
                public void run() {
                    ConfigurationEditor.this.setDefaultCloseOperation(defaultCloseOperation2);
                }
            };
            EventQueue.invokeLater(r);
            return;
         }
         if (opt==JOptionPane.YES_OPTION){
            // Starts the background write and returns at once, so the frame is hidden while the
            // write may still be running.
            actionSaveConfiguration(); 
         }  
      }  
      setVisible(false);
      if(this.getDefaultCloseOperation() == JFrame.EXIT_ON_CLOSE && bExit == true) {
          // Else the frame exits by itself as soon as this close event is handled.
          this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
          exitAfterSave(false);
      }
   }

   // Logs off or exits the JVM once the most recent background write has finished.
   private void exitAfterSave(final boolean logoff){
      // Captures the future at call time, so a save started later is not waited for. The wait runs
      // on a new thread to keep the event thread free. A failed or interrupted wait is only
      // logged, and the logoff or exit still happens.
      final Future<?> pending = saveFuture;
      new Thread(new Runnable() {
         public void run() {
            try {
               if (pending != null) pending.get();
            } catch (InterruptedException e) {
               LOGGER.log(Level.FINE, "Interrupted while waiting for save.", e);
            } catch (ExecutionException e) {
               LOGGER.log(Level.FINE, "Error during save.", e);
            }
            if (logoff) ServerSuiteUtil.logoff("DEApp");
            else System.exit(0);
         }
      }).start();
   }
   
   /**
    * Rebuilds the data store table and marks the orphans from getOrphanDataStoreMap. The Data
    * Stores tab gets a warning icon and a red title, and every cell is rewrapped as a
    * TextColorIcon: red with the icon in column 0 for orphan rows, black otherwise. With no
    * orphans, only the tab marking is cleared and the cells stay plain strings.
    */
   protected void actionOrphanDataStores()
   {
      try
      {
         Map<String, DataStore> orphanDataStoreMap = editingConfiguration.getOrphanDataStoreMap();
         fillDataStoreNames(editingConfiguration);
         if(orphanDataStoreMap.size() > 0){
            _isOrphan = true;
            Icon icon = RmaImage.getImageIcon("Images/exclamsmall.gif");
            tabbedPane.setIconAt(DATA_STORE_TAB, icon);
            tabbedPane.setForegroundAt(DATA_STORE_TAB, Color.red);
            // Right after fillDataStoreNames every cell is a plain String, so the else branches
            // below are the ones taken and val carries the cell text.
            for (int i = 0; i < dataStoreTableModel.getRowCount(); i++)
            {
               Object value = dataStoreTable.getModel().getValueAt(i,2);
               String dataStoreId = null;
               if (value instanceof TextColorIcon) {
                  TextColorIcon tci = (TextColorIcon)value;
                  if (tci.getText() != null){
                     dataStoreId = tci.getText();
                  }
               } else {
                  dataStoreId = value.toString();
               }
               if(orphanDataStoreMap.containsKey(dataStoreId))
               {
                  for(int j = 0; j < dataStoreTableModel.getColumnCount(); j++){
                     TextColorIcon tci = null;
                     String val = null;
                     Object cell = dataStoreTable.getModel().getValueAt(i,j);
                     if (cell instanceof TextColorIcon) {
                        TextColorIcon tciTemp = (TextColorIcon)cell;
                        if (tciTemp.getText() != null){
                           dataStoreId = tciTemp.getText();
                        }
                        if (j == 0)
                           tci = new TextColorIcon("Images/exclamsmall.gif", val, Color.red);
                        else
                           tci = new TextColorIcon("", val, Color.red);
                     } else {
                        if (cell != null){
                           val=cell.toString();
                        }
                        if (j == 0)
                           tci = new TextColorIcon("Images/exclamsmall.gif", val, Color.red);
                        else
                           tci = new TextColorIcon("", val, Color.red);
                     }
                     dataStoreTable.getModel().setValueAt(tci,i,j);
                     // RmaImageRenderer is installed on each column so the wrapped cells draw with
                     // their color and icon.
                     dataStoreTable.getColumnModel().getColumn(j).setCellRenderer(new RmaImageRenderer());
                  }
               } else {
                  for(int j = 0; j < dataStoreTableModel.getColumnCount(); j++){
                     TextColorIcon tci = null;
                     String val = null;
                     Object cell = dataStoreTable.getModel().getValueAt(i,j);
                     if (cell instanceof TextColorIcon) {
                        TextColorIcon tciTemp = (TextColorIcon)cell;
                        if (tciTemp.getText() != null){
                           dataStoreId = tciTemp.getText();
                        }
                        tci = new TextColorIcon("", val, Color.black);
                     } else {
                        if (cell != null){
                           val=cell.toString();
                        }
                        tci = new TextColorIcon("", val, Color.black);
                     }
                     dataStoreTable.getModel().setValueAt(tci,i,j);
                     dataStoreTable.getColumnModel().getColumn(j).setCellRenderer(new RmaImageRenderer());
                  }
               }
            } 
         }
         else
         {
            _isOrphan = false;
            tabbedPane.setIconAt(DATA_STORE_TAB, null);
            tabbedPane.setForegroundAt(DATA_STORE_TAB, null);
         }
      }
      catch(DataExchangeXmlException e)
      {
         RMAIO.postError(this,e.getMessage());
         LOGGER.log(Level.FINE, "Error during getting orphan data stores.", e);
      }
   }  
   
   /**
    * ans starts at 1, which is not Yes, so an empty or cancelled name skips the rename. The code
    * treats 0, the value of JOptionPane.YES_OPTION, as Yes.
    */
   protected void actionRenameDataStore(){
      int ans=1; 
      
      //get the data store to be renamed
      String sourceDataStoreId=getSelectedDataStoreId();
      
      //get the new name
      String destDataStoreId=JOptionPane.showInputDialog(this, "Enter name of new data store");
      
      //check the answer
      if(destDataStoreId != null && !destDataStoreId.isEmpty()){
         ans=RMAIO.postYesNoWarning(this,"Are you sure you want to rename " + sourceDataStoreId + " to " + destDataStoreId + "?");
      }
      if(ans == 0){
         try
         {   
             //rename the data store
             editingConfiguration.renameDataStore(sourceDataStoreId, destDataStoreId);
             // Only the editing copy changes. The database follows on Save All.
             fillDataStoreNames(editingConfiguration);
         } 
         
         catch (DataExchangeRenameException e){
            RMAIO.postError(this,e.getMessage());
            LOGGER.log(Level.FINE, "Error during rename.", e);
         }
         catch(DataExchangeXmlException e)
         {
            RMAIO.postError(this,e.getMessage());
            LOGGER.log(Level.FINE, "Error during rename.", e);
         }
      }   
   }
   
   /**
    * Renames within the same office. The new name is trimmed, and a blank or cancelled entry ends
    * the action. Only the editing copy changes until Save All.
    */
   protected void actionRenameDataExchangeSet(){
      // get the data exchange set to be renamed
      String sourceOfficeId = getSelectedExchangeSetOfficeId();
      String sourceSetName = getSelectedExchangeSetId();

      // get the new name
      String destSetName = JOptionPane.showInputDialog(this, "Enter name of new data exchange set");

      if (destSetName == null || destSetName.trim().isEmpty()) {
         return;
      }

      destSetName = destSetName.trim();

      // check the answer
      int ans = RMAIO.postYesNoWarning(this, "Are you sure you want to rename " + sourceSetName + " to " + destSetName + "?");
      if (ans == 0) {
         try {
            // rename the set
            editingConfiguration.renameDataExchangeSet(sourceOfficeId, sourceSetName, sourceOfficeId, destSetName);
            fillSetNames(editingConfiguration);
         } catch (DataExchangeRenameException e) {
            RMAIO.postError(this, e.getMessage());
            LOGGER.log(Level.FINE, "Error during rename.", e);
         }
         fillSetNames(editingConfiguration);
      }
   }
   
   /**
    * Copies the selected store under a new id in the editing copy, then refreshes the table and
    * the orphan marks and selects the new row. A missing source store gives a warning and nothing
    * is copied.
    */
   protected void actionCopyDataStore(){
      //get the data store to be copied
      String sourceDataStoreId = getSelectedDataStoreId();

    //get the new data store name
      String destDataStoreId = JOptionPane.showInputDialog(this, "Enter name of new data store");

      if(destDataStoreId != null && destDataStoreId.length() >= 1){
         //Figure out the office Id
         String officeId = null;
         
         try
         {
            DataAccessFactory oracleDataAccessFactory = dataExchangeAccessFactory.getDataAccessFactory();
            officeId = oracleDataAccessFactory.getOfficeId();
         } 
         
         catch(DbConnectionException e)
         {
            RMAIO.postError(this,e.getMessage());
            LOGGER.log(Level.FINE, "Error getting office ID.", e);
         }         
         catch(DbIoException e)
         {
            RMAIO.postError(this,e.getMessage());
            LOGGER.log(Level.FINE, "Error getting office ID.", e);
         }
         
         try{
            DataStore dataStore = editingConfiguration.getDataStore(sourceDataStoreId);
            
            //check if the data store exists
            if (dataStore==null){
               String msg = "Data Store "+sourceDataStoreId+", does not exist!";
               RMAIO.postWarning(this, msg);
               return;
            }
            editingConfiguration.copyDataStore(sourceDataStoreId, destDataStoreId);
            fillDataStoreNames(editingConfiguration);
            actionOrphanDataStores();
            // The new row is looked up with the source store's office. getTableRowIndex searches
            // the data store table because this runs while tabIdx is DATA_STORE_TAB.
            int newidx = getTableRowIndex(dataStore.getOfficeId(), destDataStoreId);
            selectInDataStoreNameTable(newidx);

         } 

         catch (DataExchangeXmlException e){
            RMAIO.postError(this,e.getMessage());
            LOGGER.log(Level.FINE, "Error copying data store.", e);
         }
         catch(DataExchangeCopyException e)
         {
            RMAIO.postError(this,e.getMessage());
            LOGGER.log(Level.FINE, "Error copying data store.", e);
         }
      }
   }
   
   /**
    * Copies the set within its office in the editing copy and selects the new row. A cancelled or
    * empty name ends the action.
    */
   protected void actionCopyDataExchangeSet(){
      // get the data exchange set to be copied
      String sourceOfficeId = getSelectedExchangeSetOfficeId();
      String sourceSetName = getSelectedExchangeSetId();

      // get the new set name
      String destSetName = JOptionPane.showInputDialog(this, "Enter name of new data exchange set");

      if (destSetName == null || destSetName.length() < 1) {
         return;
      }
      try {
         editingConfiguration.copyDataExchangeSet(sourceOfficeId, sourceSetName, sourceOfficeId, destSetName);
         fillSetNames(editingConfiguration);
         int newidx = getTableRowIndex(sourceOfficeId, destSetName);
         selectInExchangeSetNameTable(newidx);
      } catch (NullPointerException e) {
         RMAIO.postError(this, e.getMessage());
         LOGGER.log(Level.FINE, "Error during copying Data Exchange Set!",e);
      } catch (DataExchangeXmlException e) {
         RMAIO.postError(this, e.getMessage());
         LOGGER.log(Level.FINE, "Error during copying Data Exchange Set!",e);
      } catch(DataExchangeCopyException e)
      {
         RMAIO.postError(this, e.getMessage());
         LOGGER.log(Level.FINE, "Error during copying Data Exchange Set!",e);
      }
   }
   
   /**
    * Deletes from the editing copy only; the database changes on Save All. A delete failure is
    * reported and the table is still refreshed.
    */
   protected void actionDeleteDataStore(){
      // get the data store to be deleted
      String dataStoreId = getSelectedDataStoreId();
      String dataStoreOfficeId = getSelectedDataStoreOfficeId();

      // check the answer
      int ans = RMAIO.postYesNoWarning(this, "Are you sure you want to delete " + dataStoreId + "?");
      if (ans == 0) {
         try {
            try {
               editingConfiguration.deleteDataStore(dataStoreId);
            } catch (DataExchangeDeleteException e) {
               RMAIO.postError(this, e.getMessage());
               LOGGER.log(Level.FINE, "Error during delete.", e);
            }
            actionOrphanDataStores();
            // actionOrphanDataStores has already refilled the table from the editing copy. After a
            // successful delete this lookup finds no row, so the selection is cleared.
            int rowIdx = getTableRowIndex(dataStoreOfficeId, dataStoreId);
            removeFromDataStoreNameTable(rowIdx);
         } catch (DataExchangeXmlException e) {
            RMAIO.postError(this, e.getMessage());
            LOGGER.log(Level.FINE, "Error during delete.", e);
         }
         actionOrphanDataStores();
      }
   }
   
   /**
    * Unlike the other edits, the set is removed both from the editing copy and from the database,
    * and the database change is committed at once. The baseline still holds the set, so isChanged
    * reports a change afterwards.
    */
   protected void actionDeleteDataExchangeSet(){
      // get the data exchange set to be deleted
      String setOfficeId = getSelectedExchangeSetOfficeId();
      String setId = getSelectedExchangeSetId();

      // check the answer
      int ans = RMAIO.postYesNoWarning(this, "Are you sure you want to delete " + setId + "?");
      if (ans == 0) {
         try {
            editingConfiguration.deleteDataExchangeSet(setOfficeId, setId);
            dataExchangeDao.deleteDataExchangeSet(setOfficeId, setId);
            dataExchangeDao.commitConnection();

         } catch (DataExchangeDeleteException e) {
            RMAIO.postError(this, e.getMessage());
            LOGGER.log(Level.FINE, "Error during delete.", e);
         } catch(DbIoException e)
         {
            RMAIO.postError(this, e.getMessage());
            LOGGER.log(Level.FINE, "Error during delete.", e);
         }
         int rowIdx = getTableRowIndex(setOfficeId, setId);
         // Removing the row moves the selection, which loads the neighbouring set.
         // saveDataExchangeSet finds no set under the deleted name still shown in the form, so it
         // writes nothing.
         removeFromExchangeSetNameTable(rowIdx);
         // clear the detail form when no set is selected anymore
         DataExchangeSet set = getSelectedExchangeSet();
         if (set == null) {
             clearDataExchangeSet();
         }
      }
   }
   
   /**
    * Sends a batch exchange request for the selected set over the validated window to the chosen
    * destination store. The request is tagged with this class name and the local host address.
    */
   protected void actionRequestBatchExchangeConfiguration(){
      String setOfficeId = getSelectedExchangeSetOfficeId();
      String setId = getSelectedExchangeSetId();
      
      // getTimes has already shown the reason when it returns -1.
      int status=getTimes();
      // return if status not ok.
      if ( status == -1 )
           return;

      String callingComponent = this.getClass().getName();
      String destDataSourceId = destinationDataSourceIDComboBox.getSelectedItem().toString();

      try {
         String callingHost = InetAddress.getLocalHost().getHostAddress();

         TimeZoneDisplayService timeZoneDisplayService = ServiceLookup.getTimeZoneDisplayService();
         TimeZone timeZone = timeZoneDisplayService.getTimeZone();

         // The calendar is cleared and set to the display zone, so that the wall-clock times typed
         // in that zone convert to the intended instants. For example, 1200 entered while the
         // display zone is UTC becomes the instant of 12:00 UTC.
         Calendar cal = Calendar.getInstance();
         cal.clear();
         if(timeZone != null)
         {
            cal.setTimeZone(timeZone);
         }
         long startTimeInMillis = _startTime.getTimeInMillis(cal);
         long endTimeInMillis = _endTime.getTimeInMillis(cal);      
         dataExchangeDao.requestBatchExchange(setOfficeId, setId, destDataSourceId, startTimeInMillis, endTimeInMillis, callingComponent, callingHost);
         endTimeInMillis=0;
      } 
      
      catch(DbIoException e)
      {
         RMAIO.postError(this, e.getMessage());
         LOGGER.log(Level.FINE, "Error during requesting batch exchange.", e);
      }
      catch(UnknownHostException e){
         RMAIO.postError(this,e.getMessage());
         LOGGER.log(Level.FINE, "Error during replaying data messages.", e);
      }
               
   }
   
   /**
    * The checked radio button's label is a store id, set from the A and B refs, so it is used
    * directly for the lookup. With neither button checked nothing happens. Otherwise the restart
    * request is sent with the store's URL.
    */
   protected void actionRestartRealTime(){
       DataStore dataStore = null;
       try
       {
            if (dataStoreARadioButton.isSelected()){
                 dataStore = editingConfiguration.getDataStore(dataStoreARadioButton.getText());
            } else if (dataStoreBRadioButton.isSelected()){
                 dataStore = editingConfiguration.getDataStore(dataStoreBRadioButton.getText());
            }
       } catch(DataExchangeXmlException e){
                 RMAIO.postError(this,e.getMessage());
                 LOGGER.log(Level.FINE, "Error during getting data store.", e);
       }
       if (dataStore == null) {
            return;
       }

       String enginURL = dataStore.getUrl();
       
       try
       {
            dataExchangeDao.restartRealtime(enginURL);
       }
       
       catch(DbIoException e)
       {
            RMAIO.postError(this,e.getMessage());
            LOGGER.log(Level.FINE, "Error during restarting real time.", e);
       }      
       
   }
   
   /**
    * tabIdx is updated first, so later enableActions and getTableRowIndex calls act on the newly
    * shown tab. Both forms are flushed into the editing copy before the new tab is loaded, so
    * edits made on either tab survive the switch.
    */
   protected void actionTabChanged(ChangeEvent evt){
      JTabbedPane pane = (JTabbedPane)evt.getSource();
      tabIdx = pane.getSelectedIndex();
      try
      {
         // Try to save what was in the previous tab
         saveDataExchangeSet();
         if (dataStoreEditor != null) {
            dataStoreEditor.saveForm();
         }
      } catch (DataExchangeXmlException e)
      {
         RMAIO.postWarning(this, "Data Exchange error, " + e.getMessage());
      }
      try
      {
         // Load the newly selected tab
         if (tabIdx == DATA_EXCHANGE_SET_TAB) {
            fillDataExchangeSet(getSelectedExchangeSet());
         } else {
             fillDataStore(getSelectedDataStore());
             // Re-marking orphans rebuilds the table, which loses the selection. The store's row
             // is therefore looked up and selected again.
             if (getSelectedDataStore() != null)
             {
                 DataStore dataStore=getSelectedDataStore();
                 actionOrphanDataStores();
                 int newidx = getTableRowIndex(dataStore.getOfficeId(), dataStore.getId());
                 selectInDataStoreNameTable(newidx);                        
             }
         }
      } 
      catch(DataExchangeXmlException e)
      {
         RMAIO.postWarning(this, "Data Exchange error, " + e.getMessage());
      }
   }
   
   /**
    * Flushes both forms into the editing copy and checks it with ensureValidity on the event
    * thread. On failure the error is posted, the XML is logged at FINER, and nothing is written.
    */
   protected void actionSaveConfiguration(){
      // Try to save what was in the current tab
      try {
         saveDataExchangeSet();
         if (dataStoreEditor != null) {
            dataStoreEditor.saveForm();
         }
         editingConfiguration.ensureValidity();
      } catch (DataExchangeXmlException e) {
         RMAIO.postError(this, e.getMessage());
         LOGGER.log(Level.FINE, "Error during save.", e);
         try {
             String xmlContent = editingConfiguration.toXmlString();
             LOGGER.log(Level.FINER, "XML Content is:\n"+ xmlContent);
         } catch (DataExchangeXmlException e1) { // the save error has already been posted
         }

         return;
      }
       // Show a wait cursor and anything else we want to disable.
       ExecutorService newFixedThreadPool = Executors.newFixedThreadPool(1);
       // Single-thread pool: r2 is queued behind r1, so it cannot start before the write. It also
       // waits on the write's future and then restores the cursor on the event thread.
       setCursorWait("Saving Data Exchange");

       Runnable r1 = new Runnable(){
           public void run()
           {
               try
               {
                   dataExchangeDao.storeDataExchangeConfiguration(editingConfiguration);
                   if (LOGGER.isLoggable(Level.FINEST))
                   {
                       try {
                           LOGGER.finest("Saved configuration: " +  editingConfiguration.toXmlString());
                       } catch (DataExchangeXmlException e) {} // Only written if possible here
                   }
                   // On success, a copy of what was written becomes the baseline, so isChanged
                   // turns false until the next edit. On failure the baseline is kept and the
                   // changes still count as unsaved.
                   validConfiguration = (DataExchangeConfiguration)editingConfiguration.copy();
               } catch (DbIoException e) {
                   RMAIO.postError(ConfigurationEditor.this, e.getMessage());
                   LOGGER.log(Level.FINE, "Error during save.", e);
                   try {
                       LOGGER.log(Level.FINER, "XML Content is:\n"+ editingConfiguration.toXmlString());
                   } catch (DataExchangeXmlException e1) {
                       // the save error has already been posted
                   }
               } catch (DataExchangeXmlException e) {
                   RMAIO.postError(ConfigurationEditor.this, e.getMessage());
                   LOGGER.log(Level.FINE, "Error during save.", e);
               }
           }
       };
       final Future<?> future = newFixedThreadPool.submit(r1);
       // Recorded for exitAfterSave, which waits on the most recent write before logging off or
       // exiting.
       saveFuture = future;
       Runnable r2 = new Runnable(){
           public void run()
           {
               try
               {
                   future.get();
               } catch (InterruptedException e)
               {
                   e.printStackTrace();
               } catch (ExecutionException e)
               {
                   e.printStackTrace();
               } finally {
                   Runnable eqr = new Runnable(){
                       public void run()
                       {
                           setCursorDefault();
                       }
                   };
                   EventQueue.invokeLater(eqr);
               }
           }
       };
       newFixedThreadPool.submit(r2);
   }

   /**
    * Shows the wait cursor and activates the glass pane with the given text, covering the frame
    * until setCursorDefault.
    */
   public void setCursorWait(String message){
      setCursor(new Cursor(Cursor.WAIT_CURSOR));
      getGlassPane().setVisible(true);
      progressGlassPane.setMessage(message);
      progressGlassPane.setActive(true);
   }

   public void setCursorDefault(){
      setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      getGlassPane().setVisible(false);
      progressGlassPane.setActive(false);
   }

   /**
    * Creates a "dssfilemanager" store in the editing copy with the database office, then refreshes
    * and selects it. If the office lookup fails, the store keeps a null office, and
    * getTableRowIndex then matches its row by id alone.
    */
   protected void actionNewDataStore(){
      //get the new data store name
      String dataStoreId = JOptionPane.showInputDialog(this, "Enter name of new data store");

      if (dataStoreId == null || dataStoreId.length() < 1) {
         return;
      }

    //Figure out the office Id
      String officeId = null;
      
      try
      {
         DataAccessFactory oracleDataAccessFactory = dataExchangeAccessFactory.getDataAccessFactory();
         officeId = oracleDataAccessFactory.getOfficeId();
      } 
      
      catch(DbConnectionException e)
      {
         RMAIO.postError(this,e.getMessage());
         LOGGER.log(Level.FINE, "Error getting office ID.", e);
      }         
      catch(DbIoException e)
      {
         RMAIO.postError(this,e.getMessage());
         LOGGER.log(Level.FINE, "Error getting office ID.", e);
      }

      try {
         DataStore dataStore = editingConfiguration.newDataStore("dssfilemanager", dataStoreId);
         dataStore.setOfficeId(officeId);
         fillDataStoreNames(editingConfiguration);
         actionOrphanDataStores();
         int newidx = getTableRowIndex(officeId, dataStoreId);
         selectInDataStoreNameTable(newidx);

      } catch (DataExchangeXmlException e) {
         RMAIO.postError(this,e.getMessage());
         LOGGER.log(Level.FINE, "Error creating new data store.", e);
      }
   }
   
   /**
    * Flushing both forms first lets isChanged see edits that are still only in the fields. Only an
    * explicit No keeps the current edits; otherwise fillForm replaces them with the database copy.
    */
   protected void actionReloadExchangeConfiguration(){
      // Try to save what was in the previous tab
      try {
         saveDataExchangeSet();
         if (dataStoreEditor != null) {
            dataStoreEditor.saveForm();
         }
      } catch (DataExchangeXmlException e) {
         RMAIO.postWarning(this, "Data Exchange error: " + e.getMessage());
      }
      // Read the data store list and the current data exchange set from the database
      if (isChanged()) {
         int opt = RMAIO.postYesNoWarning(this,
               "Data has been modified and changes will be lost, are you sure you want to reload?");
         if (opt == JOptionPane.NO_OPTION) {
            return;
         }
      }
      fillForm();
   }

   /**
    * The office is read from the database before the name is checked, so a failed lookup is
    * reported even when the name is then cancelled. The new set is created as type
    * "dataexchange-set" and loaded into the form.
    */
   protected void actionNewDataExchangeSet(){
      //get the new set name
      String setId = JOptionPane.showInputDialog(this, "Enter name of new data exchange set");

      //Figure out the office Id
      String setOfficeId = null;
      
      try
      {
         DataAccessFactory oracleDataAccessFactory = dataExchangeAccessFactory.getDataAccessFactory();
         setOfficeId = oracleDataAccessFactory.getOfficeId();
      } 
      
      catch(DbConnectionException e)
      {
         RMAIO.postError(this,e.getMessage());
         LOGGER.log(Level.FINE, "Error creating new data exchange set.", e);
      }         
      catch(DbIoException e)
      {
         RMAIO.postError(this,e.getMessage());
         LOGGER.log(Level.FINE, "Error creating new data exchange set.", e);
      }
      
      if (setId == null || setId.length() < 1) {
         return;
      }
      try {
         DataExchangeSet dataExchangeSet = editingConfiguration.newDataExchangeSet(setOfficeId, setId, "dataexchange-set");
         fillSetNames(editingConfiguration);
         fillDataExchangeSet(dataExchangeSet);
         int newidx = getTableRowIndex(setOfficeId, setId);
         selectInExchangeSetNameTable(newidx);
      } catch (DataExchangeXmlException e) {
         RMAIO.postError(this, e.getMessage());
         LOGGER.log(Level.FINE, "Error creating new data exchange set.", e);
      }
   }

   /**
    * -1 clears the mapping selection instead of selecting a row.
    */
   protected void selectInMappingTable(int rowIdx) {
      if (rowIdx != -1) {
         mappingTable.setRowSelectionInterval(rowIdx, rowIdx);
      } else {
         mappingTable.clearSelection();
      }
   }

   /**
    * Clears the detail form, reads the configuration from the database and rebuilds both name
    * tables. It then selects the first row of the visible tab, which the selection listener turns
    * into a loaded detail form. Read and parse failures are posted and leave the form cleared.
    */
   public void fillForm() {
      if(dataExchangeAccessFactory == null){
         return;
     }
     try {
        clearDataExchangeSet();
        DataExchangeConfiguration dataExchangeConfiguration = retrieveDataExchangeConfiguration();
        fillSetNames(dataExchangeConfiguration);
        fillDataStoreNames(dataExchangeConfiguration);
        if (tabIdx == DATA_EXCHANGE_SET_TAB){
           List<DataExchangeSet> setList = dataExchangeConfiguration.getDataExchangeSetList();
           if (setList != null && setList.size() > 0) {
                 selectInExchangeSetNameTable(0);
           }
        } else {
           Map<String, DataStore> dataStoreMap = dataExchangeConfiguration.getDataStoreMap();
           if (dataStoreMap != null && dataStoreMap.size() > 0) {
                 selectInDataStoreNameTable(0);
           }
        }
     } catch (DbIoException e) {
         RMAIO.postError(this,e.getMessage());
         LOGGER.log(Level.FINE, "Error retrieving data exchange configuration.", e);
     } catch (DataExchangeXmlException e) {
         RMAIO.postError(this,e.getMessage());
         LOGGER.log(Level.FINE, "Error retrieving data exchange configuration.", e);
     }
   }

   /**
    * Replaces the exchange set table model with (office, id) rows. The selection listener is
    * detached while the model is swapped, because setModel resets the selection and would
    * otherwise run exchangeSetIndexChange against the new rows. Detaching first also keeps the
    * listener from being attached twice.
    */
   private void fillSetNames(DataExchangeConfiguration dataExchangeConfiguration){
      List<DataExchangeSet> dataExchangeSetList = dataExchangeConfiguration.getDataExchangeSetList();
      Vector<Vector<String>> nameData = new Vector<Vector<String>>();
      for(DataExchangeSet exchangeSet:dataExchangeSetList){
         Vector<String> row = new Vector<String>(2);
         row.add(exchangeSet.getOfficeId());
         row.add(exchangeSet.getId());
         nameData.add(row);
      }
      Vector<String> colName = new Vector<String>();
      colName.add("Office");
      colName.add("Name");
      Vector<Boolean> editable = new Vector<Boolean>();
      editable.add(false);
      editable.add(false);

      ListSelectionModel selModel = exchangeSetTable.getSelectionModel();
      if (exchangeSetListener != null) selModel.removeListSelectionListener(exchangeSetListener);
      
      exchangeSetTableModel = new RmaTableModel(colName, nameData, editable);
      exchangeSetTable.setModel(exchangeSetTableModel);      
      // The office column is capped at 50 pixels.
      exchangeSetTable.getColumnModel().getColumn(0).setMaxWidth(50);

      selModel = exchangeSetTable.getSelectionModel();
      selModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      if (exchangeSetListener == null) {
         // Ignores intermediate drag events. oldIdx is the end of the changed range that is not
         // the anchor: moving from row 1 to row 3 reports 1 to 3 with anchor 3, so oldIdx is 1;
         // moving from 3 to 1 gives anchor 1 and oldIdx 3. exchangeSetIndexChange uses only the
         // new index.
         exchangeSetListener = new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
               if (e.getValueIsAdjusting()){
                  return;
               }
               int oldIdx = e.getFirstIndex();
               ListSelectionModel selModel = exchangeSetTable.getSelectionModel();
               int newIdx = selModel.getAnchorSelectionIndex();
               if (oldIdx == newIdx) {
                  oldIdx = e.getLastIndex();
               }
               exchangeSetIndexChange(oldIdx, newIdx);
            }
      };
      }
      selModel.addListSelectionListener(exchangeSetListener);      
   }

   /**
    * Columns are Office, Type (the store's database name) and Id. Column numbers 0, 1 and 2 are
    * what the lookup helpers read. Rows follow the iteration order of the data store map. The
    * listener is detached during the model swap for the same reason as in fillSetNames.
    */
   private void fillDataStoreNames(DataExchangeConfiguration dataExchangeConfiguration) throws 
                                                                              DataExchangeXmlException{
     Map<String, DataStore> dataStoreMap = dataExchangeConfiguration.getDataStoreMap();
     Vector<Vector<String>> nameData = new Vector<Vector<String>>();

     for(Iterator<DataStore> it = dataStoreMap.values().iterator(); it.hasNext();){
        DataStore dataStore = it.next();
        String type = dataStore.getDatabaseName();
        String officeID = dataStore.getOfficeId();
        String dataStoreId = dataStore.getId();
        Vector<String> row = new Vector<String>(3);

        row.add(officeID);
        row.add(type);
        row.add(dataStoreId);
        nameData.add(row);
      }
      Vector<String> colName = new Vector<String>(3);
      colName.add("Office");
      colName.add("Type");
      colName.add("Id");
      Vector<Boolean> editable = new Vector<Boolean>(3);
      editable.add(false);
      editable.add(false);
      editable.add(false);

      ListSelectionModel selModel = dataStoreTable.getSelectionModel();
      if (dataStoreListSelection != null) selModel.removeListSelectionListener(dataStoreListSelection);
      
      dataStoreTableModel = new RmaTableModel(colName, nameData, editable);
      dataStoreTable.setModel(dataStoreTableModel);      
      // Only preferred widths are set here, so the Id column takes the remaining space.
      dataStoreTable.getColumnModel().getColumn(0).setPreferredWidth(60);
      dataStoreTable.getColumnModel().getColumn(1).setPreferredWidth(100);
      
      selModel = dataStoreTable.getSelectionModel();
      selModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      if (dataStoreListSelection == null) {
         // Same index logic as the exchange set listener. dataStoreIndexChange reads the old row,
         // but changeDataStore takes the new store from the current selection.
         dataStoreListSelection = new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
               if (e.getValueIsAdjusting()){
                  return;
               }
               int oldIdx = e.getFirstIndex();
               ListSelectionModel selModel = dataStoreTable.getSelectionModel();
               int newIdx = selModel.getAnchorSelectionIndex();
               if (oldIdx == newIdx) {
                  oldIdx = e.getLastIndex();
               }
               dataStoreIndexChange(oldIdx, newIdx);
            }
      };
      }
      selModel.addListSelectionListener(dataStoreListSelection);      
   }

   /**
    * Unwraps office and id from the given row, which may hold TextColorIcon cells after orphan
    * marking, and hands them to changeDataStore. Errors from saving or building the editor are
    * posted and logged.
    */
   private void dataStoreIndexChange(int oldidx, int newidx) {
      try {
         Object o = dataStoreTableModel.getValueAt(oldidx, 0);
         String dataStoreOfficeId = null;
         if (o != null) {
            if (o instanceof TextColorIcon) {
               TextColorIcon tci = (TextColorIcon) o;
               if (tci.getText() != null) {
                  dataStoreOfficeId = tci.getText();
               }
            } else {
               dataStoreOfficeId = o.toString();
            }
         }
         o = dataStoreTableModel.getValueAt(oldidx, 2);
         String dataStoreId = null;
         if (o != null) {
            if (o instanceof TextColorIcon) {
               TextColorIcon tci = (TextColorIcon) o;
               if (tci.getText() != null) {
                  dataStoreId = tci.getText();
               }
            } else {
               dataStoreId = o.toString();
            }
         }
         changeDataStore(dataStoreOfficeId, dataStoreId);
      } catch (DataExchangeXmlException e) {
         RMAIO.postError(this, e.getMessage());
         LOGGER.log(Level.FINE, "Error during data store change.", e);
      } catch (DataExchangeEditorException e) {
         RMAIO.postError(this, e.getMessage());
         LOGGER.log(Level.FINE, "Error during data store change.", e);
      }
   }

   /**
    * Reads office and id from the newly selected row and switches the form to that set. A null
    * cell gives a null id, which changeDataExchangeSet ignores.
    */
   private void exchangeSetIndexChange(int oldidx, int newidx){
      try {
         Object o;
         o = exchangeSetTableModel.getValueAt(newidx, 0);
         String setOfficeId = null;
         if (o != null) {
            setOfficeId = o.toString();
         }

         o = exchangeSetTableModel.getValueAt(newidx, 1);
         String setId=null;
         if (o != null) {
            setId = o.toString();
         }
          changeDataExchangeSet(setOfficeId, setId);
      } catch (DataExchangeXmlException e1) {
         RMAIO.postError(this,e1.getMessage());
         LOGGER.log(Level.FINE, "Error during save.", e1);
      }
   }
    
   /**
    * After the row is deleted, the selection stays at the same index when rows remain below it and
    * otherwise moves to the new last row. For example, with five rows, deleting row 1 leaves four
    * and selects index 1; deleting row 3 leaves four, 3 < 3 fails, and index 3, the new last row,
    * is selected.
    */
   private void removeFromDataStoreNameTable(int rowIdx) {
      RmaTableModel model = (RmaTableModel)dataStoreTable.getModel();
      if (rowIdx != -1) {
         model.deleteRow(rowIdx);
         if (rowIdx < model.getRowCount()-1){
            dataStoreTable.getSelectionModel().setSelectionInterval(rowIdx, rowIdx);
         } else {
            dataStoreTable.getSelectionModel().setSelectionInterval(model.getRowCount()-1, model.getRowCount()-1);
         }
      } else {
         dataStoreTable.getSelectionModel().clearSelection();
      }
   }   

   /**
    * Same selection rule as removeFromDataStoreNameTable, applied to the exchange set table.
    */
   private void removeFromExchangeSetNameTable(int rowIdx) {
      RmaTableModel model = (RmaTableModel)exchangeSetTable.getModel();
      if (rowIdx != -1) {
         model.deleteRow(rowIdx);
         if (rowIdx < model.getRowCount()-1){
            exchangeSetTable.getSelectionModel().setSelectionInterval(rowIdx, rowIdx);
         } else {
            exchangeSetTable.getSelectionModel().setSelectionInterval(model.getRowCount()-1, model.getRowCount()-1);
         }
      } else {
         exchangeSetTable.getSelectionModel().clearSelection();
      }
   }   
   /**
    * Searches the table of the current tab, chosen by tabIdx rather than by the caller. Exchange
    * sets match office and id ignoring case. Data stores unwrap TextColorIcon cells and match
    * office and id exactly, or only the id when either office is null. Returns -1 when nothing
    * matches.
    */
   private int getTableRowIndex(String setOfficeId, String setId){
      int rowIdx = -1;
      if (tabIdx != DATA_STORE_TAB){
         RmaTableModel model = (RmaTableModel)exchangeSetTable.getModel();
         for(int ii = 0; ii < model.getRowCount(); ii++){
            String rowOfficeId = (String)model.getValueAt(ii,0);
            String rowSetId = (String)model.getValueAt(ii,1);
            if (setOfficeId.equalsIgnoreCase(rowOfficeId) && setId.equalsIgnoreCase(rowSetId))
                {
               rowIdx = ii;
               return rowIdx;
            }
         }
      } else {
         RmaTableModel model = (RmaTableModel)dataStoreTable.getModel();
         for(int ii = 0; ii < model.getRowCount(); ii++){
            String rowOfficeId = null;
            String rowSetId = null;
            String typeId = null;
            Object o = model.getValueAt(ii,1);
            if (o != null) {
               if (o instanceof TextColorIcon) {
                  TextColorIcon tci = (TextColorIcon)o;
                  if (tci.getText() != null) {
                     typeId = tci.getText();
                  }
               } else {
                  typeId = o.toString();
               }
            }
            o = model.getValueAt(ii,0);
            if (o != null) {
               if (o instanceof TextColorIcon) {
                  TextColorIcon tci = (TextColorIcon)o;
                  if (tci.getText() != null) {
                     rowOfficeId = tci.getText();
                  }
               } else {
                  rowOfficeId = o.toString();
               }
            }
            o = model.getValueAt(ii,2);
            if (o != null) {
               if (o instanceof TextColorIcon) {
                  TextColorIcon tci = (TextColorIcon)o;
                  if (tci.getText() != null) {
                     rowSetId = tci.getText();
                  }
               } else {
                  rowSetId = o.toString();
               }
            }
            
            if (setOfficeId != null && rowOfficeId != null){
               if (setOfficeId.equals(rowOfficeId) && setId.equals(rowSetId)) {
                  rowIdx = ii;
                  break;
               }
            } else if (setId != null && setId.equals(rowSetId)) {
               rowIdx = ii;
               break;
            }
         }
      }
      return rowIdx;
   }

   /**
    * An index of -1 also clears the exchange set form and drops editingConfiguration. After that,
    * the getSelected lookups return null and isChanged returns false until fillForm loads a
    * configuration again.
    */
   private void selectInDataStoreNameTable(int rowIdx) {
      if (rowIdx != -1) {
         dataStoreTable.setRowSelectionInterval(rowIdx, rowIdx);
      } else {
         dataStoreTable.clearSelection();
         clearDataExchangeSet();
         editingConfiguration = null;
      }
   }

   /**
    * Same as selectInDataStoreNameTable, applied to the exchange set table.
    */
   private void selectInExchangeSetNameTable(int rowIdx) {
      if (rowIdx != -1) {
         exchangeSetTable.setRowSelectionInterval(rowIdx, rowIdx);
      } else {
         exchangeSetTable.clearSelection();
         clearDataExchangeSet();
         editingConfiguration = null;
      }
   }

   private void changeDataExchangeSet(String setOffice, String setId) throws DataExchangeXmlException{
      if (setOffice == null || setId == null) {
         // we have been called because the selection is changing so we really should have a valid selection
         // unless there are no sets
          return;
      }
      // Check if this is really a change to the selection or just an intermediate call of a mouse drag...
      String currentOffice = officeIdTextField.getText();
      String currentSetId = setIdTextField.getText();
      // Comparing with the shown fields, ignoring case, keeps drags and repeated events from
      // reloading the set already shown.
      if (currentOffice.equalsIgnoreCase(setOffice) && currentSetId.equalsIgnoreCase(setId)){
         return;
      }
      // if there was a set, save it
      if (currentOffice.length() > 0 && currentSetId.length() > 0)
      {
         // Saving must come before filling, because fillDataExchangeSet overwrites the fields that
         // saveDataExchangeSet reads.
         saveDataExchangeSet();
      }
      // show the newly selected set
      fillDataExchangeSet(getSelectedExchangeSet());
   }

   /**
    * Saves the current editor's form into its store, and returns when the newly selected store
    * equals that store. Otherwise it replaces the detail panel with the panels that
    * AbstractEditorDataStore.getInstance builds for the new store, one per grid row. A null editor
    * leaves the panel empty.
    */
   private void changeDataStore(String dataStoreOfficeId, String dataStoreId) throws DataExchangeXmlException, DataExchangeEditorException{
      // we have been called because the selection is changing so we really should have a valid selection
      // unless there are no sets
      DataStore newDataStore = getSelectedDataStore();
      DataStore oldDataStore = null;
      if(dataStoreEditor != null){
        // if there was a data store, save it
        dataStoreEditor.saveForm();
        oldDataStore = dataStoreEditor.getDataStore();
      }
      if (oldDataStore != null && newDataStore != null) {
         if (oldDataStore.equals(newDataStore)) {
            return;  // we clicked on the same row
         }
      }
      dataStoreDetailPanel.removeAll();
      dataStoreEditor = AbstractEditorDataStore.getInstance(newDataStore);
      if (dataStoreEditor == null) {
         return;
      }      
      List<JPanel> dataStorePanels = dataStoreEditor.buildPanel();
      dataStoreEditor.fillForm();
      for (int i = 0; i < dataStorePanels.size(); i++){
         JPanel dataStorePanel = dataStorePanels.get(i);
         GridBagConstraints gbc = new GridBagConstraints();
         gbc.insets = RmaInsets.INSETS5500;
         gbc.gridx = 1;
         gbc.gridy = i;
         gbc.weightx = 1.0;
         gbc.weighty = 1.0;
         gbc.fill = GridBagConstraints.BOTH;
         dataStorePanel.setBorder(BorderFactory.createEtchedBorder());
         dataStoreDetailPanel.add(dataStorePanel, gbc);
         dataStoreDetailPanel.updateUI();
      }
      fillDataStore(getSelectedDataStore());
   }
    
   /**
    * Compares the baseline and the editing copy with equals, and returns false when either is
    * missing. Both XML texts are logged at INFO on every call.
    */
   private boolean isChanged(){
      if (validConfiguration == null || editingConfiguration == null) {
         return false;
      }
      try {
          LOGGER.log(Level.INFO, validConfiguration.toXmlString());
          LOGGER.log(Level.INFO, editingConfiguration.toXmlString());
     } catch (DataExchangeXmlException e) {
         LOGGER.log(Level.INFO, "Error dumping to XML String.", e);
     }
      return !validConfiguration.equals(editingConfiguration);
   }

   /**
    * Writes the detail form back into the editing copy's set named by the office and name fields.
    * Those fields are empty whenever the mapping table lacks a MappingSetTableModel, at start and
    * after clearDataExchangeSet. So the cast at the end is reached only while a set's mappings are
    * shown.
    */
   private void saveDataExchangeSet() throws DataExchangeXmlException{
      String setOfficeId = officeIdTextField.getText();
      String setId = setIdTextField.getText();
      if (setOfficeId == null || setOfficeId.length() < 1 || setId == null || setId.length() < 1) {
         return;
      }
      DataExchangeSet dataExchangeSet = editingConfiguration.getDataExchangeSet(setOfficeId, setId);
      if (dataExchangeSet == null){
         return;  // there might be no rows.
      }
      dataExchangeSet.setDescription(descTextField.getText());
      TimeZone overrideTimeZone = getOverrideTimeZone();
      dataExchangeSet.setOverrideTimeZone(overrideTimeZone);
      MaxInterpolate maxInterp = getMaxInterpolate();
      dataExchangeSet.setMaxInterpolate(maxInterp);
      // The source id is the checked button's label. With Real-time ticked but neither button
      // checked, the source id is stored as null.
      if (realtimeCheckBox.isSelected()){
         String realtimeSourceId = null;
         if (dataStoreARadioButton.isSelected()) {
            realtimeSourceId = dataStoreARadioButton.getText();
         } else if (dataStoreBRadioButton.isSelected()) {
            realtimeSourceId = dataStoreBRadioButton.getText();
         }
         dataExchangeSet.setRealtimeSourceId(realtimeSourceId);
      } else {
         dataExchangeSet.setRealtimeSourceId(null);
      }
      Map<String,DataStore> dataStoreMap = editingConfiguration.getDataStoreMap();
      Object o = dataStoreAComboBox.getSelectedItem();
      if (o instanceof DataStore) {
         DataStore dataStore = (DataStore)o;
         DataStoreRef dataStoreRefA = dataStore.getDataStoreRef();      
         dataExchangeSet.setDataStoreRefA(dataStoreMap, dataStoreRefA);
      }
      o = dataStoreBComboBox.getSelectedItem();
      if (o instanceof DataStore) {
         DataStore dataStore = (DataStore)o;
         DataStoreRef dataStoreRefB = dataStore.getDataStoreRef();      
         dataExchangeSet.setDataStoreRefB(dataStoreMap, dataStoreRefB);
      }
      if (editor != null) {
         if (editor.isVisible()) {
            if (editor.hasValidMapping()) {
            }
         }
      }
      // The set receives the mapping set held by the table model, including the blank row the
      // mapping table appends.
      MappingSetTableModel model = (MappingSetTableModel)mappingTable.getModel();
      dataExchangeSet.setMappingSet(model.getMappingSet());
   }
    
   /**
    * Empties every detail field. The buttons leave the group before being deselected, as in
    * actionRealtimeChanged. setSelected on the checkbox fires no action, so restart is not touched
    * here.
    */
   private void clearDataExchangeSet() {
      officeIdTextField.setText("");
      setIdTextField.setText("");
      descTextField.setText("");
      setOverrideTimeZone(null);
      setMaxInterpolate(null);
      realtimeCheckBox.setSelected(false);
      realtimeButtonGroup.remove(dataStoreARadioButton);
      realtimeButtonGroup.remove(dataStoreBRadioButton);
      dataStoreARadioButton.setSelected(false);
      dataStoreBRadioButton.setSelected(false);
      dataStoreARadioButton.setEnabled(false);
      dataStoreBRadioButton.setEnabled(false);
      // The combos get fresh empty models, and the model fields are replaced by separate empty
      // models.
      dataStoreAComboBox.setModel(new DefaultComboBoxModel<Object>());
      dataStoreAComboBoxModel = new DefaultComboBoxModel<Object>();
      dataStoreBComboBox.setModel(new DefaultComboBoxModel<Object>());
      dataStoreBComboBoxModel = new DefaultComboBoxModel<Object>();
      destinationDataSourceIDComboBox.setModel(new DefaultComboBoxModel<Object>());
      destinationDataSourceIDComboBoxModel = new DefaultComboBoxModel<Object>();
      clearMappings();
   }

   /**
    * Loads a set into the detail form, or only disables the actions when the set is null. The
    * radio labels receive the A and B ids before the combos are rebuilt, because those labels are
    * later read as store ids.
    */
   private void fillDataExchangeSet(DataExchangeSet dataExchangeSet) throws DataExchangeXmlException 
   {
      enableActions(dataExchangeSet != null, tabIdx);
      if (dataExchangeSet == null) {
         return;
      }
      officeIdTextField.setText(dataExchangeSet.getOfficeId());
      setIdTextField.setText(dataExchangeSet.getId());
      descTextField.setText(dataExchangeSet.getDescription());
      
      TimeZone overrideTimeZone = dataExchangeSet.getOverrideTimeZone();
      setOverrideTimeZone(overrideTimeZone);

      MaxInterpolate maxInterpolate = dataExchangeSet.getMaxInterpolate();
      setMaxInterpolate(maxInterpolate);
      
      String dataStoreAId = null;
      DataStoreRef dataStoreRefA = dataExchangeSet.getDataStoreRefA();
      if( dataStoreRefA != null )
          dataStoreAId = dataStoreRefA.getId();
      
      String dataStoreBId = null;
      DataStoreRef dataStoreRefB = dataExchangeSet.getDataStoreRefB();
      if( dataStoreRefB != null )
          dataStoreBId = dataStoreRefB.getId();
      
      dataStoreARadioButton.setText(dataStoreAId);
      dataStoreBRadioButton.setText(dataStoreBId);
      buildDataStoreComboBoxes(dataStoreAId, dataStoreBId);
      actionDestinationDataStoreIDChanged();

      // A real-time set's source id is compared, ignoring case, with A and then B, and a match
      // checks that button.
      if (dataExchangeSet.isRealtime()){
         realtimeCheckBox.setSelected(true);
         String realtimeSourceId = dataExchangeSet.getRealtimeSourceId();
         if (realtimeSourceId.equalsIgnoreCase(dataStoreRefA.getId()))
         {
            dataStoreARadioButton.setSelected(true);
         }
         else if (realtimeSourceId.equalsIgnoreCase(dataStoreRefB.getId()))
         {
            dataStoreBRadioButton.setSelected(true);
         }
         realtimeButtonGroup.add(dataStoreARadioButton);
         realtimeButtonGroup.add(dataStoreBRadioButton);
         dataStoreARadioButton.setEnabled(true);
         dataStoreBRadioButton.setEnabled(true);
      }
      else
      {
         realtimeCheckBox.setSelected(false);
         realtimeButtonGroup.remove(dataStoreARadioButton);
         realtimeButtonGroup.remove(dataStoreBRadioButton);
         dataStoreARadioButton.setSelected(false);
         dataStoreBRadioButton.setSelected(false);
         dataStoreARadioButton.setEnabled(false);
         dataStoreBRadioButton.setEnabled(false);
      }
      fillMappings(dataExchangeSet);
   }
   /**
    * Only updates the actions. The store's fields are shown by the editor that changeDataStore
    * installs.
    */
   private void fillDataStore(DataStore dataStore) throws DataExchangeXmlException {
      enableActions(dataStore != null, tabIdx);
   }
   
   /**
    * DataStoreoracle stores cannot be copied or deleted from here. Other store types, and no
    * selection at all, enable both actions.
    */
   private void enableDataStoreActions() throws DataExchangeXmlException {
       DataStore dataStore= getSelectedDataStore();
       
       if (dataStore instanceof DataStoreoracle)
       {
           copyButton.setEnabled(false);
           copyMenuItem.setEnabled(false);
           deleteButton.setEnabled(false);
           deleteMenuItem.setEnabled(false);
       }else {
           copyButton.setEnabled(true);
           copyMenuItem.setEnabled(true);
           deleteButton.setEnabled(true);
           deleteMenuItem.setEnabled(true);
       }
           
   }
   
   /**
    * Builds the A and B combo models from sorted id lists and marks orphan stores with a red
    * warning icon. When the store on the opposite side is a DataStoredssfilemanager, other
    * DataStoredssfilemanager stores are left out of this side's list. Each side's current id,
    * found while scanning the opposite list, is removed from the opposite model and made this
    * side's selection, so one store is not offered on both sides.
    */
   private void fillDataStoreComboBoxes(Vector<String> dataStoreAVector, String dataStoreAId, Vector<String> dataStoreBVector, String dataStoreBId) throws    
                                 DataExchangeXmlException
   {
      TextColorIcon o = null;
      // build the dataStore A Model
      TextColorIcon dataStoreAIdObject =null;
      TextColorIcon dataStoreBIdObject =null;
      Vector<TextColorIcon> modelVector = new Vector<TextColorIcon>();
      Map<String, DataStore> orphanDataStoreMap = editingConfiguration.getOrphanDataStoreMap();
      DataStore dataStoreA = editingConfiguration.getDataStore(dataStoreAId);
      DataStore dataStoreB = editingConfiguration.getDataStore(dataStoreBId);
      for(int i = 0; i < dataStoreAVector.size(); i++){
         String dataStoreId=dataStoreAVector.get(i);
         DataStore dataStore = editingConfiguration.getDataStore(dataStoreId);
         if(orphanDataStoreMap.containsKey(dataStoreId))
         {
                o = new TextColorIcon("Images/exclamsmall.gif", dataStoreId, Color.red);
         }
         else{
                o = new TextColorIcon("", dataStoreId, Color.black);
         }
         if (o != null){
            // For example, suppose X and Y are DataStoredssfilemanager stores, Z is not, A is Z
            // and B is X. Scanning for A skips X and Y because B is a file manager store, giving
            // [Z]. Scanning for B keeps all three, since A is not.
            if (dataStoreB instanceof DataStoredssfilemanager && dataStore instanceof DataStoredssfilemanager){
               
            } else {
               modelVector.add(o);
            }
         }
         if (dataStoreBId != null && dataStoreBId.equals(dataStoreId))
         {
            // entry is in dataStoreB combo box, remember it for removal below.
            dataStoreBIdObject = o;
         }
      }

      dataStoreAComboBox.setRenderer(new RmaImageRenderer());
      dataStoreAComboBoxModel = new DefaultComboBoxModel<TextColorIcon>(modelVector);
      o = null;
      modelVector = new Vector<TextColorIcon>();
      // build the dataStore B Model

      for(int i = 0; i < dataStoreBVector.size(); i++){
         String dataStoreId=dataStoreBVector.get(i);
         DataStore dataStore = editingConfiguration.getDataStore(dataStoreId);
         if(orphanDataStoreMap.containsKey(dataStoreId))
         {
                o = new TextColorIcon("Images/exclamsmall.gif", dataStoreId, Color.red);
         }
         else{
                o = new TextColorIcon("", dataStoreId, Color.black);
         }
         if (o != null){
            if (dataStoreA instanceof DataStoredssfilemanager && dataStore instanceof DataStoredssfilemanager){
               
            } else {
               modelVector.add(o);
            }
         }
         if (dataStoreAId != null && dataStoreAId.equals(dataStoreId))
         {
            // entry is in dataStoreA combo box, remember it for removal below.
            dataStoreAIdObject = o;
         }
      }

      dataStoreBComboBox.setRenderer(new RmaImageRenderer());
      dataStoreBComboBoxModel = new DefaultComboBoxModel<TextColorIcon>(modelVector);

      // if entry is in dataStoreB combo box then remove it
      if ( dataStoreBIdObject != null )
      {
         dataStoreAComboBoxModel.removeElement(dataStoreBIdObject);
         dataStoreBComboBoxModel.setSelectedItem(dataStoreBIdObject);
      }
      if ( dataStoreAIdObject != null )
      {
         dataStoreBComboBoxModel.removeElement(dataStoreAIdObject);
         dataStoreAComboBoxModel.setSelectedItem(dataStoreAIdObject);
      }
      
      //do we have any orphans?
      if(orphanDataStoreMap.size() > 0){
          Icon icon = RmaImage.getImageIcon("Images/exclamsmall.gif");
          tabbedPane.setIconAt(DATA_STORE_TAB, icon);
          tabbedPane.setForegroundAt(DATA_STORE_TAB, Color.red);
      }
      else
      {
         Icon icon = null;
         tabbedPane.setIconAt(DATA_STORE_TAB, icon);
         tabbedPane.setForegroundAt(DATA_STORE_TAB,Color.black);
      }         
   }
   
   /**
    * Both lists start from every store id in the configuration, sorted, and
    * fillDataStoreComboBoxes narrows them.
    */
   private void buildDataStoreComboBoxes(String dataStoreAId, String dataStoreBId) throws DataExchangeXmlException
   {
        Map<String, DataStore> dataStoreMap = editingConfiguration.getDataStoreMap();
        Set<String> keys = dataStoreMap.keySet();
        Vector<String> dataStoreAVector = new Vector<String>(keys);
        Collections.sort(dataStoreAVector);
        Vector<String> dataStoreBVector = new Vector<String>(keys);
        Collections.sort(dataStoreBVector);
        fillDataStoreComboBoxes(dataStoreAVector, dataStoreAId, dataStoreBVector, dataStoreBId);
        dataStoreAComboBox.setModel(dataStoreAComboBoxModel);
        if (dataStoreAId == null) {
           // For some reason, dataStoreAComboBox thinks the selected item is the first element but it is really empty.
           // So we need to fool it by setting the selected index to -1.
           dataStoreAComboBox.removeActionListener(dataStoreComboBoxActionListener);
           dataStoreAComboBox.setSelectedIndex(-1);
           dataStoreAComboBox.addActionListener(dataStoreComboBoxActionListener);
        }

        dataStoreBComboBox.setModel(dataStoreBComboBoxModel);
        if (dataStoreBId == null) {
           // For some reason, dataStoreBComboBox thinks the selected item is the first element but it is really empty.
           // So we need to fool it by setting the selected index to -1.
           dataStoreBComboBox.removeActionListener(dataStoreComboBoxActionListener);
           dataStoreBComboBox.setSelectedIndex(-1);
           dataStoreBComboBox.addActionListener(dataStoreComboBoxActionListener);
        }
   
        // Now do the destination data source id
        actionDestinationDataStoreIDChanged();
   }
   
   /**
    * Reads the ids chosen in both combos, relabels the radio buttons, writes the matching refs
    * into the selected set, refreshes the mapping columns, and rebuilds both combos. An empty
    * choice leaves that side's ref unchanged.
    */
   private void actionDataStoreChanged(){
      
      String dataStoreAId = null;
      String dataStoreBId = null;
      
      //get the selected item from the data store A combo box
      if (dataStoreAComboBox.getSelectedItem() instanceof TextColorIcon){
         TextColorIcon o = (TextColorIcon)dataStoreAComboBox.getSelectedItem();
         dataStoreAId = o.getText();
      } else {
         dataStoreAId = (String)dataStoreAComboBox.getSelectedItem();
      }
      
      if (dataStoreBComboBox.getSelectedItem() instanceof TextColorIcon){
         TextColorIcon o = (TextColorIcon)dataStoreBComboBox.getSelectedItem();
         dataStoreBId = o.getText();
      } else {
         dataStoreBId = (String)dataStoreBComboBox.getSelectedItem();
      }

      //set the values for the data stores refs
      dataStoreARadioButton.setText(dataStoreAId);
      dataStoreBRadioButton.setText(dataStoreBId);
      
      // Update the currentConfiguration with the new data store ref selections 
      try {
         DataExchangeSet dataExchangeSet = getSelectedExchangeSet();
         DataStore dataStoreA = editingConfiguration.getDataStore(dataStoreAId);
         Map<String, DataStore> dataStoreMap = editingConfiguration.getDataStoreMap();
         if (dataStoreA != null) {
          DataStoreRef dataStoreRefA = dataStoreA.getDataStoreRef();
          dataExchangeSet.setDataStoreRefA(dataStoreMap, dataStoreRefA);
         }
         DataStore dataStoreB = editingConfiguration.getDataStore(dataStoreBId);
         if (dataStoreB != null) {
            DataStoreRef dataStoreRefB = dataStoreB.getDataStoreRef();
            dataExchangeSet.setDataStoreRefB(dataStoreMap, dataStoreRefB);
         }
         MappingSetTableModel tableModel = (MappingSetTableModel) mappingTable.getModel();
         // A structure change makes the table recreate its columns from the model after the refs
         // change.
         tableModel.fireTableStructureChanged();
      } catch (DataExchangeXmlException e) {
         RMAIO.postWarning(this, "Data Exchange error, " + e.getMessage());
      }

      try
      {
         buildDataStoreComboBoxes(dataStoreAId, dataStoreBId);
      }
      catch(DataExchangeXmlException e)
      {
         RMAIO.postWarning(this, "Data Exchange error, " + e.getMessage());
      }
   }
   
   /**
    * Rebuilds the destination choices as [A id, B id] from the current combos. The previous
    * destination is kept when it is still one of them; otherwise A is chosen. For example, with
    * A=X and B=Y and Y chosen, Y is kept; after B becomes Z, Y is gone and X is selected. An empty
    * side contributes a null entry.
    */
   private void actionDestinationDataStoreIDChanged() throws DataExchangeXmlException
   {
      String dataStoreAId;
      if(dataStoreAComboBox.getSelectedItem() instanceof TextColorIcon)
      {
         TextColorIcon o = (TextColorIcon)dataStoreAComboBox.getSelectedItem();
         dataStoreAId=o.getText();
      }
      else
      {
         dataStoreAId=(String)dataStoreAComboBox.getSelectedItem();
      }

      String dataStoreBId;

      if(dataStoreBComboBox.getSelectedItem() instanceof TextColorIcon)
      {
         TextColorIcon o = (TextColorIcon)dataStoreBComboBox.getSelectedItem();
         dataStoreBId=o.getText();
      }
      else
      {
         dataStoreBId=(String)dataStoreBComboBox.getSelectedItem();
      }

      String destinationDataSourceID = (String) destinationDataSourceIDComboBox.getSelectedItem(); 

      Vector<String> dataStoreVector = new Vector<String>();
      dataStoreVector.add(dataStoreAId);
      dataStoreVector.add(dataStoreBId);
      
      destinationDataSourceIDComboBoxModel = new DefaultComboBoxModel<String>(dataStoreVector);
      destinationDataSourceIDComboBoxModel.setSelectedItem(dataStoreAId);
      if (destinationDataSourceID != null && dataStoreVector.contains(destinationDataSourceID))
      {
         destinationDataSourceIDComboBoxModel.setSelectedItem(destinationDataSourceID);
      }
      else
      {
         destinationDataSourceIDComboBoxModel.setSelectedItem(dataStoreAId);
      }
      destinationDataSourceIDComboBox.setModel(destinationDataSourceIDComboBoxModel);
   }
   
   private void clearMappings() {
      // create an empty table
      mappingTable.setModel(new DefaultTableModel());
   }
   /**
    * Each set gets its own new model, so the mapping table always edits the mappings of the set
    * shown.
    */
   private void fillMappings(DataExchangeSet dataExchangeSet) {
      MappingSetTableModel tableModel = new MappingSetTableModel(dataExchangeSet);
      mappingTable.setModel(tableModel);
   }
   
    /**
     * Post a message to the message bar
     * 
     * @param msg - message to print
     */
    public synchronized void printMessage(String msg){ if(msg == null || msg.length() == 0) return;
       // Also called from JMS listener and worker threads. The text is prefixed with the
       // 'yyyy/MM/dd HH:mm:ss' time and appended on the event thread: directly when already on it,
       // otherwise through invokeLater, with an updater of its own so that no message is lost.
       messageTime.setTimeInMillis(System.currentTimeMillis());
       // Event-thread calls can reuse _msgLineUpdater because its run finishes before the next
       // call can set new text.
       MessageLineUpdater updater = SwingUtilities.isEventDispatchThread() ? _msgLineUpdater : new MessageLineUpdater();
       updater.setText(messageTimeFormatter.format(messageTime.getTime())+ " " + msg);
       if(SwingUtilities.isEventDispatchThread())
          updater.run();
       else
          SwingUtilities.invokeLater(updater);
       
    }

    
    /**
     * Carries one line of text to the message area. run appends it and then clears it, so running
     * the same updater again adds nothing.
     */
    public class MessageLineUpdater implements Runnable
    {
       private String _txt;
       
       public MessageLineUpdater()
       {
       }

       /**
        * Ignores null or empty text and drops a single leading newline.
        */
       public void setText(String txt){
          if(txt == null || txt.length() == 0) return;
          if(txt.charAt(0) == '\n')
             _txt = txt.substring(1); 
          else
             _txt = txt;         
       }

       /**
        * A line that neither starts nor ends with a newline gets a newline in front, so each
        * message starts on its own line after the area's initial text. A line ending in a newline
        * is appended as it is. For example, "abc" appends a newline and then "abc", while "abc"
        * plus a newline appends only itself. The caret then moves near the end, scrolling to the
        * new line.
        */
       public void run(){
          if(_txt == null)
             return;
          //first line is blank
          if (_txt.charAt(0) != '\n' && _txt.charAt(_txt.length() - 1) != '\n')
          {
             textAreaMessages.append("\n");
          }

          //some of the lines are blank
          if (_txt.charAt(_txt.length() - 1) == '\n')
          {
             textAreaMessages.append(_txt.substring(0, _txt.length()));
          }
          else
          {
             textAreaMessages.append(_txt);
          }
          String text = textAreaMessages.getText();
          
          //scroll to end
          textAreaMessages.setCaretPosition(text.length() - 1);
          _txt = null;
       } 
    }


    /**
     * method getTimes
     * 
     * <p>Retrieves times from the screen and immediately check their format.
     *    If they are invalid, an error message is shown.
     *    Otherwise, the times will be reflected in _startTime and _endTime.</p>
     *
     * @return 0 if the times are valid, -1 if invalid
     */
    public int getTimes(){

      // if there is no start date at least, stop now
      String startDate = jTextFieldStartDate.getText();
      // A start date of fewer than three characters counts as no window. Both times become
      // undefined and -1 is returned after a warning.
      if(startDate.length() < 3){
         _startTime.setUndefined();
         _endTime.setUndefined();
         JOptionPane.showMessageDialog( this, "No times set.", "Invalid Time Window", JOptionPane.WARNING_MESSAGE);
         return -1;
      }

      // handle nulls in time fields
      if(jTextFieldStartTime.getText().length() == 0)
         jTextFieldStartTime.setText("0001");
      if(jTextFieldEndTime.getText().length() == 0)
         jTextFieldEndTime.setText("2400");

      // set the date/time strings and check for formatting errors.
      HecTime start = new HecTime();
      // Each set call returns 0 when its text parses. Blank times were filled just above, with
      // 0001 for the start and 2400 for the end. So with only the dates given, start 0001 precedes
      // end 2400 on the same date and the window is accepted.
      int statusStartDate = start.setDate(jTextFieldStartDate.getText());
      int statusStartTime = start.setTime(jTextFieldStartTime.getText());

      HecTime end = new HecTime();
      int statusEndDate = end.setDate(jTextFieldEndDate.getText());
      int statusEndTime = end.setTime(jTextFieldEndTime.getText());

      if(statusStartDate == 0 && statusStartTime == 0 &&
         statusEndDate == 0 && statusEndTime == 0){
         // Start must be strictly earlier, so equal times are rejected. _startTime and _endTime
         // change only when the window is valid.
         if(start.lessThan(end))
         {
            // set our times
            _startTime = start;
            _endTime = end;
            return 0;
         }
         else
         {
            JOptionPane.showMessageDialog( this, "Start date/time does not occur before end.", "Invalid Time Window", JOptionPane.WARNING_MESSAGE);
            return -1;
         }
      }
      // Collects one line for each field that failed to parse and shows them together.
      String errors = new String();
      if(statusStartDate != 0)
         errors=errors + "Invalid Start Date.\n";
      if(statusStartTime != 0)
         errors=errors + "Invalid Start Time.\n";
      if(statusEndDate != 0)
         errors=errors + "Invalid End Date.\n";
      if(statusEndTime != 0)
         errors=errors + "Invalid End Time.";
      JOptionPane.showMessageDialog(this,errors,"Invalid Time Window",JOptionPane.WARNING_MESSAGE);
      return -1;
    }

    /**
     * method setTimes
     *
     * @param start start time
     * @param end end time
     */
    public void setTimes(HecTime start, HecTime end)
    {
       // An undefined time blanks its date and time fields. A defined one is shown as
       // HecTime.date(4) and time().
       if(!start.isDefined())
       {
         jTextFieldStartDate.setText("");
         jTextFieldStartTime.setText("");
       }
       else
       {
         jTextFieldStartDate.setText(start.date(4));
         jTextFieldStartTime.setText(start.time());
       }

       if(!end.isDefined())
       {
         jTextFieldEndDate.setText("");
         jTextFieldEndTime.setText("");
       }
       else
       {
         jTextFieldEndDate.setText(end.date(4));
         jTextFieldEndTime.setText(end.time());
       }
     }
    
    /**
     * Alarm messages are accepted and not shown.
     */
    public void setAlarmMessage(String message,Color foregroundColor,Color backgroundColor){
    }
    
    /**
     * Date label that names the current display zone and keeps its date and time fields pointing
     * at the same instant when the zone changes.
     */
    public class TimeZoneLabel extends JLabel implements TimeZoneComponent
    {
       private TimeZone        _displayTimeZone;
       private TimeZone        _previousTimeZone;
       private RmaJCalendarField _calendarField;
       private JTextField        _timeField;
       
       private String           _labelPrefix;

       public TimeZoneLabel(String labelPrefix,RmaJCalendarField calendarField,JTextField timeField)
       {
          _calendarField         = calendarField;
          _timeField             = timeField;
          _labelPrefix        = labelPrefix;

          // The first setTimeZone only sets the label text, since there is no previous zone to
          // convert from.
          setTimeZone(TimeZone.getDefault());
       }

       public void setTimeZone(TimeZone tz)
       {        
          _previousTimeZone = _displayTimeZone;
          _displayTimeZone  = tz;
          
          setTimeLabel(_previousTimeZone, _displayTimeZone);
       }
       
       /**
        * The label reads "<prefix> Date (<zone abbreviation for now>):". Conversion happens only
        * with a previous zone, a non-empty date and a time of exactly four characters. The shown
        * wall time is read in the previous zone, turned into milliseconds, and written back as
        * wall time in the new zone. For example, 1200 shown in UTC becomes 0700 for a zone five
        * hours behind UTC on that date.
        */
       private void setTimeLabel(TimeZone previousTimeZone, TimeZone newTimeZone){
             SimpleDateFormat sdf = new SimpleDateFormat("zzz");
             sdf.setTimeZone(newTimeZone);
             String tzLabel = sdf.format(new Date());
             String text =  _labelPrefix + " Date (" + tzLabel + "):";
            this.setText(text);
             int calLength = _calendarField.getText().length();
             int timeLength = _timeField.getText().length();
            if(previousTimeZone != null && calLength != 0 && timeLength == 4)
            {
                 HecTime time = new HecTime();
                 time.setDate(_calendarField.getText());
                 time.setTime(_timeField.getText());

                 Calendar cal = Calendar.getInstance();
                 cal.clear();
                 cal.setTimeZone(previousTimeZone);
                 long timeInMillis = time.getTimeInMillis(cal);
                 
                 cal.setTimeZone(newTimeZone);
                 cal.setTimeInMillis(timeInMillis);
                 time.set(cal);
                 String strDate = time.date(4);
                 String strTime = time.getTime(false);
                 
                 _calendarField.setText(strDate);
                _timeField.setText(strTime);
              }
         }
       
        /**
         * Returns the zone the label currently displays, null only before construction finishes.
         */
        public TimeZone getTimeZone()
        {
          return(_displayTimeZone);
        }

     } // end of inner class


   //---------------------------------------------------------
    // public void setVisible(boolean b)
    //---------------------------------------------------------
    // Tell TimeZoneDisplayService when we are set visible and not visible
    //---------------------------------------------------------
    public void setVisible(boolean b)
    {
        // Registers the frame with TimeZoneDisplayService while it is shown and removes it when it
        // is hidden, including when actionCloseEditor hides it.
        if ( b )
        {
            ServiceLookup.getTimeZoneDisplayService().addContainer(this);
        }
        else
        {
            ServiceLookup.getTimeZoneDisplayService().removeContainer(this);
        }

        super.setVisible(b);
    }
    
    /**
     * Returns null unless the value passes RMAConst.isValidValue and a type is selected. Clearing
     * either half therefore clears the set's max interpolate on the next save.
     */
    private MaxInterpolate getMaxInterpolate(){
       MaxInterpolate maxInterpolate = null; 

       int value = maxInterpolateValueField.getValue();
       MaxInterpolate.InterpolateType interpolateType = (MaxInterpolate.InterpolateType)interpolateTypeComboBox.getSelectedItem();
       
       if (RMAConst.isValidValue(value) && interpolateType != null ){
          maxInterpolate = new MaxInterpolateImpl();
          maxInterpolate.setValue(value);
          maxInterpolate.setType(interpolateType);
       }
           
       return maxInterpolate;
    }
    
    /**
     * A null value blanks the field and selects no type.
     */
    private void setMaxInterpolate(MaxInterpolate maxInterpolate){
       if (maxInterpolate == null){
          maxInterpolateValueField.setText("");
          interpolateTypeComboBox.setSelectedIndex(-1);
       } else {
          maxInterpolateValueField.setValue(maxInterpolate.getValue());
          interpolateTypeComboBox.setSelectedItem(maxInterpolate.getType());
       }
    }
    
    /**
     * Returns null when the picker has no selection, meaning no override.
     */
    private TimeZone getOverrideTimeZone(){
       TimeZone retval = null;
       TimeZonePicker.TimeZoneComboItem selectedTimeZone = timeZonePicker.getSelectedTimeZone();
       if (selectedTimeZone != null) {
          retval = selectedTimeZone.getTimeZone();
       }
       return retval;
    }

    /**
     * A null zone passes a null id to the picker. regularInterval is always false here.
     */
    private void setOverrideTimeZone(TimeZone overrideTimeZone)
    {
       String tzid = null;
       if(overrideTimeZone != null){
          tzid = overrideTimeZone.getID();
       }
       boolean regularInterval = false;
       timeZonePicker.fillForm(tzid, regularInterval);
    }


    /**
     * Replaces the whole message area with the record's message, unlike printMessage, which
     * appends with a timestamp. Formatter.formatMessage fills in the record's parameters.
     */
    public void publish( LogRecord message ) {
       // Format the message for display
       Formatter formatter  = new Formatter() {
           public String format( LogRecord record )
           {
               String recordMessage=formatMessage(record);
               return recordMessage;
           }
       };
       String str = formatter.format(message);
       textAreaMessages.setText(str);
    }

}
