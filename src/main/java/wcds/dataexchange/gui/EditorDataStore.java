/*
 * Contract for a data store editor: build its panels, then fill, clear or save its form.
 */
package wcds.dataexchange.gui;

import hec.dataexchange.services.data.DataStore;

import java.util.List;

import javax.swing.JPanel;

public interface EditorDataStore
{
	public DataStore getDataStore();

	public List<JPanel> buildPanel();
	
	public void fillForm();
	
	public void clearForm();
	
	public boolean saveForm();
}
