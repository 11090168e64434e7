package wcds.util;

import hec.data.Duration;
import hec.data.Interval;
import hec.data.LocationID;
import hec.data.Parameter;
import hec.data.ParameterType;
import hec.data.Units;
import hec.data.Version;
import hec.data.tx.DSSTimeSeries;
import hec.data.tx.DescriptionTx;
import hec.heclib.dss.HecDataManager;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecTime;
import hec.heclib.util.stringContainer;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import rma.util.RMAIO;

import wcds.lang.WcdsProperties;

/***
 ** DssToPostListTranslator.java -
 ** Description: This utility converts a HEC DSS file into a post list file.
 ** WARNING: This utility works by making a most likely guess of what each individual
 **   dss condition. Because of variability of individual dss content,
 **   the actual Location-Parameter-Type-Interval-Duration-Version combination
 **   will frequently not translate exactly from the corresponding DSS path.
 **   This utility has many limitations and fails to produce a proper post list in many situations.
 ** Invoking command line arguments:
 **   <dss file>         = path to existing DSS File.
 **   <post list file>   = path to (to be created) post list output file
 **   <extract list file>= path to (to be created) extract list output file
 ***/

public class DssToPostListTranslator 
{
	public static boolean setDssMessageLevel = true;
	protected static boolean isLocationIdToUpperCase = false;
	protected static String optArg = "LocUC";

