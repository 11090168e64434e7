/*
 * Stand-in for the vendor hec.dataexchange.services.data.Mapping (no registry serves it): a pair
 * of data, side A in the set's store A and side B in store B, that are exchanged. A realtime pass
 * exchanges only the mappings flagged for it.
 */
package hec.dataexchange.services.data;

import hec.dataexchange.services.exception.DataExchangeXmlException;

public class Mapping extends DataElement
{
	public static final String ELEMENT = "ts-mapping";
	MappedData _mappedDataA;
	MappedData _mappedDataB;
	private transient boolean _exchangeData;
	private transient TimeWindow _timeWindow;

	public String getElementName()
	{
		return ELEMENT;
	}

	public MappedData getMappedDataA() throws DataExchangeXmlException
	{
		return _mappedDataA;
	}

	public void setMappedDataA(MappedData mappedData)
	{
		_mappedDataA = mappedData;
	}

	public MappedData getMappedDataB() throws DataExchangeXmlException
	{
		return _mappedDataB;
	}

	public void setMappedDataB(MappedData mappedData)
	{
		_mappedDataB = mappedData;
	}

	/** The side kept in the data store of the id (case aside). */
	public MappedData getMappedData(String dataStoreId) throws DataExchangeXmlException
	{
		for (MappedData data : new MappedData[] {_mappedDataA, _mappedDataB})
			if (data != null && data.getDataStoreId() != null && data.getDataStoreId().equalsIgnoreCase(dataStoreId))
				return data;
		throw new DataExchangeXmlException("Mapping " + this + " has no data in data store " + dataStoreId);
	}

	public boolean isExchangeData()
	{
		return _exchangeData;
	}

	public void setExchangeData(boolean exchangeData)
	{
		_exchangeData = exchangeData;
	}

	/** The mapping's own time window, or null to use the set's. */
	public TimeWindow getTimeWindow()
	{
		return _timeWindow;
	}

	public boolean isValid()
	{
		return _mappedDataA != null && _mappedDataA.isValid() && _mappedDataB != null && _mappedDataB.isValid();
	}

	void toXml(StringBuilder sb, String indent)
	{
		sb.append(indent).append('<').append(ELEMENT).append(">\n");
		for (MappedData data : new MappedData[] {_mappedDataA, _mappedDataB})
			if (data != null) data.toXml(sb, indent + "  ");
		sb.append(indent).append("</").append(ELEMENT).append(">\n");
	}

	@Override
	public String toString()
	{
		return _mappedDataA + " = " + _mappedDataB;
	}
}
