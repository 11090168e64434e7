package wcds.message.dataStream;

import hec.data.DataSetIllegalArgumentException;
import hec.data.Interval;
import hec.data.tx.DataSetTx;
import hec.db.DbConnection;

import java.io.BufferedReader;
import java.util.List;
import java.util.TimeZone;

import wcds.dbi.client.AbstractTsRetrieveDirect;

/**
 * Retrieves time series through the parent class and keeps the latest time with a valid value
 * across all data sets it parses.
 */
public class TsRetrieveStatistics
	extends AbstractTsRetrieveDirect
{

	private int  _valueCount;
	private long _latestTime;
	
	public TsRetrieveStatistics(BufferedReader bufferedReader, DbConnection dbConnection, int debugLevel) 
	{
		super(bufferedReader, dbConnection, debugLevel);
	}

	/**
	 * Static method to return a DbConnection that uses the DbiDaemonClient plugin class
	 * 
	 * @param dbiUrl  - URL to use in making the connection.  
	 */
	public static DbConnection buildDbiProxyDbConnection(String dbiUrl)
	{
		// The plugin type comes from the "db.plugin" system property, which defaults to "db-dbi".
		final String dbType = System.getProperty("db.plugin", "db-dbi");

		DbConnection dbConnection = new DbConnection(dbType);
		// A null or empty URL leaves the connection's own default URL in place.
		if (null != dbiUrl && dbiUrl.length() > 0)
		{
			dbConnection.setDatabaseUrl(dbiUrl);
		}		

		dbConnection.setSecurityClassName("wcds.dbi.client.DaemonClientSecurityImpl");
		dbConnection.setShowSecurityLogin(false);
		
		return dbConnection;
	}
	
	public List<DataSetTx> call()
		throws Exception
	{
	    
        // Reset the info for empty lists.  The caller will check
        // getNumberValues.
        _valueCount = 0;
        // Long.MIN_VALUE lets any real time win the Math.max in parseList. It stays at MIN_VALUE
        // when no data set has a valid value.
        _latestTime = Long.MIN_VALUE;
        
        return super.call();
	}
	
	/**
	 * Builds the time window from the given number of minutes (15 if it
	 * cannot be parsed), normalized to 1 hour boundaries.
	 */
	protected void buildTimeWindow(String strMinutes)
		throws DataSetIllegalArgumentException
	{
        int mins = 0;
        try
        {
            mins = Integer.parseInt(strMinutes);
        }
        catch (NumberFormatException e)
        {
            // A null or non-numeric argument both throw NumberFormatException, so either one gives
            // a 15 minute window.
            mins = 15;
        }

        Interval oneHour15Minutes;
        
        // Calculate the time values
        long end = System.currentTimeMillis();
        
        // set the last time to be the nearest second
        end = (end / 1000) * 1000;

        // normalize the dates to a 1 hour interval
        oneHour15Minutes = new Interval(60);
        // End is rounded up and start is rounded down, in the default time zone. With now at
        // 10:20:37 and 15 minutes, end is 11:00 and 10:45 rounds down to a start of 10:00.
        end = Interval.getTimeAtTopOfIntervalOnOrAfter(end, oneHour15Minutes.toString(), TimeZone.getDefault());
        
        // The 60L forces long arithmetic, so large minute counts do not overflow int.
        long start = end - (mins * 60L * 1000L);
        start = Interval.getTimeAtTopOfIntervalOnOrBefore(start, oneHour15Minutes.toString(), TimeZone.getDefault());

        setStartTime(start);
        setEndTime(end);
     }
	
    /**
     * Implementation of the abstract function in the parent class.
     * 
     * Tracks the latest valid time over all data sets in the list.
     */
    protected void parseList(List<DataSetTx> dataSetTxList)
    {
        int debugLevel = super.getDebugLevel();

        int size = dataSetTxList.size();
        for (int ii=0; ii<size; ++ii)
        {
            DataSetTx tsDataSet = dataSetTxList.get(ii);
            if (null != tsDataSet)
            {
                if (debugLevel >= 4)
                {
                    tsDataSet.tabulateStatistics();
                }
                long times[] = tsDataSet.getTimes();
                if (null != times)
                {
                    _valueCount += times.length;
                    int indexOfLatestValidValue = tsDataSet.getIndexOfLatestValidValue();
                    // An index of -1 means the set has no valid value. The upper bound keeps a bad
                    // index from reading past the times array.
                    if (indexOfLatestValidValue > -1 && indexOfLatestValidValue < times.length)
                    {
                        _latestTime = Math.max(_latestTime, times[indexOfLatestValidValue]);
                    }
                }
                if (debugLevel >= 3)
                {
                    // Dump the data using the toString()
                    System.out.println(tsDataSet.toString());
                }
            }
        }
		        
	}
    
    /**
     * Returns the value count, which is reset on each call().
     */
    public int getNumberValues()
    {
        return _valueCount;
    }
    
    /**
     * Return the latest time in the window for all parsed data sets
     */
    public long getLatestTime()
    {
        return _latestTime;
    }

}