	public static void main (String[] args) 
	{
		try
		{
			// Any argument count other than two or three prints usage and exits.
			if (args.length != 2 && (args.length != 3 || args[2] == optArg))
			{
				String spaces = "                   ";
				System.out.println("USAGE: wcds.util.DssToPostListTranslator <dss file> <post list file> [<extract list file>|" + optArg
					+ "]"
					+ "\n Required arguments:"
					+ "\n  <dss file>          = path to existing DSS File"
					+ "\n  <post list file>    = path to file, for output of extractPost post list file"
					+ "\n Optional third argument:"
					+ "\n   " + optArg + spaces.substring(0, 19-optArg.length()) + "= When string \"" + optArg + "\" is third argument,"
					+ "\n" + "                        time series location identifiers are converted to upper case"
					+ "\n" + "   or"
					+ "\n  <extract list file> = path to file, for output of extractPost extract list file");
				System.exit(0);
			}

			Vector pathnameList = new Vector(); // dss pathname vector
			HecDataManager dataManager = new HecDataManager();
			String dssFilePath = args[0];
			dataManager.setDSSFileName(dssFilePath);
			System.out.println("\nProcessing DSS file: " + dssFilePath + "\n");
			dataManager.searchDSSPaths("", pathnameList); // read dataset.
			//- Hashtable for non duplicate pathname keys
			Hashtable  hash = new Hashtable();
			//- Hashtable for extract key list
			Hashtable  hashExtract = null;
			//- create output list file
			BufferedWriter writer = null;
			String outFilePath = "";
			try {
				outFilePath = args[1];
				writer = new BufferedWriter(new FileWriter(outFilePath));
			}
			catch(Exception e) {e.printStackTrace();}
			//- Open extract list writer
			BufferedWriter writerExtract = null;
			String outExtractFilePath = "";
			if (args.length > 2)
			{
				String optionForUpperCase = args[2];
				// The third argument is either the case-insensitive "LocUC" flag or an extract
				// list path, never both, so upper-casing and an extract list cannot be combined.
				if (optionForUpperCase.equalsIgnoreCase(optArg))
				{
					isLocationIdToUpperCase = true;
				}
				else
				{
					try {
						outExtractFilePath = args[2];
						writerExtract = new BufferedWriter(new FileWriter(outExtractFilePath));
					}
					catch(Exception e) {e.printStackTrace();}
					// A non-null hashExtract is the only signal used later that an extract list is
					// wanted.
					hashExtract = new Hashtable();
				}
			}
			//- loop through the list
			for(int ii = 0; ii < pathnameList.size(); ii++)
			{
				//- parse dss pathname
				Object obj = pathnameList.elementAt(ii);
				String str = obj.toString();
				new StringTokenizer(str, "/");
				StringBuffer buf = new StringBuffer("");  // post line buffer
				StringBuffer dssPathBuff = new StringBuffer(""); 
				StringTokenizer excepMessSt = null;
				String errorMessageStr = "";
				int partCount= 0;
				//- Parse DSS Path
				String[] dssPath = parseDssPath(str);
				String aPart = dssPath[0];
				String bPart = dssPath[1];
				String cPart = dssPath[2];
				String dPart = dssPath[3];
				String ePart = dssPath[4];
				String fPart = dssPath[5];
				stringContainer unitsCont = new stringContainer();
				stringContainer typeCont = new stringContainer();
				//- get units and type from DSS file
				dssPathUnitsAndType(unitsCont, typeCont, dataManager, str);
				String dssUnitStr = unitsCont.toString().trim();
				String pUnits = "";
				// The best matching unit is used for convertibility tests and the extract list;
				// the trimmed raw string is compared with the parameter's units.
				String units = Units.getBestMatch(dssUnitStr);
				String type = typeCont.toString();

				//- reconstruct DSS Pathname with blanked out D Part
				dssPathBuff.append("/");
				dssPathBuff.append(aPart + "/");
				dssPathBuff.append(bPart + "/");
				dssPathBuff.append(cPart + "/");
				dssPathBuff.append("/"); // blanked out D Part
				dssPathBuff.append(ePart + "/");
				dssPathBuff.append(fPart + "/");
				String dssPathStr = dssPathBuff.toString();
				//- String key for the hashtables
				String pathString = dssPathBuff.toString() ;
				String tsIdStr = "Loc?.Param?.ParamType?.Interval?.Duration?.Version?";
				String deflPath = "";
				DescriptionTx tsdesc = null;
				//- create a TS description
				try
				{
					tsdesc = dssPathToTsDescriptionTx(dataManager, str);
				}
				catch(Exception e) // Main data requirements not met, B, C, E, F Parts
				{
					// Splits the message thrown by dssPathToTsDescriptionTx: the first line
					// replaces the placeholder ID, the second replaces the pathname, and the
					// remaining lines become the error text.
					excepMessSt = new StringTokenizer(e.getMessage(), "\n");
					StringBuffer eMessBuf = new StringBuffer();
					if (excepMessSt.hasMoreTokens())
					{
						tsIdStr = excepMessSt.nextToken();
						if (excepMessSt.hasMoreTokens())
						{
							dssPathStr = excepMessSt.nextToken();
							//- collect the remaining tokens
							while (excepMessSt.hasMoreTokens())
							{
								if (eMessBuf.toString().length() > 0) eMessBuf.append("\n");
								eMessBuf.append(excepMessSt.nextToken());
							} //- end of while(excepMessage)
						}
					} //- end of if excepMessage
					if (eMessBuf.length() == 0) errorMessageStr = "  Error undefined!";
					else errorMessageStr = eMessBuf.toString();
				} //- end of catch
				if (tsdesc == null)
					errorMessageStr += "  Time-Series Description object comes back null";
				else //- there is description object
				{
					// The default pathname is what the library would generate from this ID; it
					// decides whether the post line needs an explicit pathname.
					deflPath = DSSTimeSeries.getDefaultPathname(tsdesc);
					tsIdStr = tsdesc.toString();
					pUnits = tsdesc.getParameter().getUnitsString();
					String parameter = tsdesc.getParameter().toString();

					if (dssUnitStr.length() == 0 || dssUnitStr == null) dssUnitStr = pUnits;
					//- test is Units in the DSS file are the same as the Units in the Parameter
					if (!dssUnitStr.equalsIgnoreCase(pUnits))
					{
						//- test to see if these unit are comparable:
						//- can convert between them
						if (Units.canConvertBetweenUnits(units, pUnits))
						{
						}
						//- percent conversion
						else if (units.equals("%"))
						{
							tsdesc = new DescriptionTx(
								tsdesc.getLocationID().toString() + ".%-" +
								tsdesc.getParameter().toString() + "." +
								tsdesc.getParameterType().toString() + "." +
								tsdesc.getInterval().toString() + "." +
								tsdesc.getDuration().toString() + "." +
								tsdesc.getVersion().toString());
						}
						//- Evaporation conversion for acre-feet and cubic meter
						else if (parameter.equals("Evap") && (units.equals("ac-ft") || units.equals("m3")))
						{
							tsdesc = new DescriptionTx(
								tsdesc.getLocationID().toString() + ".Stor-" +
								removeWordStartingWith(tsdesc.getParameter().toString(), "Stor") + "." +
								tsdesc.getParameterType().toString() + "." +
								tsdesc.getInterval().toString() + "." +
								tsdesc.getDuration().toString() + "." +
								tsdesc.getVersion().toString());
						}
						//- Evaporation conversion for cfs and cms
						else if (parameter.equals("Evap") && (units.equals("cfs") || units.equals("cms")))
						{
							tsdesc = new DescriptionTx(
								tsdesc.getLocationID().toString() + ".Flow-" +
								removeWordStartingWith(tsdesc.getParameter().toString(), "Flow") + "." +
								tsdesc.getParameterType().toString() + "." +
								tsdesc.getInterval().toString() + "." +
								tsdesc.getDuration().toString() + "." +
								tsdesc.getVersion().toString());
						}
						else
						{
							StringBuffer tempSb = new StringBuffer(errorMessageStr);
							tempSb.append("  Cannot convert from units in DSS file: " + dssUnitStr
								+ " to basic parameter units: " + pUnits
								+ "\n  Best matching units were: " + units +" for units from DSS file.");
							if (errorMessageStr.length() > 0) errorMessageStr += "\n";
							errorMessageStr += tempSb.toString();
						}
					} //- end of pUnits conversion test
				} //- end of there is description object
				if (errorMessageStr.length() > 0)
				{
					System.out.println("Error intepreting DSS pathname: " + dssPathStr + "\n" + errorMessageStr);
					// A leading "#" turns the whole entry into a comment line, and each error line
					// below it gets its own "#".
					buf.append("#"); // comment line mark
				}
				// deflPath stays "" when no description was built, so failed entries always take
				// the "pathname=ID" form; entries whose pathname matches the default are written
				// as the bare ID.
				if (deflPath.equalsIgnoreCase(dssPathStr)) // it is the default path
				{
				}
				else //- not the default path
				{
					buf.append(dssPathStr);
					buf.append("=");
				}
				//- Time Series ID string
				buf.append(tsIdStr);
				if (errorMessageStr.length() > 0)
				{
					StringTokenizer eMessSt = new StringTokenizer(errorMessageStr, "\n");
					//- For tokens in tokenizer
					while (eMessSt.hasMoreTokens())
					{
						buf.append("\n#" + eMessSt.nextToken());
					}
				} //- end of if errorMessage
				//- add the entry into the top level hash
				if (buf != null)
					hash.put(pathString, buf.toString());
				//- for list of extract file
				if (hashExtract != null) //- create hash for extract list
				{
					buf = new StringBuffer(""); //- re-initialize the buffer
					if (errorMessageStr.length() > 0)
						buf.append("#"); // comment line mark
					buf.append(tsIdStr);	// Time Series ID
					if (deflPath.equalsIgnoreCase(dssPathStr)) // it is the default path
					{
					}
					else //- not the default path
					{
						// The extract list reverses the post list order as "ID=pathname", then
						// adds ";Type=" and ";Units=" with the best matching units rather than the
						// raw DSS units string.
						buf.append("=");	// key word for extract post list
						buf.append(dssPathStr); //- DSS Pathname
					}
					//- Parameter Type
					buf.append(";Type=" + type);
					//- Units
					buf.append(";Units=" + units);
					if (errorMessageStr.length() > 0)
					{
						StringTokenizer eMessSt = new StringTokenizer(errorMessageStr, "\n");
						//- For tokens in tokenizer
						while (eMessSt.hasMoreTokens())
						{
							buf.append("\n#" + eMessSt.nextToken());
						}
					} //- end of if errorMessage
					if (buf != null)
						hashExtract.put(pathString, buf.toString());
				} //- end of the source if (hashExtract != null)
			} //- end of for all DSS pathname in vector
			int cntRec = pathnameList.size();
			// Counts distinct pathnames with the D part ignored, not records.
			int cntPaths = hash.size();
			System.out.println(
				"\nNumber of DSS records processed: " + cntRec
				+ "\nNumber of Single Pathnames found: " + cntPaths + "\n"
			);
			//- loop through the hashtable
			Enumeration enumeration = hash.elements();
			StringTokenizer messString = null;
			//- loop through the enumeration
			while(enumeration.hasMoreElements())
			{
				//- get each elements
				Object obj = enumeration.nextElement();
				// Entries are split on newlines so that the ID line and each "#" error line are
				// written as separate lines; entries come out in hashtable order, not DSS order.
				messString =  new StringTokenizer(obj.toString(), "\n");
				//- for each tokens in the string
				while (messString.hasMoreTokens())
				{
					try
					{
						writer.write( messString.nextToken() );
						writer.newLine();
					}
					catch(Exception e) {e.printStackTrace();}
				} //- end of while(more token)
			} //- end of enumeration loop
			//- Finish writing the 1st list file
			try { writer.close(); } catch(Exception e) {e.printStackTrace();}
			//- Output Extract list
			if (hashExtract != null) //- have extract list
			{
				//- loop through the hashtable
				Enumeration enumExtract = hashExtract.elements();
				StringTokenizer messExtractString = null;
				//- loop through the enumeration
				while(enumExtract.hasMoreElements())
				{
					//- get each elements
					Object obj = enumExtract.nextElement();
					messExtractString =  new StringTokenizer(obj.toString(), "\n");
					//- for each tokens in the string
					while (messExtractString.hasMoreTokens())
					{
						try
						{
							writerExtract.write( messExtractString.nextToken() );
							writerExtract.newLine();
						}
						catch(Exception e) {e.printStackTrace();}
					} //- end of while(more token)
				} //- end of enumeration loop
				//- Finish writing extract list file
				try { writerExtract.close(); } catch(Exception e) {e.printStackTrace();}
			} //- end of if(hashExctract != null) (open extract list)
			//- close dss file
			dataManager.done();
			System.out.print(
				"DSS file processing is complete." +
				"\n\nOutput of Post list written to file: " + outFilePath + "\n"
			);
			if (hashExtract != null) //- output extract list
			{
				System.out.println(
					"\nOutput of Extract list written to file: " + outExtractFilePath
				);
			}
			else
			{
				System.out.println("\n\n"); //- done
			}
		} //- end of try (main)
		catch (Exception e) {e.printStackTrace();}
	} //- end of main

