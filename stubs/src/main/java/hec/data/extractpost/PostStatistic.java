/*
 * Stand-in for the vendor hec.data.extractpost.PostStatistic (no registry serves it): whether a
 * post line's DSS record was found, with how many values.
 */
package hec.data.extractpost;

public class PostStatistic extends ListStatistic
{
	private final Post _post;
	private boolean _definedInDss;
	private int _numberDssValues;

	public PostStatistic(Post post)
	{
		_post = post;
	}

	public void setDefinedInDss(boolean defined)
	{
		_definedInDss = defined;
	}

	public void setNumberDssValues(int number)
	{
		_numberDssValues = number;
	}

	/** True when the DSS file gave values for the line. */
	public boolean dataRetrieved()
	{
		return _definedInDss && _numberDssValues > 0;
	}

	@Override
	public String toString()
	{
		return "Post " + _post + ": " + (_definedInDss ? _numberDssValues + " values in DSS" : "not in DSS");
	}
}
