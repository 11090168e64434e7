/*
 * Runs the validate/transform cycle as a worker thread. It waits for batches of dataset
 * descriptions from a ValidateTransformReader and asks the DBI process, through RmiDbiWrapper, to
 * extract the matching data into the DSS file at _extractDssUrl. It then runs an external script
 * over the batch's time window and asks the DBI to post the results. The constructor takes every
 * setting from system properties and RMI lookups, and exits the JVM when a required one is
 * missing. In run(), a batch that fails without a fatal error, or is only partly extracted, stays
 * in _data and is replayed at the next interval boundary until _replayThreshold is passed. Any
 * FATAL status or uncaught exception ends the loop and shuts down the control.
 */
package wcds.dataAcquisition.transform;

import hec.csinterface.RmiFileManager;
import hec.data.extractpost.Extract;
import hec.data.extractpost.ExtractStatistic;
import hec.data.extractpost.ListError;
import hec.data.extractpost.ListStatisticsModel;
import hec.lang.Const;
import hec.msgsystem.ObservableActionCallbackImpl;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.rmi.Naming;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import rma.util.RMAIO;
import rma.util.TimeInterval;

import wcds.data.extractpost.ExtractModel;
import wcds.data.extractpost.PostModel;
import wcds.dbi.client.RmiDbiWrapper;
import wcds.lang.DssAction;
import wcds.lang.WcdsProperties;

/**
 * Implements Runnable for the processing loop, and Observer so that DBI action callbacks can wake
 * threads waiting on this object's monitor.
 */
public class ValidateTransformWorker implements Observer, Runnable
{
	static final String DATE_FORMAT = "ddMMMyyyy";
	static final String TIME_FORMAT = "HHmm";
	static final String EQUALS = "=";
	static final String SEMI_COLON = ";";
	static final String ASTERIX = "*";

	/**
	 * Status codes shared by extractData, processData and postData. processData returns the
	 * script's raw exit code, so an exit code of -1, 0 or 1 is read as FATAL, ERROR or SUCCESS.
	 */
	static final int FATAL = -1;
	static final int ERROR = 0;
	static final int NO_DATA = 2;

	static final int NO_DATA_TO_EXTRACT = 4;
	static final int NO_DATA_TO_POST = 5;
	
	static final int PARTIAL_DATA = 3;
	static final int SUCCESS = 1;

	/**
	 * Possible values of _job, which run() updates as it moves through each stage and
	 * getCurrentJob reports.
	 */
	static final String RUNNING = "Running";
	static final String PAUSED = "Paused";
	static final String WAITING_FOR_DATA = "Waiting for new data";
	static final String EXTRACTING_DATA = "Performing Extract";
	static final String POSTING_DATA = "Performing Post";
	static final String RUNNING_SCRIPT = "Executing Validation/Transformation Script";
	static final String WAITING_TO_REPLAY_DATA = "Waiting to replay data";
	
	ValidateTransformReader _reader = null;
	ServerValidateTransformControl _control = null;	
	boolean _processing = false;
	/**
	 * Destination and source process IDs stamped on every DssAction sent to the DBI.
	 */
	String _to = System.getProperty("wcds.process.ID.dbi", "DBI");
	String _from = System.getProperty("wcds.process.ID", "VT");

	String _extractDssUrl = null;

	String _extractListPath = null;
	String _extractListUrl = null;
	RmiFileManager _extractFm = null;

   /**
    * The revised list is optional; the three revised fields stay null when its URL property is
    * absent.
    */
   String _revisedExtractListUrl = null;
	String _revisedListPath = null;
	RmiFileManager _revisedFm = null;

	String _postDssUrl = null;
	String _postListPath = null;
	String _postListUrl = null;
	RmiFileManager _postFm = null;
	/**
	 * Cleared by the constructor when either post property is missing, which makes postData return
	 * SUCCESS without contacting the DBI.
	 */
	boolean _performPost = true;

	ValidateTransformData _data = null;
	ListStatisticsModel _lastExtractStatistics = null;
	ListStatisticsModel _lastPostStatistics = null;
	/**
	 * Both keep their MIN_VALUE sentinel until the first script run finishes.
	 */
	int _scriptReturnCode = Integer.MIN_VALUE;
	long _scriptExecutionDuration = Long.MIN_VALUE;

	DependenciesModel _depModel = null;
	RmiDbiWrapper _dbiWrapper = null;
	
	/**
	 * _replayCount counts consecutive passes over the same batch; run() drops the batch once the
	 * count exceeds _replayThreshold.
	 */
	int _replayCount = 0;
	int _replayThreshold = 10;
	long _msReplayWait = 15000;
	
	TimeInterval _timeInterval = new TimeInterval();
	/**
	 * Starts at Long.MIN_VALUE, so readyToLaunch is true until calcNextLaunch is first called.
	 */
	long _nextLaunch = Long.MIN_VALUE;

	TimeZone _tz = TimeZone.getTimeZone("UTC");

	/**
	 * Replace rule set on every extract and post action. It stays 100 when the property is missing
	 * or rejected by Const.getRuleNumber.
	 */
	int _storeRule = 100;

	String _job = "Initializing";

	/**
	 * Reset to false before each DBI request, and set to true by update when a DssAction callback
	 * arrives.
	 */
	private boolean _transactionDone = false;

