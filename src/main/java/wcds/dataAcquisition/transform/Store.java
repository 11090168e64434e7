package wcds.dataAcquisition.transform;

import hec.data.DataSetIllegalArgumentException;
import hec.data.Parameter;
import hec.data.Units;
import hec.data.UnitsConversionException;
import hec.data.tx.DescriptionTx;

import java.util.StringTokenizer;

import rma.util.RMAIO;

/**
 * A store target given by a description tx line, optionally followed by
 * ';'-separated options such as 'Units=...'.
 */
public class Store
{
	public static final String UNITS = "Units";

	DescriptionTx _descTx;
	String _unitType = null;

	/**
	 * Example: "desc;Units=cfs;X=1" gives description "desc" and unit type "cfs". Only the Units
	 * option is read, with its name in any case, and if it is repeated the last one wins.
	 */
	public Store( String descTxLine ) throws DataSetIllegalArgumentException, UnitsConversionException
	{
		int idx = descTxLine.length() - 1;
		// parse out unit type
		String descTx;
		if ( ( idx = descTxLine.indexOf( ';' ) ) > -1 )
		{
			descTx = descTxLine.substring( 0, idx );
			getUnitInfo( descTxLine, idx );
		}
		else
			descTx = descTxLine;

		_descTx = new DescriptionTx( descTx );
		Parameter parameter = _descTx.getParameter();

		// make sure we can convert from 'units' to the description tx units.
		Units storeUnits = new Units( _unitType );
		Units paramUnits = parameter.getUnits();
		// Differing units are accepted only if they convert into each other; otherwise
		// construction fails with UnitsConversionException.
		if ( !storeUnits.equals( paramUnits ) )
		{
			// make sure we can convert between units
			boolean canConvert = Units.canConvertBetweenUnits( storeUnits.toString(), paramUnits.toString() );
			if ( !canConvert )
				throw new UnitsConversionException( storeUnits, paramUnits );
		}
	}

	public Store( Store store )
	{
		// A new DescriptionTx is built from the other store's, so the two do not share one
		// instance.
		_descTx = new DescriptionTx( store._descTx );
		_unitType = store._unitType;
	}


	public DescriptionTx getDescTx()
	{
		return _descTx;
	}

	public String getUnitType()
	{
		return _unitType;
	}

	private void getUnitInfo( String descTx, int idx )
	{
		if ( descTx == null || idx < 0 )
			return;

		StringTokenizer token = new StringTokenizer( descTx.substring( idx + 1 ), ";" );
		while ( token.hasMoreTokens() )
		{
			String tok = token.nextToken();
			String type = RMAIO.getType( tok, "=" );
			String param = RMAIO.getParam( tok, "=" );
			if ( type.equalsIgnoreCase( UNITS ) )
			{
				_unitType = param;
			}

		}
	}
}
