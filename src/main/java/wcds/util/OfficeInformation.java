package wcds.util;

import hec.util.Util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Static information about CWMS offices.
 *
 */
public class OfficeInformation {
    /**
     * The path is resolved once, when the class is initialized, from the CWMS_EXE system property,
     * falling back to the current directory.
     */
    private static String fileName = System.getProperty("CWMS_EXE", ".") + "/sup/officeInfo";

    private static boolean alreadyLoaded=false;

    private static Vector officeList = new Vector();
    private static final String reserved = "Reserved";

    private static final boolean DEBUGGING = false;

    /** Loads the office info when the class is initialized */
    static{
        String errmess = loadOfficeInfo();
        if(errmess!=null){
            System.out.println("Error loading Office Information!");
            System.out.println(errmess);
        }
    }

    /**
     * Reads office data from the office info file and stores the info in
     * the data structures.
     * @return null if successful, else error message
     */
    public static String loadOfficeInfo(){
        // After one successful load, later calls return without rereading the file.
        if(alreadyLoaded) return null;

        String errfrag = "Office info not available, ";
        int linenum=0;
		String inline = "";
        // The list is emptied before reading so that a retry after a failed load does not keep
        // entries from the earlier attempt.
        officeList.setSize(0);
        String name;
        String symbol;
        String id;
        String eroc;
        String portString;
        int portBase;

        try{
	      BufferedReader br = new BufferedReader(new FileReader(fileName));
		  while( (inline=br.readLine()) != null ) {
		  	linenum++;
	      	inline=inline.trim();
	      	// Lines are trimmed first, so indented '#' lines also count as comments.
	      	if(inline.length()<=0 || inline.charAt(0)=='#') continue; //null line or comment
	      	try {
			  // Each line needs the fields name, symbol, id, eroc and port base in thousands,
			  // separated by commas, and extra fields are ignored. StringTokenizer skips empty
			  // fields, so ",," shifts later values left, and a missing field throws and fails the
			  // line.
			  StringTokenizer st= new StringTokenizer( inline, "," );
			  name = st.nextToken().trim();
			  symbol = st.nextToken().trim();
			  id = st.nextToken().trim();
			  eroc = st.nextToken().trim();
			  portString = st.nextToken().trim();
			  // The value is in thousands, so 15 gives 15000. Only 10 through 99 pass the range
			  // check below, and a parsed -1 becomes -1000 and is rejected.
			  portBase = Util.parseInt(portString,-1) * 1000; //string is port_base_in_thousands
			  if(portBase<10000 || portBase>99000) //invalid base port number
			  	return(errfrag+"invalid base port number on line "+linenum+" of "+fileName);

			  // This locks the same list as the lookups, so each addition is seen whole. The load
			  // as a whole is not atomic, however.
			  synchronized(officeList){
				  officeList.addElement( new OfficeData(name, symbol, id, eroc, portBase) );
			  }
			} catch(Exception e) {
			  // One bad line stops the whole load. Rows added before it stay in the list, but
			  // alreadyLoaded stays false, so lookups still report not found.
			  return(errfrag+"unable to parse line "+linenum+" of "+fileName);
		    }
		  }
		  br.close();
        } catch(Exception e) {
            return(errfrag+e.toString());
        }

        // A file with only comments or blank lines counts as a failure.
        if(officeList.size()==0)
            return("No offices read from file "+fileName);

        // This is set only after every line has parsed, which is what enables the lookups.
        alreadyLoaded= true;
    return null;
    }


    /**
     * Returns the office full name from the specified CWMS office symbol.
     * Case is ignored when matching symbols.
     * @return null if not found
     */
    public static String getNameFromSymbol( String symbol ) {
        if (alreadyLoaded) {
            OfficeData od = null;
            synchronized (officeList) {
                // The search is a linear scan in file order, so the first row wins when a key
                // appears twice. A null argument never matches, because equalsIgnoreCase(null) is
                // false.
                for (int i=0; i<officeList.size(); i++) {
                    od = (OfficeData) officeList.elementAt(i);
                    if (od.symbol.equalsIgnoreCase(symbol))
                        return od.name;
                }
                return null;
            }
        }

        return null;
    }
	/** Returns the EROC (used in routing message headers) for an office ID.
	 * Case is ignored when matching IDs.
	 * Returns null if not found.
	 * @param id Office Short (ID)
	 * @return EROC name, or null if not found
	 */
	public static String getEROCFromID(String id) {
		if (alreadyLoaded) {
			OfficeData od = null;
			synchronized (officeList) {
				for (int i=0; i<officeList.size(); i++) {
					od = (OfficeData) officeList.elementAt(i);
					if (od.id.equalsIgnoreCase(id)) {
						return od.eroc;
					}
				}
				return null;
			}
		}
		return null;
	}

  /**
  * Returns the office ID from the specified CWMS office EROC.
  * Case is ignored when matching the office EROC.
  * Returns null if not found.
  * @return CWMS id
  */
  public static String getIDFromEROC(String eroc) {
    if (alreadyLoaded) {
      OfficeData od = null;
      synchronized(officeList) {
        for (int i=0; i<officeList.size(); i++) {
          od = (OfficeData) officeList.elementAt(i);
          if (od.eroc.equalsIgnoreCase(eroc)) {
            return od.id;
          }
        }
        return null;
      }
    }
    return null;
  }


	/** Returns the ID from an office Symbol.
	 * Case is ignored when matching symbols.
	 * Returns null if not found.
	 * @param symbol Office Symbol
	 * @return Office ID, or null if not found
	 */
	public static String getIDFromSymbol(String symbol) {
		if (alreadyLoaded) {
			OfficeData od = null;
			synchronized (officeList) {
				for (int i=0; i<officeList.size(); i++) {
					od = (OfficeData) officeList.elementAt(i);
					if (od.symbol.equalsIgnoreCase(symbol)) {
						return od.id;
					}
				}
				return null;
			}
		}
		return null;
	}

