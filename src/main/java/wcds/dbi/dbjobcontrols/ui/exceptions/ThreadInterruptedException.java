package wcds.dbi.dbjobcontrols.ui.exceptions;

/**
 * A Marker class to indicate that an InterruptedException occurred and has
 * been handled.
 */
public class ThreadInterruptedException extends RuntimeException
{
   
}
