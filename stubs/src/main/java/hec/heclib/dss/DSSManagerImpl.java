/*
 * Stand-in for the system's DSS file manager server (hec.csinterface.DSSManager, bound as
 * "DssFileManager"; its code can't be had): writes and reads the time series of the DSS files of
 * this machine, kept by the DSS stand-in (DssFile). Times stay instants there, so the time zones
 * change nothing; the stand-in keeps no quality. Started with the file manager by
 * hec.server.RmiFileManagerImpl. Its write listeners (the host's data exchange) hear of each write.
 */
package hec.heclib.dss;

import hec.csinterface.DSSManager;
import hec.data.DataSetException;
import hec.data.Units;
import hec.data.extractpost.ExtractStatistic;
import hec.data.tx.DSSTimeSeries;
import hec.data.tx.DSSTimeSeriesReadException;
import hec.data.tx.DSSTimeSeriesWriteException;
import hec.data.tx.DataSetTx;
import hec.data.tx.DataSetTxEmptyException;
import hec.data.tx.DataSetTxTemplate;
import hec.lang.Const;
import hec.server.PortableRmiObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.EventListener;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DSSManagerImpl extends PortableRmiObject implements DSSManager
{
	/** Told of the values written to a record of a file, between two times (ms). */
	public interface WriteListener extends EventListener
	{
		void written(String dssFile, String pathname, long startTime, long endTime);
	}

	private final List<WriteListener> _writeListeners = new CopyOnWriteArrayList<WriteListener>();
	private static final String[] DSS_TYPES = {"INST-VAL", "PER-AVER", "PER-CUM", "PER-MAX", "PER-MIN"};

	public DSSManagerImpl(int port)
	{
		super(port);
		setName("DssFileManager");
	}

	/**
	 * Merges the values into the record at the pathname by the store rule (Const); the type, when
	 * none is given, is the DSS type of the series' parameter type. Marks the statistic written.
	 */
	public ExtractStatistic writeDataSet(String dssFile, DataSetTx dataSet, DataSetTxTemplate deriveTemplate,
			String pathname, String type, TimeZone timeZone, TimeZone timeZoneOverride, int rule,
			boolean overrideProtection, ExtractStatistic statistic)
			throws FileNotFoundException, DataSetTxEmptyException, DSSTimeSeriesWriteException
	{
		if (dataSet == null || dataSet.getNumberValues() < 1)
			throw new DataSetTxEmptyException("No values to write to " + pathname);
		long[] times = dataSet.getTimes();
		double[] values = dataSet.getValues();
		try {
			DssFile.update(dssFile, records -> {
				DssFile.Record old = records.get(pathname.toUpperCase());
				Map<Long, Double> merged = new TreeMap<Long, Double>();
				for (int i = 0; old != null && DssFile.TS.equals(old.kind) && i < old.times.length; i++)
					if (rule != Const.DELETE_INSERT || old.times[i] < times[0] || old.times[i] > times[times.length - 1])
						merged.put(old.times[i], old.values[i]);
				for (int i = 0; i < times.length; i++) {
					Double was = merged.get(times[i]);
					boolean keep = was != null && (rule == Const.DO_NOT_REPLACE
							|| rule == Const.REPLACE_MISSING_VALUES_ONLY && !missing(was)
							|| rule == Const.REPLACE_WITH_NON_MISSING && missing(values[i]));
					if (!keep) merged.put(times[i], values[i]);
				}
				DssFile.Record r = new DssFile.Record();
				r.kind = DssFile.TS;
				r.units = dataSet.getUnits().toString();
				r.type = type != null ? type : dssType(dataSet);
				r.times = merged.keySet().stream().mapToLong(Long::longValue).toArray();
				r.values = merged.values().stream().mapToDouble(Double::doubleValue).toArray();
				records.put(pathname.toUpperCase(), r);
			});
		} catch (IOException e) {
			throw new DSSTimeSeriesWriteException("Unable to write " + pathname + " to " + dssFile + ": " + e.getMessage());
		}
		statistic.setDataWritten(true);
		for (WriteListener listener : _writeListeners)
			listener.written(dssFile, pathname, times[0], times[times.length - 1]);
		return statistic;
	}

	/** The values of the record in the construct template's time window, as that series; null without a record. */
	public DataSetTx readDataSet(String dssFile, String pathname, TimeZone timeZone, TimeZone timeZoneOverride,
			DataSetTxTemplate constructTemplate, DataSetTxTemplate deriveTemplate)
			throws FileNotFoundException, DSSTimeSeriesReadException
	{
		if (!new File(dssFile).isFile()) throw new FileNotFoundException(dssFile);
		DssFile.Record r;
		try {
			r = DssFile.read(dssFile).get(pathname.toUpperCase());
		} catch (IOException e) {
			throw new DSSTimeSeriesReadException("Unable to read " + dssFile + ": " + e.getMessage());
		}
		if (r == null) return null;
		if (!DssFile.TS.equals(r.kind)) throw new DSSTimeSeriesReadException(pathname + " is not a time series");
		long start = constructTemplate.getStartTime(), end = constructTemplate.getEndTime();
		int[] in = java.util.stream.IntStream.range(0, r.times.length).filter(i -> r.times[i] >= start && r.times[i] <= end).toArray();
		long[] times = new long[in.length];
		double[] values = new double[in.length];
		for (int i = 0; i < in.length; i++) {
			times[i] = r.times[in[i]];
			values[i] = r.values[in[i]];
		}
		Units units = new Units(Units.getBestMatch(r.units));
		try {
			return new DataSetTx(new DataSetTxTemplate(constructTemplate.getDescriptionTx(), start, end, units), times, values, null, units);
		} catch (DataSetException e) {
			throw new DSSTimeSeriesReadException(e.getMessage());
		}
	}

	public void addWriteListener(WriteListener listener)
	{
		_writeListeners.add(listener);
	}

	public void removeWriteListener(WriteListener listener)
	{
		_writeListeners.remove(listener);
	}

	/** No file stays open between calls. */
	public void close(String dssFile)
	{
	}

	/** The DSS type that stands for the series' parameter type. */
	private static String dssType(DataSetTx dataSet)
	{
		for (String type : DSS_TYPES)
			if (DSSTimeSeries.getParameterType(type).toString()
					.equalsIgnoreCase(dataSet.getDescriptionTx().getParameterType().toString()))
				return type;
		return DSS_TYPES[0];
	}

	private static boolean missing(double value)
	{
		return Double.isNaN(value) || value == -Float.MAX_VALUE;
	}
}
