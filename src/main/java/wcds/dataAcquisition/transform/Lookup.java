package wcds.dataAcquisition.transform;

import hec.csinterface.DSSManager;
import hec.heclib.dss.HecPairedData;
import hec.heclib.util.doubleArrayContainer;
import hec.io.DSSIdentifier;
import hec.io.DSSPairedDataContainer;
import hec.message.MessageSender;
import hec.model.PairedValues;

import java.util.List;
import java.util.Vector;

import rma.util.RMAIO;

import wcds.decode.ProcessMessageConst;

/**
 * Lookup Performs Paired Data lookup similar to a rating table.
 */
public class Lookup implements ProcessMessageConst
{
	protected static String sep = "/";
	protected static String abs = ":";

	PairedValues _pv = null;
	DSSIdentifier _dssId = null;

	/**
	 * Constructor
	 *
	 * dssPath - path to the rating table that is in the format
	 * '<dssFile>:<dssPath>'.
	 *
	 * manager - the top level DSSManager; currently unused.
	 */
	public Lookup( String dssPath, DSSManager manager )
	{
		//Parse dssPath.
		int idx = dssPath.indexOf( ":" );
		// The file name is everything before the first ':' and the DSS path everything after it. A
		// string without ':' is rejected.
		if ( idx > -1 )
		{
			String fileName = dssPath.substring( 0, idx );
			fileName = rma.util.RMAIO.parsePathName( fileName );

			String pathName = dssPath.substring( idx + 1 );

			_dssId = new DSSIdentifier( fileName, pathName );

			//Read the DSS paired data records and store them in a PairedValues object
			boolean tf = load();
			// A failed load makes the constructor throw.
			if ( !tf )
				throw new IllegalArgumentException( "Unable to load " + fileName + ":" + dssPath );
			return;
		}
		throw new IllegalArgumentException( "Invalid dssPath " + dssPath );
	}

	// Reads data from DSS and loads to PairedValues object _pv
	private boolean load()
	{
		DSSPairedDataContainer dssPDC = null;
		dssPDC = readPDContainer( _dssId );

		if ( dssPDC == null )
		{
			System.out.println( "Error in Paired Data Record. Empty record." );
			System.out.println( "DSS File:" + _dssId.getFileName() + " DSS Path:" + _dssId.getDSSPath() );
			return false;
		}

		//Read the paired data values into the pairedValues array
		_pv = new PairedValues();

		_pv.setDssIdentifer( _dssId );

		// With no y curves the table gets no pairs and init is not run, yet load still reports
		// success.
		if ( dssPDC.ydata.size() > 0 )
		{
			// Only the first curve is used.
			doubleArrayContainer ydac = (doubleArrayContainer)dssPDC.ydata.elementAt( 0 );
			// The loop runs over xdata.length, not numberRead, so the first y curve must hold at
			// least as many values as x.
			for ( int xx = 0; xx < dssPDC.xdata.length; ++xx )
			{
				_pv.addPair( dssPDC.xdata.array[xx], ydac.array[xx] );
			}

			//Initialize the PairedValues
			List initializationMessages = _pv.init();
			if ( initializationMessages != null )
			{
				for ( int ii = 0; ii < initializationMessages.size(); ++ii )
				{
					System.out.println( (String)initializationMessages.get( ii ) );
				}
			}
		}
		return true;
	}

	public double interpolateValue( double d, MessageSender messageSender )
	{
		double iv;
		if ( _pv != null )
			iv = _pv.interpolateValue( d );
		else
		{
			iv = Double.NEGATIVE_INFINITY;
			StringBuffer sb = new StringBuffer( "Interpolation attempted on a null rating table. " );
			sb.append( "DSS File: " );
			sb.append( _dssId.getFileName() );
			sb.append( " DSS Path: " );
			sb.append( _dssId.getDSSPath() );
			if ( messageSender != null )
				messageSender.addErrorMessage( "Lookup Interpolation Error", sb.toString() );
		}
		// Negative infinity from interpolation counts as undefined and is replaced by the finite
		// value below. Errors are reported only when a messageSender is given; otherwise nothing
		// is reported.
		if ( iv == Double.NEGATIVE_INFINITY )
		{
			iv = -3.4028234663852886E+38;
			StringBuffer sb = new StringBuffer( "Interpolation resulted in an undefined value." );
			sb.append( "DSS File: " );
			sb.append( _dssId.getFileName() );
			sb.append( " DSS Path: " );
			sb.append( _dssId.getDSSPath() );
			if ( messageSender != null )
				messageSender.addErrorMessage( "Lookup Interpolation Error", sb.toString() );
		}
		return iv;
	}

	/**
	 * readPDContainer - read the paired data in a DSS file
	 *
	 * Parameters:
	 *    dssId the identifier of the dss data
	 * @return the paired data container of all of the data
	 */
	private DSSPairedDataContainer readPDContainer( DSSIdentifier dssId )
	{
		// check the parameters
		if ( dssId == null )
		{
			return null;
		}

		// instantiate the container class
		DSSPairedDataContainer dsspdContainer = new DSSPairedDataContainer( dssId );

		// instantiate the object for x values which is the independent values
		doubleArrayContainer xArray = new doubleArrayContainer();

		// instantiate the object to hold the y values
		// NOTE: this vector can hold multiple curves
		Vector vector = new Vector();
		Vector data = new Vector();

		// perform the read of paired data
		HecPairedData dssPD = new HecPairedData();
		// The file name already went through parsePathName in the constructor and goes through it
		// again here.
		String path = processPath( dssId.getFileName() );
		dssPD.setDSSFileName( path );
		dssPD.setPathname( dssId.getDSSPath() );
		if ( !dssPD.checkRead() )
		{
			return null;
		}
		// When read reports 0 values, the count falls back to the length of the x array.
		int numberRead = dssPD.read( xArray, vector );
		if ( numberRead == 0 )
		{
			numberRead = xArray.length;
		}

		// add the read values to the data container and return it
		data.addElement( xArray );
		data.addElement( vector );
		dsspdContainer.xdata = xArray;
		dsspdContainer.ydata = vector;
		dsspdContainer.numberRead = numberRead;
		dsspdContainer.xtype = dssPD.typeX();
		dsspdContainer.ytype = dssPD.typeY();
		dsspdContainer.xunits = dssPD.unitsX();
		dsspdContainer.yunits = dssPD.unitsY();
		dsspdContainer.labels = dssPD.labels();
		return dsspdContainer;
	}

	/**
	 * processPath - handle relative and absolute paths
	 */
	protected synchronized String processPath( String relativePath )
	{
		// Null or empty input gives null, which readPDContainer then sets as the DSS file name.
		if ( relativePath != null && relativePath.length() >= 1 )
		{
			String truePath = null;
			relativePath = rma.util.RMAIO.parsePathName( relativePath );
			if ( relativePath.substring( 1, 2 ).equals( abs ) )
			{
				truePath = relativePath;
			}
			else if ( relativePath.substring( 0, 1 ).equals( sep ) )
			{
				truePath = relativePath; // can't get user path here
			}
			else
			{
				truePath = relativePath; // relativePath will be the user path
			}
			return truePath;
		}
		return null;
	}
}
