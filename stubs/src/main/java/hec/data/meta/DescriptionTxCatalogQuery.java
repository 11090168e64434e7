/*
 * Stand-in for the vendor class hec.data.meta.DescriptionTxCatalogQuery (no registry serves it):
 * the time-series catalog and the office a time series is catalogued for.
 */
package hec.data.meta;

import hec.data.tx.DescriptionTx;

import java.util.List;

public class DescriptionTxCatalogQuery
{
	public static CatalogTemplate getDescriptionTxCatalogTemplate()
	{
		return new CatalogTemplate("cwms_cat.cat_ts_desc", new String[] {"db_office_id", "cwms_ts_id"});
	}

	/** The office of the first catalog row for the time series, else the description's own office. */
	public static String getOfficeId(Catalog catalog, DescriptionTx description)
	{
		int office = catalog.getColumnIndex("db_office_id");
		int id = catalog.getColumnIndex("cwms_ts_id");
		for (List<String> row : catalog.getRows())
			if (row.get(id).equalsIgnoreCase(description.toString())) return row.get(office);
		return description.getOfficeId();
	}
}
