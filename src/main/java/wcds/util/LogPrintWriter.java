package wcds.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

/**
	A PrintWriter that allows a specified time interval to be used to 
	determine when the PrintWriter should be closed and opened for the
	next file.  With hourly files, each file
	is named with a date and a time like "xxxx.YYYY.MM.DD.HH".  The 
	default time is the local time, and provision is made for using UTC
	instead.  Filenames will have the suffix ".utc" if UTC times are used.
*/
public class LogPrintWriter extends PrintWriter {
	/** the directory where the log files are created */
	String directory = null;
	/** the base name of the log file, without any date stamp at the end */
	String baseFilename = null; 
	/** the combination of directory and baseFilename */
	String dirBaseFilename = null;
	/** if non-null, attach the String to the end of the generated file name */
	String filenameSuffix = null; 
	/** The time interval for new files, one of hr, dy, wk, mo, or yr */ 
	String timeInterval = null;
	/*  The filename of the latest file created by this object */
	String latestFilename = null;
	/* The date of the latest filename created by this object  */
	Date dateOfLatestFile = null;
	/** choose between using local time or UTC  */
	boolean localTime = true;
	/** also echo all printed output to System.out */
	boolean echoToOut = false;


	long nextTimeForNewFile = 0; /** just like UNIX time */
	long previousTimeForNewFile = 0; /** just like UNIX time */
	long timeOfLatestFile = 0; /** just like UNIX time */
	Date date = null; /** current date */
	long currentTime = 0; /** just like UNIX time, actually millisec */

	PrintWriter logPrintWriter = null; /** constructed in this file */

	boolean OKtoChangeFile = true; /** allow the opening/closing of print writing files */

	LogFilename lfn = null; /** use this to do most of the dirty work */
	
	boolean messageSystemActive = false;
	Boolean messageSystem = null;
	
/* CONSTRUCTORS   ==============================================================================================*/


	public LogPrintWriter(String directory, String baseFilename, String filenameSuffix, 
				String timeInterval, boolean localTime, boolean echoToOut) {

		// The stream given to super only satisfies PrintWriter's constructor. The overrides below
		// send output to logPrintWriter, while any PrintWriter method not overridden here still
		// writes to System.out.
		super( System.out );

		this.directory = directory;
		this.baseFilename = baseFilename;
		this.filenameSuffix = filenameSuffix;
		this.timeInterval = timeInterval;
		this.localTime = localTime;
		this.echoToOut = echoToOut;


		date = new Date();
		currentTime = date.getTime();
		// Both the directory and the full file path are kept, because the directory is created on
		// its own before each file is opened.
		dirBaseFilename = directory + "/" + baseFilename;

		lfn = new LogFilename(dirBaseFilename, timeInterval, filenameSuffix, localTime);

		latestFilename = lfn.getNewFilename(currentTime);
		dateOfLatestFile = lfn.getLatestFilenameDate();
		timeOfLatestFile = lfn.getLatestFilenameTime();
		nextTimeForNewFile = lfn.getNextTimeForNewFile();
		previousTimeForNewFile = lfn.getPreviousTimeForNewFile();

		//We will know where the files are going 
		logPrintWriter = getNewLogPrintWriterFile(latestFilename);
		// This goes to System.out whether or not echoToOut is set.
		System.out.println("Initial Filename: " + latestFilename + "   Date: " + dateOfLatestFile);

	}

	public LogPrintWriter(String directory, String baseFilename, String timeInterval, boolean localTime,
	boolean echoToOut) {
		this(directory, baseFilename, null, timeInterval, localTime, echoToOut);
		messageSystemActive = false;
		
	}

	public LogPrintWriter(String directory, String baseFilename, String timeInterval, boolean localTime,
		boolean echoToOut, String titleBase, String senderBase) {
		this(directory, baseFilename, null, timeInterval, localTime, echoToOut);
		messageSystemActive = true;
		
	}

	public LogPrintWriter(String directory, String baseFilename, String filenameSuffix, 
		String timeInterval, boolean localTime, boolean echoToOut, String titleBase, 
		String senderBase) {
		
		this(directory, baseFilename, filenameSuffix, timeInterval, localTime, echoToOut);
		messageSystemActive = true;
		
	}

/* PUBLIC METHODS ==============================================================================================*/

	public boolean checkError() { return logPrintWriter.checkError(); }
	public void close() {
		logPrintWriter.close();
		// The writer must not be used after close, because every output method dereferences
		// logPrintWriter.
		logPrintWriter = null;
	}

