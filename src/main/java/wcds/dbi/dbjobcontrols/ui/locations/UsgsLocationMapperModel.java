/*
 * Backs the mapper panel. It loads the USGS station number alias and public name of each location
 * in the session office into a two-column table model, and writes the user's edits, additions and
 * deletions back as location group assignments, committing each one. setConnection must run first,
 * because it stores the connection and builds the table and column models; officeChanged switches
 * the session office and reloads. Code that writes the table itself turns event processing off
 * around its writes, so tableChanged treats only user edits as changes, comparing them with the
 * prior value that setCurrentCell recorded. Station names come from the USGS site service and are
 * cached per station number.
 */
package wcds.dbi.dbjobcontrols.ui.locations;

import java.awt.Cursor;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import usace.cwms.db.dao.ifc.loc.CwmsDbLoc;
import usace.cwms.db.dao.util.services.CwmsDbServiceLookup;

import wcds.dbi.dbjobcontrols.ui.exceptions.CwmsClientUtilityException;
import wcds.dbi.dbjobcontrols.util.ExceptionUtils;

public class UsgsLocationMapperModel implements TableModelListener
{
	private UsgsLocationMapperPanel panel = null;
	private Connection conn = null;
	/**
	 * Index of the column the rows are sorted by; sortDir is 1 for ascending and -1 for
	 * descending.
	 */
	private int sortCol = -1;
	private int sortDir = -1;
	private int curRow = -1;
	private int curCol = -1;
	/**
	 * Contents of the current cell when it was selected, which tableChanged uses as the value
	 * before an edit.
	 */
	private String curValue = null;
	private boolean processingTableModelEvents = false;
	private DefaultTableModel tableModel = null;
	private DefaultTableColumnModel columnModel = null;
	private Map<String, String> publicNames = null;
	/**
	 * Station names already fetched, keyed by station number; only lookups that succeed are
	 * stored.
	 */
	private Map<String, String> usgsNames = new HashMap<String, String>();

	/**
	 * %s takes the station number; the request asks only for the station_nm column in rdb format.
	 * The setting usgs.nwis.inventory gives the site service's address.
	 */
	private static String urlTemplate = System.getProperty("usgs.nwis.inventory", "https://waterdata.usgs.gov/nwis/inventory") + "?search_site_no=%s&search_site_no_match_type=exact&group_key=NONE&format=sitefile_output&sitefile_output_format=rdb&column_name=station_nm&list_of_search_criteria=search_site_no";
	
	public UsgsLocationMapperModel(UsgsLocationMapperPanel panel)
	{
		this.panel = panel;
	}
	
	/**
	 * @return The specified row from the table 
	 */
	protected String[] getTableRowItems(int row)
	{
		String[] items = null;
		// Returns null for a row outside the table; every cell is cast to String.
		if (row >= 0 && row < tableModel.getRowCount())
		{
			items = new String[tableModel.getColumnCount()];
			for (int i = 0; i < tableModel.getColumnCount(); i++)
			{
				items[i] = (String)tableModel.getValueAt(row, i);
			}
		}
		return items;
	}
	
	/**
	 * Sets whether this model will process table model events
	 */
	protected void processTableModelEvents(boolean state)
	{
		processingTableModelEvents = state;
	}

	/**
	 * Sets the current cell and the value in it 
	 */
	protected void setCurrentCell(int row, int col)
	{
		curRow = row;
		curCol = col;
		// No row is current once the last one is deleted.
		curValue = row < 0 ? null : (String)tableModel.getValueAt(row, col);
	}
	
	/**
	 * @return The public name for the specified CWMS location
	 */
	protected String getPublicName(String cwmsName)
	{
		return publicNames.get(cwmsName);
	}
	
