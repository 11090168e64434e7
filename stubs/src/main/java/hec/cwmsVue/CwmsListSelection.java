/*
 * Stand-in for the vendor hec.cwmsVue.CwmsListSelection (CWMS-Vue, a program of its own, not
 * rebuilt): a hec.dssgui.ListSelection window listing the database's time-series ids. Its
 * connection is the database login of the settings cwms.db.user, cwms.db.password and
 * cwms.db.office (default SWT), the database stand-in's account.
 */
package hec.cwmsVue;

import hec.data.meta.Catalog;
import hec.db.CatalogDaoJdbc;
import hec.dssgui.ListSelection;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import usace.cwms.db.dao.util.connection.ConnectionLoginInfoImpl;
import usace.cwms.db.dao.util.connection.CwmsDbConnectionPool;
import usace.cwms.db.dao.util.connection.CwmsDbConnectionPool.OracleTransactionControl;

public class CwmsListSelection extends ListSelection
{
	private Catalog _catalog;

	public CwmsListSelection(String title, int selectionMode, boolean exitOnClose, boolean networked)
	{
		super(title, selectionMode, exitOnClose, networked);
	}

	/** The program connects with the login given; there is no other. */
	public void setHasPreExistingConnection(boolean preExisting)
	{
	}

	/** Lists the time-series ids of the database's catalog. */
	public void openCwms()
	{
		try
		{
			Connection c = CwmsDbConnectionPool.getInstance().getConnection(new ConnectionLoginInfoImpl(null,
				System.getProperty("cwms.db.user", "cwms"), System.getProperty("cwms.db.password", "cwms"),
				System.getProperty("cwms.db.office", "SWT")));
			try
			{
				_catalog = new CatalogDaoJdbc(c).getTimeSeriesCatalog();
			}
			finally
			{
				CwmsDbConnectionPool.close(c, OracleTransactionControl.ROLLBACK, null);
			}
			List<String> ids = new ArrayList<>();
			int column = _catalog.getColumnIndex("cwms_ts_id");
			for (List<String> row : _catalog.getRows()) ids.add(row.get(column));
			setList(ids, ids.size() + " time series");
		}
		catch (Exception e)
		{
			setList(List.of(), "Unable to read the database's catalog: " + e.getMessage());
		}
	}

	Catalog getCatalog()
	{
		return _catalog;
	}
}
