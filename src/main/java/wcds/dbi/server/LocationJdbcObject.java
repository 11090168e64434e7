/*
 * Carries out location requests by turning the data held in an Action into calls on a CWMS
 * location DAO over one JDBC connection. The constructor builds that DAO, so it must finish before
 * retrieve, store, delete or keyUpdate runs, and all four share it with the action and connection
 * passed to the superclass. Each operation reads its input from the action and, when it gets that
 * far, writes "t" or the caught exception's message as the return value and marks the action
 * processed. Retrieve fills a Location from one-element output arrays. Store and keyUpdate flatten
 * a Location and its alternatives into scalar and parallel-array arguments.
 */
package wcds.dbi.server;

import hec.data.location.Alternative;
import hec.data.location.Location;
import hec.data.location.LocationTemplate;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Map;

import usace.cwms.db.dao.ifc.loc.CwmsDbLoc;
import usace.cwms.db.dao.util.services.CwmsDbServiceLookup;

import wcds.lang.Action;
import wcds.lang.UpdateAction;

/**
 * JdbcObject that handles Location objects.
 */
public class LocationJdbcObject extends JdbcObject
{
	/**
	 * Read only in keyUpdate, where it decides whether the rejection message is also printed to
	 * the console.
	 */
	static final boolean DEBUG = true;

	/**
	 * Built once per instance in the constructor and used by every operation below.
	 */
	private CwmsDbLoc _cwmsLoc;

	/**
	 * Creates the object and builds the CWMS location DAO for the connection.
	 */
	public LocationJdbcObject(Action action, Connection connection)	throws SQLException
	{
		// Must run first: the methods below read _action and _connection, which come from this
		// call.
		super(action, connection);
		// Looks up a CwmsDbLoc implementation bound to this connection; an SQLException here
		// propagates to whoever creates the object.
		_cwmsLoc = CwmsDbServiceLookup.buildCwmsDb(
			CwmsDbLoc.class, connection);
	}
	
