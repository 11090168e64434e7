/*
 * connect must run before call, since call takes its connection from the factory that connect
 * makes. Each call rebuilds the window, retrieves every id through CwmsTsJdbcObject on one pooled
 * connection, returns that connection with a rollback, then hands the results to parseList and
 * returns them. Later calls reuse the ids and window size read the first time, but the window
 * moves to end at each call's time.
 */
package wcds.dbi.client;

import hec.data.DataSetIllegalArgumentException;
import hec.data.Units;
import hec.data.tx.DataSetTx;
import hec.data.tx.DataSetTxTemplate;
import hec.data.tx.DescriptionTx;
import hec.db.ConnectionFactory;
import hec.db.DataAccessFactory;
import hec.db.DbConnection;
import hec.db.DbConnectionException;
import hec.db.DbPluginNotFoundException;
import hec.db.InvalidDbConnectionException;

import java.io.BufferedReader;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rma.util.RMAIO;

import wcds.dbi.server.CwmsTsJdbcObject;
import wcds.lang.Action;

/**
 * Retrieves the time series of a list straight from the database (through the DbConnection's
 * plug-in, not the DBI's queue) over a time window, for a subclass to look into. The list is read
 * at the first call: one time-series id a line; blank lines and '#' lines are skipped, and a line
 * holding a number gives the window in minutes, handed to buildTimeWindow (null when there is none).
 */
public abstract class AbstractTsRetrieveDirect implements Callable<List<DataSetTx>>
{
	private final BufferedReader _reader;
	private final DbConnection _dbConnection;
	private final int _debugLevel;
	private DataAccessFactory _dataAccessFactory;
	private List<String> _tsIds;
	private String _window;
	private long _startTime = Long.MIN_VALUE;
	private long _endTime = Long.MIN_VALUE;

	public AbstractTsRetrieveDirect(BufferedReader reader, DbConnection dbConnection, int debugLevel)
	{
		_reader = reader;
		_dbConnection = dbConnection;
		_debugLevel = debugLevel;
	}

	public void connect() throws DbPluginNotFoundException, InvalidDbConnectionException, DbConnectionException
	{
		_dataAccessFactory = ConnectionFactory.newInstance(_dbConnection);
		_dataAccessFactory.connect();
	}

	public boolean isConnected()
	{
		return _dataAccessFactory != null && _dataAccessFactory.isConnected();
	}

	/** The window of the given minutes that ends now. */
	protected void buildTimeWindow(String minutes) throws DataSetIllegalArgumentException
	{
		// Integer.MIN_VALUE from parseInt marks an unreadable value and is rejected; a window of
		// 60 at 12:00 spans 11:00 to 12:00.
		int mins = RMAIO.parseInt(minutes);
		if (mins == Integer.MIN_VALUE) throw new DataSetIllegalArgumentException("Invalid time window: " + minutes);
		setEndTime(System.currentTimeMillis());
		// Multiplying by 60000L keeps the product in long, so large minute counts do not overflow
		// int.
		setStartTime(getEndTime() - mins * 60000L);
	}

	/** Looks into the data sets read, one a list entry (null where one could not be read). */
	protected abstract void parseList(List<DataSetTx> dataSetTxList);

	public List<DataSetTx> call() throws Exception
	{
		if (_tsIds == null)
		{
			_tsIds = new ArrayList<String>();
			for (String line = _reader.readLine(); line != null; line = _reader.readLine())
			{
				line = line.trim();
				// Only lines of digits alone count as a window, and the last such line wins; a
				// line such as -5 or 1.5 is taken as an id.
				if (line.matches("\\d+")) _window = line;
				else if (line.length() > 0 && !line.startsWith("#")) _tsIds.add(line);
			}
		}
		buildTimeWindow(_window);
		List<DataSetTx> dataSets = new ArrayList<DataSetTx>();
		// The factory is null until connect has run.
		Connection c = _dataAccessFactory.getPooledConnection();
		try
		{
			for (String tsId : _tsIds)
			{
				DescriptionTx desc = new DescriptionTx(tsId);
				// Each id is read for the office of the factory's login.
				desc.setOfficeId(_dataAccessFactory.getOfficeId());
				Action action = new Action(new DataSetTxTemplate(desc, _startTime, _endTime, new Units()), tsId, 1000, 0,
					"DBI", getClass().getName());
				new CwmsTsJdbcObject(action, c).processAction();
				if (_debugLevel > 0) System.out.println(tsId + ": " + action.getReturnValue());
				// Results keep list order: entry i is the data of the i-th id, or null when the
				// action gave no DataSetTx, so parseList can match them by position.
				dataSets.add(action.getData() instanceof DataSetTx ? (DataSetTx)action.getData() : null);
			}
		}
		finally
		{
			// The connection goes back with a rollback even when an action throws; an exception
			// then skips parseList.
			_dataAccessFactory.closeConnection(c, false);
		}
		parseList(dataSets);
		return dataSets;
	}

	public int getDebugLevel() { return _debugLevel; }
	public long getStartTime() { return _startTime; }
	public void setStartTime(long startTime) { _startTime = startTime; }
	public long getEndTime() { return _endTime; }
	public void setEndTime(long endTime) { _endTime = endTime; }
}
