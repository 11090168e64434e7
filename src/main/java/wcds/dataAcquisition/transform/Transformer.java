package wcds.dataAcquisition.transform;

import hec.data.Units;
import hec.data.tx.DataSetTx;
import hec.data.tx.DescriptionTx;
import hec.data.tx.QualityTx;
import hec.lang.Const;
import hec.message.MessageSender;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import rma.util.RMAConst;
import rma.util.RpnFunction;

import wcds.decode.CriteriaRecord;
import wcds.decode.ProcessMessageConst;

/**
 * Applies a record's transformation list to one value at a time, holding the current quality,
 * value and time. Output of Store steps is kept as time series across calls until clearAll.
 */
public class Transformer
implements ProcessMessageConst
{
	private CriteriaRecord _rec;
	private byte[] _quality = null;
	private double _value;
	private long _time;
	/**
	 * Values saved by a Register save step; null until the first save, and cleared by clear.
	 */
	private StorageRegister _register;
	/**
	 * Maps a description string to its DataSetTx, so repeated Store steps for one description add
	 * to the same data set.
	 */
	private Hashtable _newTSList = new Hashtable();
	
	// Inner class
	public class StorageRegister
	{
		public byte[] _quality;
		public double _value;
		public long _time;
	}
	
	
	/**
	 * Constructor
	 * @param rec - CriteriaRecord object
	 */
	public Transformer(CriteriaRecord rec)
	{
		_rec = rec;
	}
	
	
	/**
	 * Constructor. Create a transformer object with the given data values
	 * @param rec - CriteriaRecord object
	 * @param quality - array of bytes containing the quality
	 * @param value - a data value
	 * @param time - an observation time
	 */
	public Transformer(CriteriaRecord rec, byte[] quality, double value, long time)
	{
		_rec = rec;
		set(quality, value, time);
	}
	
	/**
	 * Sets the current data values
	 * @param quality - array of bytes containing the quality
	 * @param value - a data value
	 * @param time - an observation time
	 */
	public void set(byte[] quality, double value, long time)
	{
		if(quality == null)
			_quality = null;
		else
		{
			// A fresh 4-byte array, so quality flags set during transform do not change the
			// caller's array.
			_quality = new byte[4];
			System.arraycopy(quality, 0, _quality, 0, quality.length);
		}

		_value = value;
		_time = time;
	}
	
	/**
	 * Runs the record's transformation list on the current data values
	 * @param messageSender - sends log messages, may be null
	 */
	public void transform(MessageSender messageSender)
	{
		// With no record or no transformation defined, the current values are left unchanged.
		if(_rec == null || !_rec.hasTransformation())
			return;

		// If we get here, there's a transformation defined
		Vector transList;
		
		// If there's no transform list parsed, then skip this record.
		if((transList = _rec.getTransformList()) != null)
			runTransformation(transList, messageSender);
	}

	
	/** Runs the transformation on data values classes. 
	 * @param tlist
	 * 		list of transformation classes to run
	 * @param messageSender
	 * 		sends log messages
	 */
	private void runTransformation(Vector tlist, MessageSender messageSender)
	{
		if(tlist == null || tlist.size() < 1)
			return;
		
		Object obj;
		Class c;
		int tSize = tlist.size();
		StringBuffer sb;
		double[] arg = new double[1];
		boolean initialQualitySet = false;
		
		// Steps run in list order, each seeing the value left by the one before. Entries of
		// classes not matched below are skipped.
		for(int i=0; i<tSize; i++)
		{
			obj = tlist.elementAt(i);
			// A null entry fails the record and stops the remaining steps.
			if(obj == null)
			{
				_rec.setTransformOk(false);
				return;
			}
			
			c = obj.getClass();
			
			// If this transform class is an Absolute Magnitude object
			if(c == AbsMagnitude.class)
			{
				// Values already screened as missing are left untouched.
				if(QualityTx.isScreened(_quality) && QualityTx.isMissing(_quality))
					continue;
				
				// Before the first magnitude check of a run, the quality is set to screened and
				// okay once, so later checks only add flags to it.
				if(!initialQualitySet)
				{
					if(_quality == null || _quality.length != 4)
						_quality = new byte[4];
					
					QualityTx.setScreened(_quality);
					QualityTx.setOkay(_quality);
					initialQualitySet = true;
				}
				
				if(!((AbsMagnitude)obj).isValueOk(_value))
				{
					QualityTx.setAbsoluteMagnitude(_quality);
					
					// A reject check clears okay. Otherwise the value is marked questionable
					// unless it is already rejected.
					if (((AbsMagnitude)obj).isReject())
					{
						QualityTx.clearOkay(_quality);
						QualityTx.setReject(_quality);
					}
					else
					{
						try{
							if (QualityTx.isNotReject(_quality))
							{
								QualityTx.clearOkay(_quality);
								QualityTx.setQuestion(_quality);
							}}
						catch (Exception e)
						{
							sb = new StringBuffer("Error testing and setting quality. ");
							sb.append(e.getMessage());
							if (messageSender != null) messageSender.addErrorMessage("Transform Absolute Magnitude Error", sb.toString());
							System.out.println(sb.toString());
						}
					}
				}
			}
			
			// If this is an RPN function
			else if(c == RpnFunction.class)
			{
				// Undefined input passes through without evaluating the function.
				if(Const.isUndefined(_value))
					continue;
				
				// Evaluate the function
				arg[0] = _value;
				_value = ((RpnFunction)obj).calc(arg);
				
				if(RMAConst.isUndefinedValue(_value))
				{
					sb = new StringBuffer("RPN Function calculation error. Function is: ");
					sb.append(((RpnFunction)obj).getFunctionString());
					if (messageSender != null) messageSender.addErrorMessage("RPN Function Error", sb.toString());
					System.out.println(sb.toString());
					_value = -3.4028234663852886E38;
				}
			}
			
			// If this is a Register
			else if(c == Register.class)
			{
				// Type 0 saves the current values and type 1 restores them; any other type does
				// nothing.
				if(((Register)obj).getType() == 0)
					saveRegister();
				else if(((Register)obj).getType() == 1)
				{
					// Restoring before any save fails the record and stops the remaining steps.
					if(!restoreRegister())
					{
						_rec.setTransformOk(false);
						return;
					}
				}
			}
			
			// If this is a Store
			else if(c == Store.class)
			{
				DescriptionTx desctxObj = ((Store)obj).getDescTx();
				String desctx = desctxObj.toString();
				String unitType = ((Store)obj).getUnitType();
				DataSetTx dstx = (DataSetTx)_newTSList.get(desctx);
				Units units = null;

				try
				{
					if (unitType != null)
						units = new Units(unitType);
					else
						units = new Units();
				}
				catch (Exception e)
				{
					sb = new StringBuffer();
					sb.append("Error with unit: ");
					sb.append(unitType);
					sb.append(" for transformed description: ");
					sb.append(desctx);
					sb.append(". Error is: ");
					sb.append(e.getMessage());
					if (messageSender != null) messageSender.addErrorMessage("Transform Store Error", sb.toString());
					System.out.println(sb.toString());
					// Falls back to default units, so the value is still stored.
					units = new Units();
				}
				
				// If there's no time series data set, create one.
				if(dstx == null)
				{
					try
					{
						//create an empty timeseries with proper metadata
						dstx = new DataSetTx(desctxObj, units);
						//"put" dstx into our hashtable of transformed time series
						_newTSList.put(desctx, dstx);
					}
					catch(Exception e)
					{
						sb = new StringBuffer();
						sb.append("Unable to create time series data set for: ");
						sb.append(desctx);
						sb.append(". Error is: ");
						sb.append(e.getMessage());
						if (messageSender != null) messageSender.addErrorMessage("Transform Store Error", sb.toString());
						System.out.println(sb.toString());
						// If the data set cannot be created, the remaining steps for this value
						// are abandoned.
						return;
					}
				}
				
				// A combine failure is only logged; later steps still run.
				try{dstx.combine(_time, _value, _quality, 101, false);}
				catch(Exception e)
				{
					sb = new StringBuffer();
					sb.append("Error combining data into time series data set for: ");
					sb.append(desctx);
					sb.append(". Error is: ");
					sb.append(e.getMessage());
					if (messageSender != null) messageSender.addErrorMessage("Transform Store Error", sb.toString());
					System.out.println(sb.toString());
				}
			}
			
			// If this is a Lookup
			else if(c == Lookup.class)
			{
				if(Const.isUndefined(_value))
					continue;

				_value = ((Lookup)obj).interpolateValue(_value, messageSender);
			}
		}
	}
	
	
	/**
	 * Saves the current data values 
	 */
	private void saveRegister()
	{
		if(_register == null)
			_register = new StorageRegister();
	
		_register._quality = (_quality == null) ? null : _quality.clone();
		_register._value = _value;
		_register._time = _time;
	}

	
	/**
	 * Restores the saved data values onto the current data values 
	 */
	private boolean restoreRegister()
	{
		if(_register == null)
			return false;
		
		_quality = (_register._quality == null) ? null : _register._quality.clone();
		_value = _register._value;
		_time = _register._time;
		return true;
	}

	
	/**
	 * Runs the transformation without keeping its effects. The prior values are restored, but the
	 * register and all collected data sets are cleared.
	 */
	public void test()
	{
		double currentVal = _value;
		long currentTime = _time;
		byte[] currentQuality = null;
		if(_quality != null)
		{
			currentQuality = new byte[_quality.length];
			System.arraycopy(_quality, 0, currentQuality, 0, _quality.length);
		}
		
		this.transform(null);
		
		clearAll();
		set(currentQuality, currentVal, currentTime);
	}
	
	/**
	 * Resets the current values and the register but keeps the collected data sets.
	 */
	public void clear()
	{
		_quality = null;
		_value = 0;
		_time = 0;
		_register = null;		
	}

	public void clearAll()
	{
		clear();
		_newTSList.clear();
	}

	/**
	 * Returns null rather than an empty array when nothing was stored. Order follows the
	 * hashtable, not the order of storage.
	 */
	public DataSetTx[] getDataSets()
	{
		DataSetTx[] dstx;
		
		int size = _newTSList.size();
		if(size < 1)
			return null;

		dstx = new DataSetTx[size];
		
		Enumeration e = _newTSList.elements();
		int idx = 0;
		while(e.hasMoreElements())
			dstx[idx++] = (DataSetTx)e.nextElement();
		
		return dstx;
	}

}
