/*
 * Runs one pass of data exchange processing as a Runnable. run refreshes configurations and time
 * windows, then submits each realtime set and each batch process to a fixed pool of three threads.
 * It first waits on the realtime futures, clearing mapping flags and recording last processed
 * times, and then on the batch futures, logging statistics and completion. processRealtime copies
 * and clears the set's time window under the set's lock. It then picks the read and write data
 * stores from the realtime source id and moves data from one DAO to the other.
 */
package wcds.dataexchange.engine;

import hec.data.IllegalTimeException;
import hec.dataexchange.services.data.DataExchangeConfiguration;
import hec.dataexchange.services.data.DataExchangeSet;
import hec.dataexchange.services.data.DataStore;
import hec.dataexchange.services.data.DataStoreRef;
import hec.dataexchange.services.data.Mapping;
import hec.dataexchange.services.data.MappingSet;
import hec.dataexchange.services.data.MaxInterpolate;
import hec.dataexchange.services.data.TimeWindow;
import hec.dataexchange.services.engine.BatchProcess;
import hec.dataexchange.services.engine.DxBroker;
import hec.dataexchange.services.engine.DxBrokerUtil;
import hec.dataexchange.services.engine.DxEngine;
import hec.dataexchange.services.exception.DataExchangeXmlException;
import hec.dataexchange.services.io.BaseDataExchangeDao;
import hec.dataexchange.services.io.DataAdapter;
import hec.dataexchange.services.io.DataExchangeStatisticsModel;
import hec.dataexchange.services.io.MappedDataExchange;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.locks.Lock;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DxEngineWorker implements Runnable {
    private DxEngine dxEngine;
    private int nThreads = 3;
    /**
     * Realtime and batch tasks share these three threads; any tasks beyond three wait in the
     * pool's queue until a thread frees up.
     */
    private ExecutorService threadPool = Executors.newFixedThreadPool(nThreads);
    Logger logger = Logger.getLogger(DxEngineWorker.class.getName());

    public DxEngineWorker(DxEngine engine) {
        this.dxEngine = engine;
    }

    @Override
    public void run() {
        try {
            try {
                // A failed refresh is only logged at FINER; the pass goes on with the
                // configuration that getConfiguration returns afterwards.
                dxEngine.getDxConfigurationProvider().updateConfigurations();
            } catch (Exception e) {
                String msg = "Error updating data exchange configurations.";
                logger.log(Level.FINER, msg, e);
            }
            // Runs after the configuration refresh and before any set is submitted, so every task
            // in this pass sees the updated windows.
            dxEngine.updateTimeWindows();
            DataExchangeConfiguration configuration = dxEngine.getDxConfigurationProvider().getConfiguration();
            //realtime exchange processing
            List<DataExchangeSet> setList = configuration.getDataExchangeSetList();
            List<Future<DataExchangeSet>> realTimeFutureList = new ArrayList<Future<DataExchangeSet>>();
            for (final DataExchangeSet dxSet : setList) {
                // Non-realtime sets are skipped here; batch work comes only from
                // getBatchProcessList below.
                if (dxSet.isRealtime()) {
                    Callable<DataExchangeSet> callable = new Callable<DataExchangeSet>() {
                        @Override
                        public DataExchangeSet call() throws Exception {
                            // processRealtime returns the same set on every path, so the future's
                            // result is the set whose mapping flags get cleared later.
                            DataExchangeSet dataExchangeSet = processRealtime(configuration, dxSet);
                            return dataExchangeSet;
                        }
                    };
                    Future<DataExchangeSet> future = threadPool.submit(callable);
                    realTimeFutureList.add(future);
                }
            }
            //batch processing
            List<BatchProcess> batchProcessList = dxEngine.getBatchProcessList();
            List<Future<BatchProcess>> batchFutureList = new ArrayList<Future<BatchProcess>>();
            for (final BatchProcess batchProcess : batchProcessList) {
                Callable<BatchProcess> callable = new Callable<BatchProcess>() {
                    @Override
                    public BatchProcess call() throws Exception {
                        batchProcess.call();
                        return batchProcess;
                    }
                };
                String officeId = batchProcess.getSetOfficeId();
                String setId = batchProcess.getDxSetId();
                String jobId = batchProcess.getJobId();
                String destDataSourceId = batchProcess.getDestinationDataSourceId();
                // The start message is logged at submission, before the task runs; the matching
                // complete message is logged only after its future resolves.
                dxEngine.logBatchStartMessage(officeId, setId, jobId, destDataSourceId);
                Future<BatchProcess> future = threadPool.submit(callable);
                batchFutureList.add(future);
            }
            //wait for realtime processing to complete
            for (Future<DataExchangeSet> future : realTimeFutureList) {
                try {
                    // Blocks until this set finishes; realtime results are handled in submission
                    // order and before any batch result, although the batch tasks are already
                    // running.
                    DataExchangeSet dxset = future.get();
                    Timestamp lastUpdateTimestamp = null;
                    //clear the exchange data flags, noting whether any were set
                    boolean dataExchanged = false;
                    try {
                        MappingSet mappingSet = dxset.getMappingSet();
                        // Every mapping's flag is reset to false, whether or not it was set, while
                        // dataExchanged records whether at least one was set.
                        for (int ii = 0; ii < mappingSet.size(); ++ii) {
                            Mapping mapping = mappingSet.get(ii);
                            if(mapping.isExchangeData()) {
                                dataExchanged = true;
                            }
                            mapping.setExchangeData(false);
                        }
                        // If getLastUpdate throws IllegalTimeException, the flags have already
                        // been cleared but the timestamp stays null, so no last processed time is
                        // stored.
                        lastUpdateTimestamp = dxset.getLastUpdate();
                    } catch (IllegalTimeException e) {
                        //no valid last update time available
                    }
                    //don't update last processed time if no data was exchanged.
                    if (dataExchanged && lastUpdateTimestamp != null) {
                        // Timestamp.getTime gives milliseconds since the epoch, which is the value
                        // passed as the set's last processed time.
                        long updateTime = lastUpdateTimestamp.getTime();
                        String setId = dxset.getId();
                        // Example: a set with two mappings, one flagged, and a valid last update
                        // records that time; with no flagged mappings the stored time is left
                        // unchanged.
                        dxEngine.updateLastProcessedTime(setId, updateTime);
                    }
                } catch (InterruptedException e) {
                    // A failure in one set is logged and the loop goes on to the next future, so
                    // other sets still get their flags cleared.
                    String msg = "Realtime processing error.";
                    logger.log(Level.FINER, msg, e);
                } catch (ExecutionException e) {
                    String msg = "Realtime processing error.";
                    logger.log(Level.FINER, msg, e);
                }
            }
            //wait for batch processing to complete
            for (Future<BatchProcess> future : batchFutureList) {
                try {
                    BatchProcess batchProcess = future.get();
                    String officeId = batchProcess.getSetOfficeId();
                    String setId = batchProcess.getDxSetId();
                    String jobId = batchProcess.getJobId();
                    String destDataSourceId = batchProcess.getDestinationDataSourceId();
                    DataExchangeStatisticsModel statistics = batchProcess.getStatistics();
                    // The error text is used as the completion message only when the process has
                    // no statistics model.
                    String stat = batchProcess.getError();
                    if (statistics != null) {
                        //log the complete message
                        try {
                            StringWriter sw = new StringWriter();
                            BufferedWriter bw = new BufferedWriter(sw);
                            // The header is flushed first so that stat holds only the header for
                            // the FINE log. The body is then appended to the same writer, so the
                            // second stat holds header plus body and becomes the completion
                            // message.
                            statistics.writeHeaderToStream(bw);
                            bw.flush();
                            stat = sw.toString();
                            if (logger.isLoggable(Level.FINE)) {
                                logger.log(Level.FINE, stat);
                            }
                            statistics.writeBodyToStream(bw);
                            bw.flush();
                            stat = sw.toString();
                            logger.log(Level.FINER, stat);
                        } catch (IOException e) {
                            stat = "Error writing data exchange statistics.";
                            logger.log(Level.FINER, stat, e);
                            // This return leaves run entirely, so later batch futures are not
                            // awaited in this pass and no complete message is logged for this
                            // process.
                            return;
                        }
                    }
                    // Reached as null only when there was neither a statistics model nor an error
                    // string.
                    if (stat == null) {
                        stat = "No statistics available";
                    }
                    dxEngine.logBatchCompleteMessage(officeId, setId, jobId, destDataSourceId, stat);
                } catch (InterruptedException e) {
                    String msg = "Batch processing error.";
                    logger.log(Level.FINER, msg, e);
                } catch (ExecutionException e) {
                    String msg = "Batch processing error.";
                    logger.log(Level.FINER, msg, e);
                }
            }
        } catch (Throwable t) {
            // Catching Throwable keeps any failure, including Errors, from escaping run; it is
            // logged at WARNING and the pass ends.
            String msg = "Uncaught exception in data exchange worker.";
            logger.log(Level.WARNING, msg, t);
        }
    }

    /**
     * Returns dxSet on every path. It returns early, before any data moves, when the window is
     * missing or invalid, when its times cannot be read, or when a data store lookup fails.
     */
    private DataExchangeSet processRealtime(DataExchangeConfiguration configuration, DataExchangeSet dxSet) {
        long startTime;
        long endTime;

        // The lock covers only reading and clearing the time window, so the data read and write
        // below run without holding it.
        Lock setLock = dxEngine.getDxConfigurationProvider().getDataExchangeSetLock(dxSet);
        setLock.lock();
        try {
            TimeWindow timeWindow = dxSet.getTimeWindow();
            if (timeWindow == null) {
                return dxSet;
            }
            if (!timeWindow.isValid()) {
                return dxSet;
            }
            try {
                startTime = timeWindow.getStartTime();
            } catch (IllegalTimeException e1) {
                String msg = "Error getting start time from data exchange set time window.";
                logger.log(Level.FINER, msg, e1);
                return dxSet;
            }
            try {
                endTime = timeWindow.getEndTime();
            } catch (IllegalTimeException e1) {
                String msg = "Error getting end time from data exchange set time window.";
                logger.log(Level.FINER, msg, e1);
                return dxSet;
            }
            // The window is cleared under the same lock right after both times are copied; each
            // early return above leaves the window uncleared.
            timeWindow.clearTimes();

        } finally {
            setLock.unlock();
        }

        String realtimeSourceId = dxSet.getRealtimeSourceId();
        DataStoreRef dataStoreRefA = dxSet.getDataStoreRefA();
        DataStoreRef dataStoreRefB = dxSet.getDataStoreRefB();
        String dataStoreRefAId = dataStoreRefA.getId();
        String dataStoreRefBId = dataStoreRefB.getId();
        // The match ignores case, and any source id other than A's, including B's or an unknown
        // id, makes B the source.
        boolean readFromDataStoreA = realtimeSourceId.equalsIgnoreCase(dataStoreRefAId);
        //find the data source where the data should be pulled from
        DataStore dataStoreA = null;
        DataStore dataStoreB = null;
        try {
            dataStoreA = configuration.getDataStore(dataStoreRefAId);
            dataStoreB = configuration.getDataStore(dataStoreRefBId);
        } catch (DataExchangeXmlException e1) {
            String msg = "Error getting data store from configuration.";
            logger.log(Level.FINER, msg, e1);
            return dxSet;
        }
        // By default data is read from B and written to A; the block below swaps the roles when
        // the realtime source is A.
        DataStore readFromDataStore = dataStoreB;
        String readFromId = dataStoreB.getId();
        String readFromUrl = dataStoreB.getUrl();
        DataStore writeToDataStore = dataStoreA;
        String writeToId = dataStoreA.getId();
        String writeToUrl = dataStoreA.getUrl();
        if (readFromDataStoreA) {
            readFromDataStore = dataStoreA;
            readFromUrl = dataStoreA.getUrl();
            readFromId = dataStoreA.getId();
            writeToDataStore = dataStoreB;
            writeToUrl = dataStoreB.getUrl();
            writeToId = dataStoreB.getId();
        }
        MappingSet mappingSet = dxSet.getMappingSet();
        //read in data from one of the data stores
        //write out data to the other data store
        Map<Object, Object> initializer = new HashMap<Object, Object>();
        DxBroker readFromBroker = DxBrokerUtil.findDxBroker(initializer, readFromDataStore);
        DxBroker writeToBroker = DxBrokerUtil.findDxBroker(initializer, writeToDataStore);
        BaseDataExchangeDao readFromDao = readFromBroker.findDataExchangeDao(readFromDataStore, mappingSet);
        BaseDataExchangeDao writeToDao = writeToBroker.findDataExchangeDao(writeToDataStore, mappingSet);

        DataExchangeStatisticsModel statistics = new DataExchangeStatisticsModel(dxSet);
        // Both flags are true in this realtime path, so only flagged mappings and changed data are
        // requested from readData.
        boolean exchangeChangedDataOnly = true;
        boolean exchangeFlaggedMappingsOnly = true;
        TimeZone overrideTimeZone = dxSet.getOverrideTimeZone();
        MaxInterpolate maxInterpolate = dxSet.getMaxInterpolate();
        // A and B are passed in their configured order together with the direction flag, and the
        // same statistics model collects counts from both the read and the write.
        List<MappedDataExchange> sourceDataList = readFromDao.readData(mappingSet, dataStoreA, dataStoreB, readFromDataStoreA, startTime, endTime, overrideTimeZone, maxInterpolate, statistics, exchangeFlaggedMappingsOnly, exchangeChangedDataOnly);

        // The reading DAO's adapter is handed to the writer along with the source data it
        // produced.
        DataAdapter dataAdapter = readFromDao.getDataAdapter();
        writeToDao.writeData(dataAdapter, sourceDataList, maxInterpolate, dataStoreA, dataStoreB, readFromDataStoreA, statistics);
        //print statistics
        try {
            // Statistics are formatted only when FINER is enabled, and here the error section is
            // included as well as the header and body.
            if (logger.isLoggable(Level.FINER)) {
                StringWriter sw = new StringWriter();
                BufferedWriter bw = new BufferedWriter(sw);
                statistics.writeHeaderToStream(bw);
                statistics.writeBodyToStream(bw);
                statistics.writeErrorsToStream(bw);
                bw.flush();
                String stat = sw.toString();
                logger.log(Level.FINER, stat);
            }
        } catch (IOException e) {
            String stat = "Error writing data exchange statistics.";
            logger.log(Level.FINER, stat, e);
        }
        return dxSet;
    }


}
