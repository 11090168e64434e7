/*
 * Base Swing panel for editing a DataStore's office, id and description, plus a factory that uses
 * reflection to pick a concrete editor subclass from the store's database name. getInstance builds
 * the subclass, and buildPanel creates the text fields. fillForm, clearForm and saveForm then move
 * values between those fields and the wrapped DataStore. The three form methods use the fields
 * that buildPanel creates, so buildPanel must run before any of them.
 */
package wcds.dataexchange.gui;

import hec.dataexchange.services.data.DataStore;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import rma.swing.RmaInsets;

public abstract class AbstractEditorDataStore extends JPanel implements EditorDataStore 
{
	/**
	 * The store being edited, set once by the constructor and then read or written by the form
	 * methods.
	 */
	private DataStore _dataStore;
	private JTextField officeIdTextField;
	private JTextField setIdTextField;
	private JTextField descTextField;
	/**
	 * Class-name prefix that getInstance joins with the database name.
	 */
	private final static String EDITORCLASSNAME = "EditorDataStore";

	public static AbstractEditorDataStore getInstance(DataStore dataStore) 
											throws DataExchangeEditorException
	{
		// A null store gives null rather than an exception, so callers must check the result.
		if(dataStore == null)
		{
			return null;
		}
		
		// EditorDataStoreXXX
		
		String packageName = AbstractEditorDataStore.class.getPackage().getName();
		
		StringBuffer className = new StringBuffer();
		className.append(packageName);
		className.append(".");		
		className.append(EDITORCLASSNAME);
		// Example: package wcds.dataexchange.gui and database name "dssfilemanager" give
		// wcds.dataexchange.gui.EditorDataStoredssfilemanager. The name is appended as returned,
		// so its case must match the class name exactly.
		className.append(dataStore.getDatabaseName());
		
		// create constructor parameters
		Class[] constructorArgs = new Class[1];
		// The chosen class must declare a public constructor that takes exactly one DataStore,
		// since getConstructor finds only public constructors.
		constructorArgs[0] = DataStore.class;
	
		Object[] args = new Object[1];
		args[0] = dataStore;
		
		// Each reflection failure is rethrown as a DataExchangeEditorException with its cause
		// kept, including an exception thrown inside the subclass constructor, which arrives
		// wrapped in InvocationTargetException.
		try
		{
			
			Class EditorDataStore = Class.forName(className.toString());
			Constructor<AbstractEditorDataStore> constructor = 
				EditorDataStore.getConstructor(constructorArgs);
			
			AbstractEditorDataStore editorDataStore = 
				constructor.newInstance(args);
			
			return editorDataStore;
		}
		catch(ClassNotFoundException e)
		{
			throw new DataExchangeEditorException(e);
		}
		catch(SecurityException e)
		{
			throw new DataExchangeEditorException(e);
		}
		catch(NoSuchMethodException e)
		{
			throw new DataExchangeEditorException(e);
		}
		catch(IllegalArgumentException e)
	    {
	    	throw new DataExchangeEditorException(e);
	    }
	    catch(InstantiationException e)
	    {
	    	throw new DataExchangeEditorException(e);
	    }
	    catch(IllegalAccessException e)
	    {
	    	throw new DataExchangeEditorException(e);
	    }
	    catch(InvocationTargetException e)
	    {
	    	throw new DataExchangeEditorException(e);
	    }
	}	

	public AbstractEditorDataStore(DataStore dataStore)
	{
		_dataStore = dataStore;
	}

