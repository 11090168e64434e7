/*
 * Stand-in for the vendor hec.dataexchange.services.data.MappedData (no registry serves it): one
 * side of a mapping, the data it names in its data store. Its key, "<data store id>:<data id>",
 * is how a stored-data message finds the sets that exchange it.
 */
package hec.dataexchange.services.data;

public abstract class MappedData extends DataElement
{
	private String _dataStoreId;
	private String _officeId;
	private String _units;

	/** The element the data is written as, which names its editor. */
	public abstract String getElementName();

	/** What the data is called in its store. */
	public abstract String getDataId();

	public abstract boolean isValid();

	public String getKey()
	{
		return _dataStoreId + ":" + getDataId();
	}

	public String getDataStoreId()
	{
		return _dataStoreId;
	}

	void setDataStoreId(String dataStoreId)
	{
		_dataStoreId = dataStoreId;
	}

	/** The office of the data, or null for the data store's. */
	public String getOfficeId()
	{
		return _officeId;
	}

	public void setOfficeId(String officeId)
	{
		_officeId = officeId;
	}

	public String getUnits()
	{
		return _units;
	}

	public void setUnits(String units)
	{
		_units = units;
	}

	/** Attributes of the kind's own, as name, value pairs. */
	abstract Object[] getAttributes();

	void toXml(StringBuilder sb, String indent)
	{
		Object[] own = getAttributes();
		Object[] attributes = new Object[own.length + 6];
		System.arraycopy(new Object[] {"datastore-id", _dataStoreId, "office-id", _officeId, "units", _units}, 0, attributes, 0, 6);
		System.arraycopy(own, 0, attributes, 6, own.length);
		element(sb, indent, getElementName(), getDataId() == null ? "" : getDataId(), attributes);
	}

	@Override
	public String toString()
	{
		return getDataId();
	}
}
