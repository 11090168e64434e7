/*
 * Stand-in for the vendor class hec.data.meta.StateCatalogQuery (no registry serves it):
 * the template of the state catalog.
 */
package hec.data.meta;

public class StateCatalogQuery
{
	public static CatalogTemplate getStateCatalogTemplate()
	{
		return new CatalogTemplate("cwms_cat.cat_state", new String[] {"state_initial", "state_name"});
	}
}
