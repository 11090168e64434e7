/*
 * Stores a revised validation data set, then mirrors the revision to the Validate Transform
 * server. run first writes through the data source's own store and records success in its
 * _storeSuccess field. Only on success does it fetch a revised DSS action, extract and time zone
 * from the server control, wrap the extract in a model over the data source's time window, and
 * post it through a DBI wrapper on a second thread. The first action returned is turned into an
 * observer notification on the data source. setValidateTransformControl must be called before the
 * thread starts, or the server step is skipped.
 */
package wcds.dataAcquisition.client;

import hec.data.extractpost.Extract;
import hec.data.extractpost.ExtractStatistic;
import hec.data.extractpost.ListStatisticsModel;
import hec.data.tx.DataSetTx;
import hec.dataui.tx.awt.ValidationDataSource;
import hec.db.DbConnection;

import java.io.BufferedWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import wcds.data.extractpost.ExtractModel;
import wcds.dataAcquisition.transform.ValidateTransformControl;
import wcds.dbi.client.RmiDbiWrapper;
import wcds.lang.DssAction;

public class ValidationStoreThread extends Thread
{
    /**
     * The data source that does the local store, supplies the connection and time window, and
     * receives the observer notifications.
     */
    ValidationDataSource _valDataSrc;
    ValidateTransformControl _valTranControl = null;
    DataSetTx _dstx;

    public ValidationStoreThread(ValidationDataSource valDataSource, DataSetTx data)
    {
        _valDataSrc = valDataSource;
        _dstx = data;

    }

    public void run()
    {
        // The result is kept in the data source's field, so the data source can read whether the
        // store succeeded.
        _valDataSrc._storeSuccess = _valDataSrc.storeRevisedDataSetTxToSuper(_dstx);
        //store the revised extract to the Validate-Transform Server
        //only if the store was successful.     
        if(_valDataSrc._storeSuccess)
        {
         	 storeToVTServer(_dstx);
        }
    }

    public void setValidateTransformControl(ValidateTransformControl valTranControl)
    {
    	_valTranControl = valTranControl;
    }
    /**
     * Each failed precondition or fetch error makes this return quietly, leaving the locally
     * stored data untouched.
     */
    private void storeToVTServer(DataSetTx dstx)
    {
    	if(_valTranControl == null)
    	{
    		return;
    	}
        DbConnection dbConnection = _valDataSrc.getDbConnection();
        String pluginKey = dbConnection.getPluginKey();
        String dbiUrl = null;
        // Only connections with the plugin key "db-dbi" provide a URL for the DBI wrapper; any
        // other plugin leaves dbiUrl null and stops the sync.
        if(pluginKey.equals("db-dbi"))
        {
        	dbiUrl = dbConnection.getDatabaseUrl();
        }
        
        if(dbiUrl == null)
        {
        	return;
        }
        
        RmiDbiWrapper dbiWrapper = new RmiDbiWrapper(dbiUrl);
        // The data set's description text selects which revised extract the server returns.
        String desc = dstx.getDescriptionTx().toString();
        Extract revisedExtract = null;
        TimeZone revisedTimeZone = null;
        DssAction dssAction;
        dssAction = null;
        
        try
        {
		    dssAction = _valTranControl.getRevisedDssAction("DBI", 
		    												_valDataSrc.getTransactionName(),
		    												"DoFunction", 
		    							                    "ExtractToDss", 
	    							                        101);
		    
	    	revisedExtract = _valTranControl.getRevisedExtract(desc);
	    	revisedTimeZone = _valTranControl.getTimeZone();
        }
        catch(Exception e)
        {
      	    System.out.println("Error synchronizing data to Validate Transform Server: " + e);
      	    return;
        }
        
        // All three server results are needed to build and post the model, so a null from any of
        // them ends the sync.
        if(dssAction == null || revisedTimeZone == null || revisedExtract == null)
        {
        	return;
        }
	    ExtractModel revisedExtractModel = null;
	    try
	    {
	 	    revisedExtractModel = new ExtractModel(null, 
	                                               null,
	                                               _valDataSrc.getStartTime(), 
	                                               _valDataSrc.getEndTime(), 
	                                               revisedTimeZone);
	 	    // The extract is set to the same start, end and time zone as the model, so both cover
	 	    // the same window.
	 	    revisedExtract.setTimeWindow(_valDataSrc.getStartTime(), _valDataSrc.getEndTime(), revisedTimeZone);
	 	    revisedExtractModel.add(revisedExtract, new ExtractStatistic(revisedExtract));
	    }
	    catch(Exception e)
	    {
	  	    System.out.println("Error building Revised Extract Model: " + e);
	  	    return;
	    }

        dssAction.setListFileModel(revisedExtractModel);
        // dssAction is assigned twice above, so it is not effectively final; this copy lets the
        // anonymous Runnable capture it.
        DssAction finalDssAction = dssAction;
        Runnable r = new Runnable()
        {
            public void run()
            {
                try
                {
                		List<DssAction> dssActionList = new ArrayList<DssAction>();
                    dssActionList.add (finalDssAction);

                    List<DssAction> transactionReturns = Collections.emptyList();
                
                    // Only the first returned action is used; a null or empty list sends no
                    // notification at all.
                    transactionReturns = dbiWrapper.doExtractPost(dssActionList);
                                          
                    if(transactionReturns != null && !transactionReturns.isEmpty())
                    {
                    	completeDssAction(transactionReturns.get(0));
                    }
                }
                catch(Throwable t)
                {
                    // Any Throwable, errors included, is logged at SEVERE and ends the sync thread
                    // without notifying observers.
                    Logger logger = Logger.getLogger(ValidationStoreThread.class.getName());
                    logger.log(Level.SEVERE, "Error synchronizing data to Validate Transform Server.", t);
                }
                         
            }
        };
        // The post runs on a separate thread, so run returns without waiting for it, and
        // notifications arrive later from that thread.
        Thread t = new Thread(r);
        t.start();

     }
    /**
     * Observers receive no argument when the server returned a null action, the fatal error when
     * one occurred, or otherwise the statistics body as a string.
     */
    private void completeDssAction(DssAction returnDssAction)
    {
        if(returnDssAction == null)
        {
            _valDataSrc.setChanged();
            _valDataSrc.notifyObservers();
        }
        else
        {
             if(returnDssAction.fatalErrorOccurred())
             {
                _valDataSrc.setChanged();
                _valDataSrc.notifyObservers(returnDssAction.getFatalError());
             }
             else //build up the string of statistics
             {
            	ListStatisticsModel lsm = returnDssAction.getStatistics();
            	StringWriter sw = new StringWriter();
            	BufferedWriter bw = new BufferedWriter(sw);
            	try
            	{
            		lsm.writeBodyToStream(bw);
            		// Closing flushes the buffered writer into the StringWriter; without it, text
            		// could be missing when sw is read.
            		bw.close();
                    _valDataSrc.setChanged();
                    _valDataSrc.notifyObservers(sw.toString());
            	}
            	catch(Exception e)
            	{
            	}
             }
        }
   }

}
