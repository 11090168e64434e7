/*
 * Stand-in for the vendor class hec.msgsystem.Msg (no registry serves it): a message with its
 * addressee, sender, body (the priority is not kept).
 */
package hec.msgsystem;

import java.io.Serializable;

public class Msg implements Serializable
{
	private final String _to;
	private final String _from;
	private final String _body;

	public Msg(String to, String from, String body, int priority)
	{
		_to = to;
		_from = from;
		_body = body;
	}

	public String getTo() { return _to; }
	public String getFrom() { return _from; }
	public String getBody() { return _body; }
}
