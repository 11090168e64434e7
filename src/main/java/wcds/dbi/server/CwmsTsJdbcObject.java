/*
 * Serves time-series requests carried by an Action against a CWMS database, through the CwmsDbTs
 * service that each constructor builds for the given connection. retrieve reads rows for a
 * DataSetTxTemplate and replaces the action's data with a DataSetTx. store sends a DataSetTx to
 * storeData and a DescriptionTx to createId, keyUpdate renames an ID, and delete removes data, key
 * or both according to an option code. Each handled path reports through the action's return
 * value, "t" on success and message text otherwise, and marks the action processed. retrieve,
 * createId and storeData call log only when the message level is above zero, and log does nothing
 * until the action is processed.
 */
package wcds.dbi.server;

import hec.data.DataSetException;
import hec.data.Units;
import hec.data.tx.DataSetTx;
import hec.data.tx.DataSetTxTemplate;
import hec.data.tx.DescriptionTx;
import hec.data.tx.QualityTx;
import hec.lang.Const;

import java.math.BigInteger;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import rma.util.RMAConst;
import rma.util.RMAIO;

import usace.cwms.db.dao.ifc.ts.CwmsDbTs;
import usace.cwms.db.dao.util.services.CwmsDbServiceLookup;

import wcds.dbi.DbiProperties;
import wcds.lang.Action;
import wcds.lang.UpdateAction;

public class CwmsTsJdbcObject extends TimeSeriesJdbcObject
{
	/**
	 * Operation labels passed to log; STORE also makes log append the store rule name after the
	 * label.
	 */
	public static final String RETRIEVE = "Retrieve";
	public static final String STORE	= "Store";

	private CwmsDbTs _cwmsTs;
	/**
	 * Calendar set to GMT, so DATE_TIME values read from the result set are interpreted as GMT
	 * rather than in the JVM's local zone.
	 */
	private Calendar gmtCalendar;

	public CwmsTsJdbcObject( Connection c ) throws SQLException
	{
		super( c );
		gmtCalendar = Calendar.getInstance();
		gmtCalendar.setTimeZone(TimeZone.getTimeZone("GMT"));
		// Both constructors set up the same two fields; the database calls below pass the
		// inherited _connection to this service.
		_cwmsTs = (CwmsDbTs)CwmsDbServiceLookup.buildCwmsDb( CwmsDbTs.class, c );
	}

	public CwmsTsJdbcObject( Action action, Connection c ) throws SQLException
	{
		super( action, c );
		gmtCalendar = Calendar.getInstance();
		gmtCalendar.setTimeZone(TimeZone.getTimeZone("GMT"));
		_cwmsTs = (CwmsDbTs)CwmsDbServiceLookup.buildCwmsDb( CwmsDbTs.class, c );
	}
	/**
	 * A default-constructed Units compared with the template's units in retrieve; a match means no
	 * units were given, so the parameter's own unit string is requested instead.
	 */
	Units undefUnits = new Units();

