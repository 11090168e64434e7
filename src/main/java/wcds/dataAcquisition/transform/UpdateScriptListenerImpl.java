/*
 * Receives update-script start and finish notifications and ignores both.
 */
package wcds.dataAcquisition.transform;

public class UpdateScriptListenerImpl implements UpdateScriptListener
{

	@Override
	public void updateScriptFinished() {}
	@Override
	public void updateScriptStarted() {}

}
