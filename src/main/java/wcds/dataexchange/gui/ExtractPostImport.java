/*
 * Holds what every importer shares and the two helpers they use to name new ids and to recognise
 * an existing DSS store. The office is read once, while the importer is built, so a failing
 * database lookup stops construction with DbConnectionException. Subclasses implement run, read
 * the file through fileReader and report through messageAgent.
 */
package wcds.dataexchange.gui;

import hec.dataexchange.services.data.DataExchangeConfiguration;
import hec.dataexchange.services.data.DataStore;
import hec.dataexchange.services.data.DataStoredssfilemanager;
import hec.db.DbConnectionException;
import hec.db.DbIoException;

import java.io.BufferedReader;

import wcds.dataexchange.oracle.DataExchangeAccessFactory;

/**
 * Base of the importers that turn extract/post files into data exchange sets of the configuration
 * being edited, for the office of the user logged on. Each runs once, telling the message agent
 * what it does.
 */
public abstract class ExtractPostImport implements Runnable
{
	protected MessageAgent messageAgent;
	protected DataExchangeAccessFactory dataExchangeAccessFactory;
	protected DataExchangeConfiguration dataExchangeConfiguration;
	protected String oracleDataStoreId;
	protected BufferedReader fileReader;
	protected String userOfficeId;

	public ExtractPostImport(MessageAgent messageAgent, DataExchangeAccessFactory dataExchangeAccessFactory,
		DataExchangeConfiguration dataExchangeConfiguration, String oracleDataStoreId, BufferedReader fileReader)
		throws DbConnectionException, DbIoException
	{
		this.messageAgent = messageAgent;
		this.dataExchangeAccessFactory = dataExchangeAccessFactory;
		this.dataExchangeConfiguration = dataExchangeConfiguration;
		this.oracleDataStoreId = oracleDataStoreId;
		this.fileReader = fileReader;
		this.userOfficeId = dataExchangeAccessFactory.getDataAccessFactory().getOfficeId();
	}

	/**
	 * The base id with the counter at its end, the base cut so that the id keeps within maxLen:
	 * ("reservoir_inflow", 2, 16) gives "reservoir_inflo2".
	 */
	protected String buildPaddedId(String base, int counter, int maxLen)
	{
		// A base short enough is kept whole: ("ListFile", 3, 16) gives "ListFile3". maxLen must be
		// at least the number of digits in the counter, or substring throws.
		String suffix = Integer.toString(counter);
		return base.substring(0, Math.min(base.length(), maxLen - suffix.length())) + suffix;
	}

	/** True when the store is a DSS file manager store of the host (case aside), port and file. */
	protected boolean checkDssDataStoreMatch(DataStore dataStore, String host, int port, String filepath)
	{
		if (!(dataStore instanceof DataStoredssfilemanager))
		{
			return false;
		}
		DataStoredssfilemanager dss = (DataStoredssfilemanager)dataStore;
		// Hosts compare without regard to case but file paths exactly; a null host matches only a
		// null store host, and a null filepath never matches.
		return (host == null ? dss.getHost() == null : host.equalsIgnoreCase(dss.getHost())) && port == dss.getPort()
			&& filepath != null && filepath.equals(dss.getDssFilePath());
	}
}
