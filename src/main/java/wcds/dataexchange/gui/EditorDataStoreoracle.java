/*
 * Adds a read-only SID panel to the network data store editor, so the form shows host, port and
 * SID for an Oracle store. buildPanel builds the inherited panels first, then the SID panel, and
 * then locks host and port. fillForm and saveForm call the parent first and then move the SID
 * between the field and the store.
 */
package wcds.dataexchange.gui;

import hec.dataexchange.services.data.DataStore;
import hec.dataexchange.services.data.DataStoreoracle;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import rma.swing.RmaInsets;

public class EditorDataStoreoracle extends EditorNetworkDataStore
{
	private JTextField SIDField;
	
	public EditorDataStoreoracle(DataStore dataStore)
	{
		super(dataStore);
	}
	

	public JPanel buildDataStoreOraclePanel()
	{

		JPanel oraclePanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc;
		JLabel label = new JLabel("SID");
		gbc = new GridBagConstraints();
		gbc.insets = RmaInsets.INSETS5555;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		oraclePanel.add(label, gbc);

		// SIDField exists only after buildPanel runs, so clearForm, fillForm and saveForm must not
		// be called before it.
		SIDField = new JTextField();
		SIDField.setEditable(false);
		
		gbc = new GridBagConstraints();
		gbc.insets = RmaInsets.INSETS5555;
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		oraclePanel.add(SIDField, gbc);

		return oraclePanel;
	}
	

	@Override
	public List<JPanel> buildPanel()
	{
		List<JPanel> panels = super.buildPanel();
		panels.add(buildDataStoreOraclePanel());
		// This runs after the parent panels are built, because setEditable touches the host, port
		// and button fields those panels create.
		super.setEditable(false);
		return panels;
	}

	@Override
	public void clearForm()
	{
		SIDField.setText("");
	}

	@Override
	public void fillForm()
	{
		super.fillForm();

		DataStoreoracle dataStore = (DataStoreoracle) getDataStore();
		SIDField.setText( dataStore.getSid() );
	}

	@Override
	public boolean saveForm()
	{
		super.saveForm();

		DataStoreoracle dataStore = (DataStoreoracle) getDataStore();

		String sid = SIDField.getText();
		dataStore.setSid(sid);

		return true;
	}


	@Override
	protected void connect()
	{
	}
	
}