	/**
	 * Expects the action's data to be a DataSetTxTemplate. It reads every row in the template's
	 * window into memory, then packs times, values and quality into a DataSetTx that replaces the
	 * template as the action's data. An empty result, or an SQLException with the no-data code,
	 * sets "No Values in Time Window.", which log does not flag as an error.
	 */
	public void retrieve()
	{
		DataSetTxTemplate	templ  = (DataSetTxTemplate)_action.getData();
		long t1 = System.currentTimeMillis();
		try
		{
			DescriptionTx desctx = templ.getDescriptionTx();
			String officeId = desctx.getOfficeId();
			String[] timeSeriesDesc = {desctx.toString()};
			Units units = templ.getUnits();
			String [] strUnits = {units.toString()};
			if( units.equals(undefUnits))
				strUnits[0] = desctx.getParameter().getUnitsString();
			Timestamp startTime = new Timestamp(templ.getStartTime());
			Timestamp endTime   = new Timestamp(templ.getEndTime());
			// Fixed query settings: inclusive window ends, the latest version with no version
			// date, and no trimming; transactionTime is a one-element array handed to the call.
			Number inclusive    = 1;
			boolean	maxVersion  = true;
			Timestamp versionDate = null;
			boolean trim = false;
			Timestamp[] transactionTime = new Timestamp[1];

			ResultSet ors = _cwmsTs.retrieve(_connection, officeId, timeSeriesDesc, strUnits,
										versionDate, maxVersion, startTime, endTime, inclusive,
										trim, transactionTime);

			List tvqList = new ArrayList();
			//	Read times, values, and quality into memory.
			while( ors.next() )
			{
				// A row whose DATE_TIME is null is skipped entirely, so it adds no time, value or
				// quality.
				Timestamp tstamp  = ors.getTimestamp( "DATE_TIME", gmtCalendar );
				Object	  val	= ors.getObject("VALUE");
				Object	  qual	= ors.getObject("QUALITY_CODE");
				if( tstamp != null )
				{
					TimeValueQuality tvq = new TimeValueQuality();
					tvq.time = tstamp.getTime();
					if( val instanceof Number)
					{
						tvq.value = ((Number)val).doubleValue();
					}
					else
					{
						// A null or non-numeric VALUE is stored as this fixed constant, so times
						// and values stay the same length.
						tvq.value = -3.4028234663852886E38;
					}
					// A non-numeric QUALITY_CODE leaves quality null, and that row then gets no
					// quality entry.
					if( qual instanceof Number)
					{
						tvq.quality = (Number)qual;
					}
					tvqList.add(tvq);
				}
			}
			ors.close();
			System.out.println("# of Values Retrieved: " + tvqList.size() );
			if( tvqList.size() < 1)
			{
				_action.setReturnValue("No Values in Time Window.");
				_action.setProcessed(true);
			}
			else // got some values!
			{
				long[] times = new long[tvqList.size()];
				double[] values = new double[tvqList.size()];
				// Created lazily on the first row that has a quality code; if no row has one it
				// stays null and the DataSetTx is built with no quality.
				QualityTx qualityTx = null;
				for(int ii=0; ii<times.length; ii++)
				{
					TimeValueQuality tvq = (TimeValueQuality)tvqList.get(ii);
					times[ii] = tvq.time;
					values[ii] = tvq.value;
					if( tvq.quality != null)
					{
						if( qualityTx == null)
						{
							qualityTx = new QualityTx(tvqList.size());
						}
						// Set at the row's own index: for five rows with quality only on rows 2
						// and 4, a QualityTx of size 5 is created at row 2 and set at indexes 2
						// and 4.
						qualityTx.setIntegerAt(tvq.quality.intValue(), ii);
					}
				}
				boolean	preserveRejAndMiss = templ.getPreserveRejectedAndMissingValues();
				long	maxTimeGap = templ.getMaxTimeGap();
				// The new template keeps the old window, gap and rejected/missing settings, but
				// takes its description and units from the arrays that were passed to the retrieve
				// call.
				DescriptionTx description = new DescriptionTx(timeSeriesDesc[0]);
				long tStartTime = templ.getStartTime();
				long tEndTime = templ.getEndTime();
				units = new Units(strUnits[0]);
				templ = new DataSetTxTemplate(description, tStartTime, tEndTime, units, preserveRejAndMiss, maxTimeGap);
				DataSetTx dstx = new DataSetTx(templ, times, values, qualityTx, units);
				// Swapping in the DataSetTx lets log report the value count; on the no-values path
				// the template stays as the data.
				_action.setData( dstx );
				_action.setReturnValue("t");
				_action.setProcessed(true);
			}
		}
		catch(SQLException e)
		{
			// This code is reported exactly like an empty result set rather than as an SQL error.
			int noDataErrorCode = 1403;
			if( e.getErrorCode() == noDataErrorCode )
			{
				_action.setReturnValue("No Values in Time Window.");
				_action.setProcessed(true);
			}
			else
			{
				e.printStackTrace();
				StringBuffer sb = new StringBuffer();
				sb.append( "SQLException: State      = " ); sb.append( e.getSQLState() ); sb.append( "\n" );
				sb.append( "              Error Code = " ); sb.append( e.getErrorCode() ); sb.append( "\n" );
				sb.append( "              Message    = " ); sb.append( e.getMessage()  );
				_action.setReturnValue( sb.toString() );
				_action.setProcessed(true);
			}
		} catch (DataSetException e) {
			e.printStackTrace();
			StringBuffer sb = new StringBuffer();
			sb.append( e.getMessage() );
			_action.setReturnValue( sb.toString() );
			_action.setProcessed(true);
		}

		// At message level zero or below no timing is logged; the action has already been marked
		// processed by this point.
		if( DbiProperties.getMessageLevel() <= 0) return;

		long t2 = System.currentTimeMillis();
		log( t1, t2, RETRIEVE);

	}
	/**
	 * Holds one row in memory until the row count is known and the arrays can be sized.
	 */
	private class TimeValueQuality
	{
		public double value;
		public long	  time;
		public Number  quality;
		public TimeValueQuality()
		{
		}

	}

