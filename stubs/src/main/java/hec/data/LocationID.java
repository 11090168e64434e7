/*
 * Stand-in for the vendor hec.data.LocationID (no registry serves it): the location part of a
 * time-series id, "Base" or "Base-Sub".
 */
package hec.data;

public class LocationID extends IdPart
{
	public LocationID(String id) throws DataSetIllegalArgumentException
	{
		super(checkText("location", id, 49));
	}

	/** The base location and, unless empty, the sub-location. */
	public LocationID(String base, String sub) throws DataSetIllegalArgumentException
	{
		this(sub == null || sub.trim().isEmpty() ? base : base + "-" + sub);
	}

	public String getBaseLocation()
	{
		return _name.split("-", 2)[0];
	}

	public String getSubLocation()
	{
		String[] parts = _name.split("-", 2);
		return parts.length > 1 ? parts[1] : "";
	}
}
