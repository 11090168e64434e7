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
}
