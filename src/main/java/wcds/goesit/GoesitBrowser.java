/*
 * Lets the user choose a file in a load dialog, then, when run as a Runnable, either reads that
 * file's text or runs an external rawit program on it and collects what it produces. The text goes
 * to a ProgressIndicator when the run ends. browse must come first: it stores the path, header
 * file and name, strip and execute flags, and file length that run and both readers use.
 * setProgressIndicator must also be called before run, since both readers report progress through
 * it. On Windows rawit writes to a fixed output file that is read back; on Unix the script's
 * standard output is read directly.
 */
package wcds.goesit;

import java.awt.FileDialog;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextArea;

import rma.util.RMAIO;

public class GoesitBrowser implements GoesitConstants,Runnable
   {
   public static final String UNIX_RAWIT = "rawit";
   public static final String WIN_RAWIT = "rawit";
   JFrame _parent;
   StringBuffer  _fileText;
   FileDialog _fileDialog;
   boolean _canceled = false;
   JTextArea _dataArea;
   JTextArea _hdrArea;
   JScrollBar _scrollBar;
   JPanel _panel;
   String _fileName;
   String _headerFile;
   String _headerName;
   String _path;
   boolean _strip;//strip option passed to rawit
   boolean _execute;//if true, get data else load from file
   boolean _success;
   ProgressIndicator _pi;
   long _fileLength;

   public GoesitBrowser(JFrame parent,JPanel panel,JTextArea hdrArea,JTextArea dataArea,
      JScrollBar scrollBar,String fileText)
      {
      _parent = parent;
      // A null starting text becomes empty, so getFileText works before any read.
      _fileText  = new StringBuffer(fileText==null?"":fileText);
      _dataArea = dataArea;
      _hdrArea = hdrArea;
      _scrollBar = scrollBar;
      _panel = panel;
      }

   /**
    * The dialog blocks until closed; the choice and options are stored only when both a file and a
    * directory come back, otherwise the browser is marked canceled.
    */
   public boolean browse(String headerFile,String headerName,boolean strip,boolean execute)
      {
      createFileDialog();
      _fileDialog.setMode(FileDialog.LOAD);
      _fileDialog.setTitle("Load");
      _fileDialog.setVisible(true);
      String file;
      String dir;
      file = _fileDialog.getFile();
      dir = _fileDialog.getDirectory();
      if(file != null && dir != null)
         {
         _fileName = file;

         System.out.println("file is " + file + " dir " + dir);
         String path = dir + file;
         _headerFile = headerFile;
         _headerName = headerName;
         _path = path;
         _strip = strip;
         _execute = execute;
         File f = new File(path);
         // This length presizes the text buffer in both readers; File.length gives 0 for a file
         // that does not exist.
         _fileLength = f.length();
         file = null;
         return true;

         }
      // Nothing here resets this flag, so isCanceled stays true after any cancel.
      _canceled = true;
      return false;
      }

   public boolean isCanceled()
      {
      return _canceled;
      }

   public boolean successFull()
       {
       return _success;
       }

   public String getFileText()
      {
      return _fileText.toString();
      }

   public String getFileName()
      {
      return _fileName;
      }

   public long getFileLength()
      {
      return _fileLength;
      }

   public void setProgressIndicator(ProgressIndicator pi)
      {
      _pi = pi;
      }

   /**
    * Creates one dialog owned by the parent frame and reuses it on later browses.
    */
   void createFileDialog()
      {
      if(_fileDialog == null)
         {
         _fileDialog = new FileDialog(_parent);
         }
      }

   /**
    * Each line is appended with a newline, so CRLF endings become "\n". Each line's length,
    * without its terminator, is reported as progress. Returns false only for an empty path or a
    * file that cannot be opened; a read error stops reading but still returns true with the text
    * read so far.
    */
   private boolean readFile(String path)
      {
      if(path == null || path.equals(""))return false;
      BufferedReader in;
      try{
         in = new BufferedReader(new FileReader(path));
         }
      catch(FileNotFoundException fe)
         {
         System.out.println("File " + path + " not found");
         return false;
         }
      try{
         int row = 0;
         Vector rowData = null;
         _fileText = new StringBuffer((int)_fileLength);
         String line;
         while((line = in.readLine()) != null)
            {
            _pi.setProgress(line.length());
            _fileText.append(line + "\n");
			}
         }
      catch(IOException ie)
         {
	     System.out.println("Error reading file " + path + " Error " + ie);
	     }

	try {
		 in.close();
		 }
	catch(IOException ioe)
		 {
		 System.out.println("Error closing file " + path  + " Error " + ioe);
		 }
      return true;
	  }

   /**
    * Reads 512-byte chunks until read returns -1, decoding each chunk with the platform charset
    * and reporting its byte count as progress, then closes the stream.
    */
   private boolean readFile(BufferedInputStream in)
      {

      _fileText = new StringBuffer((int)_fileLength);
      try{

         int len = 512;
 		 byte b[] = new  byte[len];
 		 int ibytes = 0;
 		 for(ibytes = in.read(b,0,len); ibytes > -1; ibytes = in.read(b,0,len))
            {
            _pi.setProgress(ibytes);
            _fileText.append(new String(b,0,ibytes));
			}
		 in.close();
         }
      catch(IOException ie)
         {
	     System.out.println("Error process input stream. Error " + ie);
	     }
      return true;
      }

	public void run()
	   {
	   if(_execute)
		  {
		  _success = getData();
		  }
	   else
	      {
	      _success = readFile(_path);
		  }
	   // done always receives _fileText, even when the run failed, so it may hold the starting
	   // text or partial output.
	   _pi.done(_fileText);
	   }

   /**
    * RMAIO's OS type chooses how rawit is launched; any exception, including an interrupted wait,
    * returns false.
    */
   public boolean getData()
	  {
	  String output = "c:\\rawit.out";
	  try{
		   int osname;
      osname=RMAIO.getOSType();
      // 0 and 1 are Windows variants, 2 is Unix
      if((osname==0)||(osname==1))
        {

         // Arguments are key=value pairs: input path, output file, header file, header name, and
         // strip on or off.
         String[] cmd = {"rawit.exe", "I=" + _path, "O=" + output, "U=" +
			_headerFile, "N=" + _headerName, (_strip?"S=on":"S=off")};

         Runtime runtime = Runtime.getRuntime();
			Process extProcess  = runtime.exec(cmd);
	        // Waits for rawit to finish so the output file is complete before it is read; a failed
	        // run's file, maybe left from an earlier run, is not read.
	        if(extProcess.waitFor() != 0) return false;
	      return readFile(output);
	     }
      else if (osname==2)
		{
		// The script gets the input path as a bare argument and lowercase keys, with no output
		// argument, since its standard output is read instead.
		String[] cmd = {"/usr/bin/ksh", "rawit.sh", _path, "u=" +
					_headerFile, "N=" + _headerName, (_strip?"s=on":"s=off")};
		System.out.println("cmd is " + String.join(" ", cmd));

		Runtime runtime = Runtime.getRuntime();
		Process extProcess  = runtime.exec(cmd);
		InputStream extInput = extProcess.getInputStream();
		BufferedInputStream in = new BufferedInputStream(extInput);
		// Standard output is read to its end before waitFor, so the process is not left blocked on
		// a full pipe.
		readFile(in);
		int status = extProcess.waitFor();
		System.out.println("Exit status is " + status);
		if(status != 0) return false;
		}
		else
		{
		  System.out.println("Unsupported OS "+osname);
		  return false;
		}
	  }
	  catch(Exception e)
		 {
		 System.out.println("Caught exception " + e);
		 return false;
		 }
	  // The Unix branch reaches here when rawit exited with 0, whatever its read errors.
	  return true;
	  }
	}
