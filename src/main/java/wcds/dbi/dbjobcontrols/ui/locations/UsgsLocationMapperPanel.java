/*
 * Lets a user view and edit mappings between CWMS and USGS locations, while a
 * UsgsLocationMapperModel, which is given this panel when it is built, does the data work. The
 * constructor builds the widgets and then hands a pooled connection to the model on a
 * single-thread executor, waiting until that task ends. Only then is the office listener attached,
 * so office changes are forwarded to the model from that point on. Selecting a table cell or
 * clicking a column header records the current cell in the model and refreshes the two name
 * fields. The USGS name is looked up on the same executor, and each new lookup cancels the
 * previous one.
 */
package wcds.dbi.dbjobcontrols.ui.locations;

import hec.db.DataAccessFactory;
import hec.db.DbConnectionException;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.util.EventObject;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import wcds.dbi.dbjobcontrols.ui.exceptions.CwmsClientUtilityException;
import wcds.dbi.dbjobcontrols.util.ExceptionUtils;

public class UsgsLocationMapperPanel extends JPanel {

	private static final long serialVersionUID = -8572542613545494282L;
	private final JTextField _tfDatabase = new JTextField();
	private final JComboBox<String> _cbOffice = new JComboBox<String>();
	/**
	 * The cell edited becomes the model's current cell, so an edit is taken for the column it was
	 * made in, whichever cell of the row was selected before.
	 */
	private final JTable _mappingTable = new JTable() {
		private static final long serialVersionUID = 1L;

		@Override
		public boolean editCellAt(int row, int column, EventObject e) {
			_model.setCurrentCell(row, column);
			return super.editCellAt(row, column, e);
		}
	};
	/**
	 * Receives every user action (add, delete, current cell, header click, office change) and
	 * supplies the names shown below the table.
	 */
	private final UsgsLocationMapperModel _model;
	/**
	 * A single thread runs tasks one at a time in submit order, so a name lookup queued during the
	 * connection task waits until the connection is set.
	 */
	private final ExecutorService _executor = Executors.newSingleThreadExecutor();
	private final JTextField _tfPublicName = new JTextField();
	private final JTextField _tfUsgsName = new JTextField();
	private final JButton _btnDeleteMap = new JButton("Delete Mapping");
	/**
	 * Holds the latest USGS name lookup so that updateNames can cancel it, with interruption,
	 * before queuing the next one; it is null until the first lookup.
	 */
	private Future<?> _currentSetUsgsNameFuture = null;
	private final DataAccessFactory _accessFactory;
	
	/**
	 * Runs model.setConnection off the calling thread. A CwmsClientUtilityException is reported
	 * here rather than thrown, so the Future still completes and the wait loop in setConnection
	 * ends.
	 */
	static class AsyncSetConnection implements Runnable {
		private final UsgsLocationMapperModel model;
		private final Connection conn;
		
		public AsyncSetConnection(UsgsLocationMapperModel model, Connection conn) {
			this.model = model;
			this.conn = conn;
		}

		@Override
		public void run() {
			try {
				model.setConnection(conn);
			} catch (CwmsClientUtilityException e) {
				ExceptionUtils.processException(e);
			}
		}
	}
	
	/**
	 * Lets the model fill the given text field for one station number on the executor thread; any
	 * exception is reported rather than left in the Future.
	 */
	static class AsyncSetUsgsName implements Runnable {
		private final JTextField textField;
		private final UsgsLocationMapperModel model;
		private final String stationNumber;
		
		public AsyncSetUsgsName(JTextField textField, UsgsLocationMapperModel model, String stationNumber) {
			this.textField = textField;
			this.model = model;
			this.stationNumber = stationNumber;
		}

		@Override
		public void run() {
			try {
				model.setUsgsName(textField, stationNumber);
			} catch (Exception e) {
				ExceptionUtils.processException(e);
			}
		}
	}
	
	/**
	 * Create the panel.
	 */
	public UsgsLocationMapperPanel(DataAccessFactory accessFactory) {
		_accessFactory = accessFactory;
		_model = new UsgsLocationMapperModel(this);
		initComponents();
		// The mappings are read on a connection of the factory, which the panel keeps.
		try {
			// Blocks until the model has taken the connection; a failure is reported and the panel
			// is still built.
			setConnection(accessFactory.getPooledConnection());
		} catch (DbConnectionException | CwmsClientUtilityException e) {
			ExceptionUtils.processException(e);
		}
	}
	
	@Override
	public void removeNotify() {
		super.removeNotify();
		// After shutdown, queued tasks still run but later submissions are rejected.
		_executor.shutdown();
	}