	/**
	 * Dispatches on the data's type; data of any other type leaves the action unprocessed and
	 * unlogged.
	 */
	public void store()
	{
		Object o = _action.getData();
		if( o instanceof DataSetTx )
			storeData( (DataSetTx)o );
		else if( o instanceof DescriptionTx )
			createId( (DescriptionTx)o );

	}

	/**
	 * Creates the time-series ID named by the descriptor in its office, with fixed creation
	 * settings.
	 */
	private void createId( DescriptionTx desctx )
	{
		long t1 = System.currentTimeMillis();
		try {
			String timeseriesId = desctx.toString();
			String officeId = desctx.getOfficeId();
			// The descriptor's offset is in seconds and the database call takes minutes; integer
			// division truncates, so 3600 becomes 60 and 90 becomes 1.
			int secsUtcOffset = desctx.getUtcIntervalOffset();
			int minsUtcOffset = secsUtcOffset/60;
			int intervalForward = -1;
			int intervalBackward = -1;
			boolean versioned = false;
			boolean activeFlag = true;
			BigInteger code = _cwmsTs.createTsCodeBigInteger(_connection, officeId, timeseriesId, minsUtcOffset, intervalForward, intervalBackward, versioned, activeFlag);
			// Only a positive code counts as created; zero or a negative code returns "f", but the
			// action is still marked processed.
			if( code.longValue() > 0)
			{
				_action.setReturnValue("t");
			}
			else
				_action.setReturnValue("f");
			_action.setProcessed(true);

		}
		catch( SQLException e) {
			e.printStackTrace();
			StringBuffer sb = new StringBuffer();
			sb.append( "SQLException: State      = " ); sb.append( e.getSQLState() ); sb.append( "\n" );
			sb.append( "              Error Code = " ); sb.append( e.getErrorCode() ); sb.append( "\n" );
			sb.append( "              Message    = " ); sb.append( e.getMessage()  );
			_action.setReturnValue( sb.toString() );
			_action.setProcessed(true);
		}

		if( DbiProperties.getMessageLevel() <= 0) return;

		long t2 = System.currentTimeMillis();
		log( t1, t2, STORE);
	}

