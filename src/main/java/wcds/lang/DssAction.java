/*
 * Turns a semicolon-delimited message body of key=value pairs into an extract or post request,
 * holding its start and end times, time zones, DSS and list file locations, storage rule and error
 * state. The Msg constructor sends each key to a setter, stops at the first bad value, then checks
 * that the start time comes before the end time. getStartTime and getEndTime turn the stored time
 * strings into milliseconds using the override zone or the main zone. toString writes the fields
 * back out in the same key=value format. The DSS and file servers are looked up over RMI only when
 * first asked for, and the result is cached.
 */
package wcds.lang;

import hec.data.extractpost.ListStatisticsModel;
import hec.lang.Const;
import hec.lang.Transaction;
import hec.msgsystem.Msg;
import hec.rmi.Naming;

import java.io.Serializable;
import java.rmi.Remote;
import java.util.SimpleTimeZone;
import java.util.StringTokenizer;
import java.util.TimeZone;

import rma.util.RMAIO;
import rma.util.Timer;

import wcds.data.extractpost.ListFileModel;

/**
 * Instances carry their own outcome: _set and _fatalError record whether the body parsed, and the
 * processed fields record who handled the transaction.
 */
public class DssAction implements java.io.Serializable, Transaction {

	private static final long serialVersionUID = -6850000963810531601L;

	/**
	 * Separates the key=value pairs in the body and also the to, from and source fields of the
	 * header line that toString writes.
	 */
	public static final String DELIM = ";";
	
	// Function Strings
	public static final String KEY_FUNCTION = "Function";
	/**
	 * setFunction stores these exact constants whatever case the input used, so the case-sensitive
	 * equals checks in toString still match.
	 */
	public static final String FUNCTION_EXTRACT = "ExtractToDss";
	public static final String FUNCTION_POST = "PostToOracle";
	
	// Request Strings
	public static final String KEY_REQUEST = "RequestType";
	public static final String REQUEST_DO_FUNCTION = "DoFunction";
	public static final String REQUEST_CONFIRMATION = "Confirmation";

	// Time Strings
	public static final String KEY_START_TIME_STANDARD = "StartTimeStandard";
	public static final String KEY_START_TIME = "StartTime";
	public static final String KEY_END_TIME_STANDARD = "EndTimeStandard";
	public static final String KEY_END_TIME = "EndTime";
	public static final String KEY_TZ = "TZ";
	public static final String KEY_TZ_OVERRIDE = "TZOverride";

	// Path Strings
	public static final String KEY_EXTRACT_DSS_FILE = "DestinationDss";
	/**
	 * Both this key and KEY_EXTRACT_DSS_FILE go through setDssUrl; toString decides which key name
	 * to write from _function.
	 */
	public static final String KEY_POST_DSS_FILE = "SourceDss";
	public static final String KEY_LIST_FILE = "ListFile";

	public static final String KEY_RULE = "ReplaceRule";
	
	/**
	 * Zone for local time strings; standard time strings use a fixed-offset copy built by
	 * getStandardTimeZoneObject.
	 */
	protected TimeZone _timeZone = null;
	
	// Time Vars
	protected String _startTime = null;
	protected String _endTime = null;
	protected String _startTimeStandard = null;
	protected String _endTimeStandard = null;

	// Dss Vars
	private String _dssUrl;
	private String _unparsedDssFilePath;
	
	protected String _dssServerUrl = null;
	protected Serializable _dssServerRemote = null;
	protected String _parsedDssFilePath = null;

	// FileServer vars
	protected String _fileServerUrl = null;
	protected Serializable _fileServerRemote = null;

	// List file vars
	protected String _unparsedListFilePath = null;
	protected String _parsedListFilePath = null;
	protected ListFileModel _listModel = null;

	/**
	 * Starts true and is cleared only by the parsing constructor when a token or the time range is
	 * rejected.
	 */
	protected boolean _set = true;

	// Function and request Vars
	protected String _request = null;  
	protected String _function = null;

	// dss specific vars
	protected int _rule;
	protected boolean _overrideProtection = false;
	
	// Other vars
	protected Msg _msg = null;
	protected String _body = null;