	/**
	 * Reads every setting from system properties in a fixed order. Each missing required value is
	 * reported to the control and then ends the JVM with FATAL, so a constructor that returns has
	 * a dependencies model, an extract file manager and, when posting is on, a post file manager.
	 */
	public ValidateTransformWorker(ServerValidateTransformControl control)
	{
		_control = control;

		String strTimeZone = System.getProperty("validate-transform.time.zone");
		if(strTimeZone != null)
		{
			try
			{
				_tz = TimeZone.getTimeZone(strTimeZone);				
			}
			catch(Exception e)
			{
				String err = "Invalid TimeZone specified in property: validate-transform.time.zone=" + strTimeZone;
				System.out.println(err);
				_control.addErrorMessage("Initialization Error", err);
				System.out.println("Using UTC as TimeZone.");
			}
		}
		else
		{
			System.out.println("TimeZone not specified in property: validate-transform.time.zone.");
			System.out.println("Using UTC as TimeZone.");
		}

		String strStoreRule = System.getProperty("validate-transform.replace.rule");
		if(strStoreRule != null)
		{
			try
			{
				_storeRule = Const.getRuleNumber(strStoreRule);
			}
			catch(Exception e)
			{
				String err = "Invalid Storage Replace Rule specified in property: validate-transform.replace.rule=" + strStoreRule;
				System.out.println(err);
				_control.addErrorMessage("Initialization Error", err);
				System.out.println("Using Delete Insert as Storage Replace Rule.");
				_storeRule = 100;
			}
		}
		else
		{
			System.out.println("Storage Replace Rule not specified in property: validate-transform.replace.rule.");
			System.out.println("Using Delete Insert as Storage Replace Rule.");
			_storeRule = 100;
		}
		
		// RMAIO.parseInt results of Integer.MIN_VALUE are treated below as undefined. A negative
		// threshold is rejected as well, while a threshold of 0 is accepted.
		_replayThreshold = RMAIO.parseInt(System.getProperty("validate-transform.replay.threshold"));
		
		String interval = System.getProperty("validate-transform.replay.interval.type");
		int length = RMAIO.parseInt(System.getProperty("validate-transform.replay.interval.length"));
		
		// All three replay settings must be present. For example, a threshold of 5 with no
		// interval type still exits here.
		if(_replayThreshold == Integer.MIN_VALUE || _replayThreshold < 0 || interval == null ||
			length == Integer.MIN_VALUE)
		{
			StringBuffer sb = new StringBuffer();
			sb.append("ValidateTransform server not starting, one of the following properties was not defined correctly.");
			sb.append("\n");
			sb.append("validate-transform.replay.threshold=");
			sb.append(System.getProperty("validate-transform.replay.threshold", ""));
			sb.append("\n");
			sb.append("validate-transform.replay.interval.type=");
			sb.append(System.getProperty("validate-transform.replay.interval.type", ""));
			sb.append("\n");
			sb.append("validate-transform.replay.interval.length=");
			sb.append(System.getProperty("validate-transform.replay.interval.length", ""));
			System.out.println(sb.toString());
			_control.addErrorMessage("Initialization Error", sb.toString());
			System.exit(FATAL);
		}
		// Runs only after the check above, so interval and length are both defined. setInterval
		// prints and returns false on a value TimeInterval rejects, and the constructor carries on
		// either way.
		setInterval(interval, length);
		
		//Get properties and verify...
		String watchedDirectoryPath = getPath("validate-transform.directory.watched");
		String logDirectoryPath = getPath("validate-transform.directory.log");
		String depFile = getPath("validate-transform.file.depfile");

		_extractDssUrl = System.getProperty("validate-transform.url.extract.dss");
		_extractListUrl = System.getProperty("validate-transform.url.extract.list");
		
      _revisedExtractListUrl = System.getProperty("validate-transform.url.revised.extract.list");
      if (_revisedExtractListUrl == null) {
         System.out.println("Revised Extract List Property is undefined. Revised Extract List will not be written.");
         System.out.println("Property is: 'validate-transform.url.revised.extract.list'");         
      } else {
         //use the RMI File Manager running on java process ID...
         _revisedListPath = RMAIO.getFilePathFromUrl(_revisedExtractListUrl);
         // The file manager is the RMI object bound under the name FileManager on the host taken
         // from the list URL.
         String revisedFmUrl = RMAIO.getHostFromUrl(_revisedExtractListUrl) + "/FileManager";
         _revisedFm = null;
         try
         {
            // A failed lookup leaves _revisedFm null, which makes writeRevisedExtractList return
            // without writing.
            _revisedFm = (RmiFileManager) Naming.lookup(revisedFmUrl);
         }
         catch (Exception e)
         {
            System.out.println("Error looking up Revised Extract File Manager. " + e);
            _revisedFm = null;
         }         
      }
		
		_postDssUrl = System.getProperty("validate-transform.url.post.dss");
		_postListUrl = System.getProperty("validate-transform.url.post.list");

		// Both extract URLs are required. The two post URLs are optional together: if either is
		// missing, posting is turned off and left to the script.
		if(_extractDssUrl == null)
		{
			String err = "Property not defined: 'validate-transform.url.extract.dss'. Exiting.";
			System.out.println(err);
			_control.addErrorMessage("Initialization Error", err);
			System.exit(FATAL);
		}
		else if(_extractListUrl == null)
		{
			String err = "Property not defined: 'validate-transform.url.extract.list'. Exiting.";
			System.out.println(err);
			_control.addErrorMessage("Initialization Error", err);
			System.exit(FATAL);
		}
		else if(_postDssUrl == null || _postListUrl == null)
		{
			System.out.println("One or both Post Properties are undefined. Script file will perform DSS Post.");
			System.out.println("Properties are: 'validate-transform.url.post.dss' and 'validate-transform.url.post.list'");
			_performPost = false;
		}

		//use the RMI File Manager running on java process ID...
		_extractListPath = RMAIO.getFilePathFromUrl(_extractListUrl);
		String extractFmUrl = RMAIO.getHostFromUrl(_extractListUrl) + "/FileManager";
		_extractFm = null;
		try
		{
			_extractFm = (RmiFileManager) Naming.lookup(extractFmUrl);
		}
		catch (Exception e)
		{
			System.out.println("Error looking up File Manager. " + e);
			_extractFm = null;
		}

		// An unreachable extract file manager is always fatal. The post file manager matters only
		// when _performPost is true.
		if(_extractFm == null)
		{
			StringBuffer sb = new StringBuffer();
			sb.append("Unable to connect to extract File Manager.\n");
			sb.append("URL is: ");
			sb.append(extractFmUrl);
			sb.append("\n");
			sb.append("Exiting.");
			_control.addErrorMessage("Initialization Error", sb.toString());
			System.out.println(sb.toString());
			System.exit(FATAL);
		}

		//use the RMI File Manager running on java process ID...
		if(_performPost)
		{
			_postListPath = RMAIO.getFilePathFromUrl(_postListUrl);
			String postFmUrl = RMAIO.getHostFromUrl(_postListUrl) + "/FileManager";
			_postFm = null;
			try
			{
				_postFm = (RmiFileManager) Naming.lookup(postFmUrl);
			}
			catch (Exception e)
			{
				System.out.println("Error looking up File Manager. " + e);
				_postFm = null;
			}

			if(_postFm == null)
			{
				StringBuffer sb = new StringBuffer();
				sb.append("Unable to connect to post File Manager.\n");
				sb.append("URL is: ");
				sb.append(postFmUrl);
				sb.append("\n");
				sb.append("Exiting.");
				_control.addErrorMessage("Initialization Error", sb.toString());
				System.out.println(sb.toString());
				System.exit(FATAL);
			}
		}


		//Construct the values...
		_reader = new ValidateTransformReader(watchedDirectoryPath, logDirectoryPath);

		try
		{
			_depModel = new DependenciesModel(depFile, _tz);
		}
		catch(Exception e)
		{
			String err = "Error loading Extract Dependencies file.  " + e.getMessage();
			System.out.println(err);
			_control.addErrorMessage("Initialization Error", err);
			System.out.println("Exiting.");
			System.exit(FATAL);
		}
		// A constructor exception already exited above, so _depModel is non-null here.
		boolean tf = _depModel.loadFromFile();
		if(!tf)
		{
			String err = "Unable to load Extract Dependencies file: " + depFile;
			System.out.println(err);
			_control.addErrorMessage("Initialization Error", err);
			System.out.println("Exiting.");
			System.exit(FATAL);
		}

		//Check for error messages.
		ArrayList statList = _depModel.getStatistics();
		// Only ListError entries from loading are printed. Other statistics are ignored at
		// start-up.
		for(int ii=0; ii<statList.size(); ii++)
		{
			Object o = statList.get(ii);
			if(o instanceof ListError) System.out.println(o);
		}

		_dbiWrapper = new RmiDbiWrapper();
	}


