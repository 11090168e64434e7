/*
 * Provides a Swing panel for choosing, editing, saving, deleting and testing stored text filters,
 * listed in a combo box as "OFFICE - NAME" entries for the office chosen in a second combo.
 * Database work goes through the supplied DAO on a single-thread executor, and most results are
 * applied back on the Swing event thread through SwingUtilities.invokeLater. Pending work is the
 * _new flag plus the base panel's modified state; while it is set, both combo models call
 * confirmSave before changing their selection, and the Show CWMS checkbox is locked. Test takes
 * the input lines, or the first-column rows of a select query typed into the input pane, and
 * splits them into included and excluded lines, either in the database or with the locally built
 * filter. The filter catalog is shared between threads under a read/write lock, and registered
 * listeners receive DONE, FILTER_SELECTION_CHANGED and FILTER_STATE_CHANGED events.
 */
package wcds.dbi.dbjobcontrols.ui.text;

import hec.data.ITextFilter;
import hec.data.textFilter.TextFilterException;
import hec.db.DataAccessFactory;
import hec.db.DbConnectionException;
import hec.db.DbIoException;
import hec.util.TextUtil;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import rma.swing.RmaJPanel;

import wcds.dbi.dbjobcontrols.ui.dao.TextFilterDao;
import wcds.dbi.dbjobcontrols.ui.dao.TextFilterInfo;
import wcds.dbi.dbjobcontrols.ui.exceptions.ThreadInterruptedException;
import wcds.dbi.dbjobcontrols.util.ExceptionUtils;

/**
 * Panel for editing and testing text filters
 *
 */
public class TextFilterEditorPanel extends RmaJPanel
{
    private static final Logger LOGGER = Logger.getLogger( TextFilterEditorPanel.class
	.getName( ) );

    /**
     * Fired when Done is clicked.
     */
    public static final int DONE = 1;


    /**
     * Fired when a new filter is selected from the combo box, including a new,
     * empty filter added by "New".
     */
    public static final int FILTER_SELECTION_CHANGED = 2;


    /**
     * Fired when the state of something on the filter tab has changed. Used
     * mostly to detect when the filter has been modified.
     */
    public static final int FILTER_STATE_CHANGED = 3;


    public final static int ORACLE_CURSOR_TYPE = -10;

    private static final long serialVersionUID = -5226304853027639613L;

    private final JButton _clearButton = new JButton( "Clear" );

    private final JButton _okButton = new JButton( "Done" );

    private final JScrollPane _scrollPaneInput = new JScrollPane( );

    private final JButton _testButton = new JButton( "Test" );

    private final JEditorPane _inputPane = new JEditorPane( );

    private final JEditorPane _excludedPane = new JEditorPane( );

    private final JEditorPane _includedPane = new JEditorPane( );

    private final JScrollPane _scrollPaneIncluded = new JScrollPane( );

    private final JTextField _tfConnection = new JTextField( );

    private final JComboBox< String > _cbOffice = new JComboBox<>( );

    private final JComboBox< String > _cbFilterName = new JComboBox<>( );

    private final JTextField _tfFilterDescription = new JTextField( );

    private final JCheckBox _ckbShowCwms = new JCheckBox( "Show CWMS Filters" );

    private final JCheckBox _ckbTestInDatabase =
	new JCheckBox( "Test In Database" );

    /**
     * Table panel where the filter is edited; its getTextFilter, getFilterString and getUsesRegex
     * supply what is saved and tested.
     */
    private final TextFilterTablePanel _filterPanel =
	new TextFilterTablePanel( );

    /**
     * Catalog of filters for the selected office as last loaded from the database; written only
     * under the write lock of _filterInfoLock and read by getDbFilterNames under its read lock.
     */
    private final List< TextFilterInfo > _filters = new ArrayList<>( );

    /**
     * Runs the panel's database tasks one at a time in submission order, so a delete queued before
     * a catalog reload finishes before that reload starts.
     */
    private final ExecutorService _executor =
	Executors.newSingleThreadExecutor( );

    /**
     * Latest pending filter fetch started by a filter selection; cancelled when the selection
     * changes again.
     */
    private Future< ? > _getFilterFuture = null;

    /**
     * Listeners for this panel's own events; as a HashSet it ignores a second add of the same
     * listener and calls them in no fixed order.
     */
    private final Set< ActionListener > _actionListeners = new HashSet<>( );

    private final JScrollPane _scrollPaneExcluded = new JScrollPane( );

    /**
     * True while the selected entry is a filter made by newFilter that has not yet been saved or
     * discarded; isModified reports true whenever it is set.
     */
    private boolean _new = false;

    /**
     * Set while the save prompt of confirmSave is open, so a nested call made by a selection
     * change during that prompt answers false instead of opening a second dialog.
     */
    private boolean _inConfirmSave = false;

    private final ReentrantReadWriteLock _filterInfoLock =
	new ReentrantReadWriteLock( );

    /**
     * Office of the database connection, set on the executor by retrieveOfficeIds and read on the
     * event thread to select that office once the office list is filled; null until then or if the
     * lookup failed.
     */
    private String _dbOfficeId = null;

    private final TextFilterDao _dao;


    /**
     * Create a text filter editor.
     */
    public TextFilterEditorPanel( TextFilterDao dao )
    {
	super( );
	_dao = dao;
	initComponents( );
	// Listeners are attached before updateOfficeIds, whose results arrive later on the event
	// thread; filling the office combo then loads the filter catalog through the office item
	// listener.
	addListeners( );
	updateOfficeIds( );
	updateConnectionInfo( );
    }


    /**
     * Shuts the executor down when the panel leaves its container hierarchy: tasks already queued
     * still run, but later submissions are rejected.
     */
    @Override
    public void removeNotify( )
    {
	super.removeNotify( );
	_executor.shutdown( );
    }


    /**
     * A change of office reloads that office's catalog with no preferred entry, so the first
     * listed filter becomes selected; a change of filter fetches that filter's definition.
     */
    private void addListeners( )
    {
	_cbOffice.addItemListener( e -> retrieveFilterCatalog(
	    ( String )_cbOffice.getSelectedItem( ),
		null ) );
	_cbFilterName.addItemListener( e -> filterNameItemsChanged( ) );
	_filterPanel.addActionListener( this::filterPanelActionPerformed );
	_inputPane.addCaretListener( e -> inputPaneCaretChanged( ) );
	_testButton.addActionListener( e -> testActionPerformed( ) );
	_okButton.addActionListener( this::okButtonActionPerformed );
	_clearButton.addActionListener( e -> clearActionPerformed( ) );
    }