	protected ListStatisticsModel _statisticsModel = null;

	/**
	 * A non-null value means failure; setReturnValue also writes here.
	 */
	protected Serializable _fatalError = null;

	protected Timer _timer = null;

	private boolean _processed;

	private String _processedBy;

	/**
	 * When set, this zone takes priority over _timeZone in getStartTime and getEndTime.
	 */
	private TimeZone _timeZoneOverride;
	
	

	/**
	 * Builds an empty action from addresses only; _body stays null, _set stays true, and the
	 * fields are filled later through the setters.
	 */
	public DssAction (String to, String from) {
		_msg = new Msg(to, from, "", 5);
	}
	
	public DssAction (Msg dssMsg) {
		_msg = dssMsg;
		_body = dssMsg.getBody();
		StringTokenizer st = new StringTokenizer (_body, DssAction.DELIM);
		int tc = st.countTokens();
		// Fewer than 7 tokens fails without reading any of them, e.g.
		// "RequestType=DoFunction;Function=ExtractToDss" has 2 tokens and is rejected.
		if (tc >= 7 ) { // could be more than 7
			boolean tf = true;

			while (st.hasMoreTokens()) {
				String line = st.nextToken();
				// Splits each token at "=" into key and value; key matching is case-insensitive,
				// and unknown keys are skipped.
				String type = RMAIO.getType(line, "=");
				String param = RMAIO.getParam(line, "=");

				if (type.equalsIgnoreCase(KEY_REQUEST)) {
					// On the first invalid value the loop breaks, so tokens after it are never
					// read, and _fatalError names the rejected value.
					tf = setRequest(param);
					if (!tf) {
						_set = false;
						_fatalError="Invalid Request: " +param;
						break;
					}

				} else if (type.equalsIgnoreCase(KEY_START_TIME)) {
					tf = setStartTime(param);
					if (!tf) {
						_set = false;
						_fatalError="Invalid Local Start Time: " +param;
						break;
					} 
				} else if (type.equalsIgnoreCase(KEY_START_TIME_STANDARD)) {
					tf = setStartTimeStandard(param);
					if (!tf) {
						_set = false;
						_fatalError="Invalid Standard Start Time: " +param;
						break;
					} 
				} else if (type.equalsIgnoreCase(KEY_END_TIME)) {
					tf = setEndTime(param);
					if (!tf) {
						_set = false;
						_fatalError="Invalid Local End Time: " +param;
						break;
					}
				} else if (type.equalsIgnoreCase(KEY_END_TIME_STANDARD)) {
					tf = setEndTimeStandard(param);
					if (!tf) {
						_set = false;
						_fatalError="Invalid Standard End Time: " +param;
						break;
					}
				} else if (type.equalsIgnoreCase(KEY_TZ)) {
					// Time zone keys have no failure path, since TimeZone.getTimeZone falls back
					// to GMT for an unrecognized ID.
					setTimeZone(param);
				} else if (type.equalsIgnoreCase(KEY_TZ_OVERRIDE)) {
					setTimeZoneOverride(param);
				} else if (type.equalsIgnoreCase(KEY_EXTRACT_DSS_FILE)) {
					// Both DSS keys share one setter, so if both appear, the last one wins.
					setDssUrl(param);
				} else if (type.equalsIgnoreCase(KEY_POST_DSS_FILE)) {
					setDssUrl(param);
				} else if (type.equalsIgnoreCase(KEY_LIST_FILE)) {
					setFileUrl(param);
				} else if (type.equalsIgnoreCase(KEY_FUNCTION)) {
					tf = setFunction(param);
					if (!tf) {
						_set = false;
						_fatalError="Invalid Function: " +param;
						break;
					}
				} else if (type.equalsIgnoreCase(KEY_RULE)) {
					tf = setRule(param);
					if (!tf) {
						_set = false;
						_fatalError="Invalid Storage Option: " +param;
						break;
					}
				}
			}

			// Computed after the loop so TZ and TZOverride take effect wherever they appear in the
			// body, even after the time keys.
			long starttime = getStartTime();
			long endtime = getEndTime();
			
			if (_set) {
				// A missing start gives Long.MIN_VALUE and fails; a missing end also fails because
				// any start is >= Long.MIN_VALUE; equal times fail too, e.g. start and end both
				// 0100.
				if (starttime == Long.MIN_VALUE || starttime >= endtime) {
					_fatalError="Start time must be before End time.";
					_set = false;
				}
			}
		} else {
			_set = false;
			_fatalError="DssAction: Only "+tc+" tokens. Should have 7 tokens delimited by '"+DELIM+"'.";
		}
		
		if (!_set) {
			// Only printed; callers must check isSet or fatalErrorOccurred.
			System.out.println(_fatalError);
		}
	}
	
