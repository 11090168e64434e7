/*
 * Stand-in for the vendor hec.db.DataExchangeDao (no registry serves it): the data exchange's
 * part of the database: its configuration, its queues, its log and its requests.
 * DataExchangeDaoJdbc implements it on the stand-in database.
 */
package hec.db;

import hec.dataexchange.services.data.DataExchangeConfiguration;
import hec.dataexchange.services.exception.DataExchangeXmlException;

public interface DataExchangeDao extends AutoCloseable
{
	void close() throws DbIoException;

	String getStatusQueueName() throws DbIoException;

	String getRealtimeQueueName() throws DbIoException;

	/** The id the data stores of the configuration know this database by. */
	String getDatabaseDataStoreId() throws DbIoException;

	/** The configuration for the engine on the host ("//host:port"): its sets and every data store. */
	DataExchangeConfiguration retrieveDataExchangeConfiguration(String host)
		throws DbIoException, DataExchangeXmlException, DbConnectionException;

	DataExchangeConfiguration retrieveDataExchangeConfiguration()
		throws DbIoException, DataExchangeXmlException, DbConnectionException;

	/** Replaces the configuration and tells the status queue. */
	void storeDataExchangeConfiguration(DataExchangeConfiguration configuration) throws DbIoException, DataExchangeXmlException;

	void deleteDataExchangeSet(String officeId, String setId) throws DbIoException;

	void commitConnection() throws DbIoException;

	/** Asks the engines for a batch exchange; gives its job id. */
	String requestBatchExchange(String officeId, String setId, String destinationDataStoreId, long startTime,
		long endTime, String requestor, String requestorHost) throws DbIoException;

	/** Puts again the stored-data messages of the engine's realtime sets since they were last processed. */
	String restartRealtime(String engineUrl) throws DbIoException;

	void updateLastProcessedTime(String engineUrl, String setId, long lastProcessedTime) throws DbIoException;

	void logEngineStartupMessage(String engineUrl, String info) throws DbIoException;

	void logEnginePauseMessage(String engineUrl) throws DbIoException;

	void logEngineResumeMessage(String engineUrl) throws DbIoException;

	void logEngineShutdownMessage(String engineUrl, boolean immediate) throws DbIoException;

	void logBatchStartMessage(String officeId, String setId, String engineUrl, String jobId, String destinationDataStoreId)
		throws DbIoException;

	void logBatchCompleteMessage(String officeId, String setId, String engineUrl, String jobId,
		String destinationDataStoreId, String info) throws DbIoException;
}
