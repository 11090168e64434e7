/*
 * Stand-in for the vendor hec.heclib.dss.DSSPathname (the native DSS library can't be had): the
 * six parts of a DSS pathname, "/A/B/C/D/E/F/".
 */
package hec.heclib.dss;

public class DSSPathname
{
	private final String[] _parts = {"", "", "", "", "", ""};

	public DSSPathname()
	{
	}

	/** The parts of the pathname; a text of fewer parts leaves the rest blank. */
	public DSSPathname(String pathname)
	{
		String[] p = pathname == null ? new String[0] : pathname.split("/", -1);
		for (int i = 0; i < 6 && i + 1 < p.length; i++) _parts[i] = p[i + 1];
	}

	public String aPart() { return _parts[0]; }
	public String bPart() { return _parts[1]; }
	public String cPart() { return _parts[2]; }
	public String ePart() { return _parts[4]; }
	public String fPart() { return _parts[5]; }
	public String getEPart() { return _parts[4]; }
	public void setAPart(String part) { _parts[0] = part; }
	public void setBPart(String part) { _parts[1] = part; }
	public void setCPart(String part) { _parts[2] = part; }
	public void setEPart(String part) { _parts[4] = part; }
	public void setFPart(String part) { _parts[5] = part; }

	public String getPathname()
	{
		return "/" + String.join("/", _parts) + "/";
	}
}