    /**
     * Lays out the panel with SpringLayout constraints against the panel edges and neighbouring
     * widgets, sets initial states (connection and description fields disabled, both checkboxes
     * checked, result panes not editable) and installs the two combo models that guard selection
     * changes.
     */
    private void initComponents( )
    {
	final SpringLayout springLayout = new SpringLayout( );
	setLayout( springLayout );

	final JLabel lblConnection = new JLabel( "Connection" );
	add( lblConnection );

	springLayout.putConstraint( SpringLayout.WEST, _tfConnection, 6,
	    SpringLayout.EAST, lblConnection );

	_filterPanel.setEditable( true );
	_tfConnection.setEnabled( false );
	_tfConnection.setColumns( 10 );
	add( _tfConnection );
	_ckbShowCwms.setSelected( true );
	_ckbShowCwms.setToolTipText( "Show text filters owned by the CWMS office" );
	_ckbShowCwms.addActionListener( e -> 
	{
	    // Rebuilds the filter list under the new show or hide rule while keeping the current entry
	    // selected.
	    showFilters( ( String )_cbFilterName.getSelectedItem( ) );
	} );

	springLayout.putConstraint( SpringLayout.EAST, _tfConnection, -6,
	    SpringLayout.WEST, _ckbShowCwms );
	springLayout.putConstraint( SpringLayout.NORTH, _ckbShowCwms, -4,
	    SpringLayout.NORTH, lblConnection );
	springLayout.putConstraint( SpringLayout.EAST, _ckbShowCwms, -13,
	    SpringLayout.EAST, this );
	add( _ckbShowCwms );

	final JLabel lblOffice = new JLabel( "Office" );
	springLayout.putConstraint( SpringLayout.NORTH, lblOffice, 13,
	    SpringLayout.NORTH, this );
	add( lblOffice );

	// Office model that asks to save pending edits before the office changes.
	_cbOffice.setModel( new OfficeComboBoxModel( ) );

	springLayout.putConstraint( SpringLayout.WEST, lblConnection, 6,
	    SpringLayout.EAST, _cbOffice );
	springLayout.putConstraint( SpringLayout.NORTH, _cbOffice, 7,
	    SpringLayout.NORTH, this );
	springLayout.putConstraint( SpringLayout.WEST, _cbOffice, 6,
	    SpringLayout.EAST, lblOffice );
	springLayout.putConstraint( SpringLayout.EAST, _cbOffice, 86,
	    SpringLayout.EAST, lblOffice );
	add( _cbOffice );

	final JLabel lblFilter = new JLabel( "Filter" );
	springLayout.putConstraint( SpringLayout.NORTH, lblFilter, 9,
	    SpringLayout.SOUTH, lblOffice );
	springLayout.putConstraint( SpringLayout.WEST, lblFilter, 10,
	    SpringLayout.WEST, this );
	springLayout.putConstraint( SpringLayout.WEST, lblOffice, 0,
	    SpringLayout.WEST, lblFilter );
	add( lblFilter );

	// Filter model that asks to save pending edits before another filter is selected.
	_cbFilterName.setModel( new FilterComboBoxModel( ) );

	springLayout.putConstraint( SpringLayout.NORTH, _cbFilterName, 33,
	    SpringLayout.NORTH, this );
	springLayout.putConstraint( SpringLayout.WEST, _cbFilterName, 0,
	    SpringLayout.WEST, _cbOffice );
	springLayout.putConstraint( SpringLayout.EAST, _cbFilterName, 228,
	    SpringLayout.WEST, this );
	springLayout.putConstraint( SpringLayout.SOUTH, _tfConnection, -6,
	    SpringLayout.NORTH, _cbFilterName );
	springLayout.putConstraint( SpringLayout.SOUTH, lblConnection, -9,
	    SpringLayout.NORTH, _cbFilterName );
	add( _cbFilterName );

	springLayout.putConstraint( SpringLayout.WEST, _tfFilterDescription, 6,
	    SpringLayout.EAST, _cbFilterName );
	springLayout.putConstraint( SpringLayout.NORTH, _tfFilterDescription, -3,
	    SpringLayout.NORTH, lblFilter );

	_tfFilterDescription.setEnabled( false );
	_tfFilterDescription.setColumns( 10 );
	add( _tfFilterDescription );
	_ckbTestInDatabase.setToolTipText( "Perform tests either in the connected database or with local code" );
	_ckbTestInDatabase.setSelected( true );
	springLayout.putConstraint( SpringLayout.NORTH, _ckbTestInDatabase, 0,
	    SpringLayout.NORTH, _cbFilterName );
	springLayout.putConstraint( SpringLayout.WEST, _ckbTestInDatabase, 0,
	    SpringLayout.WEST, _ckbShowCwms );
	springLayout.putConstraint( SpringLayout.EAST, _tfFilterDescription, -6,
	    SpringLayout.WEST, _ckbTestInDatabase );

	add( _ckbTestInDatabase );

	springLayout.putConstraint( SpringLayout.WEST, _filterPanel, 0,
	    SpringLayout.WEST, lblOffice );
	springLayout.putConstraint( SpringLayout.EAST, _filterPanel, 650,
	    SpringLayout.WEST, this );
	add( _filterPanel );

	springLayout.putConstraint( SpringLayout.NORTH, _scrollPaneInput, 269,
	    SpringLayout.NORTH, this );
	springLayout.putConstraint( SpringLayout.SOUTH, _filterPanel, -6,
	    SpringLayout.NORTH, _scrollPaneInput );
	springLayout.putConstraint( SpringLayout.WEST, _scrollPaneInput, 11,
	    SpringLayout.WEST, this );
	springLayout.putConstraint( SpringLayout.EAST, _scrollPaneInput, 219,
	    SpringLayout.WEST, this );
	_scrollPaneInput.setBorder( new TitledBorder( "Input" ) );
	add( _scrollPaneInput );

	_scrollPaneInput.setViewportView( _inputPane );

	springLayout.putConstraint( SpringLayout.NORTH, _scrollPaneIncluded, 6,
	    SpringLayout.SOUTH, _filterPanel );
	springLayout.putConstraint( SpringLayout.WEST, _scrollPaneIncluded, 11,
	    SpringLayout.EAST, _scrollPaneInput );
	springLayout.putConstraint( SpringLayout.EAST, _scrollPaneIncluded, -231,
	    SpringLayout.EAST, this );
	_scrollPaneIncluded.setBorder( new TitledBorder( "Included" ) );
	add( _scrollPaneIncluded );

	springLayout.putConstraint( SpringLayout.NORTH, _includedPane, 0,
	    SpringLayout.NORTH, this );
	springLayout.putConstraint( SpringLayout.SOUTH, _includedPane, 195,
	    SpringLayout.NORTH, this );

	_includedPane.setEditable( false );
	_scrollPaneIncluded.setViewportView( _includedPane );

	springLayout.putConstraint( SpringLayout.NORTH, _scrollPaneExcluded, 6,
	    SpringLayout.SOUTH, _filterPanel );
	springLayout.putConstraint( SpringLayout.WEST, _scrollPaneExcluded, 11,
	    SpringLayout.EAST, _scrollPaneIncluded );
	springLayout.putConstraint( SpringLayout.EAST, _scrollPaneExcluded, -12,
	    SpringLayout.EAST, this );
	_scrollPaneExcluded.setBorder( new TitledBorder( "Excluded" ) );
	add( _scrollPaneExcluded );

	springLayout.putConstraint( SpringLayout.NORTH, _excludedPane, 0,
	    SpringLayout.NORTH, this );
	springLayout.putConstraint( SpringLayout.SOUTH, _excludedPane, 195,
	    SpringLayout.NORTH, this );
	_excludedPane.setEditable( false );
	_scrollPaneExcluded.setViewportView( _excludedPane );

	// Buttons sit in a nested panel with its own SpringLayout: Test at the left, Clear centred and
	// Done at the right.
	final JPanel buttonsPanel = new JPanel( );
	springLayout.putConstraint( SpringLayout.SOUTH, _scrollPaneExcluded, -4,
	    SpringLayout.NORTH, buttonsPanel );
	springLayout.putConstraint( SpringLayout.SOUTH, _scrollPaneIncluded, -6,
	    SpringLayout.NORTH, buttonsPanel );
	springLayout.putConstraint( SpringLayout.SOUTH, _scrollPaneInput, -4,
	    SpringLayout.NORTH, buttonsPanel );
	springLayout.putConstraint( SpringLayout.WEST, buttonsPanel, 217,
	    SpringLayout.WEST, this );
	springLayout.putConstraint( SpringLayout.EAST, buttonsPanel, -217,
	    SpringLayout.EAST, this );
	springLayout.putConstraint( SpringLayout.NORTH, buttonsPanel, -45,
	    SpringLayout.SOUTH, this );
	springLayout.putConstraint( SpringLayout.SOUTH, buttonsPanel, -10,
	    SpringLayout.SOUTH, this );
	add( buttonsPanel );

	final SpringLayout sl_buttonsPanel = new SpringLayout( );
	buttonsPanel.setLayout( sl_buttonsPanel );

	sl_buttonsPanel.putConstraint( SpringLayout.NORTH, _testButton, 5,
	    SpringLayout.NORTH, buttonsPanel );
	sl_buttonsPanel.putConstraint( SpringLayout.WEST, _testButton, 15,
	    SpringLayout.WEST, buttonsPanel );
	buttonsPanel.add( _testButton );

	sl_buttonsPanel.putConstraint( SpringLayout.NORTH, _okButton, 5,
	    SpringLayout.NORTH, buttonsPanel );
	sl_buttonsPanel.putConstraint( SpringLayout.EAST, _okButton, -17,
	    SpringLayout.EAST, buttonsPanel );
	buttonsPanel.add( _okButton );

	springLayout.putConstraint( SpringLayout.NORTH, _okButton, 9,
	    SpringLayout.SOUTH, _scrollPaneIncluded );
	springLayout.putConstraint( SpringLayout.WEST, _okButton, 614,
	    SpringLayout.WEST, this );
	springLayout.putConstraint( SpringLayout.EAST, _okButton, -51,
	    SpringLayout.EAST, this );
	springLayout.putConstraint( SpringLayout.NORTH, _testButton, 0,
	    SpringLayout.NORTH, _okButton );
	springLayout.putConstraint( SpringLayout.EAST, _testButton, -6,
	    SpringLayout.WEST, _okButton );

	sl_buttonsPanel.putConstraint( SpringLayout.NORTH, _clearButton, 5,
	    SpringLayout.NORTH, buttonsPanel );
	sl_buttonsPanel.putConstraint( SpringLayout.HORIZONTAL_CENTER,
	    _clearButton,
	    0,
	    SpringLayout.HORIZONTAL_CENTER, buttonsPanel );
	buttonsPanel.add( _clearButton );
	this.setPreferredSize( new Dimension( 663, 532 ) );
    }