	/**
	 * Applies type then length to the shared TimeInterval. Returns false after printing any
	 * exception, in which case the type may have been set without the length.
	 */
	public boolean setInterval(String interval, int length)
	{

		try
		{
			_timeInterval.setIntervalType(interval);
			_timeInterval.setLength(length);
		}
		catch(Exception e)
		{
			System.out.println(e);
			return false;
		}
		return true;
	}

	public String getCurrentJob()
	{
		return _job;
	}

	public ListStatisticsModel getLastExtractStatistics()
	{
		return _lastExtractStatistics;
	}

	public int getLastScriptReturnCode()
	{
		return _scriptReturnCode;
	}

	public long getLastScriptExecutionDuration()
	{
		return _scriptExecutionDuration;
	}

	/**
	 * Delegates to the reader that watches the input directory.
	 */
	public String getFileCreationRate()
	{
		return _reader.getFileCreationRate();
	}

	public ListStatisticsModel getLastPostStatistics()
	{
		return _lastPostStatistics;
	}

	public String getPostDssUrl()
	{
		return _postDssUrl;
	}

	public TimeInterval getInterval()
	{
		return _timeInterval;
	}

	public long getNextLaunch()
	{
		return _nextLaunch;
	}

	public boolean isProcessing()
	{
		return _processing;
	}

	/**
	 * Sets _nextLaunch to the first interval boundary TimeInterval gives after the current time.
	 * waitForLaunch blocks until that moment.
	 */
	public void calcNextLaunch()
	{
		_nextLaunch = _timeInterval.getNextInterval(System.currentTimeMillis());
		if(WcdsProperties.WCDS_DEBUG >= 1)
		{
			System.out.println("ValidateTransformWorker:Next Launch At:" + new Date(_nextLaunch).toString());
		}
	}

	/**
	 * Returns true if _nextLaunch is less than current system time.
	 * 
	 * @return "True" if next launch is less than current time, "False"
	 *         otherwise.
	 */
	public boolean readyToLaunch()
	{
		// Strictly greater, so a launch time equal to the current millisecond still waits.
		if(System.currentTimeMillis() > _nextLaunch) return true;
		return false;
	}

