/*
 * Stand-in for the vendor interface hec.data.extractpost.ListParameter (no registry serves it):
 * one line of an extract or post list, a time series in the database and its DSS pathname.
 */
package hec.data.extractpost;

import hec.data.Units;
import hec.data.tx.DataSetTxTemplate;

import java.io.Serializable;

public interface ListParameter extends Serializable
{
	String getDssPath();

	/** The DSS data type given on the line ("INST-VAL", ...), or null. */
	String getType();

	/** The units given on the line, or null. */
	Units getUnits();

	/** The database time series with the line's time window and units. */
	DataSetTxTemplate getConstructTemplate();

	/** The time series the data is derived to; null, as no list line names one. */
	DataSetTxTemplate getDeriveToTemplate();
}
