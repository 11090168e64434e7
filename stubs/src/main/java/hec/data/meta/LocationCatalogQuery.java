/*
 * Stand-in for the vendor class hec.data.meta.LocationCatalogQuery (no registry serves it):
 * the template of the location catalog.
 */
package hec.data.meta;

public class LocationCatalogQuery
{
	public static CatalogTemplate getLocationCatalogTemplate()
	{
		return new CatalogTemplate("cwms_cat.cat_location", new String[] {"db_office_id", "location_id",
			"location_type", "elevation", "unit_id", "vertical_datum", "latitude", "longitude", "horizontal_datum",
			"time_zone_name", "county_name", "state_initial", "public_name", "long_name", "description", "active_flag"});
	}
}