    /**
     * Empties both result panes and restores the titles that testActionPerformed replaced with
     * counts; the repaint is needed because changing a TitledBorder title does not redraw the
     * scroll pane.
     */
    private void clearActionPerformed( )
    {
	_includedPane.setText( "" );
	( ( TitledBorder )_scrollPaneIncluded.getBorder( ) ).setTitle( "Included" );
	_scrollPaneIncluded.repaint( );
	_excludedPane.setText( "" );
	( ( TitledBorder )_scrollPaneExcluded.getBorder( ) ).setTitle( "Excluded" );
	_scrollPaneExcluded.repaint( );
    }


    /**
     * Re-fires the button event to this panel's listeners with the id DONE, keeping the source and
     * command.
     */
    private void okButtonActionPerformed( ActionEvent e )
    {
	final ActionEvent doneAction = new ActionEvent( e.getSource( ), DONE,
	    e.getActionCommand( ) );
	fireActionEvent( doneAction );
    }


    /**
     * Calls each registered listener synchronously on the calling thread.
     */
    private void fireActionEvent( ActionEvent doneAction )
    {
	for ( final ActionListener l : _actionListeners )
	{
	    l.actionPerformed( doneAction );
	}
    }


    /**
     * Runs on the executor. The text is split into lines and tested either in the database or
     * locally. A database or filter failure is logged and null is returned, which makes the caller
     * leave the result panes as they are.
     */
    private String[][] testCurrentSettings( final String rawInput,
	boolean testInDb )
    {
	String[][] output = ( String[][] )null;
	Connection conn = null;
	DataAccessFactory accessFactory = _dao.getAccessFactory( );
	try
	{
	    // The connection is opened before the mode is known and is used by both runQuery and
	    // testDbFilter; the finally block returns it to the factory whether or not a step fails.
	    conn = accessFactory.getPooledConnection( );
	    String text = rawInput;
	    // For input "SELECT name FROM t;" the check passes in any letter case, runQuery executes
	    // "SELECT name FROM t", and each row's first column becomes one input line.
	    if ( text.toLowerCase( ).startsWith( "select " ) && text.endsWith( ";" ) )
	    {
		text = runQuery( text, conn );
		final String newText = text;
		// The query result also replaces the input pane's text, on the event thread because this
		// method runs on the executor.
		SwingUtilities.invokeLater( ( ) -> { _inputPane.setText( newText ); } );
	    }
	    String[] filterInput = TextUtil.split( text, System.lineSeparator( ) );
	    if ( testInDb )
	    {
		output = testDbFilter( conn, filterInput );
	    }
	    else
	    {
		output = testLocalFilter( filterInput );
	    }
	}
	catch ( DbIoException | DbConnectionException | TextFilterException ex )
	{
	    LOGGER.log( Level.SEVERE, "Unable to test current settings agains the database.", ex );
	}
	finally
	{
	    if ( conn != null )
	    {
		accessFactory.closeConnection( conn, false );
	    }
	}
		
	return output;
    }