	/*
	 	body has start time, end time, function, rule, dsspath, listpath
	 */
	public String toString() {
		
		// The first line is to;from;source, with a blank in place of each null so the field
		// positions stay fixed; the second line holds each known value as key=value followed by
		// DELIM.
		StringBuffer sb = new StringBuffer();
		
		String to = getTo();
		String from = getFrom();
		String source = getSource();
		
		if (to != null) {
			sb.append(to);
		} else {
			sb.append(" ");
		}
		sb.append(DELIM);
		
		if (from != null) {
			sb.append(from);
		} else {
			sb.append(" ");
		}
		sb.append(DELIM);
		
		if (source != null) {
			sb.append(source);
		} else {
			sb.append(" ");
		}
		sb.append("\n");
		
		if (_request != null) {
			sb.append(KEY_REQUEST);
			sb.append("=");
			sb.append(_request);
			sb.append(DELIM);
		}
		
		// Local time is preferred over standard time, although the setters keep only one of the
		// two anyway.
		if (_startTime != null) {
			sb.append(KEY_START_TIME);
			sb.append("=");
			sb.append(_startTime);
			sb.append(DELIM);
		} else if (_startTimeStandard != null) {
			sb.append(KEY_START_TIME_STANDARD);
			sb.append("=");
			sb.append(_startTimeStandard);
			sb.append(DELIM);
		}
		
		if (_endTime != null) {
			sb.append(KEY_END_TIME);
			sb.append("=");
			sb.append(_endTime);
			sb.append(DELIM);
		} else if (_endTimeStandard != null) {
			sb.append(KEY_END_TIME_STANDARD);
			sb.append("=");
			sb.append(_endTimeStandard);
			sb.append(DELIM);
		}
		
		// Only the main zone ID is written; the override zone is not included.
		if (_timeZone != null) {
			String tzStr = _timeZone.getID();
			sb.append(KEY_TZ);
			sb.append("=");
			sb.append(tzStr);
			sb.append(DELIM);
		}

		// dsspath
		if (_function != null && _dssServerUrl != null && _unparsedDssFilePath != null) {

			// Written only when the function, server URL and unparsed path are all known, because
			// the key name depends on the function; the URL is the server host joined to the
			// unparsed path.
			String dssServer = RMAIO.getHostFromUrl(_dssServerUrl, false);
			String dssFile = _unparsedDssFilePath;
			String dssUrl = dssServer + "/" + dssFile;

			if (_function.equals(FUNCTION_EXTRACT)) {
				sb.append(KEY_EXTRACT_DSS_FILE);
				sb.append("=");
				sb.append(dssUrl);
				sb.append(DELIM);
			} else if (_function.equals(FUNCTION_POST)) {
				sb.append(KEY_POST_DSS_FILE);
				sb.append("=");
				sb.append(dssUrl);
				sb.append(DELIM);
			}	
		}
		
		// listpath
		if (_fileServerUrl != null  && _unparsedListFilePath != null ) {
			
			// Same rebuilding as the DSS path, but with a single key name.
			String fileServer = RMAIO.getHostFromUrl(_fileServerUrl, false);
			String listFile = _unparsedListFilePath;
			String fileUrl = fileServer + "/" + listFile;
			
			sb.append(KEY_LIST_FILE);
			sb.append("=");
			sb.append(fileUrl);
			sb.append(DELIM);
		}
		
		if (_function != null) {
			sb.append(KEY_FUNCTION);
			sb.append("=");
			sb.append(_function);
			sb.append(DELIM);
		}
	
		// Const.getRule maps the rule number back to its string; a null result leaves the rule key
		// out.
		String ruleString = Const.getRule(_rule);
		if (ruleString != null) {
			sb.append(KEY_RULE);
			sb.append("=");
			sb.append(ruleString);
			sb.append(DELIM);
		}
		
		sb.append("\n");
		
		String str = sb.toString();
		
		return str;
	}