	/**
	 * Synchronized so that notifyAll holds this object's monitor, which is the same monitor
	 * waitForLaunch waits on.
	 */
	public synchronized void update(Observable o, Object arg)
	{
		if(WcdsProperties.WCDS_DEBUG >= 2)
		{
			System.out.println("Process: Observer.update:  " + o + "  " + arg);
		}
		if(o instanceof ObservableActionCallbackImpl)
		{
			ObservableActionCallbackImpl ac = (ObservableActionCallbackImpl) o;
			// The callback is unregistered before its action is read, so each callback object is
			// handled once.
			_dbiWrapper.removeActionCallback(ac);
			try
			{
				Object obj = ac.getAction();
				if(obj instanceof DssAction)
				{
					// Only a DssAction result marks the transaction done; any other action just
					// wakes waiters.
					_transactionDone = true;
				}
			}
			catch(Exception re)
			{
				System.out.println("Error getting DSS Action Return  " + re);
			}
		}
		
		// Runs for every observable. A thread woken early in waitForLaunch rechecks readyToLaunch
		// and waits again.
		notifyAll();
	}

   /**
    * Write all of the Revised Extract Lists stored in Dependencies object (copied to file on start up)
    * to Raw Extract File.
    */   
   private void writeRevisedExtractList() {
      // Does nothing unless the URL, the file manager and the path were all set up by the
      // constructor.
      if(_revisedExtractListUrl == null || _revisedFm == null || _revisedListPath == null) return;

      try
      {
         // Start and end are both Long.MIN_VALUE because the extracts come straight from the
         // dependencies model rather than from a data window.
         ExtractModel em = new ExtractModel(_revisedFm, _revisedListPath, Long.MIN_VALUE, Long.MIN_VALUE, _tz);
         Extract[] extracts = _depModel.getRevisedExtracts();
         ExtractStatistic[] stats = new ExtractStatistic[extracts.length];
         // Builds one fresh statistic per extract, so both lists passed to addAll line up index
         // for index.
         for(int ii=0; ii<extracts.length; ii++) stats[ii] = new ExtractStatistic(extracts[ii]);
         em.addAll(Arrays.asList(extracts), Arrays.asList(stats));
         em.saveToFile();
      }
      catch(Exception e)
      {
         // Failures are only printed, and run() carries on with the main loop.
         System.out.println("Error writing Revised Extract List.  " + e.getMessage());
      }
   }
   
   
	/**
	 * Performs establishing prerequisites, measurement storing functions.
	 */
	public void run()
	{
		// Runs until a FATAL status or an exception breaks out, then always falls through to the
		// shutdown code at the end.
		try
		{
			if(WcdsProperties.WCDS_DEBUG >= 1)
			{
				System.out.println("Starting Worker Thread.");
			}
	
			long startTime;
			long endTime;
			String[] descs;
			int err = 0;
			_replayCount = 0;
	
         // Written once per run, before any data is processed.
         writeRevisedExtractList();
			
			while(true)
			{
				_job = RUNNING;
	
				// Polls the pause flag every 15 seconds; no data is read while paused.
				while(_control.isPaused())
				{
					_job = PAUSED;
					Thread.currentThread().sleep(15000);
				}
	
				// A null _data means the previous batch finished or was dropped, so a new batch is
				// fetched and the replay count restarts. A non-null _data is a retained batch to
				// replay.
				if(_data == null)
				{
					_job = WAITING_FOR_DATA;
					_data = _reader.getData();
					if(_data != null) _data.adjustStartTime();
					_replayCount = 0;
				}
				else
				{
					_replayCount++;
					// Worked example with a threshold of 10: the first pass is at count 0 and
					// replays run at counts 1 to 10. At count 11 the files are listed and removed
					// without further processing.
					if(_replayCount > _replayThreshold)
					{
						//skip the list of files in _reader.getCurrentFilePaths();
						System.out.println("Validate Transform: Skipping data files:");
						String[] filepaths = _reader.getCurrentFilePaths();
						for(int ii=0; ii<filepaths.length; ii++) System.out.println("    " + filepaths[ii]);
						System.out.println("Validate Transform: Replay count exceeded threshold value of: " + _replayThreshold);
						_data = null;
						_reader.removeData();
						_replayCount = 0;
						continue;
					}
					
					_job = WAITING_TO_REPLAY_DATA;
					// A replay runs only at the next interval boundary after now, which spaces out
					// retries of the same batch.
					calcNextLaunch();
					waitForLaunch();
				}
	
				if(WcdsProperties.WCDS_DEBUG >= 7)
				{
					System.out.println("ValidateTransformWorker:_reader.getData():" + _data);
				}
	
				// When getData returned null, nothing below runs and the loop starts over.
				if(_data != null)
				{
					startTime = _data.getDataStartTime();
					endTime = _data.getDataEndTime();
					descs = _data.getDescriptions();
					// Kept so the error branches further on can restore the batch after a SUCCESS
					// extract has cleared _data.
					ValidateTransformData current = _data;
					
					// Error checking...
					if(descs == null || descs.length == 0)
					{
						// A batch with no descriptions or an undefined time cannot be extracted,
						// so it is dropped and its files removed without counting a replay.
						_data = null;
						_reader.removeData();
						_replayCount = 0;
						continue;
					}
					if(startTime == Long.MIN_VALUE || endTime == Long.MIN_VALUE)
					{
						_data = null;
						_reader.removeData();
						_replayCount = 0;
						continue;
					}
	
					_processing = true;

					_job = EXTRACTING_DATA;
					// extractData reads _data directly, so _data must still hold this batch at
					// this point.
					err = extractData();
					if(WcdsProperties.WCDS_DEBUG >= 3)
					{
						System.out.println("ValidateTransformWorker:extractData():" + err);
					}
					if(err == FATAL)
					{
						//not sure how to handle this one...
						StringBuffer sb = new StringBuffer("Fatal Error during extract for files:\n");
						String[] filepaths = _reader.getCurrentFilePaths();
						for(int ii=0; ii<filepaths.length; ii++)
						{
							sb.append("    ");
							sb.append(filepaths[ii]);
							sb.append("\n");
						}
						if(sb.length()>=1) sb.setLength(sb.length()-1);
						System.out.println(sb.toString());
						_control.addErrorMessage("DBI Extract Error", sb.toString());
						_processing = false;
						break;	//a fatal error stops the worker
					}
					else if(err == ERROR)
					{
						StringBuffer sb = new StringBuffer("Non-Fatal Error during extract for files:");
						String[] filepaths = _reader.getCurrentFilePaths();
						for(int ii=0; ii<filepaths.length; ii++)
						{
							sb.append("    ");
							sb.append(filepaths[ii]);
							sb.append("\n");
						}
						if(sb.length()>=1) sb.setLength(sb.length()-1);

						if(WcdsProperties.WCDS_DEBUG >= 1)
						{
							System.out.println(sb.toString());
						}
						_control.addErrorMessage("DBI Extract Error", sb.toString());
						// _data stays set, so the next pass counts a replay and retries after the
						// next interval boundary.
						_processing = false;	//will keep the file...
						continue;
					}
					else if(err == NO_DATA_TO_EXTRACT)
					{
						StringBuffer sb = new StringBuffer(
							"Incoming data did not map to any Extract Dependencies for files:");
						String[] filepaths = _reader.getCurrentFilePaths();
						for(int ii=0; ii<filepaths.length; ii++)
						{
							sb.append("    ");
							sb.append(filepaths[ii]);
							sb.append("\n");
						}
						if(sb.length()>=1) sb.setLength(sb.length()-1);

						if(WcdsProperties.WCDS_DEBUG >= 1)
						{
							System.out.println(sb.toString());
						}
						_control.addInformationMessage(sb.toString());
						_processing = false;
						// No dependency matches these descriptions, so retrying could not help.
						// The batch and its files are dropped instead.
						_data = null;
						_reader.removeData();
						continue;
					}
					else if(err == NO_DATA)
					{
						// Kept like ERROR, but with no message, because the data may appear on a
						// later pass.
						_processing = false; //will wait on same file to be filled...
						continue;
					}
					else if(err == PARTIAL_DATA)
					{
						//keep the data for another pass, the file will eventually be filled...
					}
					else if(err == SUCCESS)
					{
						// PARTIAL_DATA leaves _data set. The script and post still run below, and
						// the batch is then replayed to pick up the remaining primaries.
						_data = null;	//remove the files from the waiting data...
					}

					_job = RUNNING_SCRIPT;
					// Uses the times read before extraction. The script is called with its exit
					// code as the status.
					err = processData(startTime, endTime);
					if(WcdsProperties.WCDS_DEBUG >= 3)
					{
						System.out.println("ValidateTransformWorker:processData():" + err);
					}
					if(err == FATAL)
					{
						//not sure how to handle this one...
						StringBuffer sb = new StringBuffer(
							"Fatal Error during processing of data for files:\n");
						String[] filepaths = _reader.getCurrentFilePaths();
						for(int ii=0; ii<filepaths.length; ii++)
						{
							sb.append("    ");
							sb.append(filepaths[ii]);
							sb.append("\n");
						}
						if(sb.length()>=1) sb.setLength(sb.length()-1);							
						System.out.println(sb.toString());
						_control.addErrorMessage("Runtime Exec Error", sb.toString());
						_processing = false;
						break;	//a fatal error stops the worker
					}
					else if(err == ERROR)
					{
						StringBuffer sb = new StringBuffer(
							"Non-Fatal Error during processing of data for files:\n");
						String[] filepaths = _reader.getCurrentFilePaths();
						for(int ii=0; ii<filepaths.length; ii++)
						{
							sb.append("    ");
							sb.append(filepaths[ii]);
							sb.append("\n");
						}
						if(sb.length()>=1) sb.setLength(sb.length()-1);							
						System.out.println(sb.toString());
						_control.addErrorMessage("Runtime Exec Error", sb.toString());
						// Restores the batch even when extraction cleared it. Posting still runs
						// below.
						_data = current;	//keep the file...
					}

					_job = POSTING_DATA;

					// Runs after the script whatever the script returned, unless that result was
					// FATAL.
					err = postData(descs, startTime, endTime);
					if(WcdsProperties.WCDS_DEBUG >= 3)
					{
						System.out.println("ValidateTransformWorker:postData():" + err);
					}
					if(err == FATAL)
					{
						StringBuffer sb = new StringBuffer(
							"Fatal Error during posting of data for files:\n");
						String[] filepaths = _reader.getCurrentFilePaths();
						for(int ii=0; ii<filepaths.length; ii++)
						{
							sb.append("    ");
							sb.append(filepaths[ii]);
							sb.append("\n");
						}
						if(sb.length()>=1) sb.setLength(sb.length()-1);							
						System.out.println(sb.toString());
						_control.addErrorMessage("DBI Post Error", sb.toString());
						_processing = false;
						break;	//a fatal error stops the worker
					}
					else if(err == NO_DATA_TO_POST)
					{
						StringBuffer sb = new StringBuffer(
							"Processed data did not map to any Post Dependencies for files:\n");
						String[] filepaths = _reader.getCurrentFilePaths();
						for(int ii=0; ii<filepaths.length; ii++)
						{
							sb.append("    ");
							sb.append(filepaths[ii]);
							sb.append("\n");
						}
						if(sb.length()>=1) sb.setLength(sb.length()-1);							
						System.out.println(sb.toString());
						_control.addErrorMessage("DBI Post Error", sb.toString());
						// Does not restore _data, so a batch that was fully extracted is removed
						// even though nothing was posted.
						_processing = false;
						//fall through...
					}
					else if(err == ERROR)
					{
						StringBuffer sb = new StringBuffer(
							"Non-Fatal Error during posting of data for files:\n");
						String[] filepaths = _reader.getCurrentFilePaths();
						for(int ii=0; ii<filepaths.length; ii++)
						{
							sb.append("    ");
							sb.append(filepaths[ii]);
							sb.append("\n");
						}
						if(sb.length()>=1) sb.setLength(sb.length()-1);							
						System.out.println(sb.toString());
						_control.addErrorMessage("DBI Post Error", sb.toString());
						_processing = false;	//keep the file...
						// A post error restores the batch for a replay, just as a script error
						// does.
						_data = current;
						//fall through...
					}
					else if(err == SUCCESS)
					{
						//data file was posted...
						_processing = false;
						//fall through...
					}

					//If dataset is on hold do not remove data. Keep data for next pass.
					if(_data == null)
					{
						_reader.removeData();
					}
				}
			}
		}
		catch(Exception e)
		{
			// Any exception, including an interrupted sleep, also ends the loop and reaches the
			// shutdown below.
			_control.addErrorMessage("Exception Thrown", e.getMessage());
			System.out.println("Exception in ValidateTransformWorker.run()  " + e);
			e.printStackTrace();
		}

		//This message won't always be sent; example, if the JVM is terminated via the task-manager...
		System.out.println("ValidateTransformWorker.run(): FATAL ERROR. SHUTTING DOWN.");
		try
		{
			_control.addInformationMessage("Terminated");
			// Shutdown is reported with FATAL whether the loop broke on a status or on an
			// exception. If shutdown itself throws, the JVM is killed.
			_control.shutdown(FATAL, 0);
		}
		catch(Exception e)
		{
			StringBuffer sb = new StringBuffer("Error shutting down the server.  ");
			sb.append(e.getMessage());
			sb.append("\nKilling the JVM.");
			System.out.println(sb.toString());
			_control.addErrorMessage("Exception Thrown", sb.toString());
			System.exit(FATAL);
		}
	}