	/***
	 ** Function dssPathToTsDescriptionTx - create a DescriptionTx
	 **  from a DSS pathname and DSS data type; if it cannot be created,
	 **  an exception is thrown informing the user as to why it failed.
	 ** @param dssPath - String, DSS Path
	 ** @param dssType - String, DSS data type
	 ** @return DescriptionTx object
	 ***/
	public static DescriptionTx dssPathToTsDescriptionTx(String dssPath, String dssType)
		throws Exception
	{
		LocationID cwmsId = null;
		Parameter parameter = null;
		ParameterType type = null;
		Interval interval = null;
		Duration duration = null;
		Version version = null;
		DescriptionTx tsdesc = null;

		String[] path = null;
		String dssPathStr = "";    // Dss Patname with blankDPart
		StringBuffer tsIdBuf = new StringBuffer(); // Time SeriesID buffer
		StringBuffer errMess = new StringBuffer(); //- error message
		try
		{
			//- Parse DSS Path
			path = parseDssPath(dssPath);
			String aPart = path[0];
			String bPart = path[1];
			String cPart = path[2];
			String dPart = path[3];
			String ePart = path[4];
			String fPart = path[5];
			//- DSS Pathname reconstructued from five parts, left out D-Part
			StringBuffer dssPathBuff = new StringBuffer("");
			dssPathBuff.append("/");
			dssPathBuff.append(aPart + "/");
			dssPathBuff.append(bPart + "/");
			dssPathBuff.append(cPart + "/");
			dssPathBuff.append("/"); // blanked out D Part
			dssPathBuff.append(ePart + "/");
			dssPathBuff.append(fPart + "/");
			dssPathStr = dssPathBuff.toString();

			StringBuffer sbCwmsId = new StringBuffer();
			if (!bPart.equals(""))
			{ // Location Name
				sbCwmsId.append(bPart);
			}
			String strCwmsId = null;
			//- CWMS limits Identifier to 16 N character length
			if ( sbCwmsId.length() > 16)
			{ // truncated un-valid id
				sbCwmsId.setLength(16);
			}
			//- CWMS does not take "." in its Identifier
			strCwmsId = sbCwmsId.toString().replace('.',' ');
			// With "LocUC" the location is all upper case; otherwise each word is title-cased.
			if (isLocationIdToUpperCase)
				strCwmsId = strCwmsId.toUpperCase();
			else
				strCwmsId = upperCaseFirstLetterEachWord(strCwmsId);
			// A rejected location is recorded but parsing goes on, so the message lists every bad
			// part at once.
			try
			{
				cwmsId = new LocationID(strCwmsId);
				tsIdBuf.append(strCwmsId);
			}
			catch(Exception e)
			{
				tsIdBuf.append("Location?");
				if (errMess.length() > 0) errMess.append("\n");
				errMess.append("  Problem with DSS B-Part: " + bPart);
			}
			//- Get the parameter
			String pTypeStr = "";
			String parmTypeDur = "";
			String[] availParm = Parameter.getAvailableParameters();
			for (int i = 0; i < availParm.length; i++)
			{
				// The first available parameter that either contains the C part or is contained in
				// it, case-insensitively, or matches one of the alias rules wins, so the order of
				// getAvailableParameters decides ties. An empty C part is contained in every name
				// and matches the first entry.
				if ((cPart.toUpperCase()).indexOf(availParm[i].toUpperCase()) > -1 || // match
					availParm[i].toUpperCase().indexOf(cPart.toUpperCase()) > -1 // match
					|| (availParm[i].toUpperCase().equals("DEPTH") // match snow weq
					&& cPart.toUpperCase().indexOf("SNOW") > -1
					&& cPart.toUpperCase().indexOf("WE") > -1)
					|| (availParm[i].toUpperCase().equals("EVAP")
					&& cPart.toUpperCase().indexOf("EVAP") > -1)
					|| (availParm[i].toUpperCase().equals("VOLT")
					&& (cPart.toUpperCase().indexOf("VOLT") > -1 || cPart.toUpperCase().indexOf("BATT") > -1))
					|| (availParm[i].toUpperCase().equals("PRECIP") && 
						(cPart.toUpperCase().indexOf("RAIN") > -1 || cPart.toUpperCase().indexOf("PREC") > -1))
					|| (availParm[i].toUpperCase().equals("CONC") && 
						cPart.toUpperCase().indexOf("ALKALIN") > -1)
					|| (availParm[i].toUpperCase().equals("CONC") && 
						cPart.toUpperCase().indexOf("SULFATE") > -1)
					|| (availParm[i].toUpperCase().equals("CONC") && 
						cPart.toUpperCase().indexOf("D.O.") > -1)
					|| (availParm[i].toUpperCase().equals("CONC") && 
						cPart.toUpperCase().indexOf("IRON") > -1)
					|| (availParm[i].toUpperCase().equals("DIR") && 
						cPart.toUpperCase().indexOf("WIND") > -1
						&& cPart.toUpperCase().indexOf("DIR") > -1)
					|| (availParm[i].toUpperCase().equals("SPEED") && 
						cPart.toUpperCase().indexOf("WIND") > -1
						&& cPart.toUpperCase().indexOf("SPEED") > -1)
					|| (availParm[i].toUpperCase().equals("CONC") && 
						cPart.toUpperCase().indexOf("ACID") > -1))
				{
					// is Direction parameter, however C-Part does not have WIND nor DIR in its name
					// the parameter match is not correct
					if (availParm[i].toUpperCase().equals("DIR") && 
						cPart.toUpperCase().indexOf("WIND") == -1 && 
						!cPart.toUpperCase().startsWith("DIR-"))
					{
						// Leaves parameter null so the loop goes on to the next available
						// parameter.
						continue;
					}
					//- parsing C-Part for Parameter and Parameter Subtype
					int indxSub = cPart.indexOf("-");
					String subParm = "";
					if (indxSub > -1)
					{
						// When "--" is the first dash, as in "FLOW--AVE", neither branch sets
						// subParm, so it stays "" and only parmTypeDur becomes "AVE".
						int index = cPart.indexOf("--");
						//- only one dash
						if (index > indxSub)
							subParm = cPart.substring(indxSub+1, index);
						else if (index == -1)
							subParm = cPart.substring(indxSub+1);
						//- double dash for Parameter Type - Duration + additional information
						if (index > -1)
							parmTypeDur = cPart.substring(index+2, cPart.length());
					} //- end of if subParm
					else
					{
						subParm = cPart;
					}
					//- removing word in subParm match Display parameter
					subParm = removeWordStartingWith(subParm, availParm[i]);
					//- parameter specific modification
					if (availParm[i].toUpperCase().equals("TEMP"))
					{
						// Air is checked before Water. For Max, Min and Ave the whole C part is
						// tested, so when several appear the later test wins.
						int idxAir = (subParm.toUpperCase()).indexOf("AIR");
						int idxWater = (subParm.toUpperCase()).indexOf("WATER");
						if (idxAir > -1)
							subParm = "Air-" + removeWordStartingWith(subParm, "Air");
						else if (idxWater > -1)
							subParm = "Water-" + removeWordStartingWith(subParm, "Water");
						//- test for parameter type
						if ((cPart.toUpperCase()).indexOf("MAX") > -1)
						{
							pTypeStr = "Max";
							subParm = removeWordStartingWith(subParm, "Max");
						}
						if ((cPart.toUpperCase()).indexOf("MIN") > -1)
						{
							pTypeStr = "Min";
							subParm = removeWordStartingWith(subParm, "Min");
						}
						if ((cPart.toUpperCase()).indexOf("AVE") > -1)
						{
							pTypeStr = "Ave";
							subParm = removeWordStartingWith(subParm, "Ave");
						}
					} //- end of if (availParm[i].toUpperCase().equals("TEMP"))
					//- Precipitation
					if (availParm[i].toUpperCase().equals("PRECIP"))
					{
						subParm = removeWordStartingWith(subParm, "INC");
						subParm = removeWordStartingWith(subParm, "CUM");
						subParm = removeWordStartingWith(subParm, "Rain");
						subParm = removeWordStartingWith(subParm, "Prec");
					} //- end of if (PCPN)
					//- Concentration
					if (availParm[i].toUpperCase().equals("CONC"))
					{
						int idxAcid = (subParm.toUpperCase()).indexOf("ACID");
						int idxAlka = (subParm.toUpperCase()).indexOf("ALKALIN");
						int idxSulf = (subParm.toUpperCase()).indexOf("SULFATE");
						int idxDisO = (subParm.toUpperCase()).indexOf("D.O.");
						int idxIron = (subParm.toUpperCase()).indexOf("IRON");
						if (idxAcid > 0)
							subParm = "Acidity-" + removeWordStartingWith(subParm, "Acid");
						else if (idxAlka > -1)
							subParm = "Alkalinity-" + removeWordStartingWith(subParm, "Alkalin");
						else if (idxSulf > -1)
							subParm = "Sulfate-" + removeWordStartingWith(subParm, "Sulfate");
						else if (idxDisO > -1)
							subParm = "DO-" + removeWordStartingWith(subParm, "D.O.");
						else if (idxIron > -1)
							subParm = "Iron-" + removeWordStartingWith(subParm, "Iron");
					} //- end of if CONC
					//- Wind direction
					if (availParm[i].toUpperCase().equals("DIR") ||	
						availParm[i].toUpperCase().equals("SPEED"))
					{
						int idxWind = (subParm.toUpperCase()).indexOf("WIND");
						if (idxWind > -1)
							subParm = "Wind-" + removeWordStartingWith(subParm, "Wind");
					} //- end of if DIR
					//- Battery voltage
					if (availParm[i].toUpperCase().equals("VOLT"))
					{
						int idxBatt = (subParm.toUpperCase()).indexOf("BATT");
						if (idxBatt > -1)
							subParm = "Battery-" + removeWordStartingWith(subParm, "Batt");
					} //- end of if Volt
					//- nothing left behind, only parameter, no sub params
					if (subParm.equals("-")) subParm = "";
					if (subParm.endsWith("-")) // remove it if it is at the end
						subParm  = subParm.substring(0, subParm.length() - 1);
					subParm = subParm.trim();
					//- CWMS does not take "." in its Identifier
					if (subParm.length() > 0)
					{
						subParm = subParm.replace('.',' ');
					}
					//- upper case all first letter of every word
					subParm = upperCaseFirstLetterEachWord(subParm);
					parameter = new Parameter (availParm[i] + "-" + subParm);
				} //- end of test if cPart match Parameter
				// Stops at the first accepted match.
				if (parameter != null) break;
			} //- end of looping through all Available Parameters
			if (parameter != null) //- found parameter match
			{
				tsIdBuf.append("." + parameter.toString());
			}
			else
			{
				tsIdBuf.append(".Parameter?");
				if (errMess.length() > 0) errMess.append("\n");
				errMess.append("  DSS Pathname 'C' part: " + cPart + " is not recognized.");
			}
			//- Get the parameter type from pTypeStr or dssType
			//-  First, try to get type from parameter type and duration
			String tmpDur = null;
			int index = 0;
			if (parmTypeDur.length() > 0) try
			{
				// Only a dash after position 0 splits type from duration: "MAX-1Day" gives type
				// "MAX" and duration "1Day".
				if ((index = parmTypeDur.indexOf("-")) > 0)
				{
					tmpDur = parmTypeDur.substring(index + 1);
					type = new ParameterType(parmTypeDur.substring(0, index));
				}
				else
				{
					type = new ParameterType(parmTypeDur);
				}
			} //- end of try for ParameterType from C-Part
			catch(Exception e) { type = null; }
			// Type precedence: C part after "--", then the Max/Min/Ave found for TEMP, then the
			// DSS record type, then a MAX or MIN substring of that record type.
			if (type == null) //- C-Part not match Type
			{
				if (pTypeStr.length() > 0)
					type = DSSTimeSeries.getParameterType(pTypeStr);
				else if (dssType != null) 
				{
					type = DSSTimeSeries.getParameterType(dssType);
				}
				//- Additional guessing test if standard method fails to guess type
				if (type == null)
				{
					// An error is recorded only when there is no record type at all.
					if (dssType != null && dssType.length() > 0)
					{
						if ((dssType.toUpperCase()).indexOf("MAX") > -1) type = new ParameterType("Max");
						else if ((dssType.toUpperCase()).indexOf("MIN") > -1) type = new ParameterType("Min");
					}
					else
					{
						if (errMess.length() > 0) errMess.append("\n");
						errMess.append("  DSS data type: " + dssType + " is not recognized.");
					}
				} //- end of additional type guessing
			} //- end of C-Part not match Type
			//- test if type is still not found yet
			if (type == null)
			{
				tsIdBuf.append(".ParameterType?");
			}
			else
			{
				tsIdBuf.append("." + type.toString());
			}

			//- get interval
			String[] availInterv = Interval.getAvailableIntervals();
			for (int i = 0; i < availInterv.length; i++)
			{
				// An "IR-" E part always maps to interval "0".
				if (ePart.toUpperCase().startsWith("IR-")) // undefined interval
				{
					interval = new Interval("0");
				}
				else if (ePart.toUpperCase().indexOf(availInterv[i].toUpperCase()) > -1 || // match
					availInterv[i].toUpperCase().indexOf(ePart.toUpperCase()) > -1)  // partial match
				{
					// Otherwise the first available interval that contains the E part or is
					// contained in it wins; an empty E part matches the first interval.
					interval = new Interval(availInterv[i]);
				} //- end of it is found the match interval
				if (interval != null) break;
			} //- end of looping all interval
			if (interval != null)
			{
				tsIdBuf.append("." + interval.toString());
			}
			else
			{
				tsIdBuf.append(".Interval?");
				if (errMess.length() > 0) errMess.append("\n");
				errMess.append("  DSS Pathname 'E' part: " + ePart + " is not recognized.");
			}
			//- Get the duration
			if (tmpDur == null) // no duration from parmeter type
				duration = new Duration(interval.toString());
			else // found duration from paramter type
				duration =	new Duration(tmpDur);
			// Without a duration from the C part, the duration copies the interval. Inst forces
			// duration "0"; any other zero duration becomes 1Hour, or 1Day when an irregular E
			// part contains "YEAR", case-sensitively.
			if (type.toString().equals("Inst"))
			{
				duration = new Duration("0");
			}
			else if (duration.toString().equals("0"))
			{
				if (ePart.toUpperCase().startsWith("IR-")) // undefined interval
				{
					if (ePart.indexOf("YEAR") > -1)
						duration = new Duration("1Day");
					else
						duration = new Duration("1Hour");
				}
				else
				{
					duration = new Duration("1Hour");
				}
			}
			tsIdBuf.append("." + duration.toString());
			//- get the version
			try
			{
				// Dots become spaces and words are title-cased; a trailing "-Rev" or "-Raw" is
				// then turned back to lower case, so "OBS-REV" becomes "Obs-rev".
				String verStr = fPart.replace('.', ' ');
				//- upper case all first letter of every word
				verStr = upperCaseFirstLetterEachWord(verStr);
				//- fix Rev - version
				if (verStr.endsWith("-Rev")) 
					verStr = verStr.substring(0, verStr.length() - 4) + "-rev";
				//- fix Raw - version
				if (verStr.endsWith("-Raw")) 
					verStr = verStr.substring(0, verStr.length() - 4) + "-raw";
				version = new Version(verStr);
				tsIdBuf.append("." + version.toString());
			}
			catch(Exception e)
			{
				tsIdBuf.append(".Version?");
				if (errMess.length() > 0) errMess.append("\n");
				errMess.append("Illegal characters in DSS F-Part: " + fPart);
			}
			// The description is built only when every part was resolved, so one error leaves
			// tsdesc null and the method throws.
			if (errMess.length() == 0) // no error
			{
				tsdesc = new DescriptionTx( cwmsId, parameter, type, interval, duration, version);
				//- Check if tsdesc yield the same DSS pathname
				String deflPath = DSSTimeSeries.getDefaultPathname(tsdesc);
				// If the guessed ID would not regenerate this pathname, the library's default
				// description is adopted, title-cased, but only when its own default pathname
				// matches. Any failure here keeps the guess.
				if (deflPath.equalsIgnoreCase(dssPathStr)) // it is the default path
				{
				}
				else
				{
					try
					{
						DescriptionTx deflDesc = DSSTimeSeries.getDefaultDescription(
							dssPathStr, dssType, tsdesc);
						if (deflDesc != null)
						{
							String deflPath2 = DSSTimeSeries.getDefaultPathname(deflDesc);
							if (deflPath2.equalsIgnoreCase(dssPathStr))
							{
								tsdesc = new DescriptionTx(
									upperCaseFirstLetterEachWord(
										deflDesc.getLocationID().toString()) + 
									"." + upperCaseFirstLetterEachWord(deflDesc.getParameter().toString()) +
									"." + upperCaseFirstLetterEachWord(deflDesc.getParameterType().toString()) +
									"." + upperCaseFirstLetterEachWord(deflDesc.getInterval().toString()) +
									"." + upperCaseFirstLetterEachWord(deflDesc.getDuration().toString()) +
									"." + upperCaseFirstLetterEachWord(deflDesc.getVersion().toString())
								);
							}
						}
					}
					catch (Exception e) { }
				} //- end of the else 
			} //- end of if error processing
		} //-  end of try
		catch(Exception e) 
		{
			// The placeholder ID is used only when nothing was appended before the failure.
			if (tsIdBuf == null || tsIdBuf.length() <= 0) // set default broken TS ID
				tsIdBuf = new StringBuffer(
					"Location?.Parameter?.ParameterType?.Interval?.Duration?.Verions?");
			//- error mess from the caller function
			if (e.getMessage() != null)
			{
				// Any unexpected exception, including a null parse result, is folded into the
				// error list. One with no message adds nothing, and if no earlier error was
				// recorded the method returns null instead of throwing.
				if (errMess.length() > 0) errMess.append("\n");
				errMess.append("  " + e.getMessage());
			} //- end of if errorBuffer
			tsdesc = null;
		} //- end of catch

		//- returns results
		if (errMess.length() > 0) // error encountered
		{
	 		// The thrown message has a fixed layout that main parses back: line one is the partial
	 		// time series ID with "?" placeholders, line two is the DSS pathname with the D part
	 		// blanked, and every later line is one error.
	 		throw new Exception(
				tsIdBuf.toString() + "\n" + dssPathStr + "\n" + errMess.toString());
		}
		else return tsdesc;
	} //- end of dssPathToTsDescriptionTx

