/*
 * Stand-in for the vendor hec.dataexchange.services.data.DataStore (no registry serves it): a place
 * data is exchanged with, of the kind its database name gives ("dssfilemanager", "oracle"), known
 * by its id.
 */
package hec.dataexchange.services.data;

import hec.dataexchange.services.exception.DataExchangeXmlException;

public abstract class DataStore extends DataElement
{
	private String _id;
	private String _officeId;
	private String _description;

	protected DataStore(String id)
	{
		_id = id;
	}

	/** The kind of store, which names its element, its editor and its broker. */
	public abstract String getDatabaseName();

	public abstract String getUrl();

	/** The element name of the data this store keeps for a mapping of the element given. */
	abstract String getMappedDataElement();

	public String getId()
	{
		return _id;
	}

	public void setId(String id)
	{
		_id = id;
	}

	public String getOfficeId()
	{
		return _officeId;
	}

	public void setOfficeId(String officeId)
	{
		_officeId = officeId;
	}

	public String getDescription()
	{
		return _description;
	}

	public void setDescription(String description)
	{
		_description = description;
	}

	public DataStoreRef getDataStoreRef()
	{
		return new DataStoreRef(_id);
	}

	/** Blank data of this store's kind for a mapping of the element given ("ts-mapping"). */
	public MappedData newMappedData(String element) throws DataExchangeXmlException
	{
		if (!Mapping.ELEMENT.equals(element))
			throw new DataExchangeXmlException("A " + getDatabaseName() + " data store keeps no data for a " + element);
		return blankMappedData();
	}

	MappedData blankMappedData()
	{
		MappedData data = getMappedDataElement().equals(Icwms_timeseries.ELEMENT) ? new Icwms_timeseries()
			: new Idss_timeseries();
		data.setDataStoreId(_id);
		return data;
	}

	/** The kind's own fields, as elements. */
	abstract void fieldsToXml(StringBuilder sb, String indent);

	void toXml(StringBuilder sb, String indent)
	{
		sb.append(indent).append('<').append(getDatabaseName()).append(" id=\"").append(escape(_id)).append('"');
		if (_officeId != null) sb.append(" office-id=\"").append(escape(_officeId)).append('"');
		sb.append(">\n");
		if (_description != null) element(sb, indent + "  ", "description", _description);
		fieldsToXml(sb, indent + "  ");
		sb.append(indent).append("</").append(getDatabaseName()).append(">\n");
	}

	@Override
	public String toString()
	{
		return _id;
	}
}
