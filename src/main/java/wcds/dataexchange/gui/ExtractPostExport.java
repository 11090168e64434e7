/*
 * Exports a data exchange set that pairs an Oracle store with a DSS File Manager store as two
 * files written next to the DSS file. The list file holds one extract or post entry per mapping,
 * and the message file describes a DoFunction request. run reports progress and every failure to
 * the message agent and hands the work to createFiles. createFiles classifies the two stores,
 * reaches the remote file manager over RMI, builds the list entries, writes the message file and
 * saves the list file last. createFiles prefixes the stored relative file names with the DSS
 * directory in place, so a second call on the same instance prefixes them again.
 */
package wcds.dataexchange.gui;

import hec.csinterface.RmiFileManager;
import hec.data.extractpost.Extract;
import hec.data.extractpost.ExtractStatistic;
import hec.data.extractpost.ListParameter;
import hec.data.extractpost.ListStatistic;
import hec.data.extractpost.Post;
import hec.data.extractpost.PostStatistic;
import hec.data.tx.InvalidTimeWindowException;
import hec.dataexchange.services.data.DataExchangeConfiguration;
import hec.dataexchange.services.data.DataExchangeSet;
import hec.dataexchange.services.data.DataStore;
import hec.dataexchange.services.data.DataStoreRef;
import hec.dataexchange.services.data.DataStoredssfilemanager;
import hec.dataexchange.services.data.DataStoreoracle;
import hec.dataexchange.services.data.Idss_timeseries;
import hec.dataexchange.services.data.MappedData;
import hec.dataexchange.services.data.Mapping;
import hec.dataexchange.services.data.MappingSet;
import hec.dataexchange.services.exception.DataExchangeXmlException;
import hec.io.Identifier;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.rmi.Naming;
import java.rmi.Remote;
import java.util.ArrayList;
import java.util.Collection;
import java.util.TimeZone;

import rma.util.RMAIO;

import wcds.data.extractpost.ExtractModel;
import wcds.data.extractpost.ListFileModel;
import wcds.data.extractpost.PostModel;

/**
 * Builds a list file and a message file based on a given data exchange set
 * mapping.
 */
public class ExtractPostExport implements Runnable
{
	private String user;
	/**
	 * Holds a bare file name until createFiles replaces it with the DSS file's directory, a slash
	 * and that name. listFilePath is treated the same way.
	 */
	private String messageFilePath;
	private String listFilePath;
	/**
	 * Only "ExtractToDss" and "PostToOracle" produce entries. Any other value still builds a
	 * PostModel but adds no parameters to it.
	 */
	private String function;
	/**
	 * Written unchanged as the ReplaceRule field of the message file.
	 */
	private String storeRule;
	/**
	 * start and end are copied verbatim into the message file's StartTime and EndTime. The list
	 * file itself gets no time window.
	 */
	private String start;
	private String end;
	private TimeZone timezone;
	private DataExchangeSet dataExchangeSet;
	private DataExchangeConfiguration dataExchangeConfiguration;
	private MessageAgent agent;
	

	/**
	 * Stores the references without checking them, so null values surface only later inside
	 * createFiles.
	 */
	public ExtractPostExport(MessageAgent agent, String user, DataExchangeSet dataExchangeSet,
			DataExchangeConfiguration dataExchangeConfiguration, String messageFilePath,
			String listFilePath, String function, String storeRule, String start, String end,
			TimeZone timezone)
	{
		this.agent = agent;
		this.user = user;
		this.dataExchangeSet = dataExchangeSet;
		this.dataExchangeConfiguration = dataExchangeConfiguration;
		this.messageFilePath = messageFilePath;
		this.listFilePath = listFilePath;
		this.function = function;
		this.storeRule = storeRule;
		this.start = start;
		this.end = end;
		this.timezone = timezone;
	}

	/**
	 * Creates the export list file and message file.
	 */
	@Override
	public void run()
	{
		try
		{
			// Every status and error line goes through the agent. run never rethrows, and the
			// boolean returned by createFiles is discarded.
			agent.printMessage("Exporting data exchange set: " + dataExchangeSet.getId()
					+ " as function: " + function);
			createFiles();
		}
		catch (DataExchangeXmlException e)
		{
			agent.printMessage(e.getMessage());
		}
		catch (DataExchangeExportException e)
		{
			agent.printMessage(e.getMessage());
		}
		catch (Throwable t)
		{
			agent.printMessage(t.getMessage());
		}
	}

