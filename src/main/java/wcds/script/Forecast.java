/*
 * Static scripting helpers that drive CAVI forecasts through the client application's single
 * workspace and frame. Most selection and query helpers first call getModelingMode and return
 * false or null unless the frame's current mode is a CaviAltConfigMode; they then act on that
 * mode's current forecast. createForecast parses three date-time strings with getTime and checks
 * their order. It then names the forecast from its start time and stops if that directory or
 * forecast name already exists; otherwise it creates, saves, fills, writes and registers a new
 * forecast. The two list methods read identifiers from the workspace's "cavi" manager registry
 * rather than from the mode.
 */
package wcds.script;

import hec.client.ClientApp;
import hec.client.ClientMode;
import hec.client.ClientWorkspace;
import hec.csinterface.RmiFileManager;
import hec.heclib.util.HecTime;
import hec.io.Identifier;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.Vector;

import rma.swing.RmaJDialog;
import rma.util.RMAIO;

import wcds.cavi.CaviRmiWorkspace;
import wcds.cavi.client.CaviAltConfigMode;
import wcds.cavi.model.TimeWindow;
import wcds.cavi.server.ForecastRunCtrlJDialog;

public class Forecast {
	/**
	 * Returns false for a null or empty name or when no CAVI configuration mode is active;
	 * otherwise it returns whatever the mode reports.
	 */
	public static boolean setSelectedForecast(String forecastName) {
		if (forecastName == null || forecastName.length() < 1 ) {
			return false;
		}
		CaviAltConfigMode mode = getModelingMode();
		if(mode == null) {
			return false;
		}
		return mode.setSelectedForecast(forecastName);
	}
	
	public static boolean setSelectedAlts(Vector v) {
		if(v == null) {
			return false;
		}
		// The vector is copied into a string array of the same size, so a non-string element makes
		// copyInto throw ArrayStoreException; an empty vector gives an empty array and still
		// returns true.
		String[] alts = new String[v.size()];
		v.copyInto(alts);
		CaviAltConfigMode mode = getModelingMode();
		if(mode == null) {
			return false;
		}
		wcds.cavi.model.Forecast forecast = mode.getForecast();
		if(forecast == null) {
			return false;
		}
		forecast.setAlternatives(alts);
		return true;
	}

	public static boolean setAltsToExecute(Vector altNames) {
		CaviAltConfigMode mode = getModelingMode();
		if(mode == null) {
			return false;
		}
		
		return false;
	}
	
	public static wcds.cavi.model.Forecast getSelectedForecast() {
		CaviAltConfigMode mode = getModelingMode();
		if(mode == null) {
			return null;
		}
		return mode.getForecast();
	}

	public static String[] getAlternativeList() {
		CaviAltConfigMode mode = getModelingMode();
		if(mode == null) {
			return null;
		}
		wcds.cavi.model.Forecast forecast = mode.getForecast();
		if(forecast == null) {
			return null;
		}
		
		return forecast.getAlternatives();
	}

	public static String[] getForecastList() {
		CaviAltConfigMode mode = getModelingMode();
		if(mode == null) {
			return null;
		}
		
		// Names come from the workspace's registry of forecast managers, not from the mode; the
		// mode check only makes the method return null when no CAVI configuration mode is active.
		Vector idlist = 
			ClientApp.app().Workspace().getManagerIDList("cavi", "wcds.cavi.model.Forecast");
		String[] forecastNames = new String[idlist.size()];
		if (idlist.size() > 0) {
			for (int zz=0; zz < idlist.size(); zz++) {
				Identifier id = (Identifier)idlist.elementAt(zz);
				if (id != null) {
					// A null identifier leaves a null slot, so the array has one entry per
					// registry entry, in registry order.
					forecastNames[zz] = id.getName();
				}
			}
		}
		return forecastNames;
	}

	public static String[] getAltList() {
		// Unlike getForecastList, this needs no active mode and lists forecast run managers; null
		// identifiers likewise leave null slots.
		Vector idlist = 
			ClientApp.app().Workspace().getManagerIDList("cavi", "wcds.cavi.model.ForecastRun");
		String[] altNames = new String[idlist.size()];
		if(idlist.size() > 0) {
			for(int zz = 0; zz < idlist.size(); zz++) {
				Identifier id = (Identifier)idlist.elementAt(zz);
				if(id != null) {
					altNames[zz] = id.getName();
				}
			}
		}
		return altNames;
		
	}
	
