/*
 * Parses the list with an extract or a post model over the given window, picks a free id, creates
 * the set and the DSS store under it and wires the set's two sides, then adds one mapping per list
 * parameter, with DSS data on the DSS store and CWMS data on the Oracle store. For an extract, DSS
 * is side A of the set and of every mapping; for a post, Oracle is. Any failure ends the run and
 * goes to the message agent.
 */
package wcds.dataexchange.gui;

import hec.data.extractpost.ListParameter;
import hec.data.tx.DataSetTxTemplate;
import hec.dataexchange.services.data.DataExchangeConfiguration;
import hec.dataexchange.services.data.DataExchangeSet;
import hec.dataexchange.services.data.DataStore;
import hec.dataexchange.services.data.Icwms_timeseries;
import hec.dataexchange.services.data.Idss_timeseries;
import hec.dataexchange.services.data.Mapping;
import hec.db.DbConnectionException;
import hec.db.DbIoException;

import java.io.BufferedReader;
import java.util.TimeZone;

import rma.util.RMAIO;

import wcds.data.extractpost.ExtractModel;
import wcds.data.extractpost.ListFileModel;
import wcds.data.extractpost.PostModel;
import wcds.dataexchange.oracle.DataExchangeAccessFactory;

/**
 * Imports an extract or post list file, read from the reader, as a new data exchange set "ListFile"
 * (with a counter when taken) between the Oracle data store and a new DSS file manager store of
 * the same id, whose host, port and file are left to the user. A mapping is made per list line.
 */
public class ListFileImport extends ExtractPostImport
{
	/**
	 * True builds an ExtractModel and puts DSS on side A; false builds a PostModel and puts Oracle
	 * on side A.
	 */
	private final boolean isExtract;
	private final String start;
	private final String end;
	private final TimeZone timezone;

	public ListFileImport(MessageAgent messageAgent, DataExchangeAccessFactory dataExchangeAccessFactory,
		DataExchangeConfiguration dataExchangeConfiguration, String oracleDataStoreId, BufferedReader fileReader,
		boolean isExtract, String start, String end, TimeZone timezone) throws DbConnectionException, DbIoException
	{
		super(messageAgent, dataExchangeAccessFactory, dataExchangeConfiguration, oracleDataStoreId, fileReader);
		this.isExtract = isExtract;
		this.start = start;
		this.end = end;
		this.timezone = timezone;
	}

	public void run()
	{
		try
		{
			// A null start or end reaches the model as Long.MIN_VALUE. A null timezone parses in
			// the default zone, but the model still receives null and no DSS time zone is set.
			long startTime = start == null ? Long.MIN_VALUE : RMAIO.parseDate(start, timezone == null ? TimeZone.getDefault() : timezone);
			long endTime = end == null ? Long.MIN_VALUE : RMAIO.parseDate(end, timezone == null ? TimeZone.getDefault() : timezone);
			ListFileModel model = isExtract ? new ExtractModel(null, null, startTime, endTime, timezone)
				: new PostModel(null, null, startTime, endTime, timezone);
			if (!model.loadFromReader(fileReader))
			{
				messageAgent.printMessage("Error loading extract/post list file.");
				return;
			}
			String setId = "ListFile";
			// The id must be free both as a set of the office and as a data store id. If ListFile
			// is taken, counter 1 gives ListFile1; if that is taken too, ListFile2 follows, and so
			// on, cut to 16 characters.
			for (int counter = 1; dataExchangeConfiguration.getDataExchangeSet(userOfficeId, setId) != null
				|| dataExchangeConfiguration.getDataStore(setId) != null; counter++)
			{
				setId = buildPaddedId("ListFile", counter, 16);
			}
			messageAgent.printMessage("Creating data exchange set and dss data store: " + setId);
			DataExchangeSet set = dataExchangeConfiguration.newDataExchangeSet(userOfficeId, setId, "dataexchange-set");
			DataStore dss = dataExchangeConfiguration.newDataStore("dssfilemanager", setId);
			dss.setOfficeId(userOfficeId);
			DataStore oracle = dataExchangeConfiguration.getDataStore(oracleDataStoreId);
			// a and b are the stores of sides A and B; when oracleDataStoreId names no store,
			// oracle is null, the calls below throw and the catch reports it.
			DataStore a = isExtract ? dss : oracle, b = isExtract ? oracle : dss;
			set.setDataStoreRefA(dataExchangeConfiguration.getDataStoreMap(), a.getDataStoreRef());
			set.setDataStoreRefB(dataExchangeConfiguration.getDataStoreMap(), b.getDataStoreRef());
			for (int i = 0; i < model.size(); i++)
			{
				ListParameter lp = model.getListParameter(i);
				// Null entries are skipped, so the final mapping count can be lower than
				// model.size().
				if (lp == null) continue;
				Mapping mapping = set.getMappingSet().newMapping();
				// Both sides take the mapping's element name; the casts hold only when the stores
				// create DSS and CWMS time-series data, otherwise a ClassCastException ends the
				// run.
				Idss_timeseries dssData = (Idss_timeseries)dss.newMappedData(mapping.getElementName());
				Icwms_timeseries cwmsData = (Icwms_timeseries)oracle.newMappedData(mapping.getElementName());
				mapping.setMappedDataA(isExtract ? dssData : cwmsData);
				mapping.setMappedDataB(isExtract ? cwmsData : dssData);
				dssData.setPathname(lp.getDssPath());
				// Type and units are set only when the list line gives them; otherwise they keep
				// what newMappedData set.
				if (lp.getType() != null) dssData.setType(lp.getType());
				if (lp.getUnits() != null) dssData.setUnits(lp.getUnits().toString());
				if (timezone != null) dssData.setTimeZone(timezone.getID());
				// The CWMS id comes from the construct template, except for a post whose line has
				// a derive-to template, which is used instead.
				DataSetTxTemplate template = isExtract || lp.getDeriveToTemplate() == null ? lp.getConstructTemplate()
					: lp.getDeriveToTemplate();
				cwmsData.setCwmsTimeSeriesId(template.getDescriptionTx().toString());
			}
			messageAgent.printMessage("Data Exchange Set created with " + set.getMappingSet().size() + " mappings.");
		}
		catch (Exception e)
		{
			// Failures are reported, not thrown, so the thread that runs this never sees them.
			messageAgent.printMessage(e.getMessage());
		}
	}
}
