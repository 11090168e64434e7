/*
 * Stand-in for the vendor hec.data.extractpost.ExtractStatistic (no registry serves it): whether
 * an extract line's time series was found in the database, with how many values, and written to DSS.
 */
package hec.data.extractpost;

public class ExtractStatistic extends ListStatistic
{
	private final Extract _extract;
	private boolean _definedInOracle;
	private int _numberOracleValues;
	private boolean _dataWritten;

	public ExtractStatistic(Extract extract)
	{
		_extract = extract;
	}

	public void setDefinedInOracle(boolean defined)
	{
		_definedInOracle = defined;
	}

	public void setNumberOracleValues(int number)
	{
		_numberOracleValues = number;
	}

	public void setDataWritten(boolean written)
	{
		_dataWritten = written;
	}

	/** True when the database gave values for the line. */
	public boolean dataRetrieved()
	{
		return _definedInOracle && _numberOracleValues > 0;
	}

	public boolean dataWritten()
	{
		return _dataWritten;
	}

	/** The extract's time-series id. */
	public String getOracleDescription()
	{
		return _extract.getConstructTemplate().getDescriptionTx().toString();
	}

	@Override
	public String toString()
	{
		return "Extract " + _extract + ": " + (_definedInOracle ? _numberOracleValues + " values in the database" : "not in the database")
				+ (_dataWritten ? ", written to DSS" : "");
	}
}