	public static boolean recomputeAll() {
		CaviAltConfigMode mode = getModelingMode();
		if(mode == null) {
			return false;
		}
		wcds.cavi.model.Forecast forecast = mode.getForecast();
		if(forecast == null) {
			return false;
		}
		// Only sets the compute-all flag on the current forecast; nothing is run here.
		forecast.setComputeAll(true);
		return true;
	}

	public static RmaJDialog displayCreateForecastDialog() {
		CaviAltConfigMode mode = getModelingMode();
		if(mode == null) {
			return null;
		}
		return null;
	}
	
	public static ForecastRunCtrlJDialog displayRunForecastDialog() {
		CaviAltConfigMode mode = getModelingMode();
		if(mode == null) {
			return null;
		}
		return mode.displayForecastRunDialog();
	}

	/**
		Creates, opens, saves and sets up a new forecast. <BR>
	 */
	public static wcds.cavi.model.Forecast createForecast(
			String startDateTime, 
			String lookbackDateTime,
			String endDateTime) {
		ClientWorkspace wksp = ClientApp.app().Workspace();
		if(wksp == null) {
			System.out.println("createForecast:ERROR No workspace opened. Please open a workspace");
			return null;

		}

		TimeWindow timeWindow = null;
		CaviRmiWorkspace data = null;
		// The CAVI child workspace supplies the time window whose lookback count is used when no
		// lookback date is given; if reading it fails, the error is printed and timeWindow stays
		// null.
		data = ((CaviRmiWorkspace)ClientApp.app().Workspace().getChildWorkspace("cavi"));
		if (data == null){
			System.out.println("createForecast: ERROR failed to find CAVI childworkspace");
			return null;
		}
		try {
			timeWindow = data.getTimeWindow();
		} catch (Exception e) {
			System.out.println("createForecast:Error With Getting Time Window" + e);
			e.printStackTrace(System.out);
		}

		int timeStep=1;
		// Only the start is mandatory; lookback and end fall back to values derived from the start
		// below.
		if (startDateTime == null || startDateTime.length() == 0) {
			throw new NullPointerException("createForecast: StartDate and Time can not be null or empty");
		}

		
		// validate data
		switch(timeStep) {
			case 1:
			case 3:
			case 6:
			case 12:
			case 24: 
				break;
			default:
				System.out.println("createForecast: ERROR illegal timeStep " + timeStep + " must be 1,3,6,12, or 24");
				return null;
		}
		
		String watershedName = wksp.getTitleName().replace(' ', '_');
		// getTime accepts a plain date-time or a "today" form; an empty string yields an undefined
		// HecTime, which isDefined rejects.
		HecTime time = getTime(startDateTime);
		if(!time.isDefined()) {
			System.out.println("createForecastecast: ERROR invalid Forecast dateTime '" + startDateTime + "'");
			return null;
		}
		HecTime lookback;
		if (lookbackDateTime == null || lookbackDateTime.trim().length() == 0) {
			// Default lookback is a copy of the start moved back by the time window's lookback
			// count, in units of time increment 3.
			lookback = new HecTime(time);
			lookback.setTimeIncrement(3);
			lookback.subtract(Integer.parseInt(timeWindow.getLookback()));
		}else{
			lookback = getTime(lookbackDateTime);
		}
		if(!lookback.isDefined()) {
			System.out.println("createForecast: ERROR invalid lookback dateTime '" + lookbackDateTime + "'");
			return null;
		}
		HecTime endtime;
		if (endDateTime == null || endDateTime.trim().length() == 0) {
			endtime = new HecTime(time);
			endtime.setTimeIncrement(3);
			endtime.subtract(Integer.parseInt(timeWindow.getLookback()));
		}else{
			endtime = getTime(endDateTime);
		}
		if(!endtime.isDefined()) {
			System.out.println("createForecast: ERROR invalid end datetime '" + endDateTime + "'");
			return null;
		}
		
		// Requires lookback <= start <= end; equal times pass because greaterThan is strict.
		if(lookback.greaterThan(time)) {
			System.out.println("createForecast: ERROR start (" + time + ") before lookback (" + lookback + ")");
			return null;
		}
		if(time.greaterThan(endtime)) {
			System.out.println("createForecast: ERROR endtime (" + endtime 
				+ ") before start (" + time + ")");
			return null;
		}
		System.out.println("createForecast: start=" + time 
				+ " lookback=" + lookback + " end=" + endtime);

		// the forecast name is always based on start time
		String forecastName = hecTimeToForecastString(time);
		System.out.println("createForecast: new forecast name is "+forecastName);

		// Directory is the forecast name, a slash, then the workspace title passed through
		// RMAIO.userNameToFileName, relative to the server root.
		String forecastDir = forecastName + "/" +
			RMAIO.userNameToFileName(ClientApp.app().Workspace().getTitleName());

		// An existing directory aborts creation; doesForecastDirExist has already printed why.
		if (doesForecastDirExist(forecastDir)){
			return null;
		}else{
		
			wcds.cavi.model.Forecast forecast = null;
			
			// is there already a forecast with this name?
			forecast = (wcds.cavi.model.Forecast)ClientApp.app().Workspace().openManagerByName("cavi", "wcds.cavi.model.Forecast", forecastName);
			// A forecast already registered under this name also aborts, so an existing forecast
			// is never overwritten.
			if (forecast != null) {
				System.out.println("createForecast: WARNING forecast " + forecastName + " already exists");
				return null;
			}

		
			// make identifier from the forecast name
			Identifier id = ClientApp.app().Workspace().getManagerIdentifier(
				"cavi", "wcds.cavi.model.Forecast", forecastName, "forecast");
	
			// always create a new entity and save it to the workspace.
			forecast = (wcds.cavi.model.Forecast)ClientApp.app().Workspace().newManager("cavi", "wcds.cavi.model.Forecast");
			if (forecast == null) {
				return null;
			}
		
			// Saving under the prepared identifier happens before any field is set; writeFile and
			// addForecastId later take the identifier back from the forecast itself.
			boolean success = ClientApp.app().Workspace().saveManagerAs("cavi", forecast, id);
			if (!success) {
				System.out.println("createForecast: ERROR Unable to save Forecast " + forecastName);
				return null;
			}
		
			// Dates are stored as dateAndTime(4) strings of the parsed HecTime values.
			forecast.setStartDate(time.dateAndTime(4));
			forecast.setLookbackDate(lookback.dateAndTime(4));
			forecast.setEndDate(endtime.dateAndTime(4));
			forecast.setForecastDirectory(forecastDir);
			forecast.setModified(true);
			forecast.setTimestep(timeStep);
		
			String[] stringArrayBindingSites=null;
			try {
				stringArrayBindingSites = ClientApp.app().getAppServer().getBindingSites();
			} catch (RemoteException e) {
			}
			
			// A non-networked client passes null for the site; a networked one passes the first
			// binding site reported by the application server, along with the application start
			// directory.
			forecast.loadWorkspace(
				!ClientApp.app().networked ? null : stringArrayBindingSites[0],
				ClientApp.app().getAppStartDir());
		
			// saving the newly created forecast here
			forecast.writeFile(forecast.getIdentifier());

			// since this is a newly created forecast, we need to add it to the
			// global (server) list of managed objects.
			CaviAltConfigMode mode = getModelingMode();
			// Without an active CAVI configuration mode, the forecast is still returned, but it is
			// not added to the mode's forecast list and gets no user interface.
			if(mode != null) {
				id = forecast.getIdentifier();
				mode.addForecastId(id);
				forecast.setUserInterface(ClientApp.app().frame());
			}

			return forecast;
		}
	}
		