	/**
	 * Returns the DSS File Manager data store of the given data exchange set. Throws if the
	 * set does not have both an Oracle and a DSS File Manager data store.
	 */
	public static DataStoredssfilemanager getDssFileManagerDataStore(DataExchangeSet dataExchangeSet,
			DataExchangeConfiguration dataExchangeConfiguration) throws DataExchangeXmlException,
			DataExchangeExportException
	{
		// Store B is examined after store A, so if both are DSS File Manager stores, B's values
		// win. In that case foundOracle stays false and the method throws.
		DataStoreRef dataStoreRefA = dataExchangeSet.getDataStoreRefA();
		DataStoreRef dataStoreRefB = dataExchangeSet.getDataStoreRefB();

		String dataStoreRefAId = dataStoreRefA.getId();
		String dataStoreRefBId = dataStoreRefB.getId();

		String dssFmUrl = null;
		String dssFilePath = null;

		DataStore dataStoreA = dataExchangeConfiguration.getDataStore(dataStoreRefAId);
		DataStore dataStoreB = dataExchangeConfiguration.getDataStore(dataStoreRefBId);

		boolean foundDss = false;
		boolean foundOracle = false;
		boolean dataStoreAIsDss = false;
		DataStoredssfilemanager dssDataStore = null;

		if (dataStoreA instanceof DataStoredssfilemanager)
		{
			DataStoredssfilemanager dssDataStoreA = (DataStoredssfilemanager) dataStoreA;
			foundDss = true;
			dataStoreAIsDss = true;
			dssFmUrl = dssDataStoreA.getUrl();
			dssFilePath = dssDataStoreA.getDssFilePath();
			dssDataStore = dssDataStoreA;
		}
		else if (dataStoreA instanceof DataStoreoracle)
		{
			foundOracle = true;
		}

		if (dataStoreB instanceof DataStoredssfilemanager)
		{
			DataStoredssfilemanager dssDataStoreB = (DataStoredssfilemanager) dataStoreB;
			foundDss = true;
			dataStoreAIsDss = false;
			dssFmUrl = dssDataStoreB.getUrl();
			dssFilePath = dssDataStoreB.getDssFilePath();
			dssDataStore = dssDataStoreB;
		}
		else if (dataStoreB instanceof DataStoreoracle)
		{
			foundOracle = true;
		}

		// Succeeds only for one Oracle store and one DSS File Manager store. For example, two
		// Oracle stores set only foundOracle and end in the exception.
		if (foundOracle == true && foundDss == true)
		{
			return dssDataStore; 
		}
		else
		{
			throw new DataExchangeExportException("Export can only be created for a data exchange"
					+ " set that has Oracle and DSS File Manager data stores.");
		}
	}

