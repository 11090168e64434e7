/*
 * Stand-in for the vendor hec.cwmsVue.CwmsCombinedDataManager (no registry serves it): the
 * database's time-series catalog that a CWMS-Vue window lists.
 */
package hec.cwmsVue;

import hec.data.meta.Catalog;
import hec.dssgui.CombinedDataManager;

public class CwmsCombinedDataManager extends CombinedDataManager
{
	private final Catalog _catalog;

	CwmsCombinedDataManager(Catalog catalog)
	{
		_catalog = catalog;
	}

	public Catalog getTimeSeriesCatalog()
	{
		return _catalog;
	}
}