	@Override
	public void retrieve()
	{
		Action locAction = _action;
		// The action's data must be a LocationTemplate. The cast sits outside the try, so a wrong
		// type throws instead of being reported through the return value.
		LocationTemplate locTemplate = (LocationTemplate)locAction.getData();
		try
		{
			long t1 = new Date().getTime();
			System.out.println("Retrieving Location");
			// Wrapped in an array because the DAO takes it in that form; the Location is built
			// afterwards from cwmsId[0], so whatever the slot holds after the call is the id used.
			String[] cwmsId = {locTemplate.getLocationId()};
			String officeId = locTemplate.getOfficeId();
			// The unit comes from a static setting on Location, not from the template, so returned
			// elevations are in that shared unit.
			String elevationUnitId =Location.getElevationUnits();
			// Each one-element array is an output slot for the DAO call; a slot that is not filled
			// stays null and its setter is skipped below.
			String[] locationType = new String[1];
			Number[] elevation = new Number[1];
			String[] verticalDatum = new String[1];
			Number[] latitude = new Number[1];
			Number[] longitude = new Number[1];
			String[] horizontalDatum = new String[1];
			String[] publicName = new String[1];
			String[] longName = new String[1];
			String[] description = new String[1];
			String[] timezoneId = new String[1];
			String[] countyName = new String[1];
			String[] stateInitial = new String[1];
			Boolean[] active = new Boolean[1];
			ResultSet[] aliasResultSet = new ResultSet[1];
			_cwmsLoc.retrieve(_connection, officeId, cwmsId, elevationUnitId, 
				locationType, elevation, verticalDatum, latitude, longitude, horizontalDatum, 
				publicName, longName, description, timezoneId, countyName, stateInitial,
				active, aliasResultSet);
			// A new template is built from the office and returned id instead of reusing the
			// caller's.
			locTemplate = new LocationTemplate(officeId, cwmsId[0]);
			Location loc = new Location(locTemplate);
			// Set even when null, unlike the guarded fields below, which keep Location's own
			// values when the DAO returns nothing.
			loc.setLocationType(locationType[0]);
			if (elevation[0] != null)
				loc.setElevation(elevation[0].doubleValue());
			if (verticalDatum[0] != null)
				loc.setVerticalDatum(verticalDatum[0]);
			if (longitude[0] != null)
				loc.setLongitude(longitude[0].doubleValue());
			if (latitude[0] != null)
				loc.setLatitude(latitude[0].doubleValue());
			if (horizontalDatum[0] != null)
				loc.setHorizontalDatum(horizontalDatum[0]);
			if (publicName[0] != null)
				loc.setPublicName(publicName[0]);
			if (longName[0] != null)
				loc.setLongName(longName[0]);
			if (description[0] != null)
				loc.setDescription(description[0]);
			if (timezoneId[0] != null)
				loc.setTimezoneId(timezoneId[0]);
			if (countyName[0] != null)
				loc.setCountyName(countyName[0]);
			if (stateInitial[0] != null)
				loc.setStateInitial(stateInitial[0]);
			if (active[0] != null)
				loc.setActive(active[0].booleanValue());
			// Each alias row becomes one Alternative built from the category, group and alias id
			// columns.
			if (aliasResultSet[0] != null)
			{
				while (aliasResultSet[0].next())
				{
					String aliasId = aliasResultSet[0].getString("loc_alias_id");
					Alternative alt = new Alternative();
					alt.setCategoryId(aliasResultSet[0].getString("loc_category_id"));
					alt.setLocationGroupId(aliasResultSet[0].getString("loc_group_id"));
					alt.setAgencyName(alt.getAgencyId());
					alt.setAliasId(aliasId);
					loc.addAlternative(alt);
				}
				aliasResultSet[0].close();
			}
			// The populated Location replaces the template as the action's data, so the caller
			// reads the result from the same action.
			locAction.setData(loc);
			// "t" marks success; on failure the catch block puts the exception message here
			// instead.
			locAction.setReturnValue("t");
			locAction.setProcessed(true);
			long t2 = new Date().getTime();
			System.out.println("***** Operation took : "+ (t2 - t1) + " miliseconds.");
		}
		catch (Exception e)
		{
			e.printStackTrace();
			locAction.setReturnValue(e.getMessage());
		}
		// Runs on both paths, so the action is marked processed whether or not retrieval
		// succeeded.
		locAction.setProcessed(true);
	}

