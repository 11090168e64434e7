/*
 * Stand-in for the vendor class hec.data.meta.ParameterCatalogQuery (no registry serves it):
 * the template of the base-parameter catalog.
 */
package hec.data.meta;

public class ParameterCatalogQuery
{
	public static CatalogTemplate getParameterCatalogTemplate()
	{
		return new CatalogTemplate("cwms_cat.cat_parameter", new String[] {"base_parameter_id", "unit_id"});
	}
}
