/*
 * Declares the methods a client may call on the decoder over RMI. Each can throw RemoteException
 * when the call fails in transit, and results travel by serialization, so map contents must be
 * Serializable.
 */
package wcds.decode;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Map;

import wcds.dataAcquisition.transform.ValidateTimeWindow;

/**
 * Remote interface of the SHEF decoder process: the data it decoded lately, for the
 * validate-transform batches, and its hourly and daily counts.
 */
public interface ProcessShefitIF extends Remote
{
	public int getDailyIndex() throws RemoteException;
	public Map[] getDailyInfo() throws RemoteException;
	public String getDataStreamName() throws RemoteException;
	public Map getDiscardedDataInfo() throws RemoteException;
	public int getHourlyIndex() throws RemoteException;
	public Map[] getHourlyInfo() throws RemoteException;
	/** RecordInfo by key of the series decoded lately. */
	public Map getRecentDataInfo() throws RemoteException;
	/** The data times and the receive start of the records decoded since the last window. */
	public ValidateTimeWindow getValidateTimeWindow() throws RemoteException;
	public boolean reload() throws RemoteException;
}
