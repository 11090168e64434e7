/*
 * Stand-in for the vendor interface hec.dataui.tx.IRunTransformAction (the client program's data
 * UI, a host program): the "Run Validate-Transform" action a plug-in gives the data UI.
 */
package hec.dataui.tx;

import java.awt.Component;

public interface IRunTransformAction
{
	enum VTServerState { NoServerFound, Running, Runnable }

	VTServerState runTransform(Component parentComponent);

	VTServerState getServerState();
}