	private void initComponents() {
		// With a null layout every child needs explicit bounds, and setPreferredSize below
		// supplies the size that a parent layout sees.
		setLayout(null);
		_tfDatabase.setEnabled(false);
		_tfDatabase.setBounds(78, 11, 362, 20);
		add(_tfDatabase);
		_tfDatabase.setColumns(10);
		
		JLabel lbDatabase = new JLabel("Connection");
		lbDatabase.setHorizontalAlignment(SwingConstants.RIGHT);
		lbDatabase.setBounds(14, 11, 54, 14);
		add(lbDatabase);
		
		JLabel lblOffice = new JLabel("Office");
		lblOffice.setHorizontalAlignment(SwingConstants.RIGHT);
		lblOffice.setBounds(14, 42, 46, 14);
		add(lblOffice);
		
		_cbOffice.setBounds(78, 42, 86, 20);
		add(_cbOffice);
		
		JButton btnAddMap = new JButton("Add Mapping");
		btnAddMap.addActionListener((e)->_model.addMapping());
		btnAddMap.setBounds(181, 42, 114, 23);
		add(btnAddMap);
		
		_btnDeleteMap.addActionListener((e)->_model.deleteMapping());
		_btnDeleteMap.setBounds(304, 42, 114, 23);
		add(_btnDeleteMap);
		setPreferredSize(new Dimension(451, 364));
		
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBounds(10, 74, 430, 215);
		add(scrollPane);
		scrollPane.setViewportView(_mappingTable);
		ListSelectionModel selectionModel = _mappingTable.getSelectionModel();
		// Single selection makes getMinSelectionIndex in updateNames the one selected row.
		selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		selectionModel.addListSelectionListener(this::mappingTableSelectionChanged);
		
		JTableHeader tableHeader = _mappingTable.getTableHeader();
		tableHeader.addMouseListener(new MouseAdapter() {				
			@Override
			public void mouseClicked(MouseEvent e) {
				// columnAtPoint returns -1 off any column, and that value is passed to the model
				// unchanged.
				int col = tableHeader.columnAtPoint(e.getPoint());				
				_model.columnHeaderClicked(col);
				// The name fields are then refreshed from whatever row is now selected.
				updateNames();
				super.mouseClicked(e);
			}
		});
		
		JLabel lblCwms = new JLabel("CWMS");
		lblCwms.setHorizontalAlignment(SwingConstants.RIGHT);
		lblCwms.setBounds(14, 300, 46, 14);
		add(lblCwms);
		
		_tfPublicName.setEnabled(false);
		_tfPublicName.setColumns(10);
		_tfPublicName.setBounds(70, 300, 370, 20);
		add(_tfPublicName);
		
		JLabel lblUsgs = new JLabel("USGS");
		lblUsgs.setHorizontalAlignment(SwingConstants.RIGHT);
		lblUsgs.setBounds(14, 325, 46, 14);
		add(lblUsgs);
		
		_tfUsgsName.setEnabled(false);
		_tfUsgsName.setColumns(10);
		_tfUsgsName.setBounds(70, 325, 370, 20);
		add(_tfUsgsName);
	}
	
	private void mappingTableSelectionChanged(ListSelectionEvent e) {
		// Events fired while the selection is still adjusting are skipped, so the model sees only
		// the settled cell.
		if (e.getValueIsAdjusting()) {
			return;
		}
		int curRow = _mappingTable.getSelectedRow();
		int curCol = _mappingTable.getSelectedColumn();
		// When nothing is selected, the delete button and the name fields are left as they were.
		if (curRow != -1 && curCol != -1) {
			_btnDeleteMap.setEnabled(true);
			_model.setCurrentCell(curRow, curCol);
			updateNames();
		}
	}

	/**
	 * Column 0 of the selected row supplies the CWMS key, and its public name is set at once on
	 * the calling thread. Column 1 supplies the station number for the queued USGS lookup. For
	 * example, a row whose column 1 holds a station number starts a lookup that writes into
	 * _tfUsgsName when it finishes. With no row selected, both fields keep their old text.
	 */
	protected void updateNames() {
		ListSelectionModel selectionModel = _mappingTable.getSelectionModel();
		if (_currentSetUsgsNameFuture != null) {
			_currentSetUsgsNameFuture.cancel(true);
		}
		int row = selectionModel.getMinSelectionIndex();
		if (row != -1) {
			TableModel tableModel = _mappingTable.getModel();
			setPublicName(_model.getPublicName((String)tableModel.getValueAt(row, 0)));
			AsyncSetUsgsName task = new AsyncSetUsgsName(_tfUsgsName, _model, (String)tableModel.getValueAt(row, 1));
			_currentSetUsgsNameFuture = _executor.submit(task);
		}
	}

	public void setConnection(Connection conn) throws CwmsClientUtilityException {
		try {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			AsyncSetConnection task = new AsyncSetConnection(_model, conn);
			Future<?> f = _executor.submit(task);
			// Polls every 100 ms, so the caller is blocked, with a wait cursor, until the model
			// has the connection.
			while (!f.isDone()) {
				Thread.sleep(100);
			}
			// The listener is attached only after the task ends, so office changes made while it
			// runs are not forwarded.
			_cbOffice.addItemListener(this::officeItemStateChanged);
		} 
		catch (InterruptedException e) {
			throw new CwmsClientUtilityException(e);
		}
		finally {
			// The cursor is restored whether the wait ends normally or is interrupted.
			setCursor(Cursor.getDefaultCursor());
		}
	}
	
	protected void setDatabaseUrl(String url) {
		_tfDatabase.setText(url);
	}

	protected void setOffices(List<String> offices) {
		// Once the office listener is attached, refilling can fire selection events that reach
		// officeItemStateChanged.
		_cbOffice.removeAllItems();
		for (String office : offices) {
			_cbOffice.addItem(office);
		}
	}

	protected void setSelectedOffice(String office) {
		_cbOffice.setSelectedItem(office);
	}

	protected String getSelectedOffice() {
		return (String)_cbOffice.getSelectedItem();
	}

	protected void setMappingTableModels(TableModel tableMode, TableColumnModel columnModel) {
		_mappingTable.setModel(tableMode);
		_mappingTable.setColumnModel(columnModel);
		// Replacing the models drops the old selection, so delete stays disabled until a cell is
		// selected again.
		_btnDeleteMap.setEnabled(false);
	}

	protected void setPublicName(String name) {
		_tfPublicName.setText(name);
	}

	public void officeItemStateChanged(ItemEvent e) {
		// A combo box fires DESELECTED for the old item and SELECTED for the new one, so filtering
		// here gives one model call per change.
		if (e.getStateChange() == ItemEvent.SELECTED) {
			try {
				_model.officeChanged((String)e.getItem());
			} catch (Exception e1) {
				ExceptionUtils.processException(e1);
			}
		}
	}
}