	@Override
	public void store()
	{
		Action locAction = _action;
		// The cast is outside the try; data that is not a Location throws before anything is
		// reported on the action.
		Location loc = (Location)locAction.getData();
		try
		{
			long t1 = System.currentTimeMillis();
			System.out.println("Storing Location");
			
			String officeId = loc.getOfficeId();
			String cwmsId = loc.getLocationId();
			String locationType = loc.getLocationType();
			// Unlike retrieve, the unit comes from the location itself.
			String elevUnitId = loc.getElevationUnitId();
			// -3.4028234663852886E38 marks a missing value
			Number elevation = loc.getElevation();
			// A coordinate equal to the marker is sent to the DAO as null rather than as a number.
			if (elevation != null && elevation.doubleValue() == -3.4028234663852886E38)
				elevation = null;
			Number longitude =  loc.getLongitude();
			if (longitude != null && longitude.doubleValue() == -3.4028234663852886E38)
				longitude = null;
			Number latitude =  loc.getLatitude();
			if (latitude != null && latitude.doubleValue() == -3.4028234663852886E38)
				latitude = null;
			String publicName = loc.getPublicName();
			String longName = loc.getLongName();
			String description = loc.getDescription();
			String zoneId = loc.getTimezoneId();
			String countyName = loc.getCountyName();
			String stateInitial = loc.getStateInitial();
			String verticalDatum = loc.getVerticalDatum();
			String horizontalDatum = loc.getHorizontalDatum();
			boolean active = loc.getActive();
			
			// Each Alternative fills the same index ii in every array, so the arrays stay parallel
			// in the map's iteration order. With an empty map all arrays stay null. For example,
			// two alternatives give arrays of length 2, with ii ending at 2.
			Map<String,Alternative> altMap = loc.getAlternativeMap();
			String[] categoryIds = null;
			String[] locationGroupIds = null;
			String[] agencyNames = null;
			String[] aliasIds = null;
			String[] aliasPublicNames = null;
			String[] aliasLongNames = null;
			if (altMap.size() > 0)
			{
				categoryIds = new String[altMap.size()];
				locationGroupIds = new String[altMap.size()];
				agencyNames = new String[altMap.size()];
				aliasIds = new String[altMap.size()];
				aliasPublicNames = new String[altMap.size()];
				aliasLongNames = new String[altMap.size()];
				int ii = 0;
				for (Alternative alt : altMap.values())
				{
					categoryIds[ii] = alt.getCategoryId();
					locationGroupIds[ii] = alt.getLocationGroupId();
					agencyNames[ii] = alt.getAgencyId();
					aliasIds[ii] = alt.getAliasId();
					aliasPublicNames[ii] = alt.getAliasPublicName();
					aliasLongNames[ii] = alt.getAliasLongName();
					ii++;
				}
			}
			boolean ignoreNulls = false;
			_cwmsLoc.store(_connection, officeId, cwmsId, stateInitial, countyName, zoneId, 
				locationType, latitude, longitude, elevation, elevUnitId, verticalDatum, 
				horizontalDatum, publicName, longName, description, active, ignoreNulls);
			// Runs after the location row is stored, under the same office and id. Only category,
			// group and alias ids are passed, and they are null when the location has no
			// alternatives.
			_cwmsLoc.storeAlternatives(_connection, officeId, cwmsId, categoryIds, 
				locationGroupIds, aliasIds, null);
			locAction.setReturnValue("t");
			locAction.setProcessed(true);
			locAction.setProcessed(true);
			
			long t2 = System.currentTimeMillis();
			System.out.println("***** Operation took : " + (t2 - t1) + " miliseconds.");
		}
		catch (Exception e)
		{
			e.printStackTrace();
			locAction.setReturnValue(e.getMessage());
		}
		// Marks the action processed on both the success and the exception paths.
		locAction.setProcessed(true);
	}



