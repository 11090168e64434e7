/*
 * Lets a worker ask whether the server is paused, report error and information messages, request a
 * shutdown with a status level and a timeout, and find its script.
 */
package wcds.dataAcquisition.transform;

/**
 * The validate-transform server as its worker sees it: pause state, messages, shutdown and the
 * path of the validation script.
 */
public interface ServerValidateTransformControl
{
	public boolean isPaused();

	public void addErrorMessage(Object description, Object message);

	public void addInformationMessage(String message);

	public boolean shutdown(int statusLevel, int timeoutSeconds);

	public String getScriptFilePath();
}