	public DependenciesModel getDependencies()
	{
		return _depModel;
	}

	public TimeZone getTimeZone()
	{
		return _tz;
	}

	private String getPath(String key)
	{
		// Exits the JVM when the key is missing; otherwise the value is normalised by
		// RMAIO.parsePathName before it is returned.
		String path = System.getProperty(key);
		if(path == null)
		{
			String err = "Property not defined:" + key + ". Exiting.";
			System.out.println(err);
			_control.addErrorMessage("Initialization Error", err);
			System.exit(FATAL);
		}
		path = RMAIO.parsePathName(path);
		if(WcdsProperties.WCDS_DEBUG >= 1)
		{
			System.out.println("Property:" + key + "=" + path);
		}
		return path;
	}


	/**
	 * Blocks the caller until the current time passes _nextLaunch, waking at most at that time or
	 * earlier when update calls notifyAll.
	 */
	private synchronized void waitForLaunch()
	{
		boolean launch = false;
		while(!launch)
		{
			launch = readyToLaunch();
			if(!launch)
			{
				long nextLaunch = getNextLaunch();
				long diff = nextLaunch - System.currentTimeMillis();
				// Object.wait(0) would wait with no timeout, and a negative value throws, so a
				// launch time already reached or passed waits 1 ms and is then rechecked.
				if(diff < 1) diff = 1;
				try
				{
					wait(diff);
				}
				catch(Exception e)
				{
					System.out.println("Error waiting thread  " + e);
				}
			}
		}
	}


