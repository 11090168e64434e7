/*
 * Editor for a DSS file manager data store that adds a File Path panel to the inherited form and
 * stores that path on the DataStoredssfilemanager. connect() builds two RMI URLs from the
 * inherited host and port and looks up the DSS File Manager service, then the File Manager
 * service. Only when both resolve to the expected types does it register the DSS manager URL and
 * open a client-server DSS file dialog, whose selection fills the path field. Any lookup failure
 * posts a message and returns without opening the dialog.
 */
package wcds.dataexchange.gui;

import hec.csinterface.DSSManager;
import hec.csinterface.RmiFileManager;
import hec.dataexchange.services.data.DataStore;
import hec.dataexchange.services.data.DataStoredssfilemanager;
import hec.heclib.dss.HecDataManagerRemote;
import hec.rmi.Naming;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.net.MalformedURLException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import rma.swing.RmaInsets;
import rma.util.RMAIO;

public class EditorDataStoredssfilemanager extends EditorNetworkDataStore
{
	/**
	 * Created by buildPanel; fillForm, clearForm, saveForm and the dialog callback all need it to
	 * exist first.
	 */
	private JTextField filepathField;
	
	public EditorDataStoredssfilemanager(DataStore dataStore)
	{
		super(dataStore);
	}
	
	@Override
	public List<JPanel> buildPanel()
	{
		// The path panel goes after every panel that the superclass returns.
		List<JPanel> panels = super.buildPanel();
		JPanel dssfmPanel = buildDataStoreDssFMPanel();
		panels.add(dssfmPanel);
		
		return panels;
	}

	private JPanel buildDataStoreDssFMPanel()
	{
		JPanel dssfmPanel = new JPanel(new GridBagLayout());

        JLabel label   = new JLabel("File Path:");
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets     = RmaInsets.INSETS5555;
        gbc.gridx      = 0;
        gbc.gridy      = 0;
        gbc.anchor     = GridBagConstraints.NORTHWEST;
        dssfmPanel.add(label, gbc);

        filepathField           = new JTextField();
        gbc            = new GridBagConstraints();
        gbc.insets     = RmaInsets.INSETS5555;
        gbc.gridx      = 0;
        gbc.gridy      = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
	    gbc.fill       = GridBagConstraints.HORIZONTAL;
        gbc.anchor     = GridBagConstraints.NORTHWEST;
        dssfmPanel.add(filepathField, gbc);
        
        return dssfmPanel;
	}
	
	/**
	 * Builds an RMI name from the inherited host and port; for example, host "srv" and port 1099
	 * give "//srv:1099/DssFileManager".
	 */
	public String getDssfmUrl()
	{
		StringBuffer dssfmUrl = new StringBuffer("//");
		dssfmUrl.append(getHost());
		dssfmUrl.append(":");
		dssfmUrl.append(getPort());
		dssfmUrl.append("/DssFileManager");
		
		return dssfmUrl.toString();
	}
	
	/**
	 * Same form as getDssfmUrl, but ending in /FileManager.
	 */
	public String getFileManagerUrl()
	{
		StringBuffer fmUrl = new StringBuffer("//");
		fmUrl.append(getHost());
		fmUrl.append(":");
		fmUrl.append(getPort());
		fmUrl.append("/FileManager");
		
		return fmUrl.toString();
	}
	
