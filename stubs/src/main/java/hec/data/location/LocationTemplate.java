/*
 * Stand-in for the vendor class hec.data.location.LocationTemplate (no registry serves it): names
 * a location, by its office and location id.
 */
package hec.data.location;

import java.io.Serializable;

public class LocationTemplate implements Serializable
{
	private final String _officeId;
	private final String _locationId;

	public LocationTemplate(String officeId, String locationId)
	{
		_officeId = officeId;
		_locationId = locationId;
	}

	public String getOfficeId() { return _officeId; }
	public String getLocationId() { return _locationId; }
}