	private synchronized void waitForTransaction()
	{
		while(!_transactionDone)
		{
			try
			{
				wait(10000);
				if(!_dbiWrapper.isDbiConnected())
				{
					_dbiWrapper.reconnect(true);
					if(_dbiWrapper.isDbiConnected())
					{
					   _dbiWrapper.retransmit();
					}
				}
			}
			catch(Exception e)
			{
				System.out.println("Error waiting thread  " + e);
			}
		}
	}

	
	/**
	 * Maps the batch's descriptions to an extract list, writes it, and sends one ExtractToDss
	 * request to the DBI. It then grades the returned statistics as NO_DATA, PARTIAL_DATA or
	 * SUCCESS. Setup and transport failures return ERROR so that run() keeps the batch for a
	 * replay.
	 */
	private int extractData()
	{
		String[] descs = _data.getDescriptions();
		ExtractModel extractModel = null;
		try
		{
			// The dependencies model builds the list from the descriptions and the batch's data
			// window, in the worker's time zone.
			extractModel = _depModel.buildExtractList(descs, _extractFm, _extractListPath,
				_data.getDataStartTime(), _data.getDataEndTime(), _tz);
		}
		catch(Exception e)
		{
			Logger logger = Logger.getLogger(ValidateTransformWorker.class.getName());
			logger.log(Level.WARNING, "Unable to create extract list.", e);
			return ERROR;	//try again...
		}

		StringBuffer sb = new StringBuffer();
		sb.append("Read in ");
		sb.append(descs.length);
		sb.append(" dataset descriptions from Watched directory. Descriptions map to ");
		int totalExtracts = extractModel == null ? 0 : extractModel.size();
		sb.append(totalExtracts);
		sb.append(" total Extracts containing ");
		// A primary extract is a description with its own Dependency entry. Descriptions without
		// one count toward neither total.
		int primaryExtracts=0;
		for(int ii=0; ii<descs.length; ii++) 
		{
			Dependency dependency = _depModel.get(descs[ii]);
			if(dependency != null) primaryExtracts++;
		}
		sb.append(primaryExtracts);
		sb.append(" primary Extracts.");
		System.out.println(sb.toString());		

		if(extractModel == null || extractModel.size() < 1)
		{
			System.out.println("Warning: Incoming data does not map to any Extract Dependencies.");
			return NO_DATA_TO_EXTRACT;
		}

		// Written before the request is built, since the request names the list by
		// _extractListUrl.
		extractModel.saveToFile();

		DssAction requestAction = new DssAction(_to, _from);
		requestAction.setRequest("DoFunction");
		requestAction.setFunction("ExtractToDss");
		requestAction.setRule(_storeRule);
		requestAction.setFileUrl(_extractListUrl);
		requestAction.setDssUrl(_extractDssUrl);
		requestAction.setListFileModel(extractModel);

		List<DssAction> dssActionList = new ArrayList<DssAction>();
		dssActionList.add(requestAction);

		// Stays empty if the call throws, which keeps the later emptiness check well defined.
		List<DssAction> transactionReturns = Collections.emptyList();
		try	//to send transaction to DBI...
		{
			_transactionDone = false;
			
			transactionReturns = _dbiWrapper.doExtractPost(dssActionList);
		}
		catch(Exception e)
		{
			Logger logger = Logger.getLogger(ValidateTransformWorker.class.getName());
			logger.log(Level.WARNING, "Unable to send extract transaction to DBI.", e);
			return ERROR;	//try again...
		}
			
		
		// Only the first returned action is read, since exactly one action was sent.
		if(transactionReturns == null || transactionReturns.isEmpty()) return ERROR;
			
		DssAction returnAction = transactionReturns.get(0); 
		if(returnAction.fatalErrorOccurred())
		{
			Logger logger = Logger.getLogger(ValidateTransformWorker.class.getName());
			logger.log(Level.WARNING, "DBI extract failed: " + returnAction.getFatalError());
			return ERROR;
		}

		int dataWritten = 0;
		int primaryWritten = 0;
		int primaryCount = 0;
		
		// Maps each primary description to its dependency, so that written statistics can be
		// matched back to what was requested.
		HashMap sentMap = new HashMap();
		for(int ii=0; ii<descs.length; ii++)
		{
			Dependency dependency = _depModel.get(descs[ii]);
			if(dependency != null) 
			{
				sentMap.put(descs[ii], dependency);
				primaryCount++;
			}
		}
		
		_lastExtractStatistics = returnAction.getStatistics();

		// Report problems as they occur...
		BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(System.out));
		try
		{
			_lastExtractStatistics.writeHeaderToStream(bw);
			bw.flush();
		}
		catch(Exception e)
		{
			Logger logger = Logger.getLogger(ValidateTransformWorker.class.getName());
			logger.log(Level.WARNING, "Error reporting extract statistics.", e);
		}

