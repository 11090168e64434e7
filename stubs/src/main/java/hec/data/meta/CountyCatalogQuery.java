/*
 * Stand-in for the vendor class hec.data.meta.CountyCatalogQuery (no registry serves it):
 * the template of the county catalog.
 */
package hec.data.meta;

public class CountyCatalogQuery
{
	public static CatalogTemplate getCountyCatalogTemplate()
	{
		return new CatalogTemplate("cwms_cat.cat_county", new String[] {"county_id", "county_name", "state_initial"});
	}
}
