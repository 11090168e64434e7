/*
 * Stand-in for the vendor class hec.message.StatusReportingServer (no registry serves it): a
 * controllable server that reports to the system's message server (host:port): "Initiated" at
 * start, its status interval, a "Status" message each interval, errors, and "Shutting Down".
 * Without a message server the reports go to the log only.
 */
package hec.message;

import hec.server.ControllableServerImpl;

import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.rmi.RemoteException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

public class StatusReportingServer extends ControllableServerImpl
{
	private static final Logger LOGGER = Logger.getLogger(StatusReportingServer.class.getName());

	private String _messageHost;
	private int _messagePort = -1;
	private ScheduledExecutorService _reporter;

	/** Exported on any free port. */
	public StatusReportingServer() throws RemoteException
	{
		this(0);
	}

	public StatusReportingServer(int port) throws RemoteException
	{
		super(port);
	}

	/** The message server at "host:port" (none when null or empty). */
	public void connectToMessageServer(String address)
	{
		if (address == null || address.trim().isEmpty()) return;
		int i = address.lastIndexOf(':');
		_messageHost = i > 0 ? address.substring(0, i).trim() : "localhost";
		_messagePort = Integer.parseInt(address.substring(i + 1).trim());
	}

	/** Reports the start, then the status every given number of minutes. */
	public synchronized void startStatusReporting(int intervalMinutes)
	{
		sendMessage("Initiated", getInitiationState(new StringBuffer()).toString());
		sendMessage("StatusIntervalMinutes", "StatusIntervalMinutes=" + intervalMinutes + ";");
		if (_reporter != null || intervalMinutes <= 0) return;
		_reporter = Executors.newSingleThreadScheduledExecutor(r -> {
			Thread t = new Thread(r, getName() + " status");
			t.setDaemon(true);
			return t;
		});
		_reporter.scheduleAtFixedRate(() -> sendMessage("Status", getStatus(new StringBuffer()).toString()),
				intervalMinutes, intervalMinutes, TimeUnit.MINUTES);
	}

	public StringBuffer getInitiationState(StringBuffer buf)
	{
		buf.append("Server=").append(getName()).append(";");
		buf.append("Url=").append(getServerUrl()).append(";");
		buf.append("Start Time=").append(getControllableServerStartTime()).append(";");
		return buf;
	}

	public StringBuffer getStatus(StringBuffer buf)
	{
		return buf.append(getStatusString(0));
	}

	public StringBuffer getCurrentState(StringBuffer buf)
	{
		return buf.append("State=").append(getStatusString(0)).append(";");
	}

	/** Logs the error and reports it to the message server with the description as its type. */
	public void addErrorMessage(Object description, Object message)
	{
		LOGGER.warning(description + ": " + message);
		sendMessage(String.valueOf(description), String.valueOf(message));
	}

	/** Logs the information and reports it to the message server. */
	public void addInformationMessage(String message)
	{
		LOGGER.info(message);
		sendMessage("Information", message);
	}

	public void shutdownInitiated()
	{
		super.shutdownInitiated();
		sendMessage("Shutdown Initiated", getStatus(new StringBuffer()).toString());
	}

	public void shutdown(int exitCode)
	{
		sendMessage("Shutting Down", "Exit code=" + exitCode + ";");
		super.shutdown(exitCode);
	}

	/** Sends one message to the message server (one message per connection). */
	protected void sendMessage(String type, String body)
	{
		if (_messageHost == null) {
			LOGGER.fine(type + ": " + body);
			return;
		}
		try (Socket s = new Socket(_messageHost, _messagePort)) {
			OutputStream out = s.getOutputStream();
			out.write(MessageClient.constructMessage(getName(), type, body).getBytes(StandardCharsets.UTF_8));
			out.flush();
		} catch (Exception e) {
			LOGGER.log(Level.FINE, "Unable to reach the message server " + _messageHost + ":" + _messagePort, e);
		}
	}
}
