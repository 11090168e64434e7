/*
 * Stand-in for the vendor hec.dataexchange.services.data.DataStoreoracle (no registry serves it):
 * a CWMS database, at a host and port with its SID; its url is the database's JDBC url.
 */
package hec.dataexchange.services.data;

public class DataStoreoracle extends DataStoreNetwork
{
	public static final String DATABASE_NAME = "oracle";
	private String _sid;

	public DataStoreoracle(String id)
	{
		super(id);
	}

	public String getDatabaseName()
	{
		return DATABASE_NAME;
	}

	public String getUrl()
	{
		return "jdbc:oracle:thin:@" + getAddress() + ":" + _sid;
	}

	String getMappedDataElement()
	{
		return Icwms_timeseries.ELEMENT;
	}

	public String getSid()
	{
		return _sid;
	}

	public void setSid(String sid)
	{
		_sid = sid;
	}

	void fieldsToXml(StringBuilder sb, String indent)
	{
		super.fieldsToXml(sb, indent);
		if (_sid != null) element(sb, indent, "sid", _sid);
	}
}