	/**
	 ** dssPathToTsDescriptionTx - create a CWMS DescriptionTx
	 **  and get a time series with it.
	 ** @param dataManager - HecDataManager, opened DSS file
	 ** @param dssPath - String, DSS Path
	 ** @return DescriptionTx object
	 **/
	public static DescriptionTx dssPathToTsDescriptionTx(
			HecDataManager dataManager, String dssPath)
		throws Exception
	{
		//- init the retrieved values
		HecTimeSeries ts = getTimeSeries(dataManager, dssPath);
		if (ts == null) // time series is not found
		{
			return null;
		}
		HecTime start = new HecTime();
		HecTime end = new HecTime();
		stringContainer units = new stringContainer();
		stringContainer type = new stringContainer();
		// Only the record type is used; start, end and units are read and discarded.
		ts.getTSRecordInfo(start, end, units, type);
		String dssType = type.string;
		return dssPathToTsDescriptionTx(dssPath, dssType);
	} //- end of dssPathToTsDescriptionTx


	/**
	 ** Function parseDssPath, parsing each parts delimited by "/" into an array
	 ** @param DSS Pathname
	 ** @return String array of 6 parts
	 **/
	public static String[] parseDssPath(String path)
	{
		//- Hec DSS path has six parts separated by five delimitiers 
		String[] dssPath = new String[6];    // DSS Pathname is separated into six parts
		try
		{
			// Each pass drops everything up to and including the next "/" and takes the text
			// before the following "/", so "/A/B/C/D/E/F/" gives A through F. Text before the
			// first "/" and anything past six parts are ignored.
			int idx = path.indexOf("/");
			int arrayIndex = 0;
			//-  Loop through delimiter "/" for six parts of DSS Pathname
			while ((idx > -1) && (arrayIndex < 6))
			{
				// A pathname without its closing "/" makes the next substring throw, and the
				// method prints the path and returns null.
				String temp = path.substring(idx + 1, path.length());	// remove lead "/"
				path = temp;
				idx = path.indexOf("/");
				//- if no "/" left, index == -1
				//- so substring (0, idx) throws and parsing fails
				String part = path.substring(0, idx);
				dssPath[arrayIndex] = part;
				arrayIndex++;
			}
			return (dssPath);
		}
		catch ( Exception e ) 
		{ 
			System.out.println( 
				"Error parsing DSS Path:\n" +
				"DSS Path  :" + path +"\n" +
				"Parse     :"+ dssPath
			);
		 	return null;
		}
	} // end of parseDssPath


