/*
 * Serves catalog retrieve requests: retrieve reads a CatalogTemplate from the action's data, picks
 * one of six catalog queries by its table name, and puts the resulting Catalog back into the
 * action. Each query method asks the CwmsDbCat DAO for a ResultSet and passes it, with a template
 * from the matching query class, to buildCatalog, which copies every row into strings. Delete,
 * keyUpdate, store, add and update have empty bodies. Results and errors go back only through the
 * action's return value, data and processed flag.
 */
package wcds.dbi.server;

import hec.data.meta.Catalog;
import hec.data.meta.CatalogTemplate;
import hec.data.meta.CountyCatalogQuery;
import hec.data.meta.DescriptionTxCatalogQuery;
import hec.data.meta.LocationCatalogQuery;
import hec.data.meta.ParameterCatalogQuery;
import hec.data.meta.StateCatalogQuery;
import hec.data.meta.TimeZoneCatalogQuery;
import hec.db.DbIoException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import usace.cwms.db.dao.ifc.cat.CwmsDbCat;
import usace.cwms.db.dao.util.services.CwmsDbServiceLookup;

import wcds.lang.Action;

public class CatalogJdbcObject extends JdbcObject {

	/**
	 * Built once in the constructor from the connection passed in, then reused by every query
	 * method.
	 */
	private CwmsDbCat catalogDao;

	public CatalogJdbcObject(Action action, Connection c) throws SQLException {
		super(action, c);
		catalogDao = (CwmsDbCat) CwmsDbServiceLookup.buildCwmsDb(CwmsDbCat.class, c);
	}

	@Override
	protected void delete() {
	}

	@Override
	protected void keyUpdate() {
	}

	@Override
	protected void store() {
	}


	protected void add() {
	}


	protected void update() {
	}

	@Override
	protected void retrieve() {
		
		// Only the template's table name drives the choice; the template stored in the returned
		// Catalog comes from the query class, not from this request.
		CatalogTemplate catalogTemplate = (CatalogTemplate) _action.getData();
		String tableName = catalogTemplate.getTable();
		Catalog catalog = null;
		try {
			long t1 = System.currentTimeMillis();
			// Names match exactly and case-sensitively; an unmatched name, such as
			// "CWMS_CAT.CAT_STATE", leaves catalog null, and that null is still stored with return
			// value "T".
			if (tableName.equals("cwms_cat.cat_ts_desc")) {
			    catalog = getTimeSeriesCatalog();
            } else if (tableName.equals("cwms_cat.cat_location")) {
			    catalog = getLocationCatalog();
            } else if (tableName.equals("cwms_cat.cat_parameter")) {
			    catalog = getParameterCatalog();
            } else if (tableName.equals("cwms_cat.cat_state")) {
			    catalog = getStateCatalog();
            } else if (tableName.equals("cwms_cat.cat_county")) {
			    catalog = getCountyCatalog();
            } else if (tableName.equals("cwms_cat.cat_timezone")) {
			    catalog = getTimeZoneCatalog();
            }
			// "T" marks success; on a caught failure the return value holds the exception message
			// instead, and the action data is left unchanged.
			_action.setReturnValue("T");
			_action.setData(catalog);

			long t2 = System.currentTimeMillis();
			System.out.println("***** Catalog Retrieve Operation took : " + (t2 - t1) + " milliseconds.");
		} catch (DbIoException e) {
			// A DbIoException is reported by its message only, while any other exception also
			// prints a stack trace.
			_action.setReturnValue(e.getMessage());
		} catch (Exception e) {
			_action.setReturnValue(e.getMessage());
			System.out.println("Error: Processing CATALOG Retrieve");
			e.printStackTrace();
		} 
		// Runs after success and after either caught failure.
		_action.setProcessed(true);		
	}


