/*
 * Stand-in for the vendor class hec.message.MessageClient (no registry serves it): builds the
 * text of a message to the message server, "From=..;MessageType=..;MessageLength=..;Message=body".
 */
package hec.message;

public class MessageClient
{
	public static String constructMessage(String from, String type, String body)
	{
		return "From=" + from + ";MessageType=" + type + ";MessageLength=" + body.length() + ";Message=" + body;
	}
}
