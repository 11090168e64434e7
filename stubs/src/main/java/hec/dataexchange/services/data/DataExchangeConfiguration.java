/*
 * Stand-in for the vendor hec.dataexchange.services.data.DataExchangeConfiguration (no registry
 * serves it): the data stores, by id (case aside), and the data exchange sets of the data
 * exchange, with their checks and the edits the configuration editor makes. It is kept in the
 * database (hec.db.DataExchangeDao) and written as XML by toXmlString.
 */
package hec.dataexchange.services.data;

import hec.dataexchange.services.exception.DataExchangeCopyException;
import hec.dataexchange.services.exception.DataExchangeDeleteException;
import hec.dataexchange.services.exception.DataExchangeRenameException;
import hec.dataexchange.services.exception.DataExchangeXmlException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DataExchangeConfiguration extends DataElement
{
	public static final String SET_ELEMENT = "dataexchange-set";
	private final Map<String, DataStore> _dataStores = new TreeMap<String, DataStore>(String.CASE_INSENSITIVE_ORDER);
	private final List<DataExchangeSet> _sets = new ArrayList<DataExchangeSet>();

	public List<DataExchangeSet> getDataExchangeSetList()
	{
		return _sets;
	}

	public Map<String, DataStore> getDataStoreMap() throws DataExchangeXmlException
	{
		return _dataStores;
	}

	public DataStore getDataStore(String id) throws DataExchangeXmlException
	{
		DataStore store = id == null ? null : _dataStores.get(id);
		if (store == null) throw new DataExchangeXmlException("There is no data store " + id);
		return store;
	}

	/** The set of the office and id (case aside), or null. */
	public DataExchangeSet getDataExchangeSet(String officeId, String id)
	{
		for (DataExchangeSet set : _sets)
			if (set.getOfficeId().equalsIgnoreCase(officeId) && set.getId().equalsIgnoreCase(id)) return set;
		return null;
	}

	/** A new data store of the kind ("dssfilemanager", "oracle") under a new id. */
	public DataStore newDataStore(String type, String id) throws DataExchangeXmlException
	{
		checkNewStoreId(id);
		DataStore store;
		if (DataStoredssfilemanager.DATABASE_NAME.equalsIgnoreCase(type)) store = new DataStoredssfilemanager(id.trim());
		else if (DataStoreoracle.DATABASE_NAME.equalsIgnoreCase(type)) store = new DataStoreoracle(id.trim());
		else throw new DataExchangeXmlException("Unknown kind of data store: " + type);
		_dataStores.put(store.getId(), store);
		return store;
	}

	private void checkNewStoreId(String id) throws DataExchangeXmlException
	{
		if (blank(id)) throw new DataExchangeXmlException("A data store needs an id.");
		if (_dataStores.containsKey(id.trim())) throw new DataExchangeXmlException("Data store " + id + " already exists.");
	}

	/** A new, empty set of the office under a new id, written as the element given. */
	public DataExchangeSet newDataExchangeSet(String officeId, String id, String element) throws DataExchangeXmlException
	{
		checkNewSetId(officeId, id);
		DataExchangeSet set = new DataExchangeSet(officeId.trim(), id.trim(), element);
		_sets.add(set);
		return set;
	}

	private void checkNewSetId(String officeId, String id) throws DataExchangeXmlException
	{
		if (blank(officeId) || blank(id)) throw new DataExchangeXmlException("A data exchange set needs an office and an id.");
		if (getDataExchangeSet(officeId.trim(), id.trim()) != null)
			throw new DataExchangeXmlException("Data exchange set " + officeId + "/" + id + " already exists.");
	}

	/** The data stores that no set references. */
	public Map<String, DataStore> getOrphanDataStoreMap() throws DataExchangeXmlException
	{
		Map<String, DataStore> orphans = new TreeMap<String, DataStore>(_dataStores);
		for (DataExchangeSet set : _sets)
		{
			for (DataStoreRef ref : new DataStoreRef[] {set.getDataStoreRefA(), set.getDataStoreRefB()})
				if (ref != null) orphans.remove(ref.getId());
		}
		return orphans;
	}

	/** Gives the data store a new id, in the sets that use it too. */
	public void renameDataStore(String oldId, String newId) throws DataExchangeRenameException, DataExchangeXmlException
	{
		DataStore store = getDataStore(oldId);
		if (blank(newId) || !oldId.equalsIgnoreCase(newId.trim()) && _dataStores.containsKey(newId.trim()))
			throw new DataExchangeRenameException("Data store " + newId + " already exists or has no id.");
		_dataStores.remove(oldId);
		store.setId(newId.trim());
		_dataStores.put(store.getId(), store);
		for (DataExchangeSet set : _sets)
		{
			if (oldId.equalsIgnoreCase(set.getRealtimeSourceId())) set.setRealtimeSourceId(store.getId());
			if (set.getDataStoreRefA() != null && oldId.equalsIgnoreCase(set.getDataStoreRefA().getId()))
				set.setDataStoreRefA(_dataStores, renamed(set.getDataStoreRefA(), store));
			if (set.getDataStoreRefB() != null && oldId.equalsIgnoreCase(set.getDataStoreRefB().getId()))
				set.setDataStoreRefB(_dataStores, renamed(set.getDataStoreRefB(), store));
		}
	}

	private static DataStoreRef renamed(DataStoreRef ref, DataStore store)
	{
		DataStoreRef renamed = store.getDataStoreRef();
		renamed.setStoreRules(ref.getStoreRules());
		return renamed;
	}

	public void renameDataExchangeSet(String oldOfficeId, String oldId, String newOfficeId, String newId)
		throws DataExchangeRenameException
	{
		DataExchangeSet set = getDataExchangeSet(oldOfficeId, oldId);
		if (set == null) throw new DataExchangeRenameException("There is no data exchange set " + oldOfficeId + "/" + oldId);
		if (blank(newOfficeId) || blank(newId)
			|| getDataExchangeSet(newOfficeId.trim(), newId.trim()) != null && getDataExchangeSet(newOfficeId.trim(), newId.trim()) != set)
			throw new DataExchangeRenameException("Data exchange set " + newOfficeId + "/" + newId + " already exists or has no id.");
		set.setOfficeAndId(newOfficeId.trim(), newId.trim());
	}

	/** A copy of the data store under a new id. */
	public DataStore copyDataStore(String sourceId, String destId) throws DataExchangeCopyException, DataExchangeXmlException
	{
		DataStore copy = (DataStore)getDataStore(sourceId).copy();
		try
		{
			checkNewStoreId(destId);
		}
		catch (DataExchangeXmlException e)
		{
			throw new DataExchangeCopyException(e.getMessage());
		}
		copy.setId(destId.trim());
		_dataStores.put(copy.getId(), copy);
		return copy;
	}

	/** A copy of the set, with its mappings, under a new office and id. */
	public DataExchangeSet copyDataExchangeSet(String sourceOfficeId, String sourceId, String destOfficeId, String destId)
		throws DataExchangeCopyException, DataExchangeXmlException
	{
		DataExchangeSet source = getDataExchangeSet(sourceOfficeId, sourceId);
		if (source == null) throw new DataExchangeCopyException("There is no data exchange set " + sourceOfficeId + "/" + sourceId);
		try
		{
			checkNewSetId(destOfficeId, destId);
		}
		catch (DataExchangeXmlException e)
		{
			throw new DataExchangeCopyException(e.getMessage());
		}
		DataExchangeSet copy = (DataExchangeSet)source.copy();
		copy.setOfficeAndId(destOfficeId.trim(), destId.trim());
		_sets.add(copy);
		return copy;
	}

	/** Deletes a data store that no set uses. */
	public void deleteDataStore(String id) throws DataExchangeDeleteException, DataExchangeXmlException
	{
		DataStore store = getDataStore(id);
		if (!getOrphanDataStoreMap().containsKey(id))
			throw new DataExchangeDeleteException("Data store " + id + " is used by a data exchange set.");
		_dataStores.remove(store.getId());
	}

	public void deleteDataExchangeSet(String officeId, String id) throws DataExchangeDeleteException
	{
		if (!_sets.remove(getDataExchangeSet(officeId, id)))
			throw new DataExchangeDeleteException("There is no data exchange set " + officeId + "/" + id);
	}

	/**
	 * Puts the sets in order: a realtime source that is neither of a set's stores is dropped. A set
	 * without both stores is an error.
	 */
	public void ensureValidity() throws DataExchangeXmlException
	{
		for (DataExchangeSet set : _sets)
		{
			if (set.getDataStoreRefA() == null || set.getDataStoreRefB() == null)
				throw new DataExchangeXmlException("Data exchange set " + set.getId() + " needs data stores A and B.");
			String source = set.getRealtimeSourceId();
			if (source != null && !source.equalsIgnoreCase(set.getDataStoreRefA().getId())
				&& !source.equalsIgnoreCase(set.getDataStoreRefB().getId())) set.setRealtimeSourceId(null);
		}
	}

	/**
	 * Checks that each set exchanges between two different stores of the configuration, that a
	 * realtime source is one of them and that each mapping has data on both sides.
	 */
	public void validate() throws DataExchangeXmlException
	{
		for (DataExchangeSet set : _sets)
		{
			String name = "Data exchange set " + set.getOfficeId() + "/" + set.getId();
			DataStoreRef a = set.getDataStoreRefA(), b = set.getDataStoreRefB();
			if (a == null || b == null || !_dataStores.containsKey(a.getId()) || !_dataStores.containsKey(b.getId()))
				throw new DataExchangeXmlException(name + " references a data store that is not configured.");
			if (a.getId().equalsIgnoreCase(b.getId())) throw new DataExchangeXmlException(name + " exchanges a data store with itself.");
			if (set.isRealtime() && !set.getRealtimeSourceId().equalsIgnoreCase(a.getId())
				&& !set.getRealtimeSourceId().equalsIgnoreCase(b.getId()))
				throw new DataExchangeXmlException(name + " has a realtime source that is neither of its data stores.");
			MappingSet mappings = set.getMappingSet();
			for (int i = 0; i < mappings.size(); i++)
				if (mappings.get(i)._mappedDataA == null || mappings.get(i)._mappedDataB == null)
					throw new DataExchangeXmlException(name + ": mapping " + (i + 1) + " lacks a side.");
		}
	}

	void toXml(StringBuilder sb, String indent)
	{
		sb.append(indent).append("<dataexchange-configuration>\n");
		for (DataStore store : _dataStores.values())
			store.toXml(sb, indent + "  ");
		for (DataExchangeSet set : _sets)
			set.toXml(sb, indent + "  ");
		sb.append(indent).append("</dataexchange-configuration>\n");
	}
}
