/*
 * Chooses the thread that stores a validated data set. When the session is logged in and the
 * Validate Transform server is found, it returns a ValidationStoreThread wired to that server.
 * Otherwise it hands the request to the factory registered after this one in the default Lookup.
 * The returned thread is not started here.
 */
package wcds.dataAcquisition.client;

import hec.data.tx.DataSetTx;
import hec.dataui.tx.IValidationStoreThreadFactory;
import hec.dataui.tx.awt.ValidationDataSource;
import hec.serversuite.ServerSuite;
import hec.serversuite.ServerSuiteUtil;
import hec.serversuite.data.ServerLoginState;

import java.util.Collection;

import rma.util.lookup.Lookup;

import wcds.dataAcquisition.transform.ValidateTransformControl;

public class ValidationTransformThreadFactory implements IValidationStoreThreadFactory
{
	private ValidateTransformControl getValidateTransformServer()
	{
		// Null unless the login state is LOGGED_IN or ACL and the suite returns an instance.
		ValidateTransformControl retval = null;
	    ServerLoginState state = ServerSuiteUtil.getState();
		if(ServerLoginState.LOGGED_IN.equals(state) || ServerLoginState.ACL.equals(state))
		{
	         ServerSuite serverSuite = ServerSuiteUtil.getServerSuite();
		     String serverName = "ValidateTransform";  
		     Integer portOffsetFromLoginServer = 3;
		     retval = (ValidateTransformControl) serverSuite.getServerInstance(
		    		         ValidateTransformControl.class, 
		    		         serverName, 
		    		         portOffsetFromLoginServer);
		}
	     
 		return retval;
	}

	@Override
	public Thread newValidationStoreThread(ValidationDataSource dataSource, DataSetTx data)
	{
        Thread retval = null;
		ValidateTransformControl validateTransformServer = getValidateTransformServer();
		if(validateTransformServer == null)
		{
		    Collection<? extends IValidationStoreThreadFactory> lookupAll = Lookup.getDefault().lookupAll(IValidationStoreThreadFactory.class);
		   
		    // delegate to the factory registered after this one
		    boolean grabNext = false;
		    // Relies on the lookup order, so the factory that follows this one gets the call. If
		    // this factory is last, or is absent from the results, retval stays null.
		    for(IValidationStoreThreadFactory factory : lookupAll)
		    {
		    	if(grabNext)
		    	{
		    		retval = factory.newValidationStoreThread(dataSource, data);
		    		break;
		    	}
		    	if(factory.equals(this))
		    	{
		    		grabNext = true;
		    	}
		    }
            
		}
		else
		{
			ValidationStoreThread thread = new ValidationStoreThread(dataSource, data);
			// The control must be set before the thread runs, so that its server sync step is not
			// skipped.
			thread.setValidateTransformControl(validateTransformServer);
			retval = thread;

		}
		return retval;
	}
}
