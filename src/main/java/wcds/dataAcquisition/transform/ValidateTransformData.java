/*
 * Collects the stream names, the time window and the time-series descriptions for one
 * validate-and-transform request, and merges such requests. copyFrom fills the descriptions from a
 * map of decoded records, keeping those inside the window. adjustStartTime moves the data start
 * earlier by a lookback read once from system properties. addAll widens the window and unions the
 * streams and descriptions of another request. isValid is true only when a stream name, at least
 * one description and all three window times are set.
 */
package wcds.dataAcquisition.transform;

import hec.data.tx.DescriptionTx;
import hec.io.AsciiSerializable;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Vector;

import rma.util.RMAIO;
import rma.util.TimeInterval;

import wcds.decode.RecordInfo;
import wcds.lang.WcdsProperties;

/**
 * Holds the stream names, the time window and the descriptions of the
 * records which need to be validated and transformed.
 */
public class ValidateTransformData
	implements AsciiSerializable
{
	private String _streamName = null;
	private ValidateTimeWindow _validateTimeWindow;
	private String[] _descs = null;
	/**
	 * Lookback subtracted from data start times, shared by all instances; MIN_VALUE means it has
	 * not been read yet, and after the first adjustStartTime call it holds either a parsed
	 * interval or 0.
	 */
	private static long _startTimeAdjustment = java.lang.Long.MIN_VALUE;
	
	
	/**
	 * Default constructor
	 */
	public ValidateTransformData()
	{
		// The window's constructor stamps its system start time with the current clock; the data
		// times start undefined.
		_validateTimeWindow = new ValidateTimeWindow();
	}	

	/**
	 * Constructor with a stream name and a time window
	 */
	public ValidateTransformData(String streamName, ValidateTimeWindow validateTimeWindow)
	{
		this();
		_streamName = streamName;
		// A null window argument keeps the default window built by this().
		if (validateTimeWindow != null)
			_validateTimeWindow = validateTimeWindow;
	}	

	
	public boolean isValid()
	{
		if(_streamName == null){return false;}
		if(_descs == null){return false;}
		if(_descs.length < 1){return false;}
		if (_validateTimeWindow.getDataStartTime()==java.lang.Long.MIN_VALUE){return false;}
		if (_validateTimeWindow.getDataEndTime()==java.lang.Long.MIN_VALUE){return false;}
		if (_validateTimeWindow.getSystemStartTime()==java.lang.Long.MIN_VALUE){return false;}
		
		return true;
	}
	

	public String getStreamName()
	{
		return _streamName;
	}

	public long getDataStartTime()
	{
		return _validateTimeWindow.getDataStartTime();
	}

	
	public long getDataEndTime()
	{
		return _validateTimeWindow.getDataEndTime();
	}
	
	public String[] getDescriptions()
	{
		return _descs;
	}
	
	public void adjustStartTime()
	{
		// The properties are read only on the first call in the JVM; later calls on any instance
		// reuse the cached value.
		if(_startTimeAdjustment == java.lang.Long.MIN_VALUE)
		{
			String type = System.getProperty("validate-transform.starttimewindow.adjustment.type");
			int length = RMAIO.parseInt(System.getProperty("validate-transform.starttimewindow.adjustment.length"));
			// A missing type, or a length equal to Integer.MIN_VALUE, counts as undefined and
			// gives a lookback of 0.
			if(type != null && length != Integer.MIN_VALUE)
			{
				// If TimeInterval rejects the type or length, or returns MIN_VALUE, the lookback
				// is replaced by 0 with a warning.
				try{TimeInterval ti = new TimeInterval(type, length);
					_startTimeAdjustment = ti.getInterval();}
				catch(Exception e){_startTimeAdjustment = java.lang.Long.MIN_VALUE;}
				
				if(_startTimeAdjustment == java.lang.Long.MIN_VALUE)
				{
					System.out.println("Warning: Illegal Validate-Transform Start Time Adjustment.");
					System.out.println("Illegal lookback defined as: " + length + " " + type);
					System.out.println("Start Time Adjustment set to: 0 mi.");
					_startTimeAdjustment = 0;
				}
			}
			else
			{
				System.out.println("Warning: Validate-Transform Start Time Adjustment not defined, one of the following properties was undefined.");
				System.out.println("validate-transform.starttimewindow.adjustment.type is undefined.");
				System.out.println("validate-transform.starttimewindow.adjustment.length is undefined.");
				System.out.println("Start Time Adjustment set to: 0 mi.");
				_startTimeAdjustment = 0;
			}
		}
		
		// Only a defined start is shifted, and each call shifts it again; e.g. a lookback of
		// 3600000 turns a start of 10000000 into 6400000, and a second call gives 2800000.
		if (_validateTimeWindow.getDataStartTime() != java.lang.Long.MIN_VALUE)
			_validateTimeWindow.setDataStartTime(_validateTimeWindow.getDataStartTime() - _startTimeAdjustment);
	}
	
	public void addAll(ValidateTransformData data)
	{
		// The start takes the earlier of the two and ignores an undefined incoming start; e.g. an
		// own start of 500 and an incoming one of 300 give 300.
		if(data.getDataStartTime() != java.lang.Long.MIN_VALUE && (_validateTimeWindow.getDataStartTime()==java.lang.Long.MIN_VALUE || _validateTimeWindow.getDataStartTime() > data.getDataStartTime()))
			_validateTimeWindow.setDataStartTime(data.getDataStartTime());
		
		// The end takes the later of the two; an undefined incoming end never replaces a defined
		// one, since MIN_VALUE is below every other value. The system start time is not merged.
		if (_validateTimeWindow.getDataEndTime()==java.lang.Long.MIN_VALUE || _validateTimeWindow.getDataEndTime() < data.getDataEndTime())
			_validateTimeWindow.setDataEndTime(data.getDataEndTime());
		
		// The start time is the earliest data start time and the end time is the latest data end time
		if(_streamName == null)
			_streamName = new String(data._streamName);
		else if(_streamName.indexOf(data._streamName) == -1)
		{
			StringBuffer sb = new StringBuffer(_streamName.length() + data._streamName.length() + 1);
			sb.append(_streamName);
			sb.append(",");
			sb.append(data._streamName);
			_streamName = sb.toString();
		}

		// With no descriptions of its own, this request takes the other request's array itself
		// rather than a copy.
		if(_descs == null)
			_descs = data._descs;
		else if(data._descs != null)
		{
			// The union through a HashSet drops duplicate descriptions, so the merged order is
			// unspecified.
			HashSet hashset = new HashSet(_descs.length + data._descs.length);
			hashset.addAll(Arrays.asList(_descs));
			hashset.addAll(Arrays.asList(data._descs));
			
			_descs = new String[hashset.size()];
			hashset.toArray(_descs);
		}
	}
	
	
	/** Compares the time of the data to the window object times and
	 * keeps only the descriptions of records whose data times are inside
	 * this window. Nothing is kept while any window time is undefined.
	 * @param datahash
	 */
	public void copyFrom(Map datahash)	
	{
		Collection c = datahash.values();
		Object[] objs = new Object[c.size()];
		c.toArray(objs);

		Vector descVec = new Vector();
		
		for(int ii=0; ii < objs.length ; ii++)
		{
			// Map values other than RecordInfo are skipped.
			if ( objs[ii] instanceof wcds.decode.RecordInfo )
			{
				RecordInfo rec = (RecordInfo)objs[ii];
				long dataTime = rec.getMostRecentRecordTime();
				long systemTime = rec.getMostRecentReceiveTime();
				
				if(_validateTimeWindow.getDataStartTime()==java.lang.Long.MIN_VALUE || _validateTimeWindow.getDataEndTime()==java.lang.Long.MIN_VALUE || 
						_validateTimeWindow.getSystemStartTime() == java.lang.Long.MIN_VALUE)
					continue;
				// Both bounds are inclusive, so a record time equal to the start or end is kept.
				if((dataTime < _validateTimeWindow.getDataStartTime() || dataTime > _validateTimeWindow.getDataEndTime()))
					continue;
				// The record must also have been received at or after the system start time.
				if(systemTime < _validateTimeWindow.getSystemStartTime())
					continue;
				
				DescriptionTx tsdesc = null;
				// A record whose key cannot form a DescriptionTx is dropped without a message.
				try{tsdesc = new DescriptionTx(rec.getKey());}
				catch(Exception e)
				{
					continue;
				}
				
				descVec.addElement(tsdesc.toString());
			}
		}
		
		// Any previous descriptions are replaced, with an empty array when nothing matched, which
		// makes isValid false.
		_descs = new String[descVec.size()];
		descVec.copyInto(_descs);
		
		if(WcdsProperties.WCDS_DEBUG >= 4)
			System.out.println("ValidateTransformData.copyFrom():Copied:" + _descs.length + " out of:" + datahash.size());
	}

	/**
	 * A field that cannot be accessed yields null here, and setFieldObject returns false for
	 * refused access or a value of the wrong type.
	 */
	public Object getFieldObject(Field fld)
	{
		try
		{
			Object obj = fld.get(this);
			return obj;
		}
		catch(IllegalAccessException e){return null;}
	}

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
	
	
	@Override
	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		buf.append("Data Start Date:");
		// Each undefined window time prints as Undefined, and the descriptions follow one per
		// line.
		if (_validateTimeWindow.getDataStartTime()==java.lang.Long.MIN_VALUE)
			buf.append("Undefined");
		else
			buf.append(new Date(_validateTimeWindow.getDataStartTime()).toString());
		
		buf.append("    ");
		buf.append(" End Date:");
		if (_validateTimeWindow.getDataEndTime()==java.lang.Long.MIN_VALUE)
			buf.append("Undefined");
		else
			buf.append(new Date(_validateTimeWindow.getDataEndTime()).toString());
		
		buf.append("    ");
		buf.append("System Start Date:");
		if (_validateTimeWindow.getSystemStartTime()==java.lang.Long.MIN_VALUE)
			buf.append("Undefined");
		else
			buf.append(new Date(_validateTimeWindow.getSystemStartTime()).toString());
		
		buf.append("\n");

		if(_descs != null)
		{
			for(int ii=0; ii < _descs.length; ii++)
			{
				buf.append(_descs[ii]);
				buf.append("\n");
			}
		}
		return buf.toString();
		
	}
}
