/*
 * Drives SchedulerJobMonitorPanel on the Swing thread, giving it a job read through CwmsUtilDao.
 * One test checks the history table, which is filled later from the executor the panel is given,
 * so the model is polled with waitFor. The other checks the text fields shown for a job with no
 * run data. The panel also takes the factory and a time zone supplier, and setJobInfo is called on
 * the event thread.
 */
package wcds.dbi.dbjobcontrols.ui.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static wcds.dbi.dbjobcontrols.Database.execute;
import static wcds.dbi.dbjobcontrols.Database.waitFor;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import wcds.dbi.OracleDataAccessFactory;
import wcds.dbi.dbjobcontrols.Database;
import wcds.dbi.dbjobcontrols.ui.dao.CwmsUtilDao;
import wcds.dbi.dbjobcontrols.ui.dao.UserSchedulerJobInfo;

class SchedulerJobMonitorPanelTest
{
	@TempDir
	Path folder;

	@Test
	void showsTheJobAndItsHistoryNewestFirst() throws Exception
	{
		OracleDataAccessFactory factory = Database.open(folder);
		execute(factory,
			"insert into at_scheduled_job values ('USGS_TS', 'freq=HOURLY; interval=1', 24, 2, 'SCHEDULED',"
				+ " current_timestamp, '0 00:00:12.500', current_timestamp, 'SUCCEEDED')",
			"insert into at_scheduled_job_history values ('USGS_TS', current_timestamp - 2.0/24, '0 00:00:40.000', 'FAILED')",
			"insert into at_scheduled_job_history values ('USGS_TS', current_timestamp - 1.0/24, '0 00:00:12.500', 'SUCCEEDED')");
		UserSchedulerJobInfo job = new CwmsUtilDao(factory).catalogAllJobInfo().get(0);
		// The single-thread executor first runs a task that blocks on the latch. Any update the
		// panel submits queues behind it and cannot run before setJobInfo has returned on the
		// event thread.
		ExecutorService executor = Executors.newSingleThreadExecutor();
		// the updater starts once the job is set
		CountDownLatch jobSet = new CountDownLatch(1);
		executor.submit(() -> {
			jobSet.await();
			return null;
		});
		// A one-element array lets the lambda on the event thread hand the panel back to the test
		// thread.
		SchedulerJobMonitorPanel[] panel = new SchedulerJobMonitorPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			panel[0] = new SchedulerJobMonitorPanel(factory, executor, TimeZone::getDefault);
			panel[0].setJobInfo(job);
		});
		jobSet.countDown();
		SchedulerJobTableModel history = (SchedulerJobTableModel) Database.find(panel[0], javax.swing.JTable.class).getModel();
		// History comes newest first: the SUCCEEDED run from an hour ago is row 0, and the
		// 40-second run from two hours ago is row 1. Column 2 holds the status and column 1 the
		// duration.
		waitFor(() -> history.getRowCount() == 2);
		assertEquals("SUCCEEDED", history.getValueAt(0, 2));
		assertEquals("0 00:00:40.000", history.getValueAt(1, 1));
		executor.shutdownNow();
	}

	@Test
	void showsAJobThatHasNeverRun() throws Exception
	{
		OracleDataAccessFactory factory = Database.open(folder);
		// The timestamps, duration and last state are null. invokeAndWait would rethrow any
		// failure in setJobInfo, and the job name must still appear.
		execute(factory, "insert into at_scheduled_job values ('NEW_JOB', 'freq=DAILY; interval=1', 0, 0, 'DISABLED',"
			+ " null, null, null, null)");
		UserSchedulerJobInfo job = new CwmsUtilDao(factory).catalogAllJobInfo().get(0);
		ExecutorService executor = Executors.newSingleThreadExecutor();
		List<String> shown = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> {
			SchedulerJobMonitorPanel panel = new SchedulerJobMonitorPanel(factory, executor, TimeZone::getDefault);
			panel.setJobInfo(job);
			// The fields are read in the same event-thread task, right after setJobInfo.
			Database.findAll(panel, JTextField.class).forEach(f -> shown.add(f.getText()));
		});
		assertTrue(shown.contains("NEW_JOB"), shown.toString());
		executor.shutdownNow();
	}
}
