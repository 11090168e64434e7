/*
 * Stand-in for the vendor hec.heclib.grid.GridInfo (the native DSS library can't be had): what is
 * known of a grid record, its pathname and whether it was found.
 */
package hec.heclib.grid;

public class GridInfo
{
	private final String _pathname;
	private final boolean _found;

	public GridInfo()
	{
		this(null, false);
	}

	GridInfo(String pathname, boolean found)
	{
		_pathname = pathname;
		_found = found;
	}

	public void show()
	{
		System.out.println("Grid " + _pathname + (_found ? ": found" : ": not found"));
	}
}
