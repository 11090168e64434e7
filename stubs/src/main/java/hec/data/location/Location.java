/*
 * Stand-in for the vendor class hec.data.location.Location (no registry serves it): a location of
 * the database with its place, elevation (in getElevationUnits()), names, time zone, county and
 * state, and its alternatives, one for each location group of a category.
 */
package hec.data.location;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class Location implements Serializable
{
	private final LocationTemplate _template;
	private String _locationType;
	private Double _elevation;
	private String _verticalDatum;
	private Double _latitude;
	private Double _longitude;
	private String _horizontalDatum;
	private String _publicName;
	private String _longName;
	private String _description;
	private String _timezoneId;
	private String _countyName;
	private String _stateInitial;
	private boolean _active = true;
	private final Map<String, Alternative> _alternatives = new LinkedHashMap<>();

	public Location(LocationTemplate template)
	{
		_template = template;
	}

	/** The unit of locations' elevations. */
	public static String getElevationUnits() { return "m"; }

	public String getElevationUnitId() { return getElevationUnits(); }
	public String getOfficeId() { return _template.getOfficeId(); }
	public String getLocationId() { return _template.getLocationId(); }
	public String getLocationType() { return _locationType; }
	public void setLocationType(String locationType) { _locationType = locationType; }
	public Double getElevation() { return _elevation; }
	public void setElevation(double elevation) { _elevation = elevation; }
	public String getVerticalDatum() { return _verticalDatum; }
	public void setVerticalDatum(String verticalDatum) { _verticalDatum = verticalDatum; }
	public Double getLatitude() { return _latitude; }
	public void setLatitude(double latitude) { _latitude = latitude; }
	public Double getLongitude() { return _longitude; }
	public void setLongitude(double longitude) { _longitude = longitude; }
	public String getHorizontalDatum() { return _horizontalDatum; }
	public void setHorizontalDatum(String horizontalDatum) { _horizontalDatum = horizontalDatum; }
	public String getPublicName() { return _publicName; }
	public void setPublicName(String publicName) { _publicName = publicName; }
	public String getLongName() { return _longName; }
	public void setLongName(String longName) { _longName = longName; }
	public String getDescription() { return _description; }
	public void setDescription(String description) { _description = description; }
	public String getTimezoneId() { return _timezoneId; }
	public void setTimezoneId(String timezoneId) { _timezoneId = timezoneId; }
	public String getCountyName() { return _countyName; }
	public void setCountyName(String countyName) { _countyName = countyName; }
	public String getStateInitial() { return _stateInitial; }
	public void setStateInitial(String stateInitial) { _stateInitial = stateInitial; }
	public boolean getActive() { return _active; }
	public void setActive(boolean active) { _active = active; }

	/** The alternatives by category and location group. */
	public Map<String, Alternative> getAlternativeMap() { return _alternatives; }

	/** Adds the alternative, in place of the one of the same category and location group. */
	public void addAlternative(Alternative alternative)
	{
		_alternatives.put(alternative.getCategoryId() + "/" + alternative.getLocationGroupId(), alternative);
	}
}
