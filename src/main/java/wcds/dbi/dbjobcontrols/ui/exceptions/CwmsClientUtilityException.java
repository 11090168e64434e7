/*
 * Checked exception that carries either a message or a wrapped cause, so callers must declare or
 * catch it.
 */
package wcds.dbi.dbjobcontrols.ui.exceptions;

public class CwmsClientUtilityException extends Exception
{
   private static final long serialVersionUID = -2902287220494930479L;

   public CwmsClientUtilityException(String msg)
   {
      super(msg);
   }
   public CwmsClientUtilityException(Throwable t)
   {
      super(t);
   }
}
