/*
 * Fires the started event, runs the script as a child process that shares this JVM's standard
 * streams, waits for it, and reports its return code or its failure as a server message.
 */
package wcds.dataAcquisition.transform;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Runs the update ("Transform Now") script of the server once, telling the update-script
 * listeners when it starts and finishes; the server may run it again afterwards.
 */
class UpdateScriptThread extends Thread
{
	private final ValidateTransformControlImpl _impl;

	UpdateScriptThread(ValidateTransformControlImpl impl)
	{
		super("UpdateScript");
		_impl = impl;
	}

	public void run()
	{
		ValidateTransformControlImpl.fireUpdateScriptStarted(_impl);
		try
		{
			// The path is the whole command, with no arguments; a nonzero return code is still
			// reported as information.
			Process p = new ProcessBuilder(_impl._updateScriptFilePath).inheritIO().start();
			int rc = p.waitFor();
			_impl.addInformationMessage("Validate Transform Now Script finished, return code=" + rc);
		}
		catch(Exception e)
		{
			Logger.getLogger(UpdateScriptThread.class.getName()).log(Level.WARNING, "Error running the update script.", e);
			_impl.addErrorMessage("Runtime Exec Error", "Update script failed. " + e);
		}
		// The flag is cleared under the server's monitor and before the finished event, so a
		// listener that reacts to finished already sees it false.
		synchronized(_impl)
		{
			_impl._runningUpdateScript = false;
		}
		ValidateTransformControlImpl.fireUpdateScriptFinished(_impl);
	}
}
