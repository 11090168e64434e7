/*
 * Stand-in for the vendor interface hec.dataui.tx.IValidationStoreThreadFactory (the client
 * program's data UI, a host program): makes the thread that stores a series edited in the
 * validation editor; the data UI starts it.
 */
package hec.dataui.tx;

import hec.data.tx.DataSetTx;
import hec.dataui.tx.awt.ValidationDataSource;

public interface IValidationStoreThreadFactory
{
	Thread newValidationStoreThread(ValidationDataSource dataSource, DataSetTx data);
}