	/**
	 ** Function getTimeSeries - get a time series from the dataMgr
	 ** @param dataManager - HecDataManager, opened DSS file
	 ** @param dssPath - String, DSS Path
	 ** @return HecTimeSeries
	 **/
	public static HecTimeSeries getTimeSeries(HecDataManager dataManager, String dssPath)
	{
		//- set the message level for the dss file
		if (setDssMessageLevel == true && dataManager != null)
		{
			// The level comes from the "dss.message.level" system property, defaulting to 4; a
			// result of Integer.MIN_VALUE also falls back to 4.
			int level =  RMAIO.parseInt(
				System.getProperty("dss.message.level", "4"));
			if (level == Integer.MIN_VALUE) level = 4;
			if (WcdsProperties.WCDS_DEBUG >= 1)
				System.out.println("Setting DSS message level to: " + level);
			if (dataManager != null) HecDataManager.setMessageLevel(level);
			// The static flag makes the level apply only on the first call in the process.
			setDssMessageLevel = false; //- only setting message level once for the life of the process
		}
		// Returns null for any record that is not a time series, such as paired data.
		HecDataManager dssDataSet = dataManager.createObject(dssPath);
		//- time series has not found
		if (!(dssDataSet instanceof HecTimeSeries)) return null;
		//- found time series object
		HecTimeSeries timeSeries = (HecTimeSeries) dssDataSet;
		return timeSeries;
	} //- end of getTimeSeries