    /**
     * Returns a two-row array: row 0 holds the lines the database kept and row 1 the input lines
     * not among them. A new or edited filter is tested by sending the table's filter text and
     * regex flag, since the stored copy is absent or differs; otherwise the stored filter named by
     * the selected entry is used.
     */
    private String[][] testDbFilter( Connection conn, String[] inputLines ) throws DbIoException
    {
	final String input = TextUtil.join( System.lineSeparator( ), inputLines );
	List<String> included;
	if ( isModified( ) )
	{
	    String filterText = _filterPanel.getFilterString( );
	    boolean useRegex = _filterPanel.getUsesRegex( );
	    included = _dao.testWithSuppliedFilter( conn, filterText, input, useRegex );
	}
	else
	{
	    // An entry "OFF - flows" splits into office "OFF" and filter id "flows".
	    final String[] parts = TextUtil.split( ( String )_cbFilterName.getSelectedItem( ), " - " );
	    final String filterId = parts[1];
	    final String officeId = parts[0];
	    included = _dao.testWithStoredFilter( conn, filterId, input, officeId );
	}
	// Row 1 is sized as input count minus included count and filled by matching text: input a, b,
	// c with a and c included gives row 1 = [b].
	String[][] filtered = new String[2][ ];
	filtered[0] = included.toArray( new String[included.size( )] );
	filtered[1] = new String[inputLines.length - filtered[0].length];
	Set<String> includedSet = new HashSet<>( included );
	int j = 0;
	for ( int i = 0; i < inputLines.length; i++ )
	{
	    if ( !includedSet.contains( inputLines[i] ) )
	    {
		filtered[1][j++] = inputLines[i];
	    }
	}
	
	return filtered;
    }


    /**
     * Reads the input and the test mode on the event thread, runs the test on the executor, then
     * shows the lines and their counts in the Included and Excluded titles back on the event
     * thread. The wait cursor is reset even when the test returned null, so a failed test leaves
     * the panes unchanged without leaving the cursor busy.
     */
    private void testActionPerformed( )
    {

	setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
	// Trimming removes surrounding whitespace so the select check sees the query's real first and
	// last characters.
	final String rawInput = _inputPane.getText( ).trim( );
	boolean testInDb = _ckbTestInDatabase.isSelected( );
	CompletableFuture.supplyAsync(
	    ( ) -> testCurrentSettings( rawInput, testInDb ), _executor )
	    .whenCompleteAsync( ( filtered, ex ) ->
	{
		if (filtered != null)
		{
		    _includedPane.setText( TextUtil.join(
			System.lineSeparator( ),
			filtered[0] ) );
		    _excludedPane.setText( TextUtil.join(
			    System.lineSeparator( ),
			    filtered[1] ) );
		    ( ( TitledBorder )_scrollPaneIncluded.getBorder( ) ).setTitle(
			"Included: " + filtered[0].length );
		    _scrollPaneIncluded.repaint( );
		    ( ( TitledBorder )_scrollPaneExcluded.getBorder( ) ).setTitle(
			"Excluded: " + filtered[1].length );
		    _scrollPaneExcluded.repaint( );
		}
	    setCursor( Cursor.getDefaultCursor( ) );
	}, SwingUtilities::invokeLater );
    }


    /**
     * Tests against the filter as currently built in the table, without the database. Returns null
     * if the table yields no filter; otherwise the filter's result, read by testActionPerformed as
     * included lines in row 0 and excluded lines in row 1.
     */
    private String[][] testLocalFilter( String[] input)
	throws TextFilterException
    {

	String[][] output = ( String[][] )null;
	final ITextFilter filter = _filterPanel.getTextFilter( );
	if ( filter != null )
	{
	
	    output = filter.filter( input );
	}
	return output;
    }


    /**
     * Executes the input as a query with its trailing ";" removed and joins the first column of
     * each row with line separators, trimming the end. On an SQLException the input comes back
     * unchanged, semicolon included, and is then tested as ordinary text.
     */
    private String runQuery( final String rawInput, Connection conn )
    {

	String newText = rawInput;
	try
	{
	    StringBuilder sb = new StringBuilder( );
	    try (PreparedStatement stmt = conn.prepareStatement(
		rawInput.substring( 0, rawInput.length( ) - 1 ) ))
	    {

		try (ResultSet rs = stmt.executeQuery( ))
		{

		    while ( rs.next( ) )
		    {
			sb.append( rs.getString( 1 ) ).append( System.lineSeparator( ) );
		    }
		}
	    }
	    newText = sb.toString( ).trim( );
	}
	catch ( SQLException e )
	{
	    // Ignore. Leave the original text in the input pane.
	}
    
	return newText;
    }


    /**
     * Updates the Input title on every caret move: empty text gives plain "Input"; otherwise the
     * title shows the number of pieces the text splits into on the platform line separator.
     */
    private void inputPaneCaretChanged( )
    {
	String text = _inputPane.getText( );
	int count = text.length( ) > 0
		      ? TextUtil.split( _inputPane.getText( ),
		    System.lineSeparator( ) ).length
		      : 0;
	( ( TitledBorder )_scrollPaneInput.getBorder( ) ).setTitle(
	    "Input" + ( count > 0
				  ? ": " + count
				  : "" ) );
	_scrollPaneInput.repaint( );
    }


