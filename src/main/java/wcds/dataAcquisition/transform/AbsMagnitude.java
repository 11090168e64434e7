package wcds.dataAcquisition.transform;

public class AbsMagnitude
{
	public static final int REJECT_TYPE = 0;
	public static final int QUESTION_TYPE = 1;
	
	/**
	 * -Float.MAX_VALUE marks a bound as unset. With both bounds unset, every value passes.
	 */
	double _min = -Float.MAX_VALUE;
	double _max = -Float.MAX_VALUE;
	int _type;   //can be REJECT_TYPE or QUESTION_TYPE
	
	public AbsMagnitude(int type)
	{
		if(type == REJECT_TYPE || type == QUESTION_TYPE)
		{
	        _type = type;
		}
		else
			throw new IllegalArgumentException("Illegal AbsMagnitude type " + type);
	}
	
	/**
	 * Min is not checked against max. If min is greater than max, every number is rejected.
	 */
	public AbsMagnitude(int type, double min, double max)
	{
		this(type);
		_min=min;
		_max=max;
	}
	
	//these two methods set and return the old values
	public double setMin(double min)
	{
		double old = _min;
		_min = min;
		return old;
	}
	
	//these two methods set and return the old values
	public double setMax(double max)
	{
		double old = _max;
		_max = max;
		return old;
	}
	
	/**
	 * NaN always passes, because both comparisons are false.
	 */
	public boolean isValueOk(double value)
	{
		//return false if value is less than min or greater than max.
		//if min or max equals -Float.MAX_VALUE, don't check that bound
		if(_min != -Float.MAX_VALUE && value < _min)
		{
			return false;
		}
		if(_max != -Float.MAX_VALUE && value > _max)
		{
			return false;
		}
		return true;
	}
	
	public boolean isReject()
	{
		return _type == REJECT_TYPE;
	}
	public boolean isQuestionable()
	{
		return _type == QUESTION_TYPE;
	}

}