	/**
	 * Method to create the list file and message file that are used to replicate
	 * the datamapping of a data exchange set that should be scheduled with dbi.
	 * 
	 * @return true if the list file was saved, false otherwise
	 */
	public boolean createFiles() throws DataExchangeXmlException, DataExchangeExportException
	{
		// Repeats the store classification of getDssFileManagerDataStore but also keeps which side
		// is DSS. Each mapping's A and B data must be read in that order.
		DataStoreRef dataStoreRefA = dataExchangeSet.getDataStoreRefA();
		DataStoreRef dataStoreRefB = dataExchangeSet.getDataStoreRefB();

		String dataStoreRefAId = dataStoreRefA.getId();
		String dataStoreRefBId = dataStoreRefB.getId();

		String dssFmUrl = null;
		String dssFilePath = null;

		DataStore dataStoreA = dataExchangeConfiguration.getDataStore(dataStoreRefAId);
		DataStore dataStoreB = dataExchangeConfiguration.getDataStore(dataStoreRefBId);

		boolean foundDss = false;
		boolean foundOracle = false;
		boolean dataStoreAIsDss = false;

		if (dataStoreA instanceof DataStoredssfilemanager)
		{
			DataStoredssfilemanager dssDataStoreA = (DataStoredssfilemanager) dataStoreA;
			foundDss = true;
			dataStoreAIsDss = true;
			dssFmUrl = dssDataStoreA.getUrl();
			dssFilePath = dssDataStoreA.getDssFilePath();
		}
		else if (dataStoreA instanceof DataStoreoracle)
		{
			foundOracle = true;
		}

		if (dataStoreB instanceof DataStoredssfilemanager)
		{
			DataStoredssfilemanager dssDataStoreB = (DataStoredssfilemanager) dataStoreB;
			foundDss = true;
			dataStoreAIsDss = false;
			dssFmUrl = dssDataStoreB.getUrl();
			dssFilePath = dssDataStoreB.getDssFilePath();
		}
		else if (dataStoreB instanceof DataStoreoracle)
		{
			foundOracle = true;
		}

		if (foundOracle == true && foundDss == true)
		{
			// A DSS store with no URL cannot be reached, so the export stops before any file is
			// touched.
			if (dssFmUrl == null)
			{
				throw new DataExchangeExportException("DSS File Manager URL is not defined.");
			}

			// Only the host part returned by RMAIO.getHostFromUrl is kept. The RMI name is that
			// host followed by "/FileManager".
			String hostUrl = RMAIO.getHostFromUrl(dssFmUrl);
			String fmUrl = hostUrl + "/FileManager";

			Remote r = null;
			RmiFileManager fm = null;
			try
			{
				r = Naming.lookup(fmUrl);
				fm = (RmiFileManager) r;
				// Forces a remote call so an unreachable server fails here. Any lookup, cast or
				// call error becomes a DataExchangeExportException naming the RMI address.
				fm.isAlive();
			}
			catch (Exception e)
			{
				throw new DataExchangeExportException("Error Looking up File Server @ " + fmUrl
						+ ".");
			}

			String dssDirectory = RMAIO.getDirectoryFromPath(dssFilePath);
			// For a DSS file in directory D and a list name N, the path becomes "D/N". The list
			// file therefore sits beside the DSS file on the same server.
			listFilePath = dssDirectory + "/" + listFilePath;

			//no time window is set for the list file
			long lstart = Long.MIN_VALUE;
			long lend = Long.MIN_VALUE;
			ListFileModel lfm  = null;
			// The function string decides which model type is built. Everything that is not
			// "ExtractToDss" gets a PostModel.
			if(function.equals("ExtractToDss"))
			{
				try
				{
					lfm = new ExtractModel(fm, listFilePath, lstart, lend, timezone);
				}
				catch (InvalidTimeWindowException e1)
				{
					// An invalid time window returns false instead of throwing, so run prints
					// nothing further after its first message.
					return false;
				}
			}
			else
			{
				try
				{
					lfm = new PostModel(fm, listFilePath, lstart, lend, timezone);
				}
				catch (InvalidTimeWindowException e1)
				{
					return false;
				}
			}
			
			MappingSet mappingSet = dataExchangeSet.getMappingSet();
			// The size presizes both collections, which are filled in step so that each parameter
			// lines up with its statistic.
			int size = mappingSet.size();

			Collection<ListParameter> listParams = new ArrayList<ListParameter>(size);
			Collection<ListStatistic> listStats = new ArrayList<ListStatistic>(size);
			ListParameter param = null;
			ListStatistic stat = null;

			for (int ii = 0; ii < size; ii++)
			{
				param = null;
				stat = null;

				Mapping mapping = mappingSet.get(ii);

				//pick the right data now
				MappedData dssTimeSeries = null;
				MappedData oracleTimeSeries = null;

				// Mapped data A belongs to store A, so the side found to be DSS supplies the
				// pathname and the other side supplies the CWMS id.
				if (dataStoreAIsDss)
				{
					dssTimeSeries = mapping.getMappedDataA();
					oracleTimeSeries = mapping.getMappedDataB();
				}
				else
				{
					dssTimeSeries = mapping.getMappedDataB();
					oracleTimeSeries = mapping.getMappedDataA();
				}

				String cwmsTimeSeriesId = oracleTimeSeries.getDataId();
				String dssPathname = dssTimeSeries.getDataId();
				String dssUnits = dssTimeSeries.getUnits();
				String dssType = null;
				// The type is known only for Idss_timeseries data. For other kinds the ";type="
				// part is left out of the entry.
				if (dssTimeSeries instanceof Idss_timeseries)
				{
					dssType = ((Idss_timeseries) dssTimeSeries).getType();
				}

				if (function.equals("ExtractToDss"))
				{
					// Builds "id=path;units=U;type=T;", omitting the units and type parts when
					// they are null. For example, with no type the result is "id=path;units=U;".
					StringBuffer sb = new StringBuffer();
					sb.append(cwmsTimeSeriesId);
					sb.append("=");
					sb.append(dssPathname);
					if (dssUnits != null)
					{
						sb.append(";units=");
						sb.append(dssUnits);
					}
					if (dssType != null)
					{
						sb.append(";type=");
						sb.append(dssType);
					}
					sb.append(";");

					try
					{
						// If Extract or ExtractStatistic rejects the single "=" form, the catch
						// rebuilds the same text with "=>".
						param = new Extract(sb.toString());
						stat = new ExtractStatistic((Extract) param);
					}
					catch (Exception e)
					{
						//retry with the one chevron cwmsTimeSeriesId=>dssPathname;
						sb.setLength(0);
						sb.append(cwmsTimeSeriesId);
						sb.append("=>");
						sb.append(dssPathname);
						if (dssUnits != null)
						{
							sb.append(";units=");
							sb.append(dssUnits);
						}
						if (dssType != null)
						{
							sb.append(";type=");
							sb.append(dssType);
						}
						sb.append(";");

						try
						{
							param = new Extract(sb.toString());
							stat = new ExtractStatistic((Extract) param);
						}
						catch (Exception e1)
						{
							// A mapping that fails in both forms is skipped, so one bad mapping
							// never stops the export.
							continue;
						}
					}
				}
				else if (function.equals("PostToOracle"))
				{
					// Post entries carry no units or type, only "pathname=id;", and they receive
					// the same unbounded start and end values as the model.
					StringBuffer sb = new StringBuffer();
					sb.append(dssPathname);
					sb.append("=");
					sb.append(cwmsTimeSeriesId);
					sb.append(";");

					try
					{
						param = new Post(sb.toString(), lstart, lend, timezone);
						stat = new PostStatistic((Post) param);
					}
					catch (Exception e)
					{
						//retry with the one chevron dssPathname=>cwmsTimeSeriesId;
						sb = new StringBuffer();
						sb.append(dssPathname);
						sb.append("=>");
						sb.append(cwmsTimeSeriesId);
						sb.append(";");

						try
						{
							param = new Post(sb.toString(), lstart, lend, timezone);
							stat = new PostStatistic((Post) param);
						}
						catch (Exception e1)
						{
							continue;
						}
					}
				}

				// param stays null only when the function matched neither branch. A parameter is
				// never added without its statistic.
				if (param != null)
				{
					listParams.add(param);
					listStats.add(stat);
				}
			}

			//Add parameters and statistics to the list file.
			lfm.addAll(listParams, listStats);
			

			// The message file is placed in the same DSS directory as the list file.
			messageFilePath = dssDirectory + "/" + messageFilePath;
			BufferedWriter messageWriter = null;
			try
			{
				messageWriter = getBufferedWriter(fm, messageFilePath);
				// The first line is a fixed header, and the second line carries the whole request.
				messageWriter.write("Data Exchange Set Export; ;DBI");
				messageWriter.newLine();

				// The second line reads, for example,
				// "RequestType=DoFunction;StartTime=S;EndTime=E;TZ=UTC;DestinationDss=H/f.dss;ListFile=H/d/l;Function=ExtractToDss;ReplaceRule=R".
				// ExtractToDss uses DestinationDss, and any other function uses SourceDss.
				StringBuffer sb = new StringBuffer();
				sb.append("RequestType=DoFunction;");
				sb.append("StartTime=");
				sb.append(start);
				sb.append(";EndTime=");
				sb.append(end);
				sb.append(";TZ=");
				sb.append(timezone.getID());

				if (function.equals("ExtractToDss"))
				{
					//destination is for extract, source is for post, both prefixed with the
					//host url.
					sb.append(";DestinationDss=");
					sb.append(hostUrl);
					// A slash is inserted only when RMAIO.isFullPath is false, so the host and the
					// path are always separated.
					if (!RMAIO.isFullPath(dssFilePath))
						sb.append("/");
					sb.append(dssFilePath);
				}
				else
				{
					sb.append(";SourceDss=");
					sb.append(hostUrl);
					if (!RMAIO.isFullPath(dssFilePath))
						sb.append("/");
					sb.append(dssFilePath);
				}
				sb.append(";ListFile=");
				sb.append(hostUrl);
				if (!RMAIO.isFullPath(listFilePath))
					sb.append("/");
				sb.append(listFilePath);
				sb.append(";Function=");
				sb.append(function);
				sb.append(";ReplaceRule=");
				sb.append(storeRule);

				messageWriter.write(sb.toString());
				messageWriter.newLine();
				messageWriter.flush();
				messageWriter.close();


				agent.printMessage("Wrote message file to: " + hostUrl + "/" + messageFilePath);
			}
			catch (IOException e)
			{
				// An I/O failure returns false before the list file is saved, so no list file is
				// written.
				return false;
			}

			// The list file is saved only after the message file is complete, and the save result
			// becomes the return value. The "Wrote list file" line prints whether or not the save
			// succeeded.
			boolean tf = lfm.saveToFile();
			agent.printMessage("Wrote list file to: " + hostUrl + "/" + listFilePath);
			return tf;
		}
		else
		{
			throw new DataExchangeExportException("Export can only be created for a data exchange"
					+ " set that has Oracle and DSS File Manager data stores.");
		}
	}


	/**
	 * With a file manager, it opens the remote file as the configured user, or creates it when
	 * openFile returns null. Without one, it writes a local file through FileWriter.
	 */
	private BufferedWriter getBufferedWriter(RmiFileManager fm, String filepath)
			throws IOException
	{
		BufferedWriter bw = null;
		if (fm != null)
		{
			Identifier request = new Identifier(filepath);
			Identifier file = fm.openFile(user, request);
			if (file == null)
				file = fm.newFile(user, request);
			bw = file.getFile().getBufferedWriter();
		}
		else
		{
			FileWriter fr = new FileWriter(filepath);
			bw = new BufferedWriter(fr);
		}
		return bw;
	}
}