	private Catalog getTimeZoneCatalog() throws DbIoException  {
		// The try-with-resources closes the result set only after buildCatalog has read every row;
		// an SQLException from the query or the close is rethrown as DbIoException.
		try(ResultSet catalogResults = catalogDao.catTimezone(_connection);) {
			CatalogTemplate catalogTemplate = TimeZoneCatalogQuery.getTimeZoneCatalogTemplate();
			return buildCatalog(catalogTemplate, catalogResults);
		} catch (SQLException e) {
			throw new DbIoException(e);
		}		
	}
	
	
	private Catalog getCountyCatalog() throws DbIoException  {
		String stateId = null;		
		try(ResultSet catalogResults = catalogDao.catCounty(_connection, stateId);) {
			CatalogTemplate catalogTemplate = CountyCatalogQuery.getCountyCatalogTemplate();
			return buildCatalog(catalogTemplate, catalogResults);
		} catch (SQLException e) {
			throw new DbIoException(e);
		}		
	}

	private Catalog getStateCatalog() throws DbIoException  {		
		try (ResultSet catalogResults = catalogDao.catState(_connection)) {
			CatalogTemplate catalogTemplate = StateCatalogQuery.getStateCatalogTemplate();
			return buildCatalog(catalogTemplate, catalogResults);
		} catch (SQLException e) {
			throw new DbIoException(e);
		}		
	}

	private Catalog getParameterCatalog() throws DbIoException  {
		String officeId = null;
		try (ResultSet catalogResults = catalogDao.catParameter(_connection, officeId);) {
			CatalogTemplate catalogTemplate = ParameterCatalogQuery.getParameterCatalogTemplate();
			return buildCatalog(catalogTemplate, catalogResults);
		} catch (SQLException e) {
			throw new DbIoException(e);
		}		
	}


	private Catalog getLocationCatalog() throws DbIoException  {
		boolean baseLocOnly = false;
		// Location elevations are always requested in "m"; the other filters are passed as null.
		String elevationUnit = "m";	
		String officeId = null;
		String categoryId = null;
		String groupId = null;		
		try (ResultSet catalogResults = catalogDao.catLocation(_connection, officeId, baseLocOnly, categoryId, groupId, elevationUnit);) {
			CatalogTemplate catalogTemplate = LocationCatalogQuery.getLocationCatalogTemplate();
			return buildCatalog(catalogTemplate, catalogResults);
		} catch (SQLException e) {
			throw new DbIoException(e);
		}		
	}


	private Catalog getTimeSeriesCatalog() throws DbIoException {
		String officeId = null;
		String locationCategory = null;
		String locationGroup = null;
		String tsCategory = null;
		String tsGroup = null;
		String tsSubselectString = null;
		try (ResultSet catalogResults = catalogDao.catTsId(_connection, officeId, locationCategory, locationGroup, tsCategory, tsGroup, tsSubselectString);) {	
			CatalogTemplate catalogTemplate = DescriptionTxCatalogQuery.getDescriptionTxCatalogTemplate();
			return buildCatalog(catalogTemplate, catalogResults);
		} catch (SQLException e) {
			throw new DbIoException(e);
		}		
	}
	
	/**
	 * Each row becomes a list of strings in the template's column order, read by column name; SQL
	 * nulls stay null, an empty result gives an empty table, and a template column absent from the
	 * results raises an SQLException that is rethrown as DbIoException.
	 */
	private Catalog buildCatalog(CatalogTemplate catalogTemplate, ResultSet catalogResults) throws DbIoException {
		
		List<List<String>> tableData = new ArrayList<>();
		String[] columns = catalogTemplate.getColumnNames();
		try {
			while (catalogResults.next()) {
				List<String> row = new ArrayList<>();
				for (String columnName : columns) {
					String value = catalogResults.getString(columnName);
					row.add(value);
				}
				tableData.add(row);
			}
		} catch (SQLException e) {
			throw new DbIoException(e);
		}

		return new Catalog(catalogTemplate, tableData);
	}

}
