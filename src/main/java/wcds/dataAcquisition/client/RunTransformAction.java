/*
 * Asks the Validate Transform server to start its transform run, and reports whether that server
 * can be reached and whether it is busy. Both methods go ahead only in the LOGGED_IN or ACL login
 * state. They then look up the server through the ServerSuite by the name "ValidateTransform" at
 * port offset 3 from the login server. runTransform always shows a dialog describing the outcome
 * and returns the resulting state, while getServerState only queries the server and shows nothing.
 */
package wcds.dataAcquisition.client;

import hec.dataui.tx.IRunTransformAction;
import hec.serversuite.ServerSuite;
import hec.serversuite.ServerSuiteUtil;
import hec.serversuite.data.ServerLoginState;

import java.awt.Component;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import wcds.dataAcquisition.transform.ValidateTransformControl;

 public class RunTransformAction implements IRunTransformAction
 {
	 @Override
	 public IRunTransformAction.VTServerState runTransform(Component parentComponent)
	 {
	     // Stays NoServerFound on every path except a successful runUpdate, so a missing server
	     // and a refused run return the same state.
	     IRunTransformAction.VTServerState retval = IRunTransformAction.VTServerState.NoServerFound;
	     String message = "Validate - Transform process initiated";
	     try
	     {
		     // Any other login state skips the server lookup entirely and goes straight to the
		     // warning dialog.
		     ServerLoginState state = ServerSuiteUtil.getState();
			 if(!ServerLoginState.LOGGED_IN.equals(state) && !ServerLoginState.ACL.equals(state))
			 {
				 message = "User not logged in, please log in to access the Validate Transform Server.\nValidate/Transform will not be run.";
	             retval = IRunTransformAction.VTServerState.NoServerFound;
			 }
			 else
			 {
		         ServerSuite serverSuite = ServerSuiteUtil.getServerSuite();
			     String serverName = "ValidateTransform";  
			     Integer portOffsetFromLoginServer = 3;
			     ValidateTransformControl valTranControl = (ValidateTransformControl) serverSuite.getServerInstance(
			    		                                                                ValidateTransformControl.class, 
			    		                                                                serverName, 
			    		                                                                portOffsetFromLoginServer);
			     // A null instance means the suite found no matching server, and the method falls
			     // through to the dialog with retval unchanged.
			     if(valTranControl == null)
	             {
			    	 message = "Unable to locate Validate Transform Server.\nValidate/Transform will not be run.";
	             }
	             else
	             {
		             valTranControl.isProcessing();
		             // A false result means the server declined to start the run, and retval
		             // remains NoServerFound in that case.
		             boolean runUpdate = valTranControl.runUpdate();
		             if(!runUpdate)
		             {
		            	 message = "Validate Transform Server is currently unable to run Transform Now process.";
		             }
		             else
		             {
	                     retval = IRunTransformAction.VTServerState.Running;
		             }
	             }
	         }
	     }
	     catch(Exception e)
	     {
	   	     // Any exception from the lookup or the remote calls is reported with the same text as
	   	     // a missing server.
	   	     message = "Unable to locate Validate Transform Server.\nValidate/Transform will not be run.";
	         retval = IRunTransformAction.VTServerState.NoServerFound;
	     }	     
	     int type;
	     // The dialog's severity depends on message length: the success text "Validate - Transform
	     // process initiated" has 38 characters and gets INFORMATION_MESSAGE, while each failure
	     // text is longer than 40 and gets WARNING_MESSAGE.
	     if(message.length() > 40)
	     {
	    	 type = JOptionPane.WARNING_MESSAGE;
	     }
	     else
	     {
	    	 type = JOptionPane.INFORMATION_MESSAGE;
	     }
   	     // showMessageDialog blocks the calling thread until the user closes it, so the state is
   	     // returned only after that.
   	     JOptionPane.showMessageDialog(parentComponent, message, "Run Validate - Transform", type);
	     return retval;
	 }

	 @Override
	 public IRunTransformAction.VTServerState getServerState()
	 {
	     // Both a bad login state and a missing server instance leave this value as the result.
	     IRunTransformAction.VTServerState retval = IRunTransformAction.VTServerState.NoServerFound;
	     ServerLoginState state = ServerSuiteUtil.getState();
		 if(ServerLoginState.LOGGED_IN.equals(state) || ServerLoginState.ACL.equals(state))
		 {
	         // Unlike in runTransform, this lookup sits outside the try, so an exception thrown
	         // here reaches the caller.
	         ServerSuite serverSuite = ServerSuiteUtil.getServerSuite();
		     String serverName = "ValidateTransform";  
		     Integer portOffsetFromLoginServer = 3;
		     ValidateTransformControl valTranControl = (ValidateTransformControl) serverSuite.getServerInstance(
		    		                                                                ValidateTransformControl.class, 
		    		                                                                serverName, 
		    		                                                                portOffsetFromLoginServer);
		     if(valTranControl == null)
		     {
		    	 retval = IRunTransformAction.VTServerState.NoServerFound;
		     }
		     else
		     {
			     try
			     {
	                 // A server whose update is not runnable is reported as Running, meaning it is
	                 // taken to be busy with a transform.
	                 if(valTranControl.isUpdateRunnable())
	                 {
	                     retval = IRunTransformAction.VTServerState.Runnable;
	                 }   
	                 else
	                 {
	                     retval = IRunTransformAction.VTServerState.Running;
	                 }
			     }
			     catch(Exception e)
			     {
			         Logger logger = Logger.getLogger(RunTransformAction.class.getName());
			         // A failed remote check is logged only at FINE and is reported as if no
			         // server existed.
			         logger.log(Level.FINE, "Error checking isUpdateRunnable() for Validate Transform Server.", e);
			         retval = IRunTransformAction.VTServerState.NoServerFound;
			     }
		     }
		 }
         return retval;
	 }
 }
