/*
 * Reads a message file into DSS actions and, for each action that names a list file, builds a data
 * exchange set that links a DSS file data store with the Oracle data store given at construction,
 * then adds one mapping per list parameter. Set and data store ids come from file base names cut
 * to 16 characters. When an id is taken, a counter is passed to buildPaddedId until a free id is
 * found, or, for data stores, until an existing store matches the same host, port and path.
 * ExtractToDss makes the DSS store side A and Oracle side B, and PostToOracle reverses them.
 * Progress and errors go only to the message agent.
 */
package wcds.dataexchange.gui;

import hec.csinterface.RmiFileManager;
import hec.data.Units;
import hec.data.extractpost.ListParameter;
import hec.data.extractpost.ListStatisticsModel;
import hec.data.tx.DataSetTxTemplate;
import hec.data.tx.DescriptionTx;
import hec.data.tx.InvalidTimeWindowException;
import hec.dataexchange.services.data.DataExchangeConfiguration;
import hec.dataexchange.services.data.DataExchangeSet;
import hec.dataexchange.services.data.DataStore;
import hec.dataexchange.services.data.DataStoreRef;
import hec.dataexchange.services.data.DataStoredssfilemanager;
import hec.dataexchange.services.data.Icwms_timeseries;
import hec.dataexchange.services.data.Idss_timeseries;
import hec.dataexchange.services.data.MappedData;
import hec.dataexchange.services.data.Mapping;
import hec.dataexchange.services.data.MappingSet;
import hec.dataexchange.services.exception.DataExchangeXmlException;
import hec.db.DataAccessFactory;
import hec.db.DbConnectionException;
import hec.db.DbIoException;
import hec.lang.UserId;
import hec.security.UserProfile;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;
import java.io.StringWriter;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import rma.util.RMAIO;

import wcds.data.extractpost.ExtractModel;
import wcds.data.extractpost.ListFileModel;
import wcds.data.extractpost.PostModel;
import wcds.dataexchange.oracle.DataExchangeAccessFactory;
import wcds.dbi.client.RmiDssDbiClient;
import wcds.lang.DssAction;

/**
 * Helper class for the MessageAgent to handle imports of list files.
 */
public class MessageFileImport extends ExtractPostImport
{

	/**
	 * Construct MessageFileImport object. Inputs to this object include a reference to the
	 * MessageAgent, oracle Data Store parameters and the message file reader.
	 * 
	 * @param messageAgent Message Agent
	 * @param dataExchangeAccessFactory Data Exchange Access Factory
	 * @param dataExchangeConfiguration Data Exchange Configuration
	 * @param oracleDataStoreId Identifier of the Oracle Data Store. A data store id is assigned
	 *           when first creating a data store and may be retrieved through the Data Exchange
	 *           Editor.
	 * @param fileReader Reads the contents of the selected message file.
	 * @throws DbConnectionException Raised by the database layer.
	 * @throws DbIoException Raised by the database layer.
	 */
	public MessageFileImport(
		MessageAgent messageAgent,
		DataExchangeAccessFactory dataExchangeAccessFactory,
		DataExchangeConfiguration dataExchangeConfiguration,
		String oracleDataStoreId,
		BufferedReader fileReader
		) throws
			DbConnectionException,
			DbIoException
	{
		// Every argument goes to the superclass; run() uses messageAgent, fileReader,
		// dataExchangeConfiguration, dataExchangeAccessFactory, oracleDataStoreId and userOfficeId
		// without declaring them here.
		super(messageAgent, dataExchangeAccessFactory, dataExchangeConfiguration,
			oracleDataStoreId, fileReader);
	}

