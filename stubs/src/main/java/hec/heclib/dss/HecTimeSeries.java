/*
 * Stand-in for the vendor hec.heclib.dss.HecTimeSeries (the native DSS library can't be had): a
 * time-series record of a DSS file, its values with times, units and DSS data type ("INST-VAL",
 * "PER-AVER", ...).
 */
package hec.heclib.dss;

import hec.heclib.util.HecTime;
import hec.heclib.util.stringContainer;

import rma.util.RMAIO;

import java.util.TimeZone;

public class HecTimeSeries extends HecTimeSeriesBase
{
	/** First and last time, units and type of the record at the pathname; 0 when found. */
	public int getTSRecordInfo(HecTime start, HecTime end, stringContainer units, stringContainer type)
	{
		DssFile.Record r = record(_pathname);
		if (r == null || !DssFile.TS.equals(r.kind)) return -1;
		if (r.times.length > 0) {
			start.set(RMAIO.formatDate(r.times[0], "ddMMMyyyy HHmm", TimeZone.getTimeZone("UTC")));
			end.set(RMAIO.formatDate(r.times[r.times.length - 1], "ddMMMyyyy HHmm", TimeZone.getTimeZone("UTC")));
		}
		units.string = r.units;
		type.string = r.type;
		return 0;
	}

	/** Writes the values (times in UTC milliseconds) as the record at the pathname; 0 when done. */
	public int write(long[] times, double[] values, String units, String type)
	{
		DssFile.Record r = new DssFile.Record();
		r.kind = DssFile.TS;
		r.times = times.clone();
		r.values = values.clone();
		r.units = units;
		r.type = type;
		return write(r);
	}
}