	public void turnOffChangingFile() { OKtoChangeFile=false; }
	/**
	 * The boundary is checked at once, so an interval crossed while changing was off rolls over
	 * now instead of on the next write.
	 */
	public void turnOnChangingFile() { OKtoChangeFile=true; isTimeForNewFile(); }
	public boolean getChangingFileFlag () { return OKtoChangeFile; }
	public void flush() {logPrintWriter.flush(); }
	public void println(String x) {
		if(echoToOut) System.out.println( x );
		// The boundary check comes before the write so the text lands in the file for the current
		// interval. Every print and println follows this order.
		if(OKtoChangeFile) isTimeForNewFile();
		logPrintWriter.println( x );
		}
	public void printlnAndSendMessage(String x) {
		if(echoToOut) System.out.println( x );
		if(OKtoChangeFile) isTimeForNewFile();
		logPrintWriter.println( x );
    
		
		}
	public void printlnAndSendMessageWithMessageType(String x, String messageType) {
		if(echoToOut) System.out.println( x );
		if(OKtoChangeFile) isTimeForNewFile();
		logPrintWriter.println( x );
    
		}
  	public void printlnAndSendMessageWithSenderAndMessageType(String x, String sender, String messageType) {
		if(echoToOut) System.out.println( x );
		if(OKtoChangeFile) isTimeForNewFile();
		logPrintWriter.println( x );
    
		}
  	public void printlnAndSendMessageWithSender(String x, String sender) {
		if(echoToOut) System.out.println( x );
		if(OKtoChangeFile) isTimeForNewFile();
		logPrintWriter.println( x );
		}
	public void printlnAndPostStatus(String x, Date d) {
		if(echoToOut) System.out.println( x );
		if(OKtoChangeFile) isTimeForNewFile();
		logPrintWriter.println( x );
    
		}
	public void printlnAndPostStatusWithSender(String x, String sender, Date d) {
		if(echoToOut) System.out.println( x );
		if(OKtoChangeFile) isTimeForNewFile();
		logPrintWriter.println( x );
    
		}
	public void printlnAndPostMessageWithMessageType(String messageType, String x) {
		if(echoToOut) System.out.println( x );
		if(OKtoChangeFile) isTimeForNewFile();
		logPrintWriter.println( x );
    
		}
	public void println(int x) {
		if(echoToOut) System.out.println( x );
		if(OKtoChangeFile) isTimeForNewFile();
		logPrintWriter.println( x );
		}
	public void println(long x) {
		if(echoToOut) System.out.println( x );
		if(OKtoChangeFile) isTimeForNewFile();
		logPrintWriter.println( x );
		}
	public void println(char x) {
		if(echoToOut) System.out.println( x );
		if(OKtoChangeFile) isTimeForNewFile();
		logPrintWriter.println( x );
		}
	public void println(char[] x) {
		if(echoToOut) System.out.println( x );
		if(OKtoChangeFile) isTimeForNewFile();
		logPrintWriter.println( x );
		}
	public void println(float x) {
		if(echoToOut) System.out.println( x );
		if(OKtoChangeFile) isTimeForNewFile();
		logPrintWriter.println( x );
		}
	public void println(double x) {
		if(echoToOut) System.out.println( x );
		if(OKtoChangeFile) isTimeForNewFile();
		logPrintWriter.println( x );
		}
	public void println(Object x) {
		if(echoToOut) System.out.println( x );
		if(OKtoChangeFile) isTimeForNewFile();
		logPrintWriter.println( x );
		}
	public void println(boolean x) {
		if(echoToOut) System.out.println( x );
		if(OKtoChangeFile) isTimeForNewFile();
		logPrintWriter.println( x );
		}

	public void print(String x) {
		if(echoToOut) System.out.print( x );
		if(OKtoChangeFile) isTimeForNewFile();
		logPrintWriter.print( x );
		}
	public void print(int x) {
		if(echoToOut) System.out.print( x );
		if(OKtoChangeFile) isTimeForNewFile();
		logPrintWriter.print( x );
		}
	public void print(long x) {
		if(echoToOut) System.out.print( x );
		if(OKtoChangeFile) isTimeForNewFile();
		logPrintWriter.print( x );
		}
	public void print(char x) {
		if(echoToOut) System.out.print( x );
		if(OKtoChangeFile) isTimeForNewFile();
		logPrintWriter.print( x );
		}
	public void print(char[] x) {
		if(echoToOut) System.out.print( x );
		if(OKtoChangeFile) isTimeForNewFile();
		logPrintWriter.print( x );
		}
	public void print(float x) {
		if(echoToOut) System.out.print( x );
		if(OKtoChangeFile) isTimeForNewFile();
		logPrintWriter.print( x );
		}
	public void print(double x) {
		if(echoToOut) System.out.print( x );
		if(OKtoChangeFile) isTimeForNewFile();
		logPrintWriter.print( x );
		}
	public void print(Object x) {
		if(echoToOut) System.out.print( x );
		if(OKtoChangeFile) isTimeForNewFile();
		logPrintWriter.print( x );
		}
	public void print(boolean x) {
		if(echoToOut) System.out.print( x );
		if(OKtoChangeFile) isTimeForNewFile();
		logPrintWriter.print( x );
		}



