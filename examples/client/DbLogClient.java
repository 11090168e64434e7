/*
 * Connects once and shares the factory, one daemon thread pool and the package's preferences
 * between the log viewer and the job monitor. The viewer is built on the event thread before the
 * job catalog is read on the main thread. The monitor frame follows later, also on the event
 * thread.
 */
package client;

import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.prefs.Preferences;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import wcds.dbi.OracleDataAccessFactory;
import wcds.dbi.dbjobcontrols.ui.dao.CwmsUtilDao;
import wcds.dbi.dbjobcontrols.ui.dao.LogMessageDao;
import wcds.dbi.dbjobcontrols.ui.dao.UserSchedulerJobInfo;
import wcds.dbi.dbjobcontrols.ui.jobs.SchedulerJobMonitorPanel;
import wcds.dbi.dbjobcontrols.ui.logviewer.LogMessageViewer;

/**
 * The client program's part for the database log viewer and the scheduler job monitor: it opens
 * the viewer, and a frame monitoring the scheduled job named by the first argument (the first job
 * of the database's catalog when there is none).
 */
public class DbLogClient
{
	public static void main(String[] args) throws Exception
	{
		OracleDataAccessFactory factory = Client.connect();
		ExecutorService executor = Client.executor();
		Preferences prefs = Preferences.userNodeForPackage(DbLogClient.class);
		SwingUtilities.invokeAndWait(() -> new LogMessageViewer(new LogMessageDao(factory), executor, prefs));
		List<UserSchedulerJobInfo> jobs = new CwmsUtilDao(factory).catalogAllJobInfo();
		// With no argument the first job is used; with one, the first job whose name matches
		// exactly is used, and no match opens no monitor.
		jobs.stream().filter(job -> args.length == 0 || job.getName().equals(args[0])).findFirst()
			.ifPresent(job -> SwingUtilities.invokeLater(() -> {
				SchedulerJobMonitorPanel panel = new SchedulerJobMonitorPanel(factory, executor, TimeZone::getDefault);
				panel.setJobInfo(job);
				JFrame frame = new JFrame("Scheduler Job Monitor");
				// Closing the monitor only disposes it and does not end the program.
				frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
				frame.add(panel);
				frame.pack();
				frame.setLocation(780, 0);
				frame.setVisible(true);
			}));
	}
}
