package wcds.message;

import hec.heclib.dss.HecDssText;
import hec.io.TextContainer;
import hec.util.Util;

/**
 * A MessageReader object is responsible for reading a given message from the DSS file
 * and returning its type and body.
 */
class MessageReader
{
  String dssFilename = null;
  String messageInFile = null; //holds whatever was read from the file
  int sizeOfMessageInFile = -1;

  int outputLevel=2;

  private MessageServer messageServer = null;

  MessageReader(MessageServer ms, String dssFilename)
  {
    messageServer = ms;
    this.dssFilename = dssFilename;
  }

  void setOutputLevel(int outputLevel)
  {
    this.outputLevel = outputLevel;
  }
/**
 *  This method reads a message from DSS.  It does not parse it; it simply reads the entire
 *  text record and stores it (trimmed) in messageInFile.
 * @param path is the DSS path to read.  Example: /mountains/cavi/alarms//alarm1_1.txt/@writeTheMessage/
 * @return the number of bytes read
 */
  int readMessage(String path)
  {
    HecDssText textDssFile = null;
    textDssFile = new HecDssText();
    // These settings are applied through static calls, repeated on every read.
    HecDssText.zset("MULT","ON",0);  //patterns on path names
    HecDssText.zset("UPRTIME","ON",0);
    textDssFile.setDSSFileName(dssFilename);
    if (outputLevel<=1)
    {
      HecDssText.setMessageLevel(2);
    }
    textDssFile.setPathname(path);

    TextContainer textContainer = new TextContainer();
    sizeOfMessageInFile = textDssFile.read(textContainer);
    // On a failed read the previous message is dropped, so the getters no longer return stale
    // text.
    if (sizeOfMessageInFile<=0)
    {
      messageInFile = null;
    }
    else
    {
      messageInFile = textContainer.text.trim();
    }
    if (outputLevel>7)
    {
      messageServer.saveInfoLine("numberBytesRead= "+sizeOfMessageInFile);
    }
    textDssFile.done();
    return (sizeOfMessageInFile);

  }
/**
 * Returns the message body (the first parm on the Message= statement in the message)
 */
  String getMessageBody()
  {
     int len = 0;
     if (messageInFile == null)
     {
       return null;
     }
     int begin = messageInFile.indexOf("Message=");
     if (begin >= 0)
     {
       len = Util.parseInt(Util.getKeyWordValue(messageInFile,"MessageLength"),-1);
       if (len > 0)
       { 
        // Adds 8 to skip "Message=" and then takes MessageLength characters. For example,
        // "Message=abc;" with MessageLength=4 gives "abc;". A length longer than the remaining
        // text makes substring throw.
        String answer = messageInFile.substring(begin+8,begin+len+8);
        // The body returned always ends with ";".
        if (answer.endsWith(";"))
        {
          return answer;
        }
        else
        {
          return (answer+";");
        }
      }
    }
    // Reached when "Message=" is absent or MessageLength is missing or not positive. When
    // "Message=" is absent, begin is -1 and the log shows begin=7.
    if (outputLevel>=2)
    {
      messageServer.writeLogLine("Unable to parse message from ==>"+messageInFile+"<==");
      messageServer.writeLogLine("begin="+(begin+8)+"     end="+(begin+8+len));
    }
    return null;
  }//end getMessageBody


/**
 * Returns the MessageLength parsed from the message
 */
  String getMessageLength()
  {
    return Util.getKeyWordValue(messageInFile,"MessageLength");
  }
/**
 * Returns the MessageType parsed from the message
 */
  String getMessageType()
  {
    return Util.getKeyWordValue(messageInFile,"MessageType");
  }
/**
 * Returns the From component parsed from the message
 */
  String getFrom()
  {
    return Util.getKeyWordValue(messageInFile,"From");
  }
/**
 * Returns the UTCTime time parsed from the message
 */
  String getUTCTime()
  {
    return Util.getKeyWordValue(messageInFile,"UTCTime");
  }
/**
 * Returns the LocalTime parsed from the message
 */
  String getLocalTime()
  {
    return Util.getKeyWordValue(messageInFile,"LocalTime");
  }
/**
 * Returns entire message as a string
 */
  String getWholeMessage()
  {
    return messageInFile;
  }
}//end class MessageReader