	public static boolean doesForecastDirExist(String forecastDir){
			if (forecastDir == null || forecastDir.length() == 0) {
				return false;
			}
		
			// at this point, forecastDir is a relative directory, meaning
			// relative to the server side root. We need to make it an absolute
			// directory for this function.
			String forecastPath = ClientApp.app().getAppStartDir();
			// A slash is inserted only when needed: start dir "/srv" with "A/B" gives "/srv/A/B",
			// and with "/A/B" gives "/srv/A/B" too.
			forecastPath = forecastPath + (forecastDir.charAt(0) == '/' ? "" : "/") + forecastDir;
			Identifier id = new Identifier(forecastPath);
			// Marks the identifier as a directory before the remote file manager checks its
			// existence.
			id._directory = true;
		
			RmiFileManager fm = 
				(RmiFileManager)ClientApp.app().getFileManager().getRemote();
					
			try
				{
				if(!fm.fileExists(id)) {
					return false;
				}
				
				System.out.println("Directory Structure\n"+forecastPath+"\n already exists.\nUse either Forecast Open or Forecast Restore functions\nif you want use this Forecast date/time again.");
				return true;
			}
			catch(RemoteException re)
				{
				// recieved a REMOTE exception. Server might have dropped.
				System.out.println("checkForExistingForecastDir: RMI Error checking existence of directory " + id.getPath());
				// A remote failure is printed and treated as "does not exist", so createForecast
				// goes on creating.
				return false;
				}
	}

