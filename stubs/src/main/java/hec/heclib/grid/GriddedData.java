/*
 * Stand-in for the vendor hec.heclib.grid.GriddedData (the native DSS library can't be had): a grid
 * record of a DSS file, found by its pathname /A/B/C/<start>/<end>/F/. The DSS stand-in keeps no
 * grid values: any record at the pathname stands for the grid.
 */
package hec.heclib.grid;

import hec.heclib.dss.HecDataManager;
import hec.heclib.util.HecTime;

public class GriddedData extends HecDataManager
{
	private String _a, _b, _c, _f, _start, _end;

	public void setGriddedPathnameParts(String a, String b, String c, String f)
	{
		_a = a;
		_b = b;
		_c = c;
		_f = f;
	}

	/** The D and E parts, "ddMMMyyyy:HHmm". */
	public void setGriddedTimeWindow(HecTime start, HecTime end)
	{
		_start = start.toString().replace(' ', ':');
		_end = end.toString().replace(' ', ':');
	}

	/** The grid's information; status[0] is 0 when the record is found, -1 when not. */
	public GridInfo retrieveGriddedData(boolean retrieveData, GridData data, int[] status)
	{
		setPathname("/" + _a + "/" + _b + "/" + _c + "/" + _start + "/" + _end + "/" + _f + "/");
		status[0] = _dssFileName != null && recordExists(pathname()) ? 0 : -1;
		return new GridInfo(pathname(), status[0] == 0);
	}

	@Override
	public String toString()
	{
		return "GriddedData " + _dssFileName + " /" + _a + "/" + _b + "/" + _c + "/" + _start + "/" + _end + "/" + _f + "/";
	}
}