	/**
	 ** Function dssPathUnitsAndType - get units and type of a time series from the dataMgr
	 **  The first argument, unitsCont, and the second argument, typeCont, are both supply by
	 **  the caller: [Both can not be null] and the values will be stored in.
	 ** @param unitsCont - stringContainer, passed in by function caller for the units string
	 ** @param typeCont - stringContainer, passed in by function caller for the type string
	 ** @param dataManager - HecDataManager, opened DSS file
	 ** @param dssPath - String, DSS Path
	 ** @return none
	 **/
	public static void dssPathUnitsAndType(
			stringContainer unitsCont, stringContainer typeCont,
			HecDataManager dataManager, String dssPath)
	{
		//- get the time series
		HecTimeSeries ts = getTimeSeries(dataManager, dssPath);
		// On a non-time-series record the containers are left exactly as the caller passed them.
		if (ts == null) // time series is not found
		{
			return;
		}
		HecTime start = new HecTime();
		HecTime end = new HecTime();
		ts.getTSRecordInfo(start, end, unitsCont, typeCont);
	} //end of dssPathUnitsAndType


	/**
	 ** upperCaseFirstLetterEachWord:
	 **   upper case all first letter of every word in the string
	 ** @param cwmsTsIdPart - String cwms time series id part
	 ** @return fixup String upper case first letter of word
	 **/
	public static String upperCaseFirstLetterEachWord(String cwmsTsIdPart)
	{
		// Everything is lowered first, then the first character and each character after a space
		// or dash is raised: "BIG RIVER-NR TOWN" becomes "Big River-Nr Town". Underscores do not
		// start a word.
		if (cwmsTsIdPart.length() == 0) return cwmsTsIdPart;
		//- first make all characters in lower case
		String tmpStr = cwmsTsIdPart.toLowerCase();
		//- then make first character upper
		tmpStr = tmpStr.substring(0, 1).toUpperCase() 
 			+ tmpStr.substring(1, tmpStr.length()); 
		//- index of the nearest space or dash
		int idxSpc = tmpStr.indexOf(" ", 1);
		int idxHpn = tmpStr.indexOf("-", 1);
		int idxWrd = idxSpc;
		// Takes whichever separator comes first, space or dash.
		if (idxHpn > -1 && (idxSpc == -1 || idxHpn < idxSpc)) idxWrd = idxHpn;
		while (idxWrd > -1 && tmpStr.length() > idxWrd)
		{
			String strTemp = tmpStr.substring(0, idxWrd + 1);
			if (tmpStr.length() > idxWrd + 1) // more character after space or dash
				strTemp += tmpStr.substring(idxWrd + 1, idxWrd + 2).toUpperCase(); //-  upper char after
			if (tmpStr.length() > idxWrd + 2)
				tmpStr = strTemp + tmpStr.substring(idxWrd + 2, tmpStr.length());
			else
				tmpStr = strTemp;
			// Searching from just past the last separator moves the scan forward, and it stops
			// when no separator is left.
			idxSpc = tmpStr.indexOf(" ", idxWrd + 1);
			idxHpn = tmpStr.indexOf("-", idxWrd + 1);
			idxWrd = idxSpc;
			if (idxHpn > -1 && (idxSpc == -1 || idxHpn < idxSpc)) idxWrd = idxHpn;
		}
		return tmpStr;
	} // end of upperCaseFirstLetterEachWord