	/**
	 * Store a time series.
	 */
	private void storeData( DataSetTx dstx )
	{
		// Stores the data set's times, values and optional quality under its description and
		// units. The action's option number becomes the store rule name through Const.getRule, the
		// same lookup log uses to label the entry.
		int		iStoreRule		= _action.getOption();
		String	storeRule = Const.getRule(iStoreRule);

		boolean overrideProtection = _action.getOverrideProtection();
		long t1 = System.currentTimeMillis();
		try
		{
		  DescriptionTx descriptionTx = dstx.getDescriptionTx();
		  String timeSeriesDesc = descriptionTx.toString();
		  String officeId = descriptionTx.getOfficeId();
		  String units = dstx.getUnits().toString();

		  long[] times = dstx.getTimes();
		  double[] values = dstx.getValues();
		  QualityTx qualityTx = dstx.getQualityTx();
		  int[] quality = null;
		  // Quality is optional; without a QualityTx a null array goes to the store call.
		  if( qualityTx != null)
		  {
			  quality = qualityTx.getIntQuality();
		  }
		  Timestamp versionDate = null;
		  // Restarting the clock here makes the logged time cover only the database store, not the
		  // reading of the data set.
		  t1 = System.currentTimeMillis();

		  // The count passed is times.length, so the times array sets how many values are stored.
		  _cwmsTs.store(_connection, officeId, timeSeriesDesc, units, times, values,
				  	    quality, times.length, storeRule, overrideProtection, versionDate);
          _action.setReturnValue("t");
          _action.setProcessed(true);
		}
		catch( SQLException e)
		{
			e.printStackTrace();
			StringBuffer sb = new StringBuffer();
			sb.append( "SQLException: State      = " ); sb.append( e.getSQLState() ); sb.append( "\n" );
			sb.append( "              Error Code = " ); sb.append( e.getErrorCode() ); sb.append( "\n" );
			sb.append( "              Message    = " ); sb.append( e.getMessage()  );
			_action.setReturnValue( sb.toString() );
			_action.setProcessed(true);
		}

		if( DbiProperties.getMessageLevel() <= 0) return;

		long t2 = System.currentTimeMillis();
		log( t1, t2, STORE);
	}
	/**
	 * Rename the time series ID.
	 */
	public void keyUpdate()
	{
		// Renames the ID from the UpdateAction's from-descriptor to its to-descriptor within the
		// from-descriptor's office; both must be DescriptionTx objects. Any other kind of action
		// gets an error message and is marked processed before any database work. This method
		// never calls log; timing is printed only when the inherited debug level is above zero.
		if (!((Object) _action instanceof UpdateAction))
		{
			//  Log Error, but just in case...
			String out = "Action is not an UpdateAction. Can not perform update.";

			if (debug > 0)
				System.out.println(out);
			_action.setReturnValue(out);
			_action.setProcessed(true);
			return;
		}

		UpdateAction updAction = (UpdateAction) (Object) _action;

		if (debug > 0)
			System.out.println("keyUpdate()");

		DescriptionTx descFrom = (DescriptionTx)updAction.getFromData();
		String officeId = descFrom.getOfficeId();
		DescriptionTx descTo   = (DescriptionTx)updAction.getToData();

		try
		{
		  	//  Perform the KEY ONLY update
			long t1 = System.currentTimeMillis();

		    _cwmsTs.rename(_connection, officeId, descFrom.toString(), descTo.toString());

			long t11 = System.currentTimeMillis();
			if (debug > 0)
				System.out.println("***** cwms_ts.rename() Operation took : " + (t11 - t1) + " milliseconds.");

			updAction.setReturnValue("t");
			updAction.setProcessed(true);
		}
		catch (SQLException sqlException)
		{
			StringBuffer	sb = new StringBuffer("Error Processing Time Series Id Key Update\n");

			sb.append( "SQLException: State      = " ); sb.append( sqlException.getSQLState() ); sb.append( "\n" );
			sb.append( "              Error Code = " ); sb.append( sqlException.getErrorCode() ); sb.append( "\n" );
			sb.append( "              Message    = " ); sb.append( sqlException.getMessage()  ); sb.append( "\n" );

			updAction.setReturnValue(sb.toString());
			updAction.setProcessed(true);
		}
		catch (Exception e)
		{
			// Any other exception thrown inside the try is reported through its toString and also
			// printed.
			updAction.setReturnValue( e.toString());
			updAction.setProcessed( true );
			System.out.println("Error: KeyUpdate of Time Series  " + e);
			e.printStackTrace();
		}


	}
	/**
	 * Delete the Time Series (and data separate from the key) from the database.
	 */
	public void delete()
	{
		// Deletes for the ID in the action's DescriptionTx, with the action's option choosing what
		// is removed. An option other than 3100, 3200 or 3300 matches no case, so nothing is
		// deleted and the action stays unprocessed. Nothing is logged here.
		DescriptionTx desc  = (DescriptionTx)_action.getData();
		String officeId = desc.getOfficeId();
		String timeseriesId = desc.toString();
		int		option		= _action.getOption();

		try {

			switch (option)
			{
				// delete data only
				case 3100 :
				{
					_cwmsTs.deleteData(_connection, officeId, timeseriesId);
		            _action.setReturnValue("t");
		            _action.setProcessed(true);
				  	break;
				}
				// delete key
				case 3200 :
				{
					_cwmsTs.deleteKey(_connection, officeId, timeseriesId);
		            _action.setReturnValue("t");
		            _action.setProcessed(true);
				  	break;
				}
				// delete all
				case 3300 :
				{
					_cwmsTs.deleteAll(_connection, officeId, timeseriesId);
		            _action.setReturnValue("t");
		            _action.setProcessed(true);
				  	break;
				}
			}
		}
		catch( SQLException sqlException)
		{
			StringBuffer	sb = new StringBuffer("Error Processing Time Series Id Delete\n");

			sb.append( "SQLException: State      = " ); sb.append( sqlException.getSQLState() ); sb.append( "\n" );
			sb.append( "              Error Code = " ); sb.append( sqlException.getErrorCode() ); sb.append( "\n" );
			sb.append( "              Message    = " ); sb.append( sqlException.getMessage()  ); sb.append( "\n" );

			_action.setReturnValue(sb.toString());
			_action.setProcessed(true);
		}
		catch (Exception e)
		{
			_action.setReturnValue( e.toString());
			_action.setProcessed( true );
			System.out.println("Error: Delete of Time Series  " + e);
			e.printStackTrace();
		}
	}

