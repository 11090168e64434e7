/*
 * Stand-in for the vendor remote interface hec.csinterface.DSSManager (no registry serves it): a
 * DSS file manager server that writes and reads the time series of its DSS files.
 */
package hec.csinterface;

import hec.data.extractpost.ExtractStatistic;
import hec.data.tx.DSSTimeSeriesReadException;
import hec.data.tx.DSSTimeSeriesWriteException;
import hec.data.tx.DataSetTx;
import hec.data.tx.DataSetTxEmptyException;
import hec.data.tx.DataSetTxTemplate;

import java.io.FileNotFoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;
import java.util.TimeZone;

public interface DSSManager extends Remote
{
	/** Writes the data set to the pathname of the file by the rule; gives the statistic filled in. */
	ExtractStatistic writeDataSet(String dssFile, DataSetTx dataSet, DataSetTxTemplate deriveTemplate, String pathname,
			String type, TimeZone timeZone, TimeZone timeZoneOverride, int rule, boolean overrideProtection,
			ExtractStatistic statistic)
			throws FileNotFoundException, DataSetTxEmptyException, DSSTimeSeriesWriteException, RemoteException;

	/** Reads the pathname of the file as the templates describe, or null when it holds no record. */
	DataSetTx readDataSet(String dssFile, String pathname, TimeZone timeZone, TimeZone timeZoneOverride,
			DataSetTxTemplate constructTemplate, DataSetTxTemplate deriveTemplate)
			throws FileNotFoundException, DSSTimeSeriesReadException, RemoteException;

	/** The pathnames of the file's records, in order. */
	List<String> catalog(String dssFile) throws FileNotFoundException, RemoteException;

	void close(String dssFile) throws RemoteException;
}
