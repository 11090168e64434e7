/*
 * Stand-in for the vendor hec.db.TimeSeriesDao (no registry serves it): reads and stores the time
 * series of the database as data sets. TimeSeriesDaoJdbc implements it on the stand-in database.
 */
package hec.db;

import hec.data.tx.DataSetTx;
import hec.data.tx.DataSetTxTemplate;

import java.util.List;
import java.util.Map;

public interface TimeSeriesDao
{
	/** The url of the database. */
	String getUrl() throws DbIoException;

	/** The data set of each template whose series exists, in the template's units (else the series'). */
	Map<DataSetTxTemplate, DataSetTx> retrieveDataSetTxMap(List<DataSetTxTemplate> templates) throws DbIoException;

	/** Stores the data sets by the rule (a hec.lang.Const number). */
	void storeTimeSeriesDataList(List<DataSetTx> dataSets, int storeRule, boolean overrideProtection) throws DbIoException;

	void commitConnection() throws DbIoException;
}
