/*
 * Serves time-series retrieve and store requests carried by an Action, sending data-set work to
 * the native OraLib routines and ID work to inherited methods. Both retrieve and store dispatch on
 * the type of the action's data. A DescriptionTx goes to getTsInfo or storeKey, while a template
 * or DataSetTx goes to OraLib along with the current thread. Data of any other type is ignored.
 * log prints the same level-based report as the CWMS object, but only once the action is
 * processed.
 */
package wcds.dbi.server;

import hec.data.tx.DataSetTx;
import hec.data.tx.DataSetTxTemplate;
import hec.data.tx.DescriptionTx;
import hec.lang.Const;

import java.io.Serializable;
import java.sql.Connection;

import rma.util.RMAConst;
import rma.util.RMAIO;

import wcds.dbi.DbiProperties;
import wcds.dbi.jni.OraLib;
import wcds.lang.Action;

public class JniTimeSeriesJdbcObject extends TimeSeriesJdbcObject
{
	public static final String RETRIEVE = "Retrieve";
	public static final String STORE	= "Store";

	public JniTimeSeriesJdbcObject( Connection c )
	{
		super( c );
	}

	public JniTimeSeriesJdbcObject( Action action, Connection c)
	{
		super( action, c );
	}

	public void retrieve()
	{
		// Each branch times only its own call and returns before logging when the message level is
		// zero or below.
		Serializable obj = _action.getData();
		if( obj instanceof DescriptionTx )
		{
			long t1 = System.currentTimeMillis();
			super.getTsInfo();

			if( DbiProperties.getMessageLevel() <= 0) return;

			long t2 = System.currentTimeMillis();
			log( t1, t2, RETRIEVE);
		}
		else if( obj instanceof DataSetTxTemplate )
		{
			long t1 = System.currentTimeMillis();
			// The action itself goes to the native routine; log prints nothing unless this call
			// has marked the action processed.
			OraLib.retrieveTimeSeries(Thread.currentThread(), _action);
			if( DbiProperties.getMessageLevel() <= 0) return;

			long t2 = System.currentTimeMillis();
			log( t1, t2, RETRIEVE);
		}
	}

	public void store()
	{
		// Storing a descriptor goes to the inherited storeKey and, unlike the data branch, is
		// neither timed nor logged here.
		Serializable obj = _action.getData();
		if( obj instanceof DescriptionTx )
			super.storeKey();
		else if( obj instanceof DataSetTx )
		{
			long t1 = System.currentTimeMillis();
			OraLib.storeTimeSeries(Thread.currentThread(), _action);
			if( DbiProperties.getMessageLevel() <= 0) return;

			long t2 = System.currentTimeMillis();
			log( t1, t2, STORE);
		}

	}
	/**
	 * Same levels and output as the CWMS version, built with a StringBuilder; instanceof alone
	 * also handles null data.
	 */
	public void log( long t1, long t2, String type )
	{
		if(!_action.getProcessed()) return;

		Object o = _action.getData();
		StringBuilder sb = new StringBuilder();
		String returnValue = _action.getReturnValue().trim();

		if( DbiProperties.getMessageLevel() >= 1 )
		{
			sb.append( "From: " ); sb.append( _action.getFrom() ); sb.append(", ");
			if( o instanceof DataSetTx )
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
			if( !returnValue.equalsIgnoreCase("t") &&
				!returnValue.equalsIgnoreCase("No Values in Time Window."))
			{
				sb.append(" ERROR." );
			}
			System.out.println(sb.toString());
		}

		if( DbiProperties.getMessageLevel() >= 2 )
		{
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
					int stopAt = vals.length;
					int breakAt = vals.length;
					if( DbiProperties.getMessageLevel() == 4 ) breakAt = 10;
					boolean first = true;
					int oldl, newl, count = 0;
					// At level 4 only the first 10 entries are examined, invalid ones included; a
					// new line starts once 50 characters have been written since the last break.
					for( int ii = 0; ii < breakAt && ii < stopAt; ii++ )
					{
						// Valid values only!!
						if( !RMAConst.isValidValue(vals[ii]) ) continue;
						if( !first ) sb.append( ", ");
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