		// Non-extract entries, such as errors, are printed as they are met, while only statistics
		// that report written data count.
		for(int ii=0; ii<_lastExtractStatistics.size(); ii++)
		{
			Object stat = _lastExtractStatistics.get(ii);

			if(stat instanceof ExtractStatistic)
			{
				ExtractStatistic es = (ExtractStatistic)stat;
				if(es.dataWritten())
				{
					dataWritten++;

					String oracledesc = es.getOracleDescription(); 
					if(oracledesc!=null)
					{
						Object o = sentMap.get(oracledesc);
						if(o != null) primaryWritten++;
					}
				}
			}
			else if(stat != null)
			{
				System.out.println(stat);
			}
		}
		// Example: 3 descriptions, 2 of them primary. Zero written statistics gives NO_DATA. Four
		// written with one matching a primary gives PARTIAL_DATA, and two matching gives SUCCESS.
		if(dataWritten == 0) return NO_DATA;
		if(dataWritten > 0)
		{
			if(primaryWritten < primaryCount) return PARTIAL_DATA; 
			if(primaryWritten == primaryCount) return SUCCESS;
			if(primaryWritten >= primaryCount)
			{
				Logger logger = Logger.getLogger(ValidateTransformWorker.class.getName());
				logger.warning("Extract return indicates that more primary Extracts were written, " +
					primaryWritten + ", than were sent. " + primaryCount);
				return SUCCESS;
			}
		}