	/**
		Opens a Forecast and returns it
		@return the Forecast object or null if the forecast was not found
	 */
	public static wcds.cavi.model.Forecast openForecast(String forecastName) {
		// Returns null for an empty name or when no workspace is open; otherwise whatever
		// openManagerByName finds, which may be null.
		if (forecastName == null || forecastName.length() < 1) {
			System.out.println("executeForecast: ERROR null or empty forecast name recieved");
			return null;
		}
		if (ClientApp.app().Workspace() == null) {
			System.out.println("executeForecast: ERROR No watershed opened. Open a watershed first");
			return null;
		}
		wcds.cavi.model.Forecast forecast =
				(wcds.cavi.model.Forecast)ClientApp.app().Workspace().openManagerByName("cavi", "wcds.cavi.model.Forecast", forecastName);
		return forecast;
	}


	private static CaviAltConfigMode getModelingMode() {
		// With no frame, or any mode other than CaviAltConfigMode, this returns null, which the
		// public helpers turn into false or null.
		if(ClientApp.app().frame() == null) {
			return null;
		}
		
		ClientMode mode = ClientApp.app().frame().getCurrentMode();
		if(mode instanceof CaviAltConfigMode) {
			return (CaviAltConfigMode)mode;
		}else{
			return null;
		}
	
	}
	
	/**
	 * Builds year.MM.DD-HHmm, zero-padding each field to two digits: month 3 becomes "03", and
	 * hour 7 with minute 5 becomes "0705".
	 */
	private static String hecTimeToForecastString(HecTime time) {
		StringBuffer buf = new StringBuffer();
		String s;
		buf.append(time.year());
		buf.append(".");
		s = "" + time.month(); 
		buf.append(s.length() == 1? "0"+s:s);
		buf.append(".");
		s = "" + time.day(); 
		buf.append(s.length() == 1? "0"+s:s);
		buf.append("-");
		s = "" + time.hour(); 
		buf.append(s.length() == 1? "0"+s:s);
		s = "" + time.minute(); 
		buf.append(s.length() == 1? "0"+s:s);
		return buf.toString();
	}
	
	private static HecTime getTime(String dateTime) {
		if (dateTime == null || dateTime.length() == 0) {
			return new HecTime();
		}
		// Input is lowercased; the text before the first comma is the date part, and a missing
		// comma throws IllegalArgumentException.
		dateTime = dateTime.toLowerCase();
		int idx = dateTime.indexOf(",");
		if (idx == -1) {
			throw new IllegalArgumentException("getTime: invalid DateTime format " + dateTime);
		}
		String date = dateTime.substring(0, idx);
		HecTime time;
		if (date.startsWith("today")) {
			if (!date.equals("today")) {
				// Starts from the current moment, passing the workspace time zone's raw offset
				// converted from milliseconds to minutes, e.g. 3600000 ms gives 60.
				time = new HecTime(new Date(), ClientApp.app().Workspace().getTimeZone().getRawOffset()/60000);
				time.setTimeIncrement(3);
				// After "today" only the offset remains: "today+2" adds 2 at time increment 3, and
				// "today-1" subtracts 1; "+" is searched first.
				date = date.substring(5).trim();
				int idx2 = date.indexOf("+");
				if(idx2 != -1) {
					String num2add = date.substring(idx2+1).trim();
					time.add(Integer.parseInt(num2add));
				}else{
					idx2 = date.indexOf("-");
					if(idx2 == -1) {
						System.out.println("getTime: invalid date/time " + dateTime);
						return null;
					}
					String num2sub = date.substring(idx2+1).trim();
					time.subtract(Integer.parseInt(num2sub));

				}
			} else {
				time = new HecTime(new Date(), ClientApp.app().Workspace().getTimeZone().getRawOffset()/60000);
			}
			// For both "today" forms, the text after the comma is then applied as the time of day
			// using increment 2.
			time.setTimeIncrement(2);
			time.setTime(dateTime.substring(idx + 1).trim());

		} else {
			// Any other date form is handed whole, comma included, to the HecTime string
			// constructor.
			time = new HecTime(dateTime);
		}
		
		return time;
	}

}
