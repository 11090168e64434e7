/*
 * Stand-in for the vendor hec.dataexchange.services.engine.DxEngine (no registry serves it): the
 * data-exchange engine as its brokers and worker see it.
 */
package hec.dataexchange.services.engine;

import hec.dataexchange.services.io.DataExchangeIoException;

import java.util.List;

public interface DxEngine
{
	DxConfigurationProvider getDxConfigurationProvider();

	/** Folds the stored-data messages of every broker into the realtime sets. */
	void updateTimeWindows();

	/** The batch exchanges requested since the last call. */
	List<BatchProcess> getBatchProcessList();

	void logBatchStartMessage(String officeId, String setId, String jobId, String destDataSourceId)
		throws DataExchangeIoException;

	void logBatchCompleteMessage(String officeId, String setId, String jobId, String destDataSourceId, String info)
		throws DataExchangeIoException;

	void updateLastProcessedTime(String setId, long updateTime) throws DataExchangeIoException;
}
