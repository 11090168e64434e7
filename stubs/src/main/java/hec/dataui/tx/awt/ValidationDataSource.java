/*
 * Stand-in for the vendor class hec.dataui.tx.awt.ValidationDataSource (the client program's data
 * UI, a host program): the data source of the validation editor, series of one database
 * connection in a time window. Storing a revised series puts its values in the database through
 * the connection's plug-in; its observers hear what became of a store.
 */
package hec.dataui.tx.awt;

import hec.data.tx.DataSetTx;
import hec.db.ConnectionFactory;
import hec.db.DataAccessFactory;
import hec.db.DbConnection;

import java.sql.Connection;
import java.util.Observable;
import java.util.logging.Level;
import java.util.logging.Logger;

import usace.cwms.db.dao.ifc.ts.CwmsDbTs;
import usace.cwms.db.dao.util.services.CwmsDbServiceLookup;

/**
 * java.util.Observable keeps setChanged protected, but this stub makes it public, so code outside
 * the class can mark it changed. notifyObservers only tells the observers after a change has been
 * marked.
 */
public class ValidationDataSource extends Observable
{
	public boolean _storeSuccess;
	private final DbConnection _dbConnection;
	private final String _transactionName;
	private final long _startTime, _endTime;

	public ValidationDataSource(DbConnection dbConnection, String transactionName, long startTime, long endTime)
	{
		_dbConnection = dbConnection;
		_transactionName = transactionName;
		_startTime = startTime;
		_endTime = endTime;
	}

	/** Stores the series' values in the database, replacing those it holds at their times. */
	public boolean storeRevisedDataSetTxToSuper(DataSetTx data)
	{
		try {
			DataAccessFactory db = ConnectionFactory.newInstance(_dbConnection);
			db.connect();
			Connection c = db.getPooledConnection();
			try {
				CwmsDbServiceLookup.buildCwmsDb(CwmsDbTs.class, c).store(c, db.getOfficeId(), data.getDescriptionTx().toString(),
						data.getUnits().toString(), data.getTimes(), data.getValues(), new int[data.getNumberValues()],
						data.getNumberValues(), "REPLACE ALL", false, null);
			} finally {
				db.closeConnection(c, true);
			}
			return true;
		} catch (Exception e) {
			Logger.getLogger(ValidationDataSource.class.getName()).log(Level.WARNING, "Unable to store " + data.getDescriptionTx(), e);
			return false;
		}
	}

	public DbConnection getDbConnection() { return _dbConnection; }
	public String getTransactionName() { return _transactionName; }
	public long getStartTime() { return _startTime; }
	public long getEndTime() { return _endTime; }

	@Override
	public synchronized void setChanged()
	{
		super.setChanged();
	}
}
