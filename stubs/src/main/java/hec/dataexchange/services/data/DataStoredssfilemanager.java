/*
 * Stand-in for the vendor hec.dataexchange.services.data.DataStoredssfilemanager (no registry
 * serves it): a DSS file on a DSS file manager server, whose url is the server's,
 * "//host:port/DssFileManager".
 */
package hec.dataexchange.services.data;

public class DataStoredssfilemanager extends DataStoreNetwork
{
	public static final String DATABASE_NAME = "dssfilemanager";
	private String _dssFilePath;

	public DataStoredssfilemanager(String id)
	{
		super(id);
	}

	public String getDatabaseName()
	{
		return DATABASE_NAME;
	}

	public String getUrl()
	{
		return "//" + getAddress() + "/DssFileManager";
	}

	String getMappedDataElement()
	{
		return Idss_timeseries.ELEMENT;
	}

	public String getDssFilePath()
	{
		return _dssFilePath;
	}

	public void setDssFilePath(String dssFilePath)
	{
		_dssFilePath = dssFilePath;
	}

	void fieldsToXml(StringBuilder sb, String indent)
	{
		super.fieldsToXml(sb, indent);
		if (_dssFilePath != null) element(sb, indent, "dss-filepath", _dssFilePath);
	}
}
