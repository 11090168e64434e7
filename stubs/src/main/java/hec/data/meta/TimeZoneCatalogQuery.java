/*
 * Stand-in for the vendor class hec.data.meta.TimeZoneCatalogQuery (no registry serves it):
 * the template of the time-zone catalog.
 */
package hec.data.meta;

public class TimeZoneCatalogQuery
{
	public static CatalogTemplate getTimeZoneCatalogTemplate()
	{
		return new CatalogTemplate("cwms_cat.cat_timezone", new String[] {"time_zone_name"});
	}
}