	public boolean isSet() {	
		return _set;
	}
	
	/**
	 * Returns false and leaves _request unchanged when the value matches neither request type.
	 */
	public boolean setRequest(String s) {
		if (s.equalsIgnoreCase(REQUEST_DO_FUNCTION)) {
			_request = REQUEST_DO_FUNCTION;
		} else if (s.equalsIgnoreCase(REQUEST_CONFIRMATION)) {
			_request = REQUEST_CONFIRMATION;
		} else {
			return false;
		}
		return true;
	}
	
	public boolean setFunction(String s) {
		if (s.equalsIgnoreCase(FUNCTION_EXTRACT)) {
			_function = FUNCTION_EXTRACT;
		} else if (s.equalsIgnoreCase(FUNCTION_POST)) {
			_function = FUNCTION_POST;
		} else {
			return false;
		}
		return true;
	}
	
	public boolean setStartTime(String startTime) {
		// Parsing here only checks validity; the raw string is stored and parsed again against the
		// right zone in getStartTime. Clearing the standard string means the last setter called
		// wins.
		long starttime = RMAIO.parseDate(startTime);
		if (starttime == Long.MIN_VALUE) {
			return false;
		}
		_startTime=startTime;
		_startTimeStandard = null;
		return true;
	}
	
	public boolean setStartTimeStandard(String startTimeStandard) {
		long starttime = RMAIO.parseDate(startTimeStandard);
		if (starttime == Long.MIN_VALUE) {
			return false;
		}
		_startTime=null;
		_startTimeStandard = startTimeStandard;
		return true;
	}

	public boolean setEndTime(String endTime) {
		long endtime = RMAIO.parseDate(endTime);
		if (endtime == Long.MIN_VALUE) {
			return false;
		}
		_endTime=endTime;
		_endTimeStandard = null;
		return true;
	}
	
	public boolean setEndTimeStandard(String endTimeStandard) {
		long endtime = RMAIO.parseDate(endTimeStandard);
		if (endtime == Long.MIN_VALUE) {
			return false;
		}
		_endTime = null;
		_endTimeStandard = endTimeStandard;
		return true;
	}

	/**
	 * Private String overloads are used by the parsing constructor; the public overloads take
	 * TimeZone objects.
	 */
	private void setTimeZone(String s) {
		_timeZone = TimeZone.getTimeZone(s);
	}
	
	public void setTimeZone(TimeZone tz) {
		_timeZone = tz;
	}

	private void setTimeZoneOverride(String s) {
		_timeZoneOverride = TimeZone.getTimeZone(s);
	}
	
	public void setTimeZoneOverride(TimeZone tz) {
		_timeZoneOverride = tz;
	}
	public TimeZone getTimeZoneOverride() {
		return _timeZoneOverride;
	}
	
	public TimeZone getStandardTimeZoneOverride() {
		TimeZone tz = null;
		if (_timeZoneOverride != null) {
			// SimpleTimeZone with only the raw offset has no daylight-saving rules, so standard
			// times use one offset year-round, e.g. a zone with a -8h raw offset stays at -8h in
			// summer.
			tz = new SimpleTimeZone(_timeZoneOverride.getRawOffset(), _timeZoneOverride.getID());
		}
		return tz;
	}
	
	public boolean setRule(String s) {
		
		// Integer.MIN_VALUE marks an unknown rule string; in that case neither the rule nor the
		// override protection changes.
		int rule = Const.getRuleNumber(s);
		if (rule == Integer.MIN_VALUE) {
			return false;
		}
		_rule = rule;
		_overrideProtection = Const.getOverrideProtection(s);
		return true;
	}
	
	public void setOverrideProtection(boolean tf) {
		_overrideProtection = tf;
	}
	
