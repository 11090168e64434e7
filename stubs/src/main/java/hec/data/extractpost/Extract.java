/*
 * Stand-in for the vendor hec.data.extractpost.Extract (no registry serves it): a line of an
 * extract list, "<ts id>[=<pathname>][;Type=..][;Units=..]", with the list's settings in force
 * where it stands (see ListLine).
 */
package hec.data.extractpost;

import hec.data.DataSetIllegalArgumentException;

import java.util.TimeZone;

public class Extract extends ListLine
{
	private boolean _preserveRejectedAndMissingValues = true;
	private int _maxIntervals = 1;
	private int _maxMinutes = 0;
	private String _unitSystem = "SI";

	public Extract(String line) throws DataSetIllegalArgumentException
	{
		super(line, true);
	}

	public Extract(String line, boolean preserveRejectedAndMissingValues, int maxIntervals, int maxMinutes,
			long startTime, long endTime, TimeZone timeZone, TimeZone timeZoneOverride, String unitSystem)
			throws DataSetIllegalArgumentException
	{
		super(line, true);
		_preserveRejectedAndMissingValues = preserveRejectedAndMissingValues;
		_maxIntervals = maxIntervals;
		_maxMinutes = maxMinutes;
		_unitSystem = unitSystem;
		setTimeWindow(startTime, endTime, timeZone);
		_timeZoneOverride = timeZoneOverride;
	}

	public Extract(Extract extract)
	{
		super(extract);
		_preserveRejectedAndMissingValues = extract._preserveRejectedAndMissingValues;
		_maxIntervals = extract._maxIntervals;
		_maxMinutes = extract._maxMinutes;
		_unitSystem = extract._unitSystem;
	}

	public boolean getPreserveRejectedAndMissingValues()
	{
		return _preserveRejectedAndMissingValues;
	}

	public int getMaxIntervalsOverWhichToInterpolate()
	{
		return _maxIntervals;
	}

	public int getMaxTimeInMinutesOverWhichToInterpolate()
	{
		return _maxMinutes;
	}

	public String getUnitSystem()
	{
		return _unitSystem;
	}

	@Override
	public void tabulateMembers()
	{
		super.tabulateMembers();
		System.out.println("    preserve rejected and missing= " + _preserveRejectedAndMissingValues
				+ "  interpolate over intervals= " + _maxIntervals + "  minutes= " + _maxMinutes
				+ "  unit system= " + _unitSystem);
	}
}