	/**
	 * Sets the USGS name for the specified station number
	 */
	protected void setUsgsName(JTextField textField, String stationNumber)
	{
		textField.setText("...");
		String usgsName = null;
		String status = null;
		final String WORKING = "...";
		final String NETERROR = "<network error>";
		final String UNKNOWN = "<unknown station number>";
		
		try
		{
			// A cached name skips the network entirely and is written by the finally block.
			usgsName = usgsNames.get(stationNumber);
			if (usgsName == null)
			{
				URL url = new URL(String.format(urlTemplate, stationNumber));
				// Thread.interrupted clears the flag it reports, and a cancelled lookup returns
				// leaving "..." in the field.
				if (Thread.interrupted())
				{
					status = WORKING;
					return;
				}
				BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream()));
				if (Thread.interrupted())
				{
					status = WORKING;
					return;
				}
				String last = null;
				for (String line = br.readLine(); line != null; line = br.readLine())
				{
					line = line.trim();
					if (Thread.interrupted())
					{
						status = WORKING;
						return;
					}
					// Each line without a '<' replaces last, so the name is the final such line of
					// the reply; any line with a '<' marks the station as unknown, and the loop
					// stops there.
					if (line.indexOf('<') == -1)
					{
						last = line;
					}
					else
					{
						status = UNKNOWN;
						break;
					}
				}
				br.close();
				// Only a reply without a '<' line is cached.
				if (status == null)
				{
					usgsName = last;
					usgsNames.put(stationNumber, usgsName);
				}
			}
		}
		catch(Exception e)
		{
			ExceptionUtils.processException(Level.INFO, e);
			status = NETERROR;
		}
		finally
		{
			// Shows the name when no status was set, otherwise the status text; this runs on every
			// exit, including the early returns for interruption.
			textField.setText(status == null ? usgsName : status);
		}
	}
	
	protected void setConnection(Connection conn) throws CwmsClientUtilityException
	{
		setConnection(conn, true);
	}

	/**
	 * Sets the model's database connection the specified connection. 
	 */
	protected void setConnection(Connection conn, boolean first) throws CwmsClientUtilityException
	{
		try
		{
			Map<String, String> aliases = new HashMap<String, String>();
			// The offices are read only on the first call; public names and aliases on every call.
			if (first)
			{
				this.conn = conn;
				List<String> offices;
				// Reads the connection's URL and user name, shows them as the database label, and
				// lists the offices from the user's assigned privilege groups.
				synchronized(conn)
				{
					String url = conn.getMetaData().getURL();
					// Keeps what follows the first '@'. For example,
					// "jdbc:oracle:thin:@host:1521/svc" becomes "host:1521/svc" and is shown as
					// "user@host:1521/svc".
					int pos = url.indexOf('@');
					if (pos != -1)
						url = url.substring(pos+1);
					String user = conn.getMetaData().getUserName();
					panel.setDatabaseUrl(String.format("%s@%s", user, url));
					offices = new Vector<String>();
					ResultSet rs = null;
					rs = conn.prepareStatement(
							"select distinct db_office_id from table(cwms_sec.get_assigned_priv_groups_tab) order by 1").executeQuery();
					while (rs.next())
					{
						offices.add(rs.getString(1));
					}
					rs.close();
				}
				// Filled before the session's office is selected in it.
				this.panel.setOffices(offices);
			}
			synchronized(conn)
			{
					ResultSet rs = null;
					String office = null;
					// Asks the database for the session's current office, then reads that office's
					// aliases in the USGS Station Number group with each location's public name.
					rs = conn.prepareStatement("select cwms_util.get_db_office_id from dual").executeQuery();
					rs.next();
					office = rs.getString(1);
					panel.setSelectedOffice(office);		
					rs.close();
					publicNames = new HashMap<String, String>();
					PreparedStatement stmt = conn.prepareStatement(
							"select v2.location_id," + 
							"       v2.alias_id," +
							"       v1.public_name " +
							" from cwms_v_loc v1," + 
							"      cwms_v_loc_alias v2" +
							" where v2.category_id='Agency Aliases'" +
							"   and v2.group_id='USGS Station Number'" +
							"   and v2.db_office_id=:1" +
							"   and v1.location_code = v2.location_code" +
							" order by 1");
					stmt.setString(1, office);
					rs = stmt.executeQuery();
					while (rs.next())
					{
						String location = rs.getString(1);
						String alias = rs.getString(2);
						String publicName = rs.getString(3);
						// A location returned more than once keeps only the alias and public name
						// from its last row.
						aliases.put(location, alias);
						publicNames.put(location, publicName);
					}
					rs.close();
					stmt.close();
			}
			// A new model is built on every call, so the panel's table is replaced rather than
			// merged.
			this.tableModel = new DefaultTableModel(aliases.size(), 2);
			this.tableModel.addTableModelListener(this);
			// Events are ignored while the rows are filled, so tableChanged does not treat them as
			// edits.
			processTableModelEvents(false);
			SortedSet<String> locations = new TreeSet<String>(aliases.keySet());
			int row = 0;
			for (String location : locations)
			{
				this.tableModel.setValueAt(location, row, 0);
				this.tableModel.setValueAt(aliases.get(location), row++, 1);
			}
			processTableModelEvents(true);
			this.columnModel = new DefaultTableColumnModel();
			this.columnModel.addColumn(new TableColumn(0));
			this.columnModel.addColumn(new TableColumn(1));
			// The up arrow marks column 0 as sorted ascending, matching sortCol 0 and sortDir 1
			// below; columnHeaderClicked depends on every header ending in a two-character arrow
			// suffix.
			this.columnModel.getColumn(0).setHeaderValue("CWMS Location \u2191");
			this.columnModel.getColumn(1).setHeaderValue("USGS Station Number");
			this.sortCol = 0;
			this.sortDir = 1;
			panel.setMappingTableModels(this.tableModel, this.columnModel);
		}
		catch(Exception e)
		{
			// Any failure, whether in SQL or in the panel calls, reaches the caller as a
			// CwmsClientUtilityException.
			throw new CwmsClientUtilityException(e);
		}
	}
	
	protected void officeChanged(String newOffice) throws Exception
	{
		// Requires setConnection to have run first, since conn is null until then.
		synchronized(conn)
		{
			// --------------------- //
			// change session office //
			// --------------------- //
			CallableStatement stmt = 
				conn.prepareCall(
					"begin cwms_env.set_session_office_id(:1); end;");
			stmt.setString(1, newOffice);
			stmt.execute();
		}
		// first is false, so the connection and office list are kept and only this office's
		// mappings are loaded again.
		setConnection(conn, false);
	}

	protected void sortTable()
	{
		String[][] items = new String[tableModel.getRowCount()][];
		// Rows are reordered by mapping each sort-column value, suffixed with '\0' and the row
		// index so equal values stay distinct, to its row index, then walking the keys in sorted
		// or reverse order.
		Map<String, Integer> map = new HashMap<String, Integer>();
		for (int i = 0; i < items.length; i++)
		{
			items[i] = getTableRowItems(i);
			// For example, column values "B", "A", "B" in rows 0 to 2 give keys "B\0 0", "A\0 1"
			// and "B\0 2", and ascending order is rows 1, 0, 2. Because '\0' sorts below every
			// other character, "A" comes before "AB".
			map.put(items[i][sortCol] + '\0' + i, i);
		}
		TreeSet<String> keys = new TreeSet<String>(map.keySet());
		Iterator<String> it = sortDir < 0 ? keys.descendingIterator() : keys.iterator();
		// Every row is written back in its new position with events off, so the sort is not taken
		// for edits.
		processTableModelEvents(false);
		for (int row = 0; it.hasNext(); row++)
		{
			int i = map.get(it.next());
			for (int j = 0; j < items[i].length; j++)
				tableModel.setValueAt(items[i][j], row, j);
		}
		processTableModelEvents(true);
		panel.setMappingTableModels(tableModel, columnModel);
		panel.updateNames();
	}
	
	protected void columnHeaderClicked(int col)
	{
		try
		{
			if (col >= 0 && col < columnModel.getColumnCount())
			{
				int oldSortCol = sortCol;
				// Clicking the sorted column reverses its direction; clicking another column sorts
				// it ascending.
				sortDir = col == sortCol ? -sortDir : 1;
				sortCol = col;
				sortTable();
				
				String headerText = (String)columnModel.getColumn(oldSortCol).getHeaderValue();
				// The old arrow is removed before the new one is added, so clicking the same
				// column again changes "CWMS Location ↑" to "CWMS Location ↓" without stacking
				// arrows.
				headerText = headerText.substring(0, headerText.length() - 2);
				columnModel.getColumn(oldSortCol).setHeaderValue(headerText);
				headerText = (String)columnModel.getColumn(sortCol).getHeaderValue();
				headerText += sortDir > 0 ? " \u2191" : " \u2193";
				columnModel.getColumn(sortCol).setHeaderValue(headerText);
			}
		}
		catch(Exception e)
		{
			ExceptionUtils.processException(e);
		}
	}
	
	/**
	 * Deletes the currently selected row 
	 */
	protected void deleteMapping()
	{
		// Reads both cells of curRow, so a current row must have been set.
		deleteMapping((String)tableModel.getValueAt(curRow, 0), (String)tableModel.getValueAt(curRow, 1));
	}
	
	/**
	 * Deletes the specified row 
	 */
	protected void deleteMapping(String cwms, String usgs)
	{
		// 0 is the Yes answer of the confirm dialog.
		if (0 == JOptionPane.showConfirmDialog(panel, 
			String.format("Do you want delete the mapping of CWMS location %s to USGS station number %s?", cwms, usgs),
			"Confirm Delete", 
			JOptionPane.YES_NO_OPTION, 
			JOptionPane.QUESTION_MESSAGE))
		{
			try
			{
				CwmsDbLoc loc = (CwmsDbLoc) CwmsDbServiceLookup.buildCwmsDb(CwmsDbLoc.class, conn);
				loc.unassignLocationGroup(conn, panel.getSelectedOffice(), cwms, "Agency Aliases", "USGS Station Number", false);
				processTableModelEvents(false);
				tableModel.removeRow(curRow);
				processTableModelEvents(true);
				// When the last row was removed, the row above becomes current; on an empty table
				// curRow becomes -1 and setCurrentCell clears curValue.
				if (curRow == tableModel.getRowCount())
					--curRow;
				setCurrentCell(curRow, curCol);
				
				conn.commit();
			}
			catch(Exception e)
			{
				StringWriter sw = new StringWriter();
				PrintWriter pw = new PrintWriter(sw);
				e.printStackTrace(pw);
				pw.flush();
				Logger.getLogger(getClass().getPackage().getName()).warning(sw.toString());
				JOptionPane.showMessageDialog(panel, e.getMessage(), "Error", JOptionPane.WARNING_MESSAGE);
				processTableModelEvents(false);
				// Writes the original values back into curRow, undoing a blanked cell that led
				// here from tableChanged.
				tableModel.setValueAt(cwms, curRow, 0);
				tableModel.setValueAt(usgs, curRow, 1);
				processTableModelEvents(true);
			}
		}
		else
		{
			processTableModelEvents(false);
			tableModel.setValueAt(cwms, curRow, 0);
			tableModel.setValueAt(usgs, curRow, 1);
			processTableModelEvents(true);
		}
	}
	
	/**
	 * Displays a dialog for adding an CWMS to USGS station number mapping 
	 */
	protected void addMapping()
	{
		try
		{
			panel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			Map<String, String> locations = new HashMap<String, String>();
			synchronized(conn)
			{
				// Lists the selected office's locations in the EN unit system that have no USGS
				// station number alias yet, with their public names.
				PreparedStatement stmt = conn.prepareStatement(
					"select location_id," +
					"       public_name" +
					" from cwms_v_loc" +
					" where db_office_id = :1" +
					"   and unit_system = 'EN'" +
					"   and location_code not in" +
					"       (select location_code" +
					"       from cwms_v_loc_grp_assgn" +
					"       where category_id = 'Agency Aliases'" +
					"         and group_id = 'USGS Station Number'" +
					"         and alias_id is not null" +
					"       )" +
					" order by 1");
				stmt.setString(1, panel.getSelectedOffice());
				ResultSet rs = stmt.executeQuery();
				while (rs.next())
				{
					locations.put(rs.getString(1),  rs.getString(2));
				}
				rs.close();
				stmt.close();
			}
			UsgsLocationAddMappingPanel addMappingPanel = new UsgsLocationAddMappingPanel(this);
			addMappingPanel.setData(locations);
			JDialog dlg = new JDialog();
			dlg.setTitle("New USGS Location Mapping");
			dlg.setLocationRelativeTo(panel);
			dlg.setContentPane(addMappingPanel);
			dlg.pack();
			dlg.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			// The dialog is not modal, so this returns as soon as it shows and the finally block
			// resets the cursor; the mapping is added later by the dialog's Add Mapping button.
			dlg.setVisible(true);
		}
		catch(Exception e)
		{
			ExceptionUtils.processException(e);
		}
		finally
		{
			panel.setCursor(Cursor.getDefaultCursor());
		}
	}
	
	/**
	 * Adds the specified mapping 
	 */
	protected void addMapping(String cwms, String usgs)
	{
		try
		{
			CwmsDbLoc loc = (CwmsDbLoc) CwmsDbServiceLookup.buildCwmsDb(CwmsDbLoc.class, conn);
			loc.assignLocationGroup(conn, panel.getSelectedOffice(), cwms, "Agency Aliases", "USGS Station Number", usgs, null, null);
			processTableModelEvents(false);
			// The new row goes in at the top with events off, then sortTable moves it into sorted
			// position.
			tableModel.insertRow(0, new String[]{cwms, usgs});
			processTableModelEvents(true);
			sortTable();
			
			conn.commit();
		}
		catch(Exception e)
		{
			ExceptionUtils.processException(e);
		}
	}
	
	/**
	 * Undoes what a failed edit left pending on the connection, so the next commit does not take it.
	 */
	private void rollback()
	{
		try
		{
			conn.rollback();
		}
		catch(Exception e)
		{
			ExceptionUtils.processException(e);
		}
	}

	/**
	 * Called by table model in response to an edit operation on a row of the table 
	 */
	@Override
	public void tableChanged(TableModelEvent e)
	{
		if (processingTableModelEvents)
		{
			if (e.getType() == TableModelEvent.UPDATE)
			{
				// Column 0 holds the CWMS location, and any other column is treated as the station
				// number.
				if (curCol == 0)
				{
					String oldCwms = curValue;
					String newCwms = ((String)tableModel.getValueAt(curRow, 0)).trim();
					String usgs = ((String)tableModel.getValueAt(curRow, 1)).trim();
					// Clearing the cell means delete; deleteMapping puts the old values back if
					// the user declines.
					if (newCwms.length() == 0)
					{
						deleteMapping(oldCwms, usgs);
					}
					else if (0 == JOptionPane.showConfirmDialog(panel, 
						String.format("Do you want to associate USGS station number %s with CWMS location %s instead of %s?", usgs, newCwms, oldCwms),
						"Confirm Edit", 
						JOptionPane.YES_NO_OPTION, 
						JOptionPane.QUESTION_MESSAGE))
					{
						try
						{
							CwmsDbLoc loc = (CwmsDbLoc)CwmsDbServiceLookup.buildCwmsDb(CwmsDbLoc.class, conn);
							// The old location's assignment is removed before the new one is
							// added, and both are committed together only after the table is
							// re-sorted.
							loc.unassignLocationGroup(conn, panel.getSelectedOffice(), oldCwms, "Agency Aliases", "USGS Station Number", false);
							loc.assignLocationGroup(conn, panel.getSelectedOffice(), newCwms, "Agency Aliases", "USGS Station Number", usgs, null, null);
							sortTable();
							conn.commit();
						}
						catch(Exception e1)
						{
							ExceptionUtils.processException(e1);
							// The failed change is rolled back and the old value is written back
							// into the edited cell without raising another event.
							rollback();
							processTableModelEvents(false);
							tableModel.setValueAt(oldCwms, curRow, curCol);
							processTableModelEvents(true);
						}
					}
					else
					{
						processTableModelEvents(false);
						tableModel.setValueAt(oldCwms, curRow, curCol);
						processTableModelEvents(true);
					}
				}
				else
				{
					String oldUsgs = curValue;
					String newUsgs = ((String)tableModel.getValueAt(curRow, 1)).trim();
					String cwms = ((String)tableModel.getValueAt(curRow, 0)).trim();
					if (newUsgs.length() == 0)
					{
						deleteMapping(cwms, oldUsgs);
					}
					else if (0 == JOptionPane.showConfirmDialog(panel, 
						String.format("Do you want to associate CWMS location %s with USGS station number %s instead of %s?", cwms, newUsgs, oldUsgs),
						"Confirm Edit", 
						JOptionPane.YES_NO_OPTION, 
						JOptionPane.QUESTION_MESSAGE))
					{
						try
						{
							CwmsDbLoc loc = (CwmsDbLoc)CwmsDbServiceLookup.buildCwmsDb(CwmsDbLoc.class, conn);
							loc.unassignLocationGroup(conn, panel.getSelectedOffice(), cwms, "Agency Aliases", "USGS Station Number", false);
							loc.assignLocationGroup(conn, panel.getSelectedOffice(), cwms, "Agency Aliases", "USGS Station Number", newUsgs, null, null);
							sortTable();
							conn.commit();
						}
						catch(Exception e1)
						{
							ExceptionUtils.processException(e1);
							rollback();
							processTableModelEvents(false);
							tableModel.setValueAt(oldUsgs, curRow, curCol);
							processTableModelEvents(true);
						}
					}
					else
					{
						processTableModelEvents(false);
						tableModel.setValueAt(oldUsgs, curRow, curCol);
						processTableModelEvents(true);
					}
				}
			}
			// Reads the cell again so that curValue holds its present contents as the prior value
			// for the next edit.
			setCurrentCell(curRow, curCol);
		}
	}
}
