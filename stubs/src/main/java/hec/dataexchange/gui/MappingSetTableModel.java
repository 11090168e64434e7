/*
 * Stand-in for the vendor hec.dataexchange.gui.MappingSetTableModel (no registry serves it): the
 * mappings of a data exchange set as a table, a row a mapping, a column for each of its data
 * stores (headed by the store's id) showing the data the mapping names there. An empty mapping
 * (no data on either side) is a row still to be filled in.
 */
package hec.dataexchange.gui;

import hec.dataexchange.services.data.DataExchangeSet;
import hec.dataexchange.services.data.DataStoreRef;
import hec.dataexchange.services.data.MappedData;
import hec.dataexchange.services.data.Mapping;
import hec.dataexchange.services.data.MappingSet;
import hec.dataexchange.services.exception.DataExchangeXmlException;

import javax.swing.table.AbstractTableModel;

public class MappingSetTableModel extends AbstractTableModel
{
	private final DataExchangeSet _set;

	/** A set without mappings gets an empty one, a row to edit. */
	public MappingSetTableModel(DataExchangeSet set)
	{
		_set = set;
		if (getRowCount() == 0) createMapping();
	}

	public MappingSet getMappingSet()
	{
		return _set.getMappingSet();
	}

	@Override
	public int getRowCount()
	{
		return getMappingSet().size();
	}

	@Override
	public int getColumnCount()
	{
		return 2;
	}

	@Override
	public String getColumnName(int column)
	{
		DataStoreRef ref = column == 0 ? _set.getDataStoreRefA() : _set.getDataStoreRefB();
		return (column == 0 ? "A" : "B") + (ref == null ? "" : ": " + ref.getId());
	}

	@Override
	public Object getValueAt(int row, int column)
	{
		try
		{
			MappedData data = column == 0 ? get(row).getMappedDataA() : get(row).getMappedDataB();
			return data == null ? null : data.getDataId();
		}
		catch (DataExchangeXmlException e)
		{
			return e.getMessage();
		}
	}

	public Mapping get(int row)
	{
		return getMappingSet().get(row);
	}

	/** Puts the mapping in the row's place. */
	public void set(int row, Mapping mapping) throws DataExchangeXmlException
	{
		getMappingSet().set(row, mapping);
		fireTableRowsUpdated(row, row);
	}

	/** A new, empty mapping as the last row. */
	public void createMapping()
	{
		getMappingSet().newMapping();
		fireTableRowsInserted(getRowCount() - 1, getRowCount() - 1);
	}
}