	/**
	 * The write methods never echo to System.out, unlike print and println.
	 */
	public void write(String x, int off, int len) {
		if(OKtoChangeFile) isTimeForNewFile();
		logPrintWriter.write( x, off, len );
		}
	public void write(String x) {
		if(OKtoChangeFile) isTimeForNewFile();
		logPrintWriter.write( x );
	}
	public void write(int x) {
		if(OKtoChangeFile) isTimeForNewFile();
		logPrintWriter.write( x );
	}
	public void write(char[] buf) {
		if(OKtoChangeFile) isTimeForNewFile();
		logPrintWriter.write( buf );
	}
	public void write(char[] buf, int off, int len) {
		if(OKtoChangeFile) isTimeForNewFile();
		logPrintWriter.write( buf, off, len);
	}

	/**
		Handles the generic byte type received from an I/O Stream.
	*/
	public void write(byte[] buf, int off, int len) {
		if(OKtoChangeFile) isTimeForNewFile();
		// Each byte is passed to write(int) as one char, with no charset decoding. Multi-byte
		// characters are therefore not reassembled.
		for (int i = off; i < off+len; i++) {
			logPrintWriter.write( buf[i] );
		}
	}

	/**
		Handles the generic byte type received from an I/O Stream.
	*/
	public void write(byte[] buf) {
		if(OKtoChangeFile) isTimeForNewFile();
		for (int i = 0; i < buf.length; i++) {
			logPrintWriter.write( buf[i] );
		}
	}


	/**
	 * This takes effect only at the next rollover, when a new LogFilename is built. The current
	 * file and boundary are unchanged.
	 */
	public void setTimeInterval(String timeInterval) {
		this.timeInterval = timeInterval;
	}

	public String getCurrentFilename() {
		return latestFilename;
	}
	public long getNextTimeForNewFile() {
		return nextTimeForNewFile;
	}
	public long getPreviousTimeForNewFile() {
		return previousTimeForNewFile;
	}
	public Date getDateOfCurrentFilename() {
		return dateOfLatestFile;
	}

/* INTERNAL METHODS ===================================================================  */

	/**
		Check the current time to see whether we have moved beyond the time boundary
		for the current file, and if so, switch to a new file and create a new 
		PrintWriter for it.
	*/
	private void isTimeForNewFile() {
		date = new Date();
		currentTime = date.getTime();


		// The comparison is strictly greater, so output stamped exactly at nextTimeForNewFile
		// still goes to the old file.
		if( currentTime > nextTimeForNewFile) {
			// we need a new file
			// close the current file


			logPrintWriter.close();


			// A fresh LogFilename is built here so that any interval set by setTimeInterval is
			// used.
			lfn = new LogFilename(dirBaseFilename, timeInterval, filenameSuffix, localTime);
			// The name comes from the current time, not from the old boundary. If nothing is
			// written for several intervals, the skipped intervals get no file.
			latestFilename = lfn.getNewFilename(currentTime);
			dateOfLatestFile = lfn.getLatestFilenameDate();
			timeOfLatestFile = lfn.getLatestFilenameTime();
			nextTimeForNewFile = lfn.getNextTimeForNewFile();
			previousTimeForNewFile = lfn.getPreviousTimeForNewFile();

			logPrintWriter = getNewLogPrintWriterFile(latestFilename);
		}
	}

	/**
		Creates a new PrintWriter for a file to be stored in the
		configured directory, creating the directory if needed.
		The file is opened in "append mode".
	*/
	private PrintWriter getNewLogPrintWriterFile(String theName) {
		FileOutputStream fileOutputStream = null;
		File logsDir = new File( this.directory );
		// mkdirs also creates missing parent directories.
		if( !logsDir.isDirectory() ) {
			if( !logsDir.mkdirs() ) {
				System.out.println("Could not make 'logs' directory: " + logsDir);
				throw new IllegalStateException("Could not make 'logs' directory: " + logsDir);
			} else {
				System.out.println("Made 'logs' directory: " + logsDir);
			}
		}

		try {
			// The file is opened in append mode, so a restart within the same interval continues
			// the existing file.
			fileOutputStream = new FileOutputStream( theName, true );
		} catch(IOException ioe) {
			System.out.println("Could not create file: " + ioe.getMessage());
			throw new IllegalStateException("Could not create file: " + theName, ioe);
		}

		// Autoflush flushes only on println, so print and write output stays buffered until a
		// println, flush or close.
		PrintWriter pw = new PrintWriter( fileOutputStream, true );
		return pw;

	}

}