    private void filterPanelActionPerformed( ActionEvent e )
    {
	switch ( e.getID( ) )
	{
	// filter state changed
	case 1:
	    // Id 1 reruns stateChanged so the checkbox lock and the listeners follow the table's
	    // edits.
	    stateChanged( );
	    break;

	// delete filter
	case 2:
	    {
		// The catalog reload is queued on the executor once the deletion future completes, whether
		// or not the user confirmed or the delete succeeded, and passes no preferred entry, so the
		// rebuilt list selects its first entry.
		CompletableFuture<Void> deletionFuture = deleteFilter( );
		deletionFuture.whenCompleteAsync( ( idc, ex ) ->
		{
		    retrieveFilterCatalog( ( String )_cbOffice.getSelectedItem( ),
			null );
		}, _executor );
	    }
	    break;

	default:
	    break;
	}
    }


    /**
     * Runs when the filter combo selection changes. An earlier fetch still pending is cancelled so
     * its result is not applied over this selection; the description is filled at once from the
     * loaded catalog, and the definition is fetched on the executor and put in the table on the
     * event thread. Listeners are notified with the new entry even when it is null.
     */
    private void filterNameItemsChanged( )
    {
	if ( _getFilterFuture != null )
	{
	    _getFilterFuture.cancel( true );

	}


	final String selected = ( String )_cbFilterName.getSelectedItem( );
	if ( selected != null )
	{
	    final String[] parts = TextUtil.split( selected, " - " );
	    final String filterName = parts[1];
	    final String officeId = parts[0];
	    // The description shown is the one saved with the filter.
	    final TextFilterInfo info = getFilterForName( filterName );
	    _tfFilterDescription.setText( info == null ? "" : info.getDescription( ) );

	    setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
	    _getFilterFuture = CompletableFuture.supplyAsync(
		( ) -> retrieveTextFilter( officeId, filterName ), _executor ).whenCompleteAsync(
		    ( textFilter, ex ) ->
		    {
			if ( ex instanceof ThreadInterruptedException )
			{
			    _filterPanel.setFilter( null );
			}
			else if ( textFilter != null || !_new )
			{
			    // A new entry, not yet in the database, keeps the elements shown.
			    _filterPanel.setFilter( textFilter );
			}
			setCursor( Cursor.getDefaultCursor( ) );

		    }, SwingUtilities::invokeLater );

	}


	notifyActionListeners( this, FILTER_SELECTION_CHANGED, selected );
    }


    /**
     * Fetches one filter definition; any failure is logged and yields null, which the selection
     * handler passes to the table unless the entry is new.
     */
    private ITextFilter retrieveTextFilter( String office, String filterName)
    {
	ITextFilter output = null;
	try
	{
	    output = _dao.retrieveTextFilter( office, filterName );
	}
	catch ( DbIoException | DbConnectionException | TextFilterException ex )
	{
	    LOGGER.log( Level.SEVERE, "Unable to retrieve filter information for " + office + " - " + filterName, ex ); 
	}
	return output;
    }

    
    /**
     * While there are pending edits the Show CWMS checkbox is disabled, because toggling it
     * rebuilds the filter list; its tooltip says whether saving or deleting the new filter or
     * undoing changes re-enables it. Listeners get FILTER_STATE_CHANGED in every case.
     */
    protected void stateChanged( )
    {
	boolean modified = isModified( );
	if (modified)
	{
	    _ckbShowCwms.setEnabled( false );
	    if ( _new )
	    {
		_ckbShowCwms.setToolTipText( "Save or delete new filter to enable" );
	    }
	    else
	    {
		_ckbShowCwms.setToolTipText( "Save or undo changes to enable" );
	    }
	}
	else
	{
	    _ckbShowCwms.setToolTipText( null );
	    _ckbShowCwms.setEnabled( true );
	}
	notifyActionListeners( this, FILTER_STATE_CHANGED, "Filter State Changed" );
    }


    /**
     * Asks whether to save the pending edits of the named "OFFICE - NAME" entry and returns a
     * future telling the caller whether to go on. Yes saves and completes with the save's result;
     * No discards, and for a new filter removes its entry from the combo; Cancel or closing the
     * dialog gives false.
     */
    private CompletableFuture<Boolean> confirmSave( String name )
    {
	CompletableFuture<Boolean> proceed;
	if ( _inConfirmSave )
	{
	    // A call made while the dialog is open, such as the selection change caused by removing
	    // the new entry, gets false without a second prompt.
	    proceed = CompletableFuture.completedFuture( false );
	}
	else
	{
	    boolean wasNew = _new;
	    proceed = CompletableFuture.completedFuture( true );
	    _inConfirmSave = true;
	    try
	    {
		String[] parts = TextUtil.split( name, " - " );
		int choice = JOptionPane.showConfirmDialog( this, String.format(
		    "Save %sfilter \"%s\" before continuing?" +
			    System.lineSeparator( ) +
			    "Abandoning change cannot be undone.",
		    _new
			? "new "
			: "",
		    parts[1] ),
		    "Unsaved Edits",
		    JOptionPane.YES_NO_CANCEL_OPTION,
		    JOptionPane.WARNING_MESSAGE );

		switch ( choice )
		{
		case JOptionPane.YES_OPTION:
		    // _new is cleared before the save starts and put back by the completion stage if the
		    // save returns false or throws, so a failed save leaves the filter marked as new.
		    _new = false;
		    proceed = saveFilter( ).whenCompleteAsync( 
			( success, ex ) ->
			{
			    if ( ex != null || !success )
				{
				    _new = wasNew;
				}
		    }, _executor );
		    break;

		case JOptionPane.NO_OPTION:
		    if ( _new )
		    {
			_cbFilterName.removeItem( name );
			_new = false;
		    }

		    break;

		default:
		    proceed = CompletableFuture.completedFuture( false );
		    break;
		}
	    }
	    finally
	    {
		// Reset in finally so an exception from the dialog cannot leave every later call answering
		// false.
		_inConfirmSave = false;
	    }
	}

	return proceed;
    }


    /**
     * Clears the connection field, then fills it with the user@location text fetched on the
     * executor; a failed lookup leaves it empty.
     */
    private void updateConnectionInfo( )
    {
	_tfConnection.setText( "" );
	CompletableFuture.supplyAsync( this::retrieveConnectionInfo, _executor )
		.thenAcceptAsync( _tfConnection::setText,
		    SwingUtilities::invokeLater );
    }


    private String retrieveConnectionInfo( )
    {
	String connectionInfo = "";
	Connection conn = null;
	DataAccessFactory accessFactory =
	    _dao.getAccessFactory( );
	try
	{
	    conn = accessFactory.getPooledConnection( );
	    String url = conn.getMetaData( ).getURL( );
	    int pos = url.indexOf( '@' );

	    if ( pos != -1 )
	    {
		url = url.substring( pos + 1 );
	    }
	    String user = conn.getMetaData( ).getUserName( );
	    connectionInfo = String.format( "%s@%s", user, url );
	}
	catch ( DbConnectionException | SQLException ex )
	{
	    LOGGER.log( Level.SEVERE, "Unable to retrieve connection information", ex ); 
	}
	finally
	{
	    if (conn != null)
	    {
		accessFactory.closeConnection( conn, false );
	    }
	}

	return connectionInfo;
    }


