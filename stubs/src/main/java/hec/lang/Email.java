/*
 * Stand-in for the vendor mail sender hec.lang.Email (mail must not leave this machine): each
 * message is written, as a mail file (headers, blank line, text), to the folder of the setting
 * (system property) mail.folder, default $CWMS_HOME/mail, one file a message. The mail server
 * the caller names is only recorded in the X-Mail-Server header.
 */
package hec.lang;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.atomic.AtomicInteger;

public class Email
{
	private static final AtomicInteger _count = new AtomicInteger();
	private final String _server;
	private boolean _debug, _confirm;
	private String _from = "", _subject = "", _message = "";

	public Email(String server)
	{
		_server = server;
	}

	public void setDebug(boolean debug)
	{
		_debug = debug;
	}

	public void setFrom(String from)
	{
		_from = from;
	}

	/** Asks the recipients' mail programs for a read confirmation to the sender. */
	public void setConfirm(boolean confirm)
	{
		_confirm = confirm;
	}

	public void setSubject(String subject)
	{
		_subject = subject;
	}

	public void setMessage(String message)
	{
		_message = message;
	}

	/** Sends the message to the addresses; an IOException when it can't be sent. */
	public void sendMail(String[] to) throws IOException
	{
		if (to == null || to.length == 0) throw new IOException("No recipients");
		String text = "From: " + _from + "\nTo: " + String.join(", ", to) + "\nSubject: " + _subject + "\nDate: "
				+ DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now()) + "\nX-Mail-Server: " + _server
				+ (_confirm ? "\nDisposition-Notification-To: " + _from : "") + "\n\n" + _message + "\n";
		File folder = new File(System.getProperty("mail.folder", System.getProperty("CWMS_HOME", ".") + "/mail"));
		if (!folder.isDirectory() && !folder.mkdirs()) throw new IOException("Can't make mail folder " + folder);
		File mail = new File(folder, System.currentTimeMillis() + "-" + _count.incrementAndGet() + ".eml");
		Files.write(mail.toPath(), text.getBytes(StandardCharsets.UTF_8));
		if (_debug) System.out.println("Mail written to " + mail + ":\n" + text);
	}
}
