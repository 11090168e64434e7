/*
 * Stand-in for the vendor hec.data.Version (no registry serves it): the version part of a
 * time-series id.
 */
package hec.data;

public class Version extends IdPart
{
	public Version(String version) throws DataSetIllegalArgumentException
	{
		super(checkText("version", version, 32));
	}
}
