/*
 * Stand-in for the vendor class hec.data.meta.CatalogTemplate (no registry serves it): which
 * catalog table, and which of its columns, a catalog holds.
 */
package hec.data.meta;

import java.io.Serializable;

public class CatalogTemplate implements Serializable
{
	private final String _table;
	private final String[] _columns;

	public CatalogTemplate(String table, String[] columns)
	{
		_table = table;
		_columns = columns;
	}

	public String getTable() { return _table; }
	public String[] getColumnNames() { return _columns; }
}