    /**
     * Empties both combos, then adds the offices fetched on the executor. Adding the first id to
     * the empty model selects it, which through the office item listener loads that office's
     * catalog; the database office is then selected if it is known, loading its catalog in turn.
     */
    private void updateOfficeIds( )
    {
	_cbFilterName.removeAllItems( );
	_cbOffice.removeAllItems( );
	CompletableFuture.supplyAsync( this::retrieveOfficeIds, _executor )
	    .thenAcceptAsync( officeIds ->
	{
	    officeIds.stream( ).forEachOrdered( _cbOffice::addItem );
	    if ( _dbOfficeId != null )
	    {
		_cbOffice.setSelectedItem( _dbOfficeId );
	    }
	}, SwingUtilities::invokeLater );
    }


    /**
     * Returns "CWMS" followed by the connection's office, storing the latter in _dbOfficeId; on
     * failure the error goes to ExceptionUtils and the list is empty, leaving the office combo
     * empty.
     */
    private List< String > retrieveOfficeIds( )
    {
	final List< String > ids = new ArrayList<>( );
	try
	{
	    _dbOfficeId = _dao.getOfficeId( );
	    ids.add( "CWMS" );
	    ids.add( _dbOfficeId );
	}
	catch ( DbIoException
		| DbConnectionException e )
	{
	    ExceptionUtils.processException( e );
	}
	return ids;
    }


    /**
     * Selects the office through the guarding model, so pending edits are offered for saving
     * first, then disables the combo; it is disabled even when the prompt is cancelled and the
     * office stays unchanged.
     */
    public void restrictToOffice( String office )
    {

	_cbOffice.setSelectedItem( office );
	_cbOffice.setEnabled( false );
    }


    public void unrestrictOffice( )
    {
	_cbOffice.setEnabled( true );
    }


    /**
     * Add an action listener to this panel.
     * 
     * @param l
     *            an ActionListener
     */
    public void addActionListener( ActionListener l )
    {
	_actionListeners.add( l );
    }


    /**
     * Remove a ActionListener from this panel.
     * 
     * @param l
     *            an ActionListener
     */
    public void removeActionListener( ActionListener l )
    {
	_actionListeners.remove( l );
    }


    /**
     * Prepare the panel to be closed and/or destroyed. Any unsaved edits in the
     * filter panel will trigger a prompt to confirm abandoning the edits. In
     * all case a true completed future will be returned when:
     * <ul>
     * <li>If the filter panel has been modified otherwise, and the user
     * acknowledges discarding the edits</li>
     * <li>If the filter panel has been changed but not saved but the filter was
     * saved successfully</li>
     * <li>The filter panel has not been modified.</li>
     * </ul>
     * A false completed future will be returned when:
     * <ul>
     * <li>The filter panel has modifications but the user has cancelled
     * closing</li>
     * <li>An error occurred while saving modifications</li>
     * </ul>
     * 
     */
    public CompletableFuture< Boolean > shutdown( )
    {
	CompletableFuture< Boolean > output = CompletableFuture.completedFuture( true );
	if ( isModified( ) )
	{
	    output = confirmSave( ( String )_cbFilterName.getSelectedItem( ) );
	}

	return output;
    }


    public String getFilterName( )
    {

	String filter = ( String )_cbFilterName.getSelectedItem( );
	return filter;
    }


    /**
     * Returns the entries currently in the filter combo, in "OFFICE - NAME" form and combo order,
     * which leaves out CWMS filters while they are hidden.
     */
    public String[] getFilterNames( )
    {
	int count = _cbFilterName.getItemCount( );
	final String[] names = new String[count];
	for ( int i = 0; i < count; i++ )
	{
	    names[i] = _cbFilterName.getItemAt( i );
	}
	return names;
    }


    /**
     * Indicate whether there have been any edits to the filter since last saved.	
     * @return true if a new filter has been created but not saved, or
     * a filter has been selected and modified but not saved. false
     * if the UI has not been modified.
     * 
     */
    @Override
    public boolean isModified( )
    {
	return _new || super.isModified( );
    }

    /**
     * Exposes the table panel's popup menu to code in the same package.
     */
    TextFilterTablePopup getPopupMenu()
    {
	return _filterPanel.getPopupMenu();
    }

    public void preparePopup( )
    {
	_filterPanel.preparePopup( );
    }


    /**
     * Get the currently selected office
     * 
     * @return the selected office
     */
    public String getOffice( )
    {

	return ( String )_cbOffice.getSelectedItem( );
    }


    /**
     * Save the text filter to database, prompting for overwrite permission
     * if a filter with the same ID already exists.
     * @return A boolean completable future that will be true if the filter
     * was saved.
     */
    public CompletableFuture< Boolean > saveFilter( )
    {
	return saveFilter( null, true );
    }


    /**
     * Save the current filter to the database.
     * 
     * @param newName
     *            A new name for the current filter
     * @param overwrite
     *            overwrite flag passed to the database save.
     */
    public CompletableFuture< Boolean > saveFilter(
	final String newName,
	final boolean overwrite )
    {
	// Selection, filter and description are read here on the calling thread before the work moves
	// to the executor. The office always comes from the selected entry, the name from newName when
	// given: with "OFF - flows" selected and newName "flows2", the filter is saved as flows2 for
	// office OFF.
	String[] parts = TextUtil.split( ( String )_cbFilterName.getSelectedItem( ),
	    " - " );
	final ITextFilter filter = _filterPanel.getTextFilter( );
	final String filterDesc = _tfFilterDescription.getText( );
	final String filterName = newName != null
				      ? newName
				      : parts[1];
	final String officeId = parts[0];
	// The returned future is the event-thread stage, so a caller chaining on it sees _new and the
	// modified flag already updated.
	final CompletableFuture< Boolean > future = CompletableFuture.supplyAsync( ( ) ->
	    saveFilter2( filter, filterName, filterDesc, officeId, overwrite, newName ),
	    _executor ).whenCompleteAsync( ( success, ex ) ->
	{
	    // Runs whether or not the save succeeded; a saved filter is no longer modified.
	    if ( Boolean.TRUE.equals( success ) )
	    {
		_new = false;
		setModified( false );
	    }
	    stateChanged( );
	}, SwingUtilities::invokeLater );

	return future;
    }


