/*
 * Holds a data time range and a system start time as longs, with Long.MIN_VALUE marking a time as
 * undefined. The constructor stamps the system start with the current clock, while the data times
 * stay undefined until set. getFieldObject and setFieldObject read and write the private fields
 * through reflection, returning null or false when access is refused.
 */
package wcds.dataAcquisition.transform;

import hec.io.AsciiSerializable;

import java.lang.reflect.Field;

public class ValidateTimeWindow implements AsciiSerializable
{
	private long dataStartTime = java.lang.Long.MIN_VALUE;
	private long dataEndTime = java.lang.Long.MIN_VALUE;
	private long systemStartTime = java.lang.Long.MIN_VALUE;
	
	public ValidateTimeWindow()
	{
		systemStartTime = System.currentTimeMillis();
	}
	/**
	 * Unlike the constructor, this also clears the system start time, so a ValidateTransformData
	 * using this window reports invalid until it is set again.
	 */
	public void clear()
	{
		dataStartTime = java.lang.Long.MIN_VALUE;
		dataEndTime = java.lang.Long.MIN_VALUE;
		systemStartTime = java.lang.Long.MIN_VALUE;
	}
	public long getDataEndTime()
	{
		return dataEndTime;
	}
	public void setDataEndTime(long dataEndTime)
	{
		this.dataEndTime = dataEndTime;
	}
	public long getDataStartTime()
	{
		return dataStartTime;
	}
	public void setDataStartTime(long dataStartTime)
	{
		this.dataStartTime = dataStartTime;
	}
	public long getSystemStartTime()
	{
		return systemStartTime;
	}
	public void setSystemStartTime(long systemStartTime)
	{
		this.systemStartTime = systemStartTime;
	}

	@Override
	public Object getFieldObject(Field fld)
	{
		try
		{
			Object obj = fld.get(this);
			return obj;
		}
		catch(IllegalAccessException e){return null;}
	}

	@Override
	public boolean setFieldObject(Field fld, Object fobj)
	{
		try
		{
			fld.set(this, fobj);
			return true;
		}
		catch(IllegalAccessException e){return false;}
		catch(IllegalArgumentException e){return false;}
	}
	 

}