	public void setRule(int num) {
		_rule = num;
	}

	public void setTimer(Timer timer) {
		_timer = timer;
	}
	public Timer getTimer() {
		return _timer;
	}
	
	/**
	 * 
	 * @return the string the action was created from.
	 */
	public String getBody() {
		return _body;
	}
	
	public long getStartTime() {
		if (_startTime != null) {
			// Local strings use the override zone as it is, otherwise the main zone.
			TimeZone tz = getTimeZoneOverride() != null ? getTimeZoneOverride() : getLocalTimeZoneObject();
			return RMAIO.parseDate(_startTime, tz);		
		} else if (_startTimeStandard != null) {
			// Standard strings use the fixed-offset form of the override zone if one is set,
			// otherwise of the main zone.
			TimeZone tz = getTimeZoneOverride() != null ? getStandardTimeZoneOverride() : getStandardTimeZoneObject();
			return RMAIO.parseDate(_startTimeStandard, tz);		
		}
		// Long.MIN_VALUE means neither string is set; the constructor's range check relies on
		// this.
		return Long.MIN_VALUE;
	}
	
	public long getEndTime() {
		if (_endTime != null) {
			TimeZone tz = getTimeZoneOverride() != null ? getTimeZoneOverride() :  getLocalTimeZoneObject();
			return RMAIO.parseDate(_endTime, tz);		
		} else if (_endTimeStandard != null) {
			TimeZone tz = getTimeZoneOverride() != null ? getStandardTimeZoneOverride() :  getStandardTimeZoneObject();
			return RMAIO.parseDate(_endTimeStandard, tz);		
		}
		return Long.MIN_VALUE;
	}
	
	public TimeZone getTimeZone() {
		return _timeZone;
	}
	
	public TimeZone getLocalTimeZoneObject() {
		return _timeZone;
	}
	
	public TimeZone getStandardTimeZoneObject() {
		
		TimeZone tz = null;
		if (_timeZone != null) {
			tz = new SimpleTimeZone(_timeZone.getRawOffset(), _timeZone.getID());
		}
		return tz;
	}
	
	public boolean getOverrideProtection() {
		return _overrideProtection;
	}
	
	public String getTo() {
		return _msg.getTo();
	}
	
	public String getFrom() {
		return _msg.getFrom();
	}

	public String getSource() {
		return _msg.getFrom();
	}

	public String getFunction() {
		return _function;
	}
	
	public int getTransactionType() {
		// Returns 1000 for extract, 2000 for post and Integer.MIN_VALUE otherwise; _function must
		// be set first, because a null value throws NullPointerException.
		if (_function.equalsIgnoreCase(FUNCTION_EXTRACT)) {
			return 1000;
		} else if (_function.equalsIgnoreCase(FUNCTION_POST)) {
			return 2000;
		}
		return Integer.MIN_VALUE;
	}
	
	public int getRule() {
		return _rule;
	}
	
	
	/**
	 * Sets both the parsed and the unparsed list file path to the same value.
	 */
	public void setListFilePath(String s) {
		_parsedListFilePath = s;
		_unparsedListFilePath = s;
	}

	public void setFileUrl(String s) {
		// Splits the URL into a server URL ending in "/FileManager" and a path kept in two forms:
		// the unparsed form, which toString writes, and the parsed form, which getListFilePath
		// returns.
		_fileServerUrl = RMAIO.getHostFromUrl(s, false)+"/FileManager";
		_unparsedListFilePath = RMAIO.getFilePathFromUrl(s, false);
		_parsedListFilePath = RMAIO.getFilePathFromUrl(s, true);
	}
	
	public void setFileServer(Serializable s) {
		// A String is stored as the URL and anything else as the remote handle; a String leaves
		// any earlier handle in place, and getFileServer prefers the handle.
		if (s instanceof String) {
			_fileServerUrl  = (String)s;
		} else {
			_fileServerRemote = s;
		}
	}
	
	public String getFileServerUrl() {
		return _fileServerUrl;
	}
	
	public Serializable getFileServer() {
		if (_fileServerRemote != null) {
			return _fileServerRemote;
		} else {
			return _fileServerUrl;
		}
	}
	