	/**
	 * Lays out a two-row grid. Row 0 holds the Office and Data Store labels with read-only fields
	 * that share the width through weightx. Row 1 holds an editable Description field spanning
	 * three columns. The form methods depend on the field assignments made here.
	 */
	private JPanel buildDataStoreDescriptionPanel()
	{
		JPanel nameDescPanel = new JPanel(new GridBagLayout());

        JLabel label = new JLabel("Office:");
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets     = RmaInsets.INSETS5555;
        gbc.gridx      = 0;
        gbc.gridy      = 0;
        gbc.anchor     = GridBagConstraints.NORTHWEST;
        nameDescPanel.add(label, gbc);
                
        this.officeIdTextField = new JTextField();
        this.officeIdTextField.setEditable(false);
        gbc = new GridBagConstraints();
        gbc.insets     = RmaInsets.INSETS5555;
        gbc.gridx      = 1;
        gbc.gridy      = 0;
        gbc.weightx    = 1.0;
        gbc.fill    = GridBagConstraints.HORIZONTAL;
        gbc.anchor     = GridBagConstraints.NORTHWEST;
        nameDescPanel.add(this.officeIdTextField, gbc);
        
        label = new JLabel("Data Store:");
        gbc = new GridBagConstraints();
        gbc.insets     = RmaInsets.INSETS5555;
        gbc.gridx      = 2;
        gbc.gridy      = 0;
        gbc.anchor     = GridBagConstraints.NORTHWEST;
        nameDescPanel.add(label, gbc);
        
        this.setIdTextField = new JTextField();
        this.setIdTextField.setEditable(false);
        gbc = new GridBagConstraints();
        gbc.insets     = RmaInsets.INSETS5555;
        gbc.gridx      = 3;
        gbc.gridy      = 0;
        gbc.weightx    = 1.0;
        gbc.fill       = GridBagConstraints.HORIZONTAL;
        gbc.anchor     = GridBagConstraints.NORTHWEST;
        nameDescPanel.add(this.setIdTextField, gbc);

        label          = new JLabel("Description:");
        gbc            = new GridBagConstraints();
        gbc.insets     = RmaInsets.INSETS5555;
        gbc.gridx      = 0;
        gbc.gridy      = 1;
        gbc.weighty     = 1.0;
        gbc.anchor     = GridBagConstraints.NORTHWEST;
        nameDescPanel.add(label, gbc);

        this.descTextField           = new JTextField();
        gbc            = new GridBagConstraints();
        gbc.insets     = RmaInsets.INSETS5555;
        gbc.gridx      = 1;
        gbc.gridy      = 1;
        gbc.gridwidth  = 3;
        gbc.weightx    = 1.0;
        gbc.fill       = GridBagConstraints.HORIZONTAL;
        gbc.anchor     = GridBagConstraints.NORTHWEST;
        nameDescPanel.add(this.descTextField, gbc);

		return nameDescPanel;
	}
	
	
	/**
	 * Returns a new mutable list so subclasses can append their own panels after the description
	 * panel.
	 */
	public List<JPanel> buildPanel()
	{
		List<JPanel> panels = new ArrayList<JPanel>();
		panels.add(buildDataStoreDescriptionPanel());
		return panels;
	}
	
	public DataStore getDataStore()
	{
		return _dataStore;
	}
	
	public void fillForm()
	{
		String officeId = _dataStore.getOfficeId();
		String setId = _dataStore.getId();
		String desc = _dataStore.getDescription();
		
		// A null value leaves the field's existing text in place, so call clearForm first when
		// switching stores.
		if(officeId != null)
		{
			officeIdTextField.setText(officeId);
		}
		
		if(setId != null)
		{
			setIdTextField.setText(setId);
		}
		
		if(desc != null)
		{
			descTextField.setText(desc);
		}
	}

	public void clearForm()
	{
		officeIdTextField.setText("");
		setIdTextField.setText("");
		descTextField.setText("");
	}	
	
	public boolean saveForm()
	{
		String officeId = officeIdTextField.getText();
		String setId = setIdTextField.getText();
		String desc = descTextField.getText();
		
		// All three fields are written back, including the read-only office and id, so the store
		// ends up holding exactly what is displayed, empty strings included. The method always
		// returns true.
		_dataStore.setOfficeId(officeId);
		_dataStore.setId(setId);
		_dataStore.setDescription(desc);
		
		return true;
	}
}