	protected void connect()
	{
		String dssfmUrl = getDssfmUrl();
		if(dssfmUrl == null || dssfmUrl.length() < 1)
		{
			StringBuffer sb = new StringBuffer(
				"DSS File Manager Url is undefined.");
		
			RMAIO.postError(this, sb.toString());
			return;
		}
		
		String fmUrl = getFileManagerUrl();
		if(fmUrl == null || fmUrl.length() < 1)
		{
			StringBuffer sb = new StringBuffer(
				"File Manager Url is undefined.");
			
			RMAIO.postError(this, sb.toString());
			return;
		}
		
		Remote dssFmRemote;
		Remote fmServer;
	    // A malformed URL, or a bound object that is not a DSSManager, is reported as an error. A
	    // version mismatch or any other lookup failure is reported only as a warning. Every one of
	    // these cases returns before the File Manager lookup.
	    try
		{
			 dssFmRemote = Naming.lookup(dssfmUrl);
			 
			 if( !(dssFmRemote instanceof DSSManager) )
			 {
				 StringBuffer sb = new StringBuffer("DSS File Manager Url is invalid.");
				 RMAIO.postError(this, sb.toString());
				 return;
			 }
		}
		catch ( MalformedURLException e )
		{
		     StringBuffer sb = new StringBuffer("DSS File Manager Url, ");
			 sb.append(dssfmUrl);
			 sb.append(", is invalid.");
			 
			 RMAIO.postError(this, sb.toString());
			 return;
		}
		catch( UnmarshalException e)
		{
			// This catch must stay ahead of the general Exception catch, which would otherwise
			// absorb it.
			StringBuffer sb = new StringBuffer(
					"Incompatible DSS File Manager version at ");
			sb.append(dssfmUrl);
			
			RMAIO.postWarning(this, sb.toString());
			return;
		}
	    catch ( Exception e )
		{
		     StringBuffer sb = new StringBuffer(
		    		 "Unable to locate DSS File Manager at ");
			 sb.append(dssfmUrl);
			 
		     RMAIO.postWarning(this, sb.toString());
			 return;
		}
	    		
	    // DSS File Manager located, now try to locate File Manager
	    
	    try
		{
			 // Applies the same checks as above to the File Manager, which must be an
			 // RmiFileManager.
			 fmServer = Naming.lookup(fmUrl);
			 
			 if( !(fmServer instanceof RmiFileManager) )
			 {
				 StringBuffer sb = new StringBuffer("File Manager Url is invalid.");
				 RMAIO.postError(this, sb.toString());
				 return;
			 }
		}
		catch ( MalformedURLException e )
		{
		     StringBuffer sb = new StringBuffer("File Manager Url, ");
			 sb.append(fmUrl);
			 sb.append(", is invalid.");
			 
			 RMAIO.postError(this, sb.toString());
			 return;
		}
		catch( UnmarshalException e)
		{
			StringBuffer sb = new StringBuffer(
					"Incompatible File Manager version at ");
			sb.append(fmUrl);
			
			RMAIO.postWarning(this, sb.toString());
			return;
		}
	    catch ( Exception e )
		{
		     StringBuffer sb = new StringBuffer(
		    		 "Unable to locate File Manager at ");
			 sb.append(fmUrl);
			 
		     RMAIO.postWarning(this, sb.toString());
			 return;
		}
	    
	     // This is a static call, so the URL is shared beyond this editor; it is set before the
	     // client-server dialog below is created.
	     HecDataManagerRemote.setDSSManagerUrl(dssfmUrl);

	    
		String dataStoreFilePath = filepathField.getText();
		String titleName = "DSS File Selection";
		boolean clientServer = true;
		SelectDssFile dssFileSelectionFrame = 
			new SelectDssFile(titleName, clientServer);
		// An existing path preselects that file; an empty field opens the dialog without one.
		if(dataStoreFilePath != null && 
				dataStoreFilePath.length() > 0)
		{
			dssFileSelectionFrame.setDSSFilename(dataStoreFilePath);
		}
		dssFileSelectionFrame.setVisible(true);
		// Each selection that the dialog reports is written into the path field.
		dssFileSelectionFrame.addDssFileSelectListener(new DssFileSelectListener()
		{
			public void dssFileSelected(String filename)
			{
				setSelectedDataDssFilePath(filename);
			}
		});
	}

	private void setSelectedDataDssFilePath(String filepath)
	{
		// Null is ignored and the current text stays; clearForm passes an empty string to blank
		// the field.
		if(filepath != null)
		{
			filepathField.setText(filepath);
		}
	}
	
	public void clearForm()
	{
		super.clearForm();
		setSelectedDataDssFilePath("");
	}
	
	public void fillForm()
	{
		super.fillForm();
		// If this editor wraps a DataStore of any other type, this cast throws ClassCastException.
		DataStoredssfilemanager dataStore = 
			(DataStoredssfilemanager)getDataStore();
		String filepath = dataStore.getDssFilePath();
		setSelectedDataDssFilePath(filepath);
	}

	public boolean saveForm()
	{
		// The superclass result is not checked; the path is saved exactly as displayed, even when
		// empty, and true is returned.
		super.saveForm();
		DataStoredssfilemanager dataStore = 
			(DataStoredssfilemanager)getDataStore();
		String filepath = filepathField.getText();
		dataStore.setDssFilePath(filepath);
		return true;
	}	
}