	/**
	 * Runnable method for the thread.
	 * <p>
	 * Responsible for loading list files and creating a data exchange set and data exchange set
	 * components from load operation.
	 */
	public void run()
	{
		try
		{
			RmiDssDbiClient client = new RmiDssDbiClient();
			messageAgent.printMessage("Reading message file");
			// A false result only prints a notice; the action list is still fetched and walked
			// below.
			if(!client.parseMsg(fileReader))
			{
				messageAgent.printMessage("Message file contains no extracts or posts to import.");
			}

			List dssActionList = client.getDssActionList();
			for(int ii = 0; ii < dssActionList.size(); ++ii)
			{
				// Get DssAction info
				DssAction dssAction = (DssAction)dssActionList.get(ii);
				String listPath = dssAction.getUnparsedListFilePath();
				// An action with a null or empty list path is reported and skipped, and the loop
				// goes on to the next action.
				if(listPath == null || listPath.length() < 1)
				{
					messageAgent.printMessage("Error. Import message file does not have a list file defined.");
				}
				else
				{
					// Create data exchange set id
					String baseSetId = RMAIO.getFileNameNoExtension(listPath);
					// Ids are limited to 16 characters, so a 23-character base name keeps only its
					// first 16, which is also the width passed to buildPaddedId.
					if(baseSetId.length() > 16)
					{
						baseSetId = baseSetId.substring(0, 16);
					}
					DataExchangeSet existingDataExchangeSet =
						dataExchangeConfiguration.getDataExchangeSet(userOfficeId, baseSetId);
					String newSetId = null;
					if(existingDataExchangeSet != null)
					{
						// Counters 1, 2, 3 and so on are tried until getDataExchangeSet returns
						// null for the padded id; the loop has no upper bound and ends only on a
						// free id.
						int counter = 1;
						while(true)
						{
							String setId = buildPaddedId(baseSetId, counter, 16);
							if(dataExchangeConfiguration.getDataExchangeSet(userOfficeId, setId) == null)
							{
								newSetId = setId;
								break;
							}
							++counter;
						}
					}
					else
					{
						newSetId = baseSetId;
					}

					// Create Data Exchange Set
					try
					{
						messageAgent.printMessage("Creating data exchange set: " + newSetId);
						DataExchangeSet dataExchangeSet =
							dataExchangeConfiguration.newDataExchangeSet(userOfficeId, newSetId,
								"dataexchange-set");

						// Get connection parameters for finding / creating a
						// dataStoreRef
						Serializable serial = dssAction.getDssServer();
						String host = null;
						int port = -1;
						// With no server object, host stays null and port -1; a server URI with no
						// explicit port also gives -1 from URI.getPort. A malformed server string
						// throws URISyntaxException, which abandons only this action.
						if(serial != null)
						{
							String s = serial.toString();
							URI uri = new URI(s);
							host = uri.getHost();
							port = uri.getPort();
						}
						String filepath = dssAction.getUnparsedDssFilePath();
						// Backslashes become forward slashes before the file name is taken, so the
						// match check and any new data store both see the normalized path.
						filepath = filepath.replace('\\', '/');
						String filename = RMAIO.getFileFromPath(filepath);
						String baseDataStoreId = RMAIO.getFileNameNoExtension(filename);
						if(baseDataStoreId.length() > 16)
						{
							baseDataStoreId = baseDataStoreId.substring(0, 16);
						}

						// Get Data Store DataExchangeStore --
						// look for an existing DataStore to
						// use before creating a new one
						DataStore foundDataStore = dataExchangeConfiguration.getDataStore(baseDataStoreId);
						DataStoredssfilemanager dssDataStore = null;
						// If found and match, use the existing data store
						if(checkDssDataStoreMatch(foundDataStore, host, port, filepath))
						{
							// throw a message that we are using an existing
							// dataStore
							dssDataStore = (DataStoredssfilemanager)foundDataStore;
							messageAgent.printMessage("Using existing dss data store: " + baseDataStoreId);
						}
						// If not found, create a new one.
						if(dssDataStore == null)
						{
							String newDataStoreId = null;
							// The base id is held by a store that does not match, so numbered ids
							// are probed: the first free id is used for a new store, and the first
							// matching store found is reused instead.
							if(foundDataStore != null)
							{
								// dataStore with matching name found so check
								// deeper
								int counter = 1;
								while(true)
								{
									String dataStoreId = buildPaddedId(baseDataStoreId, counter, 16);
									foundDataStore = dataExchangeConfiguration.getDataStore(dataStoreId);
									if(foundDataStore == null)
									{
										newDataStoreId = dataStoreId;
										break;
									}
									else if(checkDssDataStoreMatch(foundDataStore, host, port,
										filepath))
									{
										dssDataStore = (DataStoredssfilemanager)foundDataStore;
										messageAgent.printMessage("Using existing dss data store: "
											+ dataStoreId);
										break;
									}
									++counter;
								}
							}
							else
							{
								newDataStoreId = baseDataStoreId;
							}
							// create the datastore
							if(dssDataStore == null && newDataStoreId != null)
							{
								messageAgent.printMessage("Creating dss data store: " + newDataStoreId);
								dssDataStore =
									(DataStoredssfilemanager)dataExchangeConfiguration.newDataStore("dssfilemanager",
										newDataStoreId);
								dssDataStore.setDssFilePath(filepath);
								dssDataStore.setHost(host);
								dssDataStore.setPort(port);
								dssDataStore.setOfficeId(userOfficeId);
							}
						}

						// Create Mapping and get DataStoreRefs
						boolean isExtract = dssAction.getFunction().equals("ExtractToDss");
						boolean isPost = dssAction.getFunction().equals("PostToOracle");
						DataStore oracleDataStore = dataExchangeConfiguration.getDataStore(oracleDataStoreId);
						DataStoreRef dataStoreRefA = null;
						DataStoreRef dataStoreRefB = null;
						DataStore dataStoreA=null;
						DataStore dataStoreB=null;
						// The direction decides which store is A and which is B; the mapped data
						// and casts further down follow the same order.
						if(isExtract)
						{
							dataStoreRefA = dssDataStore.getDataStoreRef();
							dataStoreA = dssDataStore;
							dataStoreRefB = oracleDataStore.getDataStoreRef();
							dataStoreB = oracleDataStore;
						}
						else if(isPost)
						{
							dataStoreRefA = oracleDataStore.getDataStoreRef();
							dataStoreA = oracleDataStore;
							dataStoreRefB = dssDataStore.getDataStoreRef();
							dataStoreB = dssDataStore;
						}

						// set DataStoreRefs
						Map<String, DataStore> dataStoreMap = dataExchangeConfiguration.getDataStoreMap();
						// Both references are resolved against the configuration's full data store
						// map.
						dataExchangeSet.setDataStoreRefA(dataStoreMap, dataStoreRefA);
						dataExchangeSet.setDataStoreRefB(dataStoreMap, dataStoreRefB);

						// create mapping
						Object listFileModel = null;
						// The remote file manager from the action is what the extract or post
						// model reads the list file through.
						RmiFileManager fm = (RmiFileManager)dssAction.getFileServerRemote();
						if(fm == null)
						{
							messageAgent.printMessage("Error. Unable to lookup File Manager.");
						}
						else
						{
							DataAccessFactory oracleDataAccessFactory =
								dataExchangeAccessFactory.getDataAccessFactory();
							UserProfile userProfile = oracleDataAccessFactory.getUserProfile();
							String fmUrl = dssAction.getFileServerUrl();
							// The user id is set from the Oracle user profile and the file server
							// URL before the list-file model is built and loaded.
							UserId.setUserId(userProfile.getUserId(), userProfile.getKey(), fmUrl);
							TimeZone tz = dssAction.getLocalTimeZoneObject();
							if(isExtract)
							{
								listFileModel =
									new ExtractModel(fm, listPath, dssAction.getStartTime(),
										dssAction.getEndTime(), tz);
							}
							else if(isPost)
							{
								listFileModel =
									new PostModel(fm, listPath, dssAction.getStartTime(),
										dssAction.getEndTime(), tz);
							}
							// On a failed load no mappings are added, but the data exchange set
							// created above is not removed here.
							boolean loaded =((ListFileModel) listFileModel).loadFromFile();
							if(!loaded)
							{
								messageAgent.printMessage("Error loading extract/post list file, please check your console output for error details.");
							}
							else
							{
								ListStatisticsModel statistics = ((ListFileModel) listFileModel).getStatistics();
								StringWriter sw = new StringWriter();
								// Closing the BufferedWriter flushes its buffer into the
								// StringWriter; without it, toString could miss buffered error
								// text.
								BufferedWriter bw = new BufferedWriter(sw);
								statistics.writeErrorsToStream(bw);
								bw.close();
								String loadErrors = sw.toString();
								messageAgent.printMessage("Extract/post statistics listed below.\n");
								messageAgent.printMessage(loadErrors);
								messageAgent.printMessage("Creating " + ((ListFileModel) listFileModel).size() + " mappings.");
								MappingSet mappingSet = dataExchangeSet.getMappingSet();
								for(int jj = 0; jj < ((ListFileModel) listFileModel).size(); ++jj)
								{
									ListParameter lp = ((ListFileModel) listFileModel).getListParameter(jj);
									// Null parameters are skipped, so fewer mappings than the
									// printed count can result.
									if(lp != null)
									{
										// Each new mapping gets one mapped data object from each
										// store, both named after the mapping's element name.
										Mapping newMapping = mappingSet.newMapping();
										MappedData timeSeriesA = dataStoreA.newMappedData(newMapping.getElementName());
										MappedData timeSeriesB = dataStoreB.newMappedData(newMapping.getElementName());
										newMapping.setMappedDataA(timeSeriesA);
										newMapping.setMappedDataB(timeSeriesB);

										// fill in mapping
										Idss_timeseries idss_timeseries = null;
										Icwms_timeseries icwms_timeseries = null;
										// The casts rely on the DSS store producing
										// Idss_timeseries and the Oracle store producing
										// Icwms_timeseries.
										if(isExtract)
										{
											idss_timeseries = (Idss_timeseries)timeSeriesA;
											icwms_timeseries = (Icwms_timeseries)timeSeriesB;
										}
										else if(isPost)
										{
											icwms_timeseries = (Icwms_timeseries)timeSeriesA;
											idss_timeseries = (Idss_timeseries)timeSeriesB;
										}
										// transfer
										// pathname
										String pathname = lp.getDssPath();
										idss_timeseries.setPathname(pathname);
										// transfer type
										String type = lp.getType();
										if(type != null)
										{
											idss_timeseries.setType(type);
										}
										// transfer timeseries
										DataSetTxTemplate constructTemplate = lp.getConstructTemplate();
										DataSetTxTemplate deriveTemplate = lp.getDeriveToTemplate();
										DataSetTxTemplate template = null;
										// Extracts use the construct template; posts prefer the
										// derive-to template and fall back to the construct
										// template when it is null.
										if(isExtract)
										{
											template = constructTemplate;
										}
										else if(isPost)
										{
											if(deriveTemplate != null)
											{
												template = deriveTemplate;
											}
											else
											{
												template = constructTemplate;
											}
										}
										DescriptionTx descriptionTx = template.getDescriptionTx();
										String descTxString = descriptionTx.toString();
										// The CWMS time series id is the string form of the chosen
										// template's description.
										icwms_timeseries.setCwmsTimeSeriesId(descTxString);
										// transfer units
										Units units = lp.getUnits();
										// Units and type are copied only when present, so a
										// missing value leaves the mapped data unchanged.
										if(units != null)
										{
											String unitsString = units.toString();
											idss_timeseries.setUnits(unitsString);
										}
										// transfer time zone
										if(tz != null)
										{
											// The time zone is stored by its ID string, taken from
											// the action's local time zone.
											String timezone = tz.getID();
											idss_timeseries.setTimeZone(timezone);
										}
									}
								}
								messageAgent.printMessage("Data Exchange Set created.");
							}
						}
					}
					catch(DataExchangeXmlException e)
					{
						// These three exceptions end only the current action; the loop continues
						// with the next one.
						messageAgent.printMessage(e.getMessage());
					}
					catch(URISyntaxException e)
					{
						messageAgent.printMessage(e.getMessage());
					}
					catch(InvalidTimeWindowException e)
					{
						messageAgent.printMessage(e.getMessage());
					}
				}
			}
		}
		catch(IOException e)
		{
			// An IOException or any other Throwable ends the whole run, so later actions are not
			// processed; only its message is printed.
			messageAgent.printMessage(e.getMessage());
		}
		catch(Throwable t)
		{
			messageAgent.printMessage(t.getMessage());
		}
	}
}
