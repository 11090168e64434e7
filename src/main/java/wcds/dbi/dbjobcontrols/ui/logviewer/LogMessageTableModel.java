/*
 * Holds log message rows for a Swing table. Each new batch is appended without repeating rows
 * already shown, and the table can be capped at a maximum size by dropping the oldest rows from
 * the top. Column types are taken from the values in the first row.
 */
package wcds.dbi.dbjobcontrols.ui.logviewer;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;

import rma.swing.table.RmaTableModel;

public class LogMessageTableModel extends RmaTableModel
{
	/** the unique versionID for this class */
	private static final long serialVersionUID = 3677703229929108710L;
	private static final Map<String, String> DB_NAME_TO_COLUMN_NAME_MAP = new HashMap<String, String>();
	static
	{
		DB_NAME_TO_COLUMN_NAME_MAP.put("LOG_TIMESTAMP_UTC", "Log Time");
		DB_NAME_TO_COLUMN_NAME_MAP.put("MSG_TEXT", "Message");
	}
	
	public LogMessageTableModel(List<Object[]> rows, String[] columnNames)
	{
		super(columnNames);
		Objects.requireNonNull(columnNames, "Log Message column names must not be null");
		Objects.requireNonNull(rows, "Log Message rows must not be null");
		/*
		 * add each obtained row to the table
		 */
		for(Object[] row : rows)
		{
			// Unlike addLast, the constructor does not check for duplicates, so repeated rows in
			// the initial list are all kept.
			super.addRow(new Vector<Object>(Arrays.asList(row)));
		}
	}

	@Override
	public Class<?> getColumnClass(int columnIndex)
	{
		// The class comes from the first row's value in that column; with no rows, a non-Vector
		// row, or a null value, the result falls back to Object.
		Class<?> output = Object.class;
		if(!rows.isEmpty())
		{
			Object values = rows.get(0);
			if(values instanceof Vector)
			{
				Object value = ((Vector)values).get(columnIndex);
				if(value != null)
				{
					output = value.getClass();
				}
			}
		}
		return output;
	}
	
	/**
	 * Rows already in the table are skipped, then the oldest rows are trimmed. For example, 95
	 * rows plus 10 new distinct rows with a maximum of 100 gives 105, so the first 5 are deleted.
	 */
	public void addLast(List<Object[]> newRows, int maxRowCount)
	{
		addLast(newRows);
		/*
		 * Remove the first records if needed.
		 */
		if(getRowCount() > maxRowCount)
		{
			removeFirst(getRowCount() - maxRowCount);
		}
	}
	
	private void addLast(List<Object[]> newRows)
	{
		if (newRows != null)
		{
			for(Object[] rowData : newRows)
			{
				// Rows added earlier in the same batch are already in the table, so an identical
				// row later in that batch is also skipped.
				if (!containsRow(rowData))
				{
					addRow(new Vector<Object>(Arrays.asList(rowData)));
				}				
			}			
		}
	}
	
	private boolean containsRow(Object[] row)
	{
		boolean contains = false;
		// Compares element by element against every row with no early exit, so a batch of k rows
		// costs k full scans of the table.
		for (Object value : rows)
		{
			Vector tableRow = (Vector)value;
			if (Arrays.equals(tableRow.toArray(), row))
			{
				contains = true;
			}
		}
		return contains;
	}
	
	private void removeFirst(int count)
	{
		// Clamping keeps deleteRow(0) from running on an empty table, for example when maxRowCount
		// is negative.
		if (count > getRowCount())
		{
			count = getRowCount();
		}
		
		if(count > 0)
		{
			for(int i = 0; i < count; i++)
			{
				deleteRow(0);
			}
		}
	}
	
	
}