	/** Returns the EROC (used in routing message headers) for the specified office symbol
	 * Case is ignored when matching symbols.
	 * Returns null if not found.
	 * @param symbol Office Symbol
	 * @return EROC name, or null if not found
	 */
	public static String getEROCFromSymbol(String symbol) {
		if (alreadyLoaded) {
			OfficeData od = null;
			synchronized (officeList) {
				for (int i=0; i<officeList.size(); i++) {
					od = (OfficeData) officeList.elementAt(i);
					if (od.symbol.equalsIgnoreCase(symbol)) {
					return od.eroc;
					}
				}
				return null;
			}
		}
		return null;
	}

	/** Returns the base port number for the specified office symbol.
	 * Case is ignored when matching symbols.
	 * @param symbol Office Symbol
	 * @return base port number, or 0 if not found
	 */
	public static int getBasePortFromSymbol(String symbol) {
		// The not-found value 0 can never collide with a loaded base, because every loaded base is
		// between 10000 and 99000.
		if (alreadyLoaded) {
			OfficeData od = null;
			synchronized (officeList) {
				for (int i=0; i<officeList.size(); i++) {
					od = (OfficeData) officeList.elementAt(i);
					if (od.symbol.equalsIgnoreCase(symbol)) {
						return od.portBase;
					}
				}
				return 0;
			}
		}
		return 0;
	}


	/** Returns the office full name from an EROC
	 * NOTE: Returns null if not found
	 * Case is ignored when matching EROC
	 * @param eroc Office EROC
	 * @return Office Name, or null if not found
	 */
	public static String getNameFromEROC(String eroc) {
		if (alreadyLoaded) {
			OfficeData od = null;
			synchronized (officeList) {
				for (int i=0; i<officeList.size(); i++) {
					od = (OfficeData) officeList.elementAt(i);
					if (od.eroc.equalsIgnoreCase(eroc)) {
						return od.name;
					}
				}
				return null;
			}
		}
		return null;
	}

	/** Returns the office symbol from the specified EROC
	 * NOTE: Returns null if not found
	 * Case is ignored when matching EROC
	 * @param eroc Office EROC
	 * @return Office Symbol, or null if not found
	 */
	public static String getSymbolFromEROC( String eroc ) {
		if (alreadyLoaded) {
			OfficeData od = null;
			synchronized (officeList) {
				for (int i=0; i<officeList.size(); i++) {
					od = (OfficeData) officeList.elementAt(i);
					if (od.eroc.equalsIgnoreCase(eroc)) {
						return od.symbol;
					}
				}
				return null;
			}
		}
		return null;
	}
	/** Returns the base port number from the specified EROC
	 * NOTE: Returns 0 if not found
	 * Case is ignored when matching EROC
	 * @param eroc Office EROC
	 * @return base port number, or 0 if not found
	 */
	public static int getBasePortFromEROC(String eroc) {
		if (alreadyLoaded) {
			OfficeData od = null;
			synchronized (officeList) {
				for (int i=0; i<officeList.size(); i++) {
					od = (OfficeData) officeList.elementAt(i);
					if (od.eroc.equalsIgnoreCase(eroc)) {
						return od.portBase;
					}
				}
				return 0;
			}
		}
		return 0;
	}

	/** Returns the office name for an ID.
	 * Case is ignored when matching IDs.
	 * Returns null if not found.
	 * @param id Office ID
	 * @return Office name, or null if not found
	 */
	public static String getNameFromID(String id) {
		if (alreadyLoaded) {
			OfficeData od = null;
			synchronized (officeList) {
				for (int i=0; i<officeList.size(); i++) {
					od = (OfficeData) officeList.elementAt(i);
					if (od.id.equalsIgnoreCase(id)) {
						return od.name;
					}
				}
				return null;
			}
		}
		return null;
	}


	/** Returns the office symbol from the specified CWMS office id.
	* NOTE: Returns null if not found
	* Case is ignored when matching the office id.
	* @param id of office
	* @return office symbol, or null if not found
	*/
	public static String getSymbolFromID(String id) {
		if (alreadyLoaded) {
			OfficeData od = null;
			synchronized (officeList) {
				for (int i=0; i<officeList.size(); i++) {
					od = (OfficeData) officeList.elementAt(i);
					if (od.id.equalsIgnoreCase(id)) {
						return od.symbol;
					}
				}
				return null;
			}
		}
		return null;
	}


  /**
  * Returns the base port number from the specified CWMS ID.
  * NOTE: Returns 0 if not found Case is ignored when matching ID.
  * @param id CWMS office ID
  * @return base port number, or 0 if not found
  */
  public static int getBasePortFromID(String id) {
    if (alreadyLoaded) {
      OfficeData od = null;
      synchronized (officeList) {
        for (int i=0; i<officeList.size(); i++) {
          od = (OfficeData) officeList.elementAt(i);
          if (od.id.equalsIgnoreCase(id)){
            return od.portBase;
          }
        }
        return 0;
      }
    }
    return 0;
  }



    /* Office information */
    public static class OfficeData{
        String name = null;
        String symbol = null;
        String id = null;
        String eroc = null;
        int portBase = 0;

        public OfficeData(String name, String symbol, String id, String eroc, int portBase) {
            this.name = name; this.symbol = symbol; this.id = id; this.eroc = eroc; this.portBase = portBase;
        }
    }
}
