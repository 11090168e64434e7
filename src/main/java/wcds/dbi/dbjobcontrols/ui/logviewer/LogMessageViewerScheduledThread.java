/*
 * Polls the log message view in a loop. Each pass asks the DAO for rows after the last message ID
 * returned, passes non-empty batches to the consumer, then sleeps _waitTime seconds. The loop ends
 * after one pass in one-shot mode, when the owning executor is shut down, on cancel, or on
 * interruption. cancel and consumeMessages share this object's lock, so once cancel returns the
 * consumer is never called again.
 */
package wcds.dbi.dbjobcontrols.ui.logviewer;

import hec.db.DbConnectionException;
import hec.db.DbIoException;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.logging.Logger;

import wcds.dbi.dbjobcontrols.ui.dao.LogMessageDao;
import wcds.dbi.dbjobcontrols.ui.dao.LogMessageInfo;
import wcds.dbi.dbjobcontrols.ui.exceptions.ThreadInterruptedException;
import wcds.dbi.dbjobcontrols.util.ExceptionUtils;

/**
 * A class that runs a repeated database access for log messages, sleeping a configurable number
 * of seconds between accesses.
 * 
 * A change of the wait time does not take effect until after the current access is complete.
 */
public class LogMessageViewerScheduledThread implements Runnable {
  private static final Logger LOGGER =
      Logger.getLogger(LogMessageViewerScheduledThread.class.getName());
  private static final int MAX_ROW_COUNT = 5000;

  private boolean _cancelled = false;

  /**
   * Seconds to sleep between passes. It is read on every loop, so a change applies from the next
   * sleep.
   */
  private long _waitTime = 1L;
  private final LogMessageDao _dao;
  private Consumer<LogMessageInfo> _messageConsumer;
  private final String _sql;
  /**
   * Cursor returned by the previous successful pass and passed to the next DAO call; null before
   * the first pass.
   */
  private String _lastMessageId;
  private final boolean _showLastMessageId;
  private final boolean _killImmediately;
  private final ExecutorService _executor;

  /**
   * Constructor
   * 
   * @param dao
   * @param sql SQL used to retrieve messages
   * @param showLastMessageId Should the last message ID be shown in the table?
   * @param messageConsumer The consumer that will handle new log messages.
   * @param killImmediately If true, a single message check will be performed, then terminate. Does
   *        not support repeated scheduling.
   * @param executor ExecutorService running this task; retrieval stops once it is shut down.
   */
  public LogMessageViewerScheduledThread(LogMessageDao dao, String sql, boolean showLastMessageId,
      Consumer<LogMessageInfo> messageConsumer, boolean killImmediately, ExecutorService executor) {
    _dao = dao;
    _sql = sql;
    _showLastMessageId = showLastMessageId;
    _killImmediately = killImmediately;
    _messageConsumer = messageConsumer;
    _executor = executor;
  }

  /**
   * Cancels any pending or reccuring message retrieval operations. Once this method is called, this
   * thread may be considered dead and a new instance should be used if message accesses are
   * desired.
   */
  public void cancel() {
    synchronized (this) {
      this._cancelled = true;
      // Dropping the consumer under the lock stops delivery even when a retrieval is already past
      // its last cancel check.
      _messageConsumer = null;
    }
  }

  /**
   * Sets the time (seconds) to delay between log message updates.
   * 
   * @param waitTime
   */
  public void setWaitTime(long waitTime) {
    _waitTime = waitTime;
  }

  @Override
  public void run() {
    try {
      while (true) {
        retrieveMessages();

        // Checked after the retrieval, so a one-shot task makes exactly one pass and a shut-down
        // executor ends the loop before sleeping.
        if (_killImmediately || _executor.isShutdown()) {
          break;
        }
        // A cancel during this sleep is seen only after waking, at the next checkForInterrupt.
        Thread.sleep(TimeUnit.SECONDS.toMillis(_waitTime));
      }
    } catch (ThreadInterruptedException ex) {
      LOGGER.fine("Log message retrieval cancelled");
    } catch (InterruptedException ex) {
      LOGGER.log(Level.SEVERE, "Log message retrieval interrupted unexpectedly.", ex);
      // Restores the interrupt flag that sleep or Thread.interrupted cleared.
      Thread.currentThread().interrupt();
    }
  }

  private void retrieveMessages() throws InterruptedException {
    try {
      // Checked both before and after the query, so a cancel during the database call skips
      // delivery.
      checkForInterrupt();

      LogMessageInfo results =
          _dao.retrieveLogMessages(_sql, _showLastMessageId, _lastMessageId, MAX_ROW_COUNT);
      _lastMessageId = results.getLastMessageId();

      checkForInterrupt();
      List<Object[]> newRowList = results.getRowList();

      if (newRowList.size() > 0) {
        consumeMessages(results);
      }
    } catch (DbConnectionException | DbIoException e) {
      // Database errors are reported and the loop goes on to its next pass.
      ExceptionUtils.processException(e);
    }
  }

  private void consumeMessages(LogMessageInfo messages) {
    synchronized (this) {
      if (_messageConsumer != null) {
        _messageConsumer.accept(messages);
      }
    }
  }

  private void checkForInterrupt() throws InterruptedException {
    if (_cancelled) {
      throw new ThreadInterruptedException();
    }
    if (Thread.interrupted()) {
      throw new InterruptedException();
    }
  }

}