	@Override
	public void delete()
	{
		Action locAction = _action;
		// The cast is outside the try, so the wrong data type throws rather than setting a return
		// value.
		Location loc = (Location)locAction.getData();
		try
		{
			long t1 = System.currentTimeMillis();
			System.out.println("Deleting Location");
			String	officeId = loc.getOfficeId();
			String	cwmsId   = loc.getLocationId();
			// The angle brackets around each value make leading or trailing spaces visible in the
			// log.
			System.out.println("Arg 1 : OFFICE_ID >" + officeId  + "<");
			System.out.println("Arg 2 : WCDS_ID   >" + cwmsId    + "<");
			
			// option 3300 requests a cascading delete
			if (locAction.getOption() == 3300)
				_cwmsLoc.deleteCascade(_connection, officeId, cwmsId);
			else
				_cwmsLoc.delete(_connection, officeId, cwmsId);
			// Reached only when the delete call returned without throwing.
			locAction.setReturnValue("t");
			locAction.setProcessed(true);
			
			long t2 = System.currentTimeMillis();
			System.out.println("***** Operation took : " + (t2 - t1) + " miliseconds.");
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// getMessage may be null, in which case the return value is null rather than "t".
			locAction.setReturnValue(e.getMessage());
			locAction.setProcessed(true);
		}
	}
	
	
	/**
	 * Update the key of this object
	 */
	@Override
	public void keyUpdate()
	{
		//...perform sanity check (ensure we have an UpdateAction instance)
		if(!(_action instanceof UpdateAction))
		{
			// A plain Action is rejected before any database call and is marked processed,
			// carrying this message as its result.
			String out = "Action is not an UpdateAction. "
					+ "Can not perform update.";
			if(DEBUG){System.out.println(out);}
			_action.setReturnValue(out);
			_action.setProcessed(true);
			return;
		}
		
		//...cast action to UpdateAction
		UpdateAction updAction = (UpdateAction)_action;
		
		//...get the inbound and outbound data objects
		Location fromLoc = (Location)updAction.getFromData();
		// fromLoc supplies only the old id; every other value, including the office, comes from
		// toLoc.
		Location toLoc   = (Location)updAction.getToData();
		
		try
		{
			long t1 = System.currentTimeMillis();
			System.out.println("Updating Location Key");
			String oldCwmsId = fromLoc.getLocationId();
			String newCwmsId = toLoc.getLocationId();
			String officeId = toLoc.getOfficeId();
			String locationType = toLoc.getLocationType();
			Double elevation = toLoc.getElevation();
			// The boxed Double is unboxed for the comparison only after the null check, which
			// avoids a NullPointerException.
			if (elevation != null && elevation == -3.4028234663852886E38)
				elevation = null;
			String elevUnitId = toLoc.getElevationUnitId();
			Double longitude =  toLoc.getLongitude();
			if (longitude != null && longitude == -3.4028234663852886E38)
				longitude = null;
			Double latitude =  toLoc.getLatitude();
			if (latitude != null && latitude == -3.4028234663852886E38)
				latitude = null;
			String publicName = toLoc.getPublicName();
			String longName = toLoc.getLongName();
			String description = toLoc.getDescription();
			String timezoneName = toLoc.getTimezoneId();
			String countyName = toLoc.getCountyName();
			String stateInitial = toLoc.getStateInitial();
			String verticalDatum = toLoc.getVerticalDatum();
			String horizontalDatum = toLoc.getHorizontalDatum();
			boolean active = toLoc.getActive();
			
			// Flattened exactly as in store, giving parallel arrays in map iteration order, or
			// nulls when the map is empty.
			Map<String,Alternative> altMap = toLoc.getAlternativeMap();
			String[] categoryIds = null;
			String[] locationGroupIds = null;
			String[] agencyNames = null;
			String[] aliasIds = null;
			String[] aliasPublicNames = null;
			String[] aliasLongNames = null;
			if (altMap.size() > 0)
			{
				categoryIds = new String[altMap.size()];
				locationGroupIds = new String[altMap.size()];
				agencyNames = new String[altMap.size()];
				aliasIds = new String[altMap.size()];
				aliasPublicNames = new String[altMap.size()];
				aliasLongNames = new String[altMap.size()];
				int ii = 0;
				for (Alternative alt : altMap.values())
				{
					categoryIds[ii] = alt.getCategoryId();
					locationGroupIds[ii] = alt.getLocationGroupId();
					agencyNames[ii] = alt.getAgencyId();
					aliasIds[ii] = alt.getAliasId();
					aliasPublicNames[ii] = alt.getAliasPublicName();
					aliasLongNames[ii] = alt.getAliasLongName();
					ii++;
				}
			}
			boolean ignoreNulls = false;
			// One call moves the location from the old id to the new one and writes toLoc's
			// attributes.
			_cwmsLoc.rename(_connection, officeId, oldCwmsId, newCwmsId, stateInitial, countyName, 
				timezoneName, locationType, latitude, longitude, elevation, elevUnitId, 
				verticalDatum, horizontalDatum, publicName, longName, description, active, ignoreNulls);
			// Keyed by newCwmsId, so it must follow the rename that creates that id.
			_cwmsLoc.storeAlternatives(_connection, officeId, newCwmsId, categoryIds, 
				locationGroupIds, aliasIds, null);
			updAction.setReturnValue("t");
			updAction.setProcessed(true);
			
			long t2 = System.currentTimeMillis();
			System.out.println("***** Operation took : " + (t2 - t1) + " miliseconds.");
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// Set on the shared _action, which is the same object as updAction here.
			_action.setReturnValue(e.getMessage());
			_action.setProcessed(true);
		}
	}
	
}