    /**
     * Runs on the executor and reports whether the filter was stored. A DbIoException whose
     * message contains ITEM_ALREADY_EXISTS leads to the overwrite prompt and, on Yes, a second
     * save with overwrite forced on; any other failure, or declining, gives false.
     */
    private boolean saveFilter2( final ITextFilter filter,
	final String filterName,
	final String filterDesc,
	final String officeId,
	final boolean overwrite,
	final String newName )
    {
	boolean save;
	try
	{
	    save = _dao.saveFilter( filterName, overwrite, filter,
		filterDesc, officeId );
	}
	catch ( final DbConnectionException ex )
	{
	    save = false;
	}
	catch ( final DbIoException e )
	{
	    if ( e.getMessage( ).contains( "ITEM_ALREADY_EXISTS" ) )
	    {
		if ( confirmOverwrite( newName ) == JOptionPane.YES_OPTION )
		{
		    try
		    {
			save = _dao.saveFilter( filterName, true, filter, filterDesc,
			    officeId );
		    }
		    catch ( DbConnectionException | DbIoException e1 )
		    {
			save = false;
		    }
		}
		else
		{
		    save = false;
		}
	    }
	    else
	    {
		save = false;
	    }
	}
	return save;
    }


    /**
     * Shows the overwrite prompt on the event thread and waits for the answer.
     */
    private int confirmOverwrite( final String newName )
    {
	// Defaults to Cancel, so an interrupted wait or a failed dialog counts as not confirmed.
	final int[] choice = { JOptionPane.CANCEL_OPTION };
	try
	{
	    SwingUtilities.invokeAndWait( ( ) ->
	    {
		choice[0] = JOptionPane.showConfirmDialog( this,
		    String.format(
			"Do you want to overwrite existing filter \"%s\"?",
			newName ),
		    "Filter Exists", JOptionPane.YES_NO_CANCEL_OPTION,
		    JOptionPane.WARNING_MESSAGE );
	    } );
	}
	catch ( InterruptedException e )
	{
	    // Restores the interrupt flag for the executor thread; the answer stays Cancel.
	    Thread.currentThread( ).interrupt( );
	}
	catch ( InvocationTargetException e )
	{
	    LOGGER.log( Level.SEVERE, "Unable to show overwrite prompt", e );
	}
	return choice[0];
    }


    /**
     * Failures are only logged, so the future wrapping this call completes normally and the
     * catalog is reloaded either way.
     */
    private void deleteFilter( final String filterId, final String office )
    {
	try
	{
	    _dao.deleteTextFilter( filterId, office );
	}
	catch ( final DbConnectionException | DbIoException e )
	{
	    LOGGER.log( Level.SEVERE, "Unable to delete filter " + filterId, e ); 
	}
    }


    /**
     * Delete the filter currently selected in the GUI. A message dialog will
     * prompt for confirmation before the delete actually occurs. Returns an
     * already completed future if the user does not confirm it.
     */
    private CompletableFuture< Void > deleteFilter( )
    {
	CompletableFuture< Void > output = CompletableFuture.completedFuture( null );

	// Nothing happens without a selected entry; the entry is split into office and filter id for
	// the prompt and the delete.
	if ( _cbFilterName.getSelectedIndex( ) != -1 )
	{
	    final String[] parts = TextUtil.split(
		( String )_cbFilterName.getSelectedItem( ),
		" - " );
	    if ( JOptionPane.showConfirmDialog( this,
		"Are you sure you want to delete filter \"" + parts[1] + "\"?" +
			System.lineSeparator( ) + "This action cannot be undone.",
		"Delete Text Filter",
		JOptionPane.YES_NO_OPTION,
		JOptionPane.QUESTION_MESSAGE ) == JOptionPane.YES_OPTION )
	    {
		setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
		// The delete runs on the executor; the cursor is restored on the event thread once it
		// finishes, successful or not.
		output = CompletableFuture.runAsync( ( ) -> deleteFilter( parts[1], parts[0] ),
		    _executor )
		    .whenCompleteAsync( ( idc, ex ) ->
		{
		    setCursor( Cursor.getDefaultCursor( ) );
		}, SwingUtilities::invokeLater );
	    }
	}
	return output;
    }


    /**
     * Adds an unsaved filter entry for the selected office and selects it. The name is first
     * checked, ignoring case, against every filter in the loaded catalog whatever its office; a
     * clash is reported through ExceptionUtils and nothing changes.
     */
    public void newFilter( String newName )
    {
	final List< String > filters = getDbFilterNames( );
	for ( final String existingName : filters )
	{
	    final String[] parts = TextUtil.split( existingName, " - " );
	    if ( newName.equalsIgnoreCase( parts[1] ) )
	    {
		ExceptionUtils.processException( new Exception( String.format(
		    "%s Filter name \"%s\" already exists", parts[0],
		    parts[1] ) ) );

		return;
	    }
	}
	// Entries are kept sorted: with "OFF - b" and "OFF - d" listed, new name "c" becomes "OFF -
	// c", the sorted list is [OFF - b, OFF - c, OFF - d] and index 1 is selected.
	newName = String.format( "%s - %s", getOffice( ), newName );

	final String[] existingNames = getFilterNames( );
	final String[] allNames = Arrays.copyOf( existingNames,
	    existingNames.length + 1 );
	allNames[existingNames.length] = newName;
	Arrays.sort( allNames );

	// Emptying the combo first clears its selection, so the guarding model sees no current entry
	// when the first item is added back.
	_cbFilterName.removeAllItems( );
	int selectedIndex = 0;
	for ( int i = 0; i < allNames.length; i++ )
	{
	    _cbFilterName.addItem( allNames[i] );
	    if ( allNames[i].equals( newName ) )
	    {
		selectedIndex = i;
	    }
	}
	_cbFilterName.setSelectedIndex( selectedIndex );
	// _new is set only after the new entry is selected; set earlier, isModified would be true and
	// the filter model would treat the switch as leaving unsaved work and prompt.
	_new = true;
	stateChanged( );
    }


    /**
     * Goes through the filter model, so pending edits are offered for saving before the selection
     * changes.
     */
    public void selectFilter( String filterName )
    {
	_cbFilterName.setSelectedItem( filterName );
    }


    protected void notifyActionListeners( Object source, int id, String command )
    {

	// Builds an event with the given id and command and hands it to every listener.
	final ActionEvent e = new ActionEvent( source, id, command );
	fireActionEvent( e );
    }


