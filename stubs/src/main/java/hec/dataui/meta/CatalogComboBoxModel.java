/*
 * Stand-in for the vendor hec.dataui.meta.CatalogComboBoxModel (no registry serves it): a combo
 * box model of the values of one column of a catalog, in row order; optionally with an empty
 * first item, without nulls, without repeats, and refusing a selection that is not listed.
 */
package hec.dataui.meta;

import hec.data.meta.Catalog;

import java.util.List;

import javax.swing.DefaultComboBoxModel;

public class CatalogComboBoxModel extends DefaultComboBoxModel<Object>
{
	private final boolean _allowItemNotInList;

	public CatalogComboBoxModel(Catalog catalog, int column, boolean includeUndefined, boolean pruneNulls,
		boolean allowItemNotInList, boolean unique)
	{
		_allowItemNotInList = allowItemNotInList;
		if (includeUndefined) addElement("");
		for (List<String> row : catalog.getRows())
		{
			String value = row.get(column);
			if ((value != null || !pruneNulls) && (!unique || getIndexOf(value) < 0)) addElement(value);
		}
		setSelectedItem(null);
	}

	@Override
	public void setSelectedItem(Object item)
	{
		if (item == null || _allowItemNotInList || getIndexOf(item) >= 0) super.setSelectedItem(item);
	}
}
