/*
 * Carries one log query result: the display rows, their column names and the last MSG_ID seen,
 * which the caller passes back to fetch only newer messages.
 */
package wcds.dbi.dbjobcontrols.ui.dao;

import java.util.List;

public class LogMessageInfo
{

	private final List<Object[]> rowList;
	private final String[] dataNames;
	private final String _lastMessageId;

	public LogMessageInfo(List<Object[]> rowList, String[] dataNames, String _lastMessageId)
	{
		this.rowList = rowList;
		this.dataNames = dataNames;
		this._lastMessageId = _lastMessageId;
	}

	public String getLastMessageId()
	{
		return _lastMessageId;
	}

	public List<Object[]> getRowList()
	{
		return rowList;
	}

	public String[] getDataNames()
	{
		return dataNames;
	}

}
