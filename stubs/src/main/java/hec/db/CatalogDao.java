/*
 * Stand-in for the vendor interface hec.db.CatalogDao (no registry serves it): the catalogs of
 * the database. CatalogDaoJdbc implements it on the stand-in database.
 */
package hec.db;

import hec.data.meta.Catalog;

public interface CatalogDao
{
	/** Every time series: its office and id (columns db_office_id, cwms_ts_id). */
	Catalog getTimeSeriesCatalog() throws DbIoException;

	/** Every base parameter and its database units (columns base_parameter_id, unit_id). */
	Catalog getParameterCatalog() throws DbIoException;
}
