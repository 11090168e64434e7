package wcds.script;

import hec.db.DataAccessFactory;
import hec.db.DisplayOracleTS;

import java.util.Vector;

/**
	<p>This class is a minimal implementation of the DisplayOracleTS class.</p>

	<p>This class assumes a few things:
	<ul>
	<li>It is only going to process the strings that you hand it in the constructor.
	<li>It is going to process the whole list at one time.
	<li>It is not going to deal with threading or any of the other locking needs.
	</ul></p>

	<p>To use this class, you will want to instantiate it, call start, then call waitForReturns. After
	waitForReturns returns, call getData to grab the time series that were found in
	the database.</p>
 */
class OracleTS extends DisplayOracleTS {
	/**
	 * Stays null until displayData runs, so getData can return null.
	 */
	private Vector _data;

	OracleTS(DataAccessFactory dataAccessFactory, Vector oracleNames, Vector containers, int unitSystem) {
		super(dataAccessFactory, oracleNames, containers, unitSystem);
	}

	/**
		This method gets the return result from the server, but instead of displaying it,
		we store it in a member var and make it available with a return.
	 */
	public void displayData(Vector allTsContainers, Vector tsContainersFound) {
		// Keeps only the containers that were found and ignores the full list. The stored Vector
		// is the one passed in, not a copy.
		_data = tsContainersFound;
	}
	
	/**
		@return the Vector of time series container objects that where found in the database.
	 */
	public Vector getData() {
		return _data;
	}
	
}
