/*
 * Stand-in for the vendor class hec.io.DatedFileNamer (no registry serves it): names files in a
 * folder by a base name and the start of the interval a time falls in,
 * <folder>/<name>.yyyy.MM.dd.HHmmss, in local time or UTC.
 */
package hec.io;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import rma.util.TimeInterval;

public class DatedFileNamer
{
	private final String _directory;
	private final String _name;
	private final TimeInterval _interval;
	private final boolean _localTime;

	public DatedFileNamer(String directory, String name, TimeInterval interval, boolean localTime)
	{
		_directory = directory;
		_name = name;
		_interval = interval;
		_localTime = localTime;
	}

	public String getNewFilename(long time)
	{
		long start = Math.floorDiv(time, _interval.getInterval()) * _interval.getInterval();
		SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd.HHmmss");
		format.setTimeZone(_localTime ? TimeZone.getDefault() : TimeZone.getTimeZone("UTC"));
		return new File(_directory, _name + "." + format.format(new Date(start))).getPath();
	}
}
