/*
 * Callback interface through which code hands a text message to be printed.
 */
package wcds.dataexchange.gui;

public interface MessageAgent {

	public abstract void printMessage(String message);

}
