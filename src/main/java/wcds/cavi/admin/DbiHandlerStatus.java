/*
 * Setters copy snapshot values, while the data methods add to six counters as work is done, and
 * resetCounters zeroes only those six. toString renders everything, with the Last Transaction and
 * Queued lines shaped by the sentinel and empty-text cases.
 */
package wcds.cavi.admin;

import hec.data.extractpost.ListStatisticsModel;
import hec.data.tx.DataSetTx;
import hec.io.StatusObject;

import java.io.Serializable;

import rma.util.RMAIO;

import wcds.dbi.server.RmiDbiHandlerImpl;

/**
 * The DBI server's status: its co-op state, queue, workers, database status and the transactions
 * it has done since the counters were last reset. toString gives one "Name=value" line each.
 */
public class DbiHandlerStatus extends StatusObject
{
	private String _server;
	private boolean _active;
	private boolean _primary;
	private int _queueSize;
	private int _numWorkerThreads;
	private long _transCnt;
	private String _startTime;
	/**
	 * Long.MIN_VALUE means no transaction yet, and toString prints none for it instead of a date.
	 */
	private long _lastCompletedTransactionTime = Long.MIN_VALUE;
	private int _debugLevel;
	/**
	 * Defaults to false, so toString shows Failed until setOracleStatus(true) is called.
	 */
	private boolean _oracleStatus;
	/**
	 * Never null: setTransactionInfo turns null into "", which hides the Queued line.
	 */
	private String _transactionInfo = "";
	private int _stores, _valuesStored, _retrieves, _valuesRetrieved, _extracts, _posts;

	public void setDbiHandler(RmiDbiHandlerImpl handler) { _server = handler.getServerUrl(); }
	public void setActive(boolean tf) { _active = tf; }
	public void setPrimary(boolean tf) { _primary = tf; }
	public void setQueueSize(int n) { _queueSize = n; }
	public void setNumWorkerThreads(int n) { _numWorkerThreads = n; }
	public void setTransCnt(long n) { _transCnt = n; }
	public void setStartTime(String time) { _startTime = time; }
	public void setLastCompletedTransactionTime(long time) { _lastCompletedTransactionTime = time; }
	public void setDebugLevel(int level) { _debugLevel = level; }
	public void setOracleStatus(boolean ok) { _oracleStatus = ok; }
	public void setTransactionInfo(StringBuffer info) { _transactionInfo = info == null ? "" : info.toString(); }

	public void dataStored(Serializable data)
	{
		_stores++;
		// Every call counts one store, but only a DataSetTx adds its value count, so other data
		// adds 0 values.
		if (data instanceof DataSetTx) _valuesStored += ((DataSetTx)data).getNumberValues();
	}

	public void dataRetrieved(Serializable data)
	{
		_retrieves++;
		// Same rule as for stores: every call counts, and only DataSetTx values add.
		if (data instanceof DataSetTx) _valuesRetrieved += ((DataSetTx)data).getNumberValues();
	}

	public void dataExtracted(ListStatisticsModel stats)
	{
		// A null model adds nothing; otherwise each entry counts one extract, so a model of size 3
		// adds 3.
		if (stats != null) _extracts += stats.size();
	}

	public void dataPosted(ListStatisticsModel stats)
	{
		// Same rule as for extracts, counted into posts.
		if (stats != null) _posts += stats.size();
	}

	public void resetCounters()
	{
		// Leaves _transCnt, the snapshot fields and the last transaction time untouched.
		_stores = _valuesStored = _retrieves = _valuesRetrieved = _extracts = _posts = 0;
	}

	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("Server=").append(_server).append('\n');
		sb.append("Start Time=").append(_startTime).append('\n');
		sb.append("Oracle Status=").append(_oracleStatus ? "OK" : "Failed").append('\n');
		sb.append("Active=").append(_active).append('\n');
		sb.append("Primary=").append(_primary).append('\n');
		sb.append("Worker Threads=").append(_numWorkerThreads).append('\n');
		sb.append("Queue Size=").append(_queueSize).append('\n');
		sb.append("Transactions Processed=").append(_transCnt).append('\n');
		sb.append("Last Transaction=").append(_lastCompletedTransactionTime == Long.MIN_VALUE
				? "none" : RMAIO.formatDate(_lastCompletedTransactionTime)).append('\n');
		sb.append("Debug Level=").append(_debugLevel).append('\n');
		sb.append("Stores=").append(_stores).append(", values=").append(_valuesStored).append('\n');
		sb.append("Retrieves=").append(_retrieves).append(", values=").append(_valuesRetrieved).append('\n');
		sb.append("Extracts=").append(_extracts).append('\n');
		sb.append("Posts=").append(_posts).append('\n');
		// Trims the text and joins its lines with spaces, so "a\nb\n" becomes "Queued=a b".
		if (_transactionInfo.length() > 0) sb.append("Queued=").append(_transactionInfo.trim().replace('\n', ' ')).append('\n');
		return sb.toString();
	}
}
