/*
 * Shared constants for the goesit code: label strings, display colors, the file pattern and
 * extension, field lengths, and two time-zone tables.
 */
package wcds.goesit;

import java.awt.Color;

public interface GoesitConstants
   {
   public static final String EXAMPLE_DATA = "Example Data";
   public static final String START 		= "Start: ";
   public static final String END 		= "End: ";
   public static final String LENGTH 	= "Length:";
   public static final Color CHANGED_COLOR = Color.red;
   public static final Color DATA_DIFF_COLOR = Color.blue;
   public static final Color NORMAL_COLOR = Color.black;
   public static final String INACTIVE = "//";
   /**
    * A wildcard pattern formed from GOESIT_EXTENSION.
    */
   public static final String GOESIT_FILE = "*.goesit";
   public static final String GOESIT_EXTENSION = "goesit";
   public static final int NESSID_LENGTH = 8;
   public static final int CHANNEL_LENGTH = 3;
   public static final int HEADER_NAME_LENGTH =16;


   /**
    * TIMEZONE_IDS and TIMEZONES line up by index, with 33 entries each, so entry i of one names
    * the same zone as entry i of the other. Both end with the unknown entry, "UNK" and "Unknown
    * Time Zone".
    */
   public  static final String[] TIMEZONE_IDS =
	   {
	   "UTC","GMT","ECT","EET","ART","EAT","MET",
	   "NET","PLT","IST","BST","VST","CCT",
	   "JST","ACT","AET","SST","NST","MIT",
	   "HST","AST","PST","PNT","MST","CST",
	   "EST","IET","PRT","CNT","AGT","BET",
	   "CAT","UNK"};
   public static final String[] TIMEZONES=
	   {
	   "UTC","Greenwich Mean","European Central","Eastern European",
	   "(Arabic)Egypt","Eastern Africa",
	   "Middle East","Near East","Pakistan Lahore",
	   "India","Bangladesh","Vietnam",
	   "China Taiwan","Japan","Australia Central",
	   "Australia Eastern","Soloman",
	   "New Zealand","Midway Islands",
	   "Hawaii-Aleutian","Alaska","Pacific",
	   "Phoenix","Mountain","Central",
	   "Eastern","Indiana Eastern",
	   "Puerto Rico/Virgin Is","Canada Newfoundland",
	   "Argentina","Brazil Eastern","Central African","Unknown Time Zone"
	   };
   }