	public String getListFilePath() {
		return _parsedListFilePath;
	}
	
	public String getUnparsedListFilePath() {
		return _unparsedListFilePath;
	}
	
	public Remote getFileServerRemote(){
		
		// Returns null when nothing is set and returns a cached Remote directly; otherwise it
		// looks the URL up, caches the result so later calls skip the lookup, and returns null on
		// failure after printing the error.
		if (_fileServerUrl == null && _fileServerRemote == null) {
			return null;
		} else if (_fileServerRemote instanceof Remote) {
			return (Remote)_fileServerRemote;
		} else {
			Remote r = null;
			try {
				r = Naming.lookup(_fileServerUrl.toString());
				_fileServerRemote = (Serializable) r;
			} catch (Exception e) {
				System.out.println("Error Looking up File Server @ "+_fileServerUrl.toString()+".  "+e);
			}
			return r;
		}
		
	}
	
	public void setListFileModel(ListFileModel lm) {
		_listModel = lm;
	}
	
	public ListFileModel getListFileModel() {
		return _listModel;
	}
	
	public void setDssUrl(String s) {
		// Same split as setFileUrl, but the server URL ends in "/DssFileManager".
		_dssServerUrl = RMAIO.getHostFromUrl(s, false)+"/DssFileManager";
		_unparsedDssFilePath = RMAIO.getFilePathFromUrl(s, false);
		_parsedDssFilePath = RMAIO.getFilePathFromUrl(s, true);
	}
	
	public String getDssServerUrl() {
		return _dssServerUrl;
	}
	
	public void setDssFilePath(String s) {
		_parsedDssFilePath = s;
		_unparsedDssFilePath = s;
	}
	
	
	public void setDssServer(Serializable s) {
		if (s instanceof String) {
			_dssServerUrl  = (String)s;
		} else {
			_dssServerRemote = s;
		}
	}
	
	public String getDssFilePath() {
		return _parsedDssFilePath;
	}
	
	public String getUnparsedDssFilePath() {
		return _unparsedDssFilePath;
	}
	
	public Serializable getDssServer() {
		if (_dssServerRemote != null) {
			return _dssServerRemote;
		} else {
			return _dssServerUrl;
		}
	}
	
	public Remote getDssServerRemote(){
		
		// Works like getFileServerRemote, using the DSS server fields.
		if (_dssServerRemote == null && _dssServerUrl == null) {
			return null;
		} else if (_dssServerRemote instanceof Remote) {
			return (Remote)_dssServerRemote;
		} else {		
			Remote r = null;
			try {
				r = Naming.lookup(_dssServerUrl.toString());
				_dssServerRemote = (Serializable) r;
			} catch (Exception e) {
				System.out.println("Error Looking up DSS Server @ "+_dssServerUrl.toString()+".  "+e);
			}
			return r;
		}
	}
	
	public void clearForReturn() {
		// Only the list model reference is dropped; statistics, errors and all other fields are
		// kept.
		_listModel = null;
	}
	
	public boolean fatalErrorOccurred(){
		// Any non-null value counts, including a plain return value stored through setReturnValue.
		if (_fatalError != null) {
			return true;
		}
		return false;
	}
	
	public Serializable getFatalError() {
		return _fatalError;
	}
	
	public void setFatalError(Serializable s) {
		_fatalError = s;
	}

	public ListStatisticsModel getStatistics() {
		return _statisticsModel;
	}
	
	public void setStatistics(ListStatisticsModel lsm) {
		_statisticsModel = lsm;
	}
	
	/*
	 * Transaction Methods
	 */
	public void setProcessed(boolean tf) {
		_processed = tf;
	}

	public void setProcessedBy(String who) {
		_processedBy = who;
	}

	public void setReturnValue(String str) {
		// The Transaction return value shares the fatal-error field, so setting any non-null
		// return value makes fatalErrorOccurred true.
		setFatalError(str);
	}

	public String getReturnValue() {
		if (_fatalError != null) {
			return _fatalError.toString();
		}
		return null;
	}

	public boolean getProcessed() {
		return _processed;
	}
	
	public String getProcessedBy() {
		return _processedBy;
	}

}