	/**
	 * Prints request details, each message level adding to those below it: 1 a summary line, 2 the
	 * template and any return text other than "t", 3 the current time, and 4 or more the values.
	 */
	public void log( long t1, long t2, String type )
	{
		if(!_action.getProcessed()) return;

		Object o = _action.getData();
		StringBuffer sb = new StringBuffer();
		// Read and trimmed before any level check, so a processed action must carry a non-null
		// return value.
		String returnValue = _action.getReturnValue().trim();

		if( DbiProperties.getMessageLevel() >= 1 )
		{
			sb.append( "From: " ); sb.append( _action.getFrom() ); sb.append(", ");
			if( o != null && o instanceof DataSetTx )
			{
				int numvals = ((DataSetTx)o).getNumberValues();
				sb.append( numvals );
				sb.append(" vals, ");
			}
			sb.append( type );
			if( type.equals(STORE))
			{
				String storeOption = Const.getRule(_action.getOption());
				if( storeOption != null)
				{
					sb.append(":");
					sb.append(storeOption);
				}
			}
			sb.append(", ");
			sb.append( t2-t1 ); sb.append( " ms." );
			// Success and the no-values message both count as normal; any other return text is
			// tagged as an error.
			if( !returnValue.equalsIgnoreCase("t") &&
				!returnValue.equalsIgnoreCase("No Values in Time Window."))
			{
				sb.append(" ERROR." );
			}
			System.out.println(sb.toString());
		}

		if( DbiProperties.getMessageLevel() >= 2 )
		{
			// The template is still the data only when retrieve found no values or failed, because
			// success replaces it with a DataSetTx.
			if( o != null && o instanceof DataSetTxTemplate )
			{
				DataSetTxTemplate templ = (DataSetTxTemplate)o;
				sb.setLength(0);
				sb.append("  ");
				sb.append(templ.getDescriptionTx().toString());
				sb.append(", Units="); sb.append(templ.getUnits().toString() );
				System.out.println(sb.toString());
			}
			if( !returnValue.equalsIgnoreCase("t"))
			{
				sb.setLength(0);
				sb.append("  ");
				sb.append( returnValue );
				System.out.println(sb.toString());
			}
		}
		if( DbiProperties.getMessageLevel() >= 3 )
		{
			String d = RMAIO.formatDate( t2 );
			if( d != null )
			{
				sb.setLength(0);
				sb.append("  Current Time (GMT):");
				sb.append(d);
				System.out.println(sb.toString());
			}
		}

		//	If debug is 4, only dump 10 values.

		if( DbiProperties.getMessageLevel() >= 4 )
		{
			if( o != null && o instanceof DataSetTx )
			{
				DataSetTx	ts		= (DataSetTx)o;
				double[]	vals	= ts.getValues();
				long[]		times	= ts.getTimes();
				if( vals != null && times != null )
				{
					sb.setLength(0);
					sb.append( "  ");
					// Level 4 examines only the first 10 entries and higher levels all of them;
					// invalid values are skipped but still use up slots among those 10.
					int stopAt = vals.length;
					int breakAt = vals.length;
					if( DbiProperties.getMessageLevel() == 4 ) breakAt = 10;
					boolean first = true;
					int oldl, newl, count = 0;
					for( int ii = 0; ii < breakAt && ii < stopAt; ii++ )
					{
						// Valid values only!!
						if( !RMAConst.isValidValue(vals[ii]) ) continue;
						if( !first ) sb.append( ", ");
						// count holds the characters written since the last line break, excluding
						// separators; with 30-character entries it goes 30 then 60, so the third
						// entry starts a new line.
						if( count >= 50)
						{
							count = 0;
							sb.append( "\n  ");
						}
						// So we know to put a comma next time.
						if( first ) first = false;
						// Record the length of the current stringBuffer
						oldl = sb.length();
						// Use the optimized date formatter.
						sb.append( RMAIO.formatDate( times[ ii ] ) );
						sb.append( "  ");
						// Use optimized double > String formatter
						sb.append( RMAIO.toTable( vals[ ii ] ) );
						// Get the length of the size of the stringBuffer now
						newl = sb.length();
						// Increase the count by the difference.
						count += (newl - oldl);
					}
					System.out.println(sb.toString());
				}
			}
		}

	}


}