		return ERROR;
	}


	/**
	 * Runs the configured script over the batch window and blocks until it exits. It records the
	 * exit code and the elapsed milliseconds for the status getters.
	 */
	private int processData(long start, long end)
	{
		Process p;

		String[] cmdarray;
		try
		{
			String scriptfilepath = _control.getScriptFilePath();
			if(scriptfilepath != null)
			{
				// Arguments are the script path, then start date, start time, end date and end
				// time, each formatted in _tz. For example, a start at 14:30 gives a start-time
				// argument of 1430.
				cmdarray = new String[5];
				cmdarray[0] = scriptfilepath;
				cmdarray[1] = RMAIO.formatDate(start, DATE_FORMAT, _tz);
				cmdarray[2] = RMAIO.formatDate(start, TIME_FORMAT, _tz);
				cmdarray[3] = RMAIO.formatDate(end, DATE_FORMAT, _tz);
				cmdarray[4] = RMAIO.formatDate(end, TIME_FORMAT, _tz);

				long startTime = System.currentTimeMillis();
				// the script's output is not read, so it is discarded rather than left to fill the pipe
				p = new ProcessBuilder(cmdarray).redirectErrorStream(true)
					.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
				// waitFor has no timeout, so a script that never exits stalls the worker here.
				_scriptReturnCode = p.waitFor();
				_scriptExecutionDuration = System.currentTimeMillis() - startTime;
				// The exit code is returned unchanged and compared against the status constants in
				// run().
				return _scriptReturnCode;
			}
			else
			{
				System.out.println("Error: VT script is undefined.");
				// A missing script path and a failure to launch or wait for the script are all
				// FATAL, which stops the worker.
				return FATAL;
			}
		}
		catch(java.io.IOException ioe)
		{
			System.out.println("Error: VT script failed. " + ioe);
			return FATAL;
		}
		catch(InterruptedException ie)
		{
			System.out.println("Error: VT script failed. " + ie);
			return FATAL;
		}
	}

	/**
	 * Mirrors extractData for posting. It builds a post list for the same descriptions and window
	 * and sends one post request to the DBI, returning SUCCESS once the DBI replies without a
	 * fatal error.
	 */
	private int postData(String[] descs, long startTime, long endTime)
	{
		// With posting turned off, the script is expected to have posted and this stage always
		// succeeds.
		if(!_performPost) return SUCCESS;

		DssAction dssAction = new DssAction(_to, _from);
		dssAction.setRequest("DoFunction");
		dssAction.setFunction("PostToOracle");
		dssAction.setRule(_storeRule);
		dssAction.setFileUrl(_postListUrl);
		dssAction.setDssUrl(_postDssUrl);

		PostModel postModel = null;
		try
		{
			postModel = _depModel.buildPostList(descs, _postFm, _postListPath, startTime, endTime, _tz);
		}
		catch(Exception e)
		{
			Logger logger = Logger.getLogger(ValidateTransformWorker.class.getName());
			logger.log(Level.WARNING, "Unable to create post list.", e);
			return ERROR;
		}

		if(postModel == null || postModel.size() < 1)
		{
			Logger logger = Logger.getLogger(ValidateTransformWorker.class.getName());
			logger.warning("Error: Processed data does not map to any Post Dependencies.");
			// Reported separately so that run() drops the batch rather than replaying it.
			return NO_DATA_TO_POST;
		}

		// Saved before the request is sent, since the request names the list by _postListUrl.
		postModel.saveToFile();

		dssAction.setListFileModel(postModel);

		List<DssAction> transactionsIn = new ArrayList<DssAction>();
		transactionsIn.add(dssAction);

		List<DssAction> transactionReturns = Collections.emptyList();
		try	//to send transaction to DBI...
		{
			// Reset immediately before the DBI call, which mirrors the extract path.
			_transactionDone = false;

			transactionReturns = _dbiWrapper.doExtractPost(transactionsIn);				
		}
		catch(Exception e)
		{
			Logger logger = Logger.getLogger(ValidateTransformWorker.class.getName());
			logger.log(Level.WARNING, "Unable to send post transaction to DBI.", e);
			return ERROR;	//try again...
		}

		if(transactionReturns == null || transactionReturns.isEmpty()) return ERROR;
			
		// Only the first returned action is read, since one action was sent.
		dssAction = transactionReturns.get(0); 
		if(dssAction.fatalErrorOccurred())
		{
			Logger logger = Logger.getLogger(ValidateTransformWorker.class.getName());
			logger.warning("DBI post failed: " + dssAction.getFatalError());
			return ERROR;	//try again...
		}

		_lastPostStatistics = dssAction.getStatistics();

		// Report problems as they occur...
		BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(System.out));
		try
		{
			_lastPostStatistics.writeHeaderToStream(bw);
			bw.flush();
		}
		catch(IOException e)
		{
			Logger logger = Logger.getLogger(ValidateTransformWorker.class.getName());
			logger.log(Level.WARNING, "Error reporting post statistics.", e);
		}

		// Only ListError entries are printed. Posting statistics do not affect the returned
		// status.
		for(int ii=0; ii<_lastPostStatistics.size(); ii++)
		{
			Object stat = _lastPostStatistics.get(ii);
			if(stat instanceof ListError)
			{
				System.out.println(stat);
			}
		}

		//At some point we need to check the statistics for the dataset posted.
		//and notify the ServerValidateTransform.
	
		return SUCCESS;
	}

}
