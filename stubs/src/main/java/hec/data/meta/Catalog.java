/*
 * Stand-in for the vendor class hec.data.meta.Catalog (no registry serves it): the rows of a
 * catalog, each a list of texts in the template's column order.
 */
package hec.data.meta;

import java.io.Serializable;
import java.util.List;

public class Catalog implements Serializable
{
	private final CatalogTemplate _template;
	private final List<List<String>> _rows;

	public Catalog(CatalogTemplate template, List<List<String>> rows)
	{
		_template = template;
		_rows = rows;
	}

	public List<List<String>> getRows() { return _rows; }

	/** The index of the column (case aside), or -1. */
	public int getColumnIndex(String column)
	{
		String[] names = _template.getColumnNames();
		for (int i = 0; i < names.length; i++)
			if (names[i].equalsIgnoreCase(column)) return i;
		return -1;
	}
}
