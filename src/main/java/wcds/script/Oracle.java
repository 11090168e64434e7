package wcds.script;

import hec.client.ClientApp;
import hec.db.ConnectionFactory;
import hec.db.DataAccessFactory;
import hec.db.DbConnection;
import hec.db.DbConnectionException;
import hec.db.DbException;
import hec.hecmath.HecMath;
import hec.io.DataContainer;
import hec.lang.ClientAppCheck;

import java.util.Vector;

/**
	<p>The Oracle class is a convenience class to read Oracle time series
	data objects.</p>

	<p>A time window must be set using the setTimeWindow method.</p>
 */
public class Oracle {
	/**
	 * The window is static and shared by every caller until setTimeWindow is called again.
	 */
	private static String _startTime;
	private static String _endTime;

	private Oracle() {}

	/**
		Sets the time window to use to find Oracle data. Both <code>startTime</code>
		and <code>endTime</code> must be valid for a read call to work.
		@param startTime The start of the window
		@param endTime The end of the window
	*/
	public static void setTimeWindow(String startTime, String endTime) {
		_startTime = startTime;
		_endTime = endTime;
	}
	
	/**
		Reads the given Oracle Time Series and returns a HecMath object constructed
		from the data.
		<p>Identifier string should not contain a time window because the time window
		for this read operation is determined by the setTimeWindow method.</p>
		@see setTimeWindow
		@exception java.lang.NullPointerException If the time window has not been set
		@exception java.lang.IllegalStateException If running this method outside CWMS (no ClientApp)
		@return a HecMath object constructed from the data
	 */
	public static HecMath read(String path) {
		if(!ClientAppCheck.haveClientApp()) {
			throw new IllegalStateException("Oracle.read is only available in the CWMS environment");
		}
		Vector oracleName = new Vector(1);
		oracleName.add(path);
		HecMath[] returnMath = read(oracleName);
		// Returns the first result, or null when nothing was found or the connection failed.
		if(returnMath.length > 0) {
			return returnMath[0];
		}else{
			return null;
		}
	}
	
	/**
		Reads the given Oracle Time Series and returns HecMath objects constructed
		from the data.
		<p>Identifier string should not contain a time window because the time window
		for this read operation is determined by the setTimeWindow method.</p>
		@see setTimeWindow
		@exception java.lang.NullPointerException If the time window has not been set
		@param oracleNames The list of oracle time series identifier to read
		@return an array of hecmath objects for the time series found
	 */
	public static HecMath[] read(String[] oracleNames) {
		if(oracleNames == null) {
			return new HecMath[0];
		}
		Vector oracleNamesVector = new Vector(oracleNames.length);
		for(int i = 0; i < oracleNames.length; i++) {
			oracleNamesVector.add(oracleNames[i]);
		}
		return read(oracleNamesVector);
	}

	/**
		Reads the given Oracle Time Series and returns HecMath objects constructed
		from the data.
		<p>Identifier string should not contain a time window because the time window
		for this read operation is determined by the setTimeWindow method.</p>
		@see setTimeWindow
		@exception java.lang.NullPointerException If the time window has not been set
		@param oracleNames a vector of strings the oracle time series identifier to read
		@return an array of hecmath objects for the time series found
	 */
	public static HecMath[] read(Vector oracleNames) {
		if(oracleNames == null) {
			return new HecMath[0];
		}

		// The window is checked only after the list; a null list returns an empty array even with
		// no window set.
		if(_startTime == null || _startTime.length() == 0) {
			throw new NullPointerException(
				"Oracle.read: Start time is null. Please set the TimeWindow using "
				+ "setTimeWindow(String start, String end)");
		}
		if(_endTime == null || _endTime.length() == 0) {
			throw new NullPointerException(
				"Oracle.read: End time is null. Please set the TimeWindow using "
				+ "setTimeWindow(String start, String end)");
		}
		StringBuffer buf;
		String path;
		buf = new StringBuffer();
		for(int i = 0; i < oracleNames.size(); i++) {
			path = (String)oracleNames.get(i);
			if(path != null) {
				// The caller's Vector is rewritten in place: each non-null name X becomes
				// "X;start;end", so passing the same Vector again appends a second window. Null
				// entries stay null.
				path = path.concat(";").concat(_startTime).concat(";").concat(_endTime);
				oracleNames.set(i, path);
			}
		}
		Vector container = new Vector(oracleNames.size());

		int unitSys = ClientApp.app().getClientUnitSystem();
		String key = "wcds.dbi.server";
		String value = ClientApp.app().getServerProperty(key);
		String dbPlugin = ClientApp.app().getServerProperty("db.plugin");
		// Falls back to the db-dbi plugin when the server defines none.
		if(dbPlugin == null) {
			dbPlugin = "db-dbi";
		}
		DbConnection dbConnection = new DbConnection(dbPlugin);
		dbConnection.setDatabaseUrl(value);
		DataAccessFactory dataAccessFactory;
		try {
			dataAccessFactory = ConnectionFactory.newInstance(dbConnection);
			dataAccessFactory.connect();
		} catch (DbConnectionException e1) {
			System.out.println("Oracle.read: error connecting to database. " + e1.getMessage());
			return new HecMath[0];
		} catch (DbException e) {
			System.out.println("Oracle.read: error loading database plugin. " + e.getMessage());
			return new HecMath[0];
		}

		OracleTS oracleGuy = new OracleTS(dataAccessFactory, oracleNames, container, unitSys);

		oracleGuy.start();
		// Results are read only after waitForReturns, as OracleTS expects. getData is null if
		// displayData never ran.
		oracleGuy.waitForReturns();
		Vector data = oracleGuy.getData();
		System.out.println("Oracle.read: got " 
			+ (data != null ? String.valueOf(data.size()) : "null")
			+ " results back");
		if(data == null || data.size() == 0) {
			return new HecMath[0];
		}
		// There is one slot per container returned, not per name requested, so positions need not
		// match the input. A container HecMath cannot wrap leaves a null.
		HecMath[] mathGuys = new HecMath[data.size()];
		for(int i = 0; i < data.size(); i++) {
			try {
				mathGuys[i] = HecMath.createInstance((DataContainer)data.get(i));
			} catch(Exception e) {
				System.out.println("Oracle.read: error creating HecMath object " + e);
				mathGuys[i] = null;
			}
		}
		return mathGuys;
	}
}
