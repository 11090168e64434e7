/*
 * Stand-in for the vendor hec.dataexchange.services.io.MappedDataExchange (no registry serves
 * it): the data of one mapping on its way from the source side to the destination side.
 */
package hec.dataexchange.services.io;

import hec.dataexchange.services.data.MappedData;
import hec.dataexchange.services.data.Mapping;

import java.io.Serializable;

public class MappedDataExchange
{
	private final Mapping _mapping;
	private final MappedData _source;
	private final MappedData _destination;
	private Serializable _data;
	private int _valueCount;
	private boolean _dataWritten;

	public MappedDataExchange(Mapping mapping, MappedData source, MappedData destination)
	{
		_mapping = mapping;
		_source = source;
		_destination = destination;
	}

	public MappedData getSourceTimeSeries()
	{
		return _source;
	}

	public MappedData getDestinationTimeSeries()
	{
		return _destination;
	}

	public Serializable getData()
	{
		return _data;
	}

	public void setData(Serializable data)
	{
		_data = data;
	}

	public int getValueCount()
	{
		return _valueCount;
	}

	public void setValueCount(int valueCount)
	{
		_valueCount = valueCount;
	}

	public boolean isDataWritten()
	{
		return _dataWritten;
	}

	public void setDataWritten(boolean dataWritten)
	{
		_dataWritten = dataWritten;
	}
}
