/*
 * Stand-in for the vendor class hec.model.TsNode (the client program's model, a host program): a
 * node of the client's tree of time series.
 */
package hec.model;

public class TsNode
{
	private final String _name;

	public TsNode(String name)
	{
		_name = name;
	}

	public String toString()
	{
		return _name;
	}
}
