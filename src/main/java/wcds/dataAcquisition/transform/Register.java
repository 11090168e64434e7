/*
 * Holds a register operation kind, checked at construction so getType only returns SAVE or
 * RESTORE.
 */
package wcds.dataAcquisition.transform;

public class Register
{
	public static final int SAVE = 0;
	public static final int RESTORE = 1;

	int _type;

	public Register( int type )
	{
		// Any other code, such as 2, throws.
		if ( type != SAVE && type != RESTORE )
			throw new IllegalArgumentException( "Illegal Register type " + type );
		_type = type;
	}

	public int getType()
	{
		return _type;
	}
}
