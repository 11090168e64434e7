package wcds.dataexchange.gui;

import hec.cwmsVue.CwmsVueBrowser;
import hec.cwmsVue.CwmsVueBrowserInterface;
import hec.data.meta.Catalog;
import hec.db.CatalogDao;
import hec.db.DbIoException;
import hec.gui.MoverDialog;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import rma.util.RMAIO;

/**
 * Lets the user select time series identifiers from the database catalog.
 */
public class DescriptionTxCatalogBrowser
{
	/**
	 * Shared across calls. The first call creates and connects it, and later calls reuse it, so
	 * the connection flag from that first call stays in effect. Its selection goes to the
	 * interface of the latest call.
	 */
	protected static CwmsVueBrowser cwmsVueBrowser = null;

	/** The interface of the latest call. */
	private static CwmsVueBrowserInterface cwmsVueBrowserInterface = null;

	/**
	 * Returns the caller's list unchanged if the catalog cannot be read or the dialog is
	 * cancelled. Selected items missing from the catalog are kept and appended after the dialog's
	 * selection.
	 */
	public static List browseCatalog(Frame frame, CatalogDao catalogDao,
											    List argSelectedItems, 
											    String title)
	{
		List selectedItems = null;
		
		Catalog dbCat;
        try
        {
	        dbCat = catalogDao.getTimeSeriesCatalog();
        } 
        catch (DbIoException e)
        {
			RMAIO.postError( frame, e.getMessage() );
        	return argSelectedItems;
        }
        
        
        List available = dbCat.getRows();
		
        // Get list of seriesnames
        ArrayList tmp = new ArrayList(available.size() );
        // Each row is a list, and the identifier sits in the cwms_ts_id column.
        int index = dbCat.getColumnIndex("cwms_ts_id");
        for(int ii = 0; ii < available.size(); ++ii)
		{
        	List row = (List) available.get(ii);
        	String desc = (String) row.get(index);
			tmp.add(desc);
		}
		
		available = new ArrayList(tmp);
		tmp.clear();
		
		// Remove from available equivalent Items in selected items
		List appendList = new ArrayList(argSelectedItems.size());
		for(int ii = 0; ii < argSelectedItems.size(); ++ii )
		{
			Object o = argSelectedItems.get(ii);
			// Moving matches out of available keeps a selected id from showing on both sides of
			// the dialog.
			if(available.contains(o))
			{
				tmp.add(o);
				available.remove(o);
			}
			else
			{
				// Keep items not in the catalog to append after the selection
				appendList.add(o);
			}
		}
		
		selectedItems = tmp;

    	MoverDialog dlg = new MoverDialog( frame, true, title);
        dlg.setCaseInsensitiveSort(true);
        dlg.setMoveUpDownVisible(true);
        dlg.setDescVisible(false);
        dlg.setData(available, selectedItems);
        String dlgName = null;
        if(title != null)
        {
        	// Spaces are stripped so the title can serve as the dialog name for setPosition.
        	dlgName=title.replaceAll(" ", "").trim();
        }
        dlg.setPosition( dlgName, 800, 600);
        dlg.setVisible(true);
        if(dlg.isCanceled())
        {
        	return argSelectedItems;
        }
        
        selectedItems = dlg.getSelectedObjectsVector();
        selectedItems.addAll(appendList);
        return selectedItems;
	}


	/**
	 * Blocks the caller until replacePathnames gathers the names and calls notify. An interrupt
	 * ends the wait early and returns whatever has been gathered.
	 */
	public static List browseCatalog2(Frame frame, CatalogDao catalogDao,
									  List argSelectedItems, String title)
	{
	    final List newItems = new ArrayList(argSelectedItems.size());

		CwmsVueBrowserInterface browserInterface =
		    new CwmsVueBrowserInterface()
		{
			public void replacePathnames( Vector selectionList )
			{
				for(int i = 0; i < selectionList.size(); i++)
				{
					Object o = selectionList.get(i);
					if( o!= null )
					{
						String name = o.toString();
						newItems.add(name);
					}
				}

				synchronized( newItems )
				{
					newItems.notify();
				}
			}
		};

		browseDatabase(browserInterface, title, argSelectedItems);

		// Wait on newItems/
		// Browser will gather items and notify thread when complete
		synchronized( newItems )
		{
			try
			{
				newItems.wait();
			}
			catch(InterruptedException e)
			{
			   // ignore
			}
		}

    	return newItems;
	}


	public static CwmsVueBrowser browseDatabase(
						CwmsVueBrowserInterface browserInterface,
						String title, List currentItems)
	{
		return browseDatabase(false, browserInterface, title, currentItems);
	}

	public static CwmsVueBrowser browseDatabase(boolean hasPreExistingConnection,
						CwmsVueBrowserInterface browserInterface,
						String title, List currentItems)
	{
	    Vector oracleNameList  = new Vector();


		for(int i = 0; i < currentItems.size(); i++)
		{
			Object o = currentItems.get(i);
			if( o!= null )
			{
				String name = o.toString();

				// Skip empty names and names ending in "/"
				if( name.length() > 0 && !name.endsWith("/"))
				{
					oracleNameList.add(name);
				}
			}
		}
	
		cwmsVueBrowserInterface = browserInterface;
		if(cwmsVueBrowser == null)
		{
		    cwmsVueBrowser = new CwmsVueBrowser(
								new CwmsVueBrowserInterface()
								{
									public void replacePathnames( Vector selectionList )
									{
										cwmsVueBrowserInterface.replacePathnames(selectionList);
									}
								},
								"Select Time Series Identifiers",
								true
							  );
			// The flag is applied only when the browser is first created.
			if(hasPreExistingConnection)
			{
				cwmsVueBrowser.setHasPreExistingConnection(hasPreExistingConnection);
			}
	
		    cwmsVueBrowser.setVisible(true);
		    // Connect using the currently logged on Oracle user
		    cwmsVueBrowser.openCwms();
		}
		else
		{
			cwmsVueBrowser.setVisible(true);
		}


		// OracleNameList holds the cwms names of the current list of
		//    selected items; it may be empty.
		cwmsVueBrowser.setSelectedPathnames(oracleNameList);

		cwmsVueBrowser.setVisible(true);

		return cwmsVueBrowser;
	}	

}