	/**
	 ** removeWordStartingWith - remove the word starting with given string
	 ** @param inStr - String input string
	 ** @param startWordStr - String the word to be removed starts with
	 ** @return fixup String, the remaining string
	 **/
	public static String removeWordStartingWith(String inStr, String startWordStr)
	{
		String tmpStr = inStr;
		// An empty input makes this -1, so it is returned unchanged.
		int idxEndInStr = inStr.length() - 1;
		//- find where the word starts
		int idxSrtWrd = inStr.toUpperCase().indexOf(startWordStr.toUpperCase());
		// The match is a case-insensitive substring anywhere, and the removed span starts at the
		// match, not at the start of the word that holds it.
		if (idxSrtWrd != -1 && idxEndInStr != -1)
		{
			//- where the word ends
			int idxSpc = tmpStr.indexOf(" ", idxSrtWrd);
			int idxHpn = tmpStr.indexOf("-", idxSrtWrd);
			int idxUns = tmpStr.indexOf("_", idxSrtWrd);
			// The word ends at the nearest space, dash or underscore after the match, or at the
			// last character.
			int idxEndWrd = idxEndInStr;
			if (idxSpc < idxEndWrd && idxSpc > -1) idxEndWrd = idxSpc;
			if (idxHpn < idxEndWrd && idxHpn > -1) idxEndWrd = idxHpn;
			if (idxUns < idxEndWrd && idxUns > -1) idxEndWrd = idxUns;
			//- whold word is there
			if (idxSrtWrd == 0 && idxEndWrd == idxEndInStr)
			{
				tmpStr = "";
				return tmpStr;
			}
			else if (idxSrtWrd > 0) // word in the middle or last of string 
			{
				// A word at the end also drops the separator before it: "Air-Max" without "Max"
				// gives "Air"; in the middle, "Air-Max-Temp" gives "Air-Temp".
				if (idxEndWrd == idxEndInStr)
					tmpStr = inStr.substring(0, idxSrtWrd - 1);
				else
					tmpStr = inStr.substring(0, idxSrtWrd);
			}
			else // word at the start of string 
			{
				tmpStr = "";
			}
			//- get the remaining string at the end
			if (idxEndWrd < idxEndInStr)
				tmpStr += inStr.substring(idxEndWrd + 1, idxEndInStr + 1);
			//- remove space and dash at the end 
			while (tmpStr.endsWith(" ") || tmpStr.endsWith("-") || tmpStr.endsWith("_"))
			{
				// Trailing separators left behind are removed one at a time.
				int idxEndTmp = tmpStr.length() - 1;
				if (idxEndTmp < 1) // one character string, set to null string
					tmpStr = "";
				else
					tmpStr  = tmpStr.substring(0, idxEndTmp);
			}
			//- remove space and dash at the frot
			while (tmpStr.startsWith(" ") || tmpStr.startsWith("-") || tmpStr.startsWith("_"))
			{
				// Leading separators are removed the same way, so "Temp-Air" without "Temp" gives
				// "Air".
				int idxEndTmp = tmpStr.length();
				if (idxEndTmp < 1) // one character string, set to null string
					tmpStr = "";
				else
					tmpStr  = tmpStr.substring(1, idxEndTmp);
			}
		} //- end of if found the word
		return tmpStr;
	} // end of removeWordStartingWith
} //- end of class