    /**
     * Returns a new list of "OFFICE - NAME" strings built under the read lock, so callers can
     * iterate it while the catalog is being replaced.
     */
    private List< String > getDbFilterNames( )
    {
	ReentrantReadWriteLock.ReadLock lock = _filterInfoLock.readLock( );
	try
	{
	    lock.lock( );
	    return _filters.stream( )
		.map( filter -> filter.getOfficeId( ) + " - " + filter.getName( ) )
		.collect( Collectors.toList( ) );
	}
	finally
	{
	    lock.unlock( );
	}
    }


    /**
     * Returns the first catalog entry whose name equals the given one ignoring case, or null.
     */
    private TextFilterInfo getFilterForName( String name )
    {
	TextFilterInfo output = null;
	for ( TextFilterInfo filter : _filters )
	{
	    if ( filter.getName( ).equalsIgnoreCase( name ) )
	    {
		output = filter;
		break;
	    }
	}
	return output;
    }


    /**
     * Rebuilds the filter combo from the catalog, leaving out entries beginning with "CWMS - "
     * when the checkbox is cleared. With no entries the selection is cleared and the table
     * emptied; otherwise the given entry is selected, or the first one when none is given.
     * Selections made here go through the filter model and its item listener, which fetches the
     * selected filter.
     */
    protected synchronized void showFilters( String selectedItem )
    {
	_cbFilterName.removeAllItems( );
	List< String > filterNames = getDbFilterNames( );
	for ( String filterName : filterNames )
	{
	    if ( !_ckbShowCwms.isSelected( ) &&
		    filterName.startsWith( "CWMS - " ) )
	    {
		continue;
	    }
	    _cbFilterName.addItem( filterName );
	}
	if ( _cbFilterName.getItemCount( ) == 0 )
	{
	    _cbFilterName.setSelectedIndex( -1 );
	    _filterPanel.setFilter( null );
	}
	else
	{
	    if ( selectedItem == null )
	    {
		_cbFilterName.setSelectedIndex( 0 );
	    }
	    else
	    {
		_cbFilterName.setSelectedItem( selectedItem );
	    }
	}
    }


    /**
     * Replaces the catalog under the write lock, so readers see either the old list or the new
     * one.
     */
    private void setFilterInfoFromDb( List< TextFilterInfo > infoFromDb )
    {
	ReentrantReadWriteLock.WriteLock lock = _filterInfoLock.writeLock( );
	try
	{
	    lock.lock( );
	    _filters.clear( );
	    _filters.addAll( infoFromDb );
	}
	finally
	{
	    lock.unlock( );
	}
    }


    /**
     * Empties the catalog under the write lock after a failed reload.
     */
    private void clearFilterInfoFromDb( )
    {
	ReentrantReadWriteLock.WriteLock lock = _filterInfoLock.writeLock( );
	try
	{
	    lock.lock( );
	    _filters.clear( );
	}
	finally
	{
	    lock.unlock( );
	}
    }


    /**
     * Loads the catalog for the office on the executor, then on the event thread stores it, or
     * clears it if the task failed, and rebuilds the filter combo selecting newSelection, or the
     * first entry when that is null.
     */
    private void retrieveFilterCatalog( String office, String newSelection )
    {
	setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
	CompletableFuture.supplyAsync( ( ) -> retrieveFilterCatalog( office ), _executor )
	    .whenCompleteAsync( ( dbFilterInfoList, ex ) ->
	{
	    setCursor( Cursor.getDefaultCursor( ) );
	    if ( ex == null )
	    {
		setFilterInfoFromDb( dbFilterInfoList );
	    }
	    else
	    {
		clearFilterInfoFromDb( );
	    }
	    showFilters( newSelection );
	}, SwingUtilities::invokeLater );
    }


    /**
     * Returns an empty list when the factory is not connected or the DAO call fails, so the filter
     * combo is left empty.
     */
    private List< TextFilterInfo > retrieveFilterCatalog( String officeId )
    {

	List< TextFilterInfo > output = new ArrayList<>( );
	DataAccessFactory accessFactory = _dao.getAccessFactory( );

	if ( accessFactory.isConnected( ) )
	{
	    try
	    {
		output = _dao.catalogTextFilters( officeId );
	    }
	    catch ( DbIoException | DbConnectionException e )
	    {
		LOGGER.log( Level.SEVERE, "Unable to get connection for database.", e ); 
	    }
	}
	return output;
    }


    /**
     * Combo model for offices that holds back a selection change until pending filter edits are
     * saved or discarded.
     */
    private class OfficeComboBoxModel extends DefaultComboBoxModel
    {

	private static final long serialVersionUID = 5329544168162560098L;


	@Override
	public void setSelectedItem( Object anObject )
	{
	    // The popup is closed before any save dialog opens.
	    _cbOffice.setPopupVisible( false );
	    String name = ( String )_cbFilterName.getSelectedItem( );
	    if ( ( name != null ) && isModified( ) )
	    {

		// With pending edits the change waits for confirmSave and is applied on the event thread
		// only if that completes true, so Cancel or a failed save leaves the office unchanged.
		confirmSave( name ).thenAcceptAsync( success ->
		{
		    if ( success )
		    {
			super.setSelectedItem( anObject );
		    }
		}, SwingUtilities::invokeLater );
	    }
	    else
	    {
		super.setSelectedItem( anObject );
	    }
	}
    }

    /**
     * Combo model for filter entries that applies the same guard as the office model before
     * another filter is selected.
     */
    private class FilterComboBoxModel extends DefaultComboBoxModel
    {


	private static final long serialVersionUID = 721172898780388778L;


	@Override
	public void setSelectedItem( Object anObject )
	{

	    _cbFilterName.setPopupVisible( false );
	    String name = ( String )_cbFilterName.getSelectedItem( );
	    String nextName = ( String )anObject;
	    if ( ( name != null ) && isModified( ) )
	    {
		// _new is captured before the prompt, because confirmSave clears it when the new filter is
		// saved or discarded.
		boolean wasNew = _new;
		confirmSave( name ).thenAcceptAsync( success ->
		{
		    if ( success )
		    {
			if ( wasNew )
			{
			    // Leaving a new filter changes what the database holds or what the combo lists, so
			    // the catalog is reloaded with the target entry as its preferred selection.
			    retrieveFilterCatalog(
				( String )_cbOffice.getSelectedItem( ),
				nextName );
			}
			super.setSelectedItem( anObject );
		    }
		}, SwingUtilities::invokeLater );
	    }
	    else
	    {
		super.setSelectedItem( anObject );
	    }

	}

    }
}
