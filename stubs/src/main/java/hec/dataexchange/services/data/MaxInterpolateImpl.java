/*
 * Stand-in for the vendor hec.dataexchange.services.data.MaxInterpolateImpl (no registry serves
 * it).
 */
package hec.dataexchange.services.data;

public class MaxInterpolateImpl implements MaxInterpolate
{
	private int _value;
	private InterpolateType _type;

	public int getValue()
	{
		return _value;
	}

	public void setValue(int value)
	{
		_value = value;
	}

	public InterpolateType getType()
	{
		return _type;
	}

	public void setType(InterpolateType type)
	{
		_type = type;
	}
}
