/*
 * Stand-in for the vendor interface hec.message.MessageConst (no registry serves it): the message
 * server's limits. A message is at most 24 KB; the server keeps 24320 characters of its body.
 */
package hec.message;

public interface MessageConst
{
	int STATUSCLIENT_BUFFER_SIZE = 24576;
}
