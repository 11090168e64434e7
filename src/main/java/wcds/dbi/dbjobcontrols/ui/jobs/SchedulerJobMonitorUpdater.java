/*
 * Background loop that, every 30 seconds, reloads the panel's current job from the database and
 * hands the fresh history and job details back to the panel. It runs until its executor shuts down
 * or its thread is interrupted. It learns which job to load from the panel itself, so it idles
 * until a job has been set.
 */
package wcds.dbi.dbjobcontrols.ui.jobs;

import hec.db.DataAccessFactory;
import hec.db.DbIoException;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import wcds.dbi.dbjobcontrols.ui.dao.CwmsUtilDao;
import wcds.dbi.dbjobcontrols.ui.dao.UserSchedulerJobHistory;
import wcds.dbi.dbjobcontrols.ui.dao.UserSchedulerJobInfo;

class SchedulerJobMonitorUpdater implements Runnable
{
   private static final Logger LOGGER = Logger.getLogger(SchedulerJobMonitorUpdater.class.getName());
   private final DataAccessFactory _accessFactory;
   private final ExecutorService _executorService;
   private final SchedulerJobMonitorPanel _panel;

   SchedulerJobMonitorUpdater(DataAccessFactory accessFactory,
                              ExecutorService executorService,
                              SchedulerJobMonitorPanel panel) {
      _accessFactory = accessFactory;
      _executorService = executorService;
      _panel = panel;
   }

   @Override
   public void run()
   {
      // Shutdown is only checked between passes, so after a plain shutdown the loop exits once the
      // current sleep ends; an interrupt ends it at once.
      while (!_executorService.isShutdown()) {
         updateHistoryInfo();

         try {
            Thread.sleep(TimeUnit.SECONDS.toMillis(30));
         } catch (InterruptedException ex) {
            LOGGER.log(Level.FINE, "Thread interrupted.", ex);
            // Catching the exception cleared the interrupt flag; setting it again lets the
            // executor's thread still see the interrupt.
            Thread.currentThread().interrupt();
            break;
         }
      }

      LOGGER.fine("SchedulerJobMonitorUpdater stopped.");
   }

   private void updateHistoryInfo()
   {
      UserSchedulerJobInfo jobInfo = _panel.getJobInfo();

      if (jobInfo != null) {
         try {
            // A new DAO is made each pass. If the history fetch throws, the job-info fetch is
            // skipped; either failure is logged and the next pass tries again.
            CwmsUtilDao dao = new CwmsUtilDao(_accessFactory);

            updateHistory(dao, jobInfo);
            updateJobInfo(dao, jobInfo);
         } catch (DbIoException ex) {
            LOGGER.log(Level.SEVERE, "Unable to retrieve job history for " + jobInfo.getName(), ex);
         }
      }
   }

   private void updateHistory(CwmsUtilDao dao, UserSchedulerJobInfo jobInfo) throws DbIoException
   {
      UserSchedulerJobHistory history = dao.retrieveJobHistory(jobInfo);

      if (history != null) {
         _panel.setJobHistory(history);
      }
   }

   private void updateJobInfo(CwmsUtilDao dao, UserSchedulerJobInfo jobInfo) throws DbIoException
   {
      List<UserSchedulerJobInfo> info = dao.catalogJobInfo(jobInfo.getName());

      // If the name matches several jobs, only the first is shown; an empty result leaves the
      // fields as they were.
      if (!info.isEmpty()) {
         _panel.setJobInfo(info.get(0));
      }
   }
}
