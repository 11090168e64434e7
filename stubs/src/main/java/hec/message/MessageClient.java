/*
 * Stand-in for the vendor class hec.message.MessageClient (no registry serves it): builds the
 * text of a message to the message server, "UTCTime=..;LocalTime=..;From=..;MessageType=..;
 * MessageLength=..;Message=body" (times in the hec.util.Util message form), and replaces text.
 */
package hec.message;

import hec.util.Util;

public class MessageClient
{
	public static String constructMessage(String from, String type, String body)
	{
		return "UTCTime=" + Util.msgTimeSecUTC() + ";LocalTime=" + Util.msgTimeSec() + ";From=" + from
				+ ";MessageType=" + type + ";MessageLength=" + body.length() + ";Message=" + body;
	}

	/** Every occurrence of oldText replaced; a null newText counts as "". */
	public static String replaceString(String s, String oldText, String newText)
	{
		return s == null ? null : s.replace(oldText, newText == null ? "" : newText);
	}
}
