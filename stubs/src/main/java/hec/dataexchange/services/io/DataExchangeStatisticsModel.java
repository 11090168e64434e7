/*
 * Stand-in for the vendor hec.dataexchange.services.io.DataExchangeStatisticsModel (no registry
 * serves it): what one exchange of a set read and wrote, and its read and write errors.
 */
package hec.dataexchange.services.io;

import hec.dataexchange.services.data.DataExchangeSet;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DataExchangeStatisticsModel
{
	private final DataExchangeSet _set;
	private final List<MappedDataExchange> _exchanges = new ArrayList<MappedDataExchange>();
	private final List<String> _errors = new ArrayList<String>();

	public DataExchangeStatisticsModel(DataExchangeSet set)
	{
		_set = set;
	}

	public DataExchangeSet getDataExchangeSet()
	{
		return _set;
	}

	public synchronized void add(MappedDataExchange exchange)
	{
		_exchanges.add(exchange);
	}

	public synchronized void setDataReadError(String error)
	{
		_errors.add("Read error: " + error);
	}

	public synchronized void setDataWriteError(String error)
	{
		_errors.add("Write error: " + error);
	}

	/** "Set O/S: n of m time series were exchanged." and the number of errors. */
	public synchronized void writeHeaderToStream(BufferedWriter writer) throws IOException
	{
		int written = 0;
		for (MappedDataExchange exchange : _exchanges)
			if (exchange.isDataWritten()) written++;
		writer.write("Data exchange set " + _set.getOfficeId() + "/" + _set.getId() + ": " + written + " of "
			+ _exchanges.size() + " time series were exchanged" + (_errors.isEmpty() ? "." : ", " + _errors.size() + " errors."));
		writer.newLine();
	}

	/** A line for each time series. */
	public synchronized void writeBodyToStream(BufferedWriter writer) throws IOException
	{
		for (MappedDataExchange exchange : _exchanges)
		{
			writer.write("  " + exchange.getSourceTimeSeries() + " -> " + exchange.getDestinationTimeSeries() + ": "
				+ (exchange.isDataWritten() ? exchange.getValueCount() + " values" : "not written"));
			writer.newLine();
		}
	}

	public synchronized void writeErrorsToStream(BufferedWriter writer) throws IOException
	{
		for (String error : _errors)
		{
			writer.write("  " + error);
			writer.newLine();
		}
	}
}
