/*
 * Stand-in for the vendor hec.dataexchange.services.data.DataExchangeSet (no registry serves it):
 * the mappings exchanged between two data stores, A and B, of an office's set. A realtime set
 * copies data stored in its realtime source to the other store as it comes; its time window and
 * last update gather what the stored-data messages tell until the next pass.
 */
package hec.dataexchange.services.data;

import hec.data.IllegalTimeException;

import java.sql.Timestamp;
import java.util.Map;
import java.util.TimeZone;

public class DataExchangeSet extends DataElement
{
	private final String _element;
	private String _officeId;
	private String _id;
	private String _description;
	private DataStoreRef _dataStoreRefA;
	private DataStoreRef _dataStoreRefB;
	private String _realtimeSourceId;
	private TimeZone _overrideTimeZone;
	private MaxInterpolate _maxInterpolate;
	private MappingSet _mappingSet = new MappingSet();
	private transient TimeWindow _timeWindow;
	private transient Timestamp _lastUpdate;

	DataExchangeSet(String officeId, String id, String element)
	{
		_officeId = officeId;
		_id = id;
		_element = element;
	}

	public String getOfficeId()
	{
		return _officeId;
	}

	public String getId()
	{
		return _id;
	}

	void setOfficeAndId(String officeId, String id)
	{
		_officeId = officeId;
		_id = id;
	}

	public String getDescription()
	{
		return _description;
	}

	public void setDescription(String description)
	{
		_description = description;
	}

	public DataStoreRef getDataStoreRefA()
	{
		return _dataStoreRefA;
	}

	/** Store A becomes the one referenced; side A of each mapping moves to it. */
	public void setDataStoreRefA(Map<String, DataStore> dataStoreMap, DataStoreRef dataStoreRef)
	{
		_dataStoreRefA = dataStoreRef;
		for (int i = 0; i < _mappingSet.size(); i++)
		{
			Mapping mapping = _mappingSet.get(i);
			mapping.setMappedDataA(moveTo(dataStoreMap, dataStoreRef, mapping._mappedDataA));
		}
	}

	public DataStoreRef getDataStoreRefB()
	{
		return _dataStoreRefB;
	}

	/** Store B becomes the one referenced; side B of each mapping moves to it. */
	public void setDataStoreRefB(Map<String, DataStore> dataStoreMap, DataStoreRef dataStoreRef)
	{
		_dataStoreRefB = dataStoreRef;
		for (int i = 0; i < _mappingSet.size(); i++)
		{
			Mapping mapping = _mappingSet.get(i);
			mapping.setMappedDataB(moveTo(dataStoreMap, dataStoreRef, mapping._mappedDataB));
		}
	}

	/**
	 * The data kept in the store referenced: the same data when the store keeps its kind, else
	 * blank data; none while the mapping has none.
	 */
	private static MappedData moveTo(Map<String, DataStore> dataStoreMap, DataStoreRef ref, MappedData data)
	{
		DataStore store = ref == null ? null : dataStoreMap.get(ref.getId());
		if (store == null || data == null) return data;
		if (!data.getElementName().equals(store.getMappedDataElement())) return store.blankMappedData();
		data.setDataStoreId(store.getId());
		return data;
	}

	/** True when the set has a realtime source. */
	public boolean isRealtime()
	{
		return !blank(_realtimeSourceId);
	}

	public String getRealtimeSourceId()
	{
		return _realtimeSourceId;
	}

	public void setRealtimeSourceId(String realtimeSourceId)
	{
		_realtimeSourceId = realtimeSourceId;
	}

	public TimeZone getOverrideTimeZone()
	{
		return _overrideTimeZone;
	}

	public void setOverrideTimeZone(TimeZone overrideTimeZone)
	{
		_overrideTimeZone = overrideTimeZone;
	}

	public MaxInterpolate getMaxInterpolate()
	{
		return _maxInterpolate;
	}

	public void setMaxInterpolate(MaxInterpolate maxInterpolate)
	{
		_maxInterpolate = maxInterpolate;
	}

	public MappingSet getMappingSet()
	{
		return _mappingSet;
	}

	public void setMappingSet(MappingSet mappingSet)
	{
		_mappingSet = mappingSet;
	}

	/** The window of data stored since the last pass, or null before any. */
	public TimeWindow getTimeWindow()
	{
		return _timeWindow;
	}

	public TimeWindow newTimeWindow()
	{
		_timeWindow = new TimeWindow();
		return _timeWindow;
	}

	/** The creation time of the newest stored-data message folded in. */
	public Timestamp getLastUpdate() throws IllegalTimeException
	{
		if (_lastUpdate == null) throw new IllegalTimeException("Data exchange set " + _id + " has no last update");
		return _lastUpdate;
	}

	public void setLastUpdate(Timestamp lastUpdate)
	{
		_lastUpdate = lastUpdate;
	}

	void toXml(StringBuilder sb, String indent)
	{
		sb.append(indent).append('<').append(_element).append(" office-id=\"").append(escape(_officeId))
			.append("\" id=\"").append(escape(_id)).append('"');
		if (isRealtime()) sb.append(" realtime-source-id=\"").append(escape(_realtimeSourceId)).append('"');
		sb.append(">\n");
		String in = indent + "  ";
		if (_description != null) element(sb, in, "description", _description);
		if (_dataStoreRefA != null) _dataStoreRefA.toXml(sb, in);
		if (_dataStoreRefB != null) _dataStoreRefB.toXml(sb, in);
		if (_overrideTimeZone != null) element(sb, in, "override-time-zone", _overrideTimeZone.getID());
		if (_maxInterpolate != null)
			element(sb, in, "max-interpolate", String.valueOf(_maxInterpolate.getValue()), "type", _maxInterpolate.getType());
		_mappingSet.toXml(sb, in);
		sb.append(indent).append("</").append(_element).append(">\n");
	}

	@Override
	public String toString()
	{
		return _id;
	}
}
