/*
 * Base editor for data stores reached over a network: it adds a panel with host and port fields
 * and a Connect button to the panels built by AbstractEditorDataStore. buildPanel creates these
 * fields, so it must run before fillForm, saveForm, clearForm or setEditable. fillForm copies host
 * and port from the DataStoreNetwork into the fields, and saveForm copies them back. Pressing
 * Connect calls the subclass's connect.
 */
package wcds.dataexchange.gui;

import hec.dataexchange.services.data.DataStore;
import hec.dataexchange.services.data.DataStoreNetwork;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.swing.RmaInsets;
import rma.swing.RmaJIntegerField;
import rma.swing.RmaJTextField;

public abstract class EditorNetworkDataStore extends AbstractEditorDataStore
{
	private JButton connectButton;
	private RmaJTextField hostField;
	private RmaJIntegerField portField;


	/**
	 * Creates new EditorNetworkDataStore object.
	 */
	public EditorNetworkDataStore(DataStore dataStore)
	{
		super(dataStore);
	}


	/**
	 * Creates GUI panel containing host and port fields.
	 */
	private JPanel buildDataStoreHostPanel()
	{
		JPanel hostPortPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc;

		JLabel label = new JLabel("Host:");
		gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RmaInsets.INSETS5555;
		gbc.gridx = 0;
		gbc.gridy = 0;
		hostPortPanel.add(label, gbc);

		hostField = new RmaJTextField();
		gbc = new GridBagConstraints();
		gbc.insets = RmaInsets.INSETS5555;
		gbc.gridx = 1;
		gbc.gridwidth = 2;
		gbc.gridy = 0;
		// The host field spans two columns and gets twice the spare width of the button column
		// (weightx 2 against 1).
		gbc.weightx = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		hostPortPanel.add(hostField, gbc);

		label = new JLabel("Port:");
		gbc = new GridBagConstraints();
		gbc.insets = RmaInsets.INSETS5555;
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		hostPortPanel.add(label, gbc);

		portField = new RmaJIntegerField();
		gbc = new GridBagConstraints();
		gbc.insets = RmaInsets.INSETS5555;
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.weighty = 1;
		gbc.ipadx = 40;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		// Five digits are enough for any TCP port, up to 65535.
		portField.setMaxLength(5); 
		hostPortPanel.add(portField, gbc); 
		
		connectButton = new JButton("Connect");
		gbc = new GridBagConstraints();
		gbc.insets = RmaInsets.INSETS5555;
		gbc.gridx = 2;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		hostPortPanel.add(connectButton, gbc);
		connectButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// connect is abstract, so each subclass decides what the button does.
				connect();
			}
		});

		return hostPortPanel;
	}


	/**
	 * Builds GUI panel.
	 */
	@Override
	public List<JPanel> buildPanel()
	{
		List<JPanel> panels = super.buildPanel();
		panels.add(buildDataStoreHostPanel());
		return panels;
	}


	/**
	 * Returns host.
	 */
	public String getHost()
	{
		return hostField.getText();
	}


	/**
	 * Returns port.
	 */
	public int getPort()
	{
		return portField.getValue();
	}

	/**
	 * Subclass defines behavior when the Connect button is pressed.
	 */
	protected abstract void connect();

	/**
	 * Clears form.
	 */
	@Override
	public void clearForm()
	{
		super.clearForm();
		hostField.setText("");
		portField.setText("");
	}


	/**
	 * Fills form from datastore.
	 */
	@Override
	public void fillForm()
	{
		super.fillForm();

		// The cast assumes the editor was built with a DataStoreNetwork; any other DataStore
		// throws ClassCastException here.
		DataStoreNetwork dataStore = (DataStoreNetwork) getDataStore();

		String host = dataStore.getHost();
		// A null host leaves whatever text the field already holds.
		if (host != null)
		{
			hostField.setText(host);
		}

		int port = dataStore.getPort();

		// The store uses -1 for "no port", which is shown as an empty field; a port of 1521 is
		// shown as 1521, and -1 is shown as blank.
		if (port == -1)
		{
			portField.setText("");
		}
		else
		{
			portField.setValue(port);
		}
	}


	/**
	 * Saves form data into datastore.
	 */
	@Override
	public boolean saveForm()
	{
		super.saveForm();

		DataStoreNetwork dataStore = (DataStoreNetwork) getDataStore();

		String host = hostField.getText();
		if (host != null)
		{
			dataStore.setHost(host);
		}

		// An empty port field leaves the store's port as it was, so the form never writes -1 back.
		if (portField.getText() != null && portField.getText().length() > 0)
		{
			dataStore.setPort(portField.getValue());
		}

		// Always reports success; no field is validated here.
		return true;
	}


	/**
	 * Sets whether the form fields are editable.
	 *
	 * @param b true if editable; false otherwise.
	 */
	public void setEditable(boolean b) 
	{
		hostField.setEditable(b);
		portField.setEditable(b);
		// The button is hidden whatever b is, so after any call to setEditable the Connect button
		// stays invisible.
		connectButton.setVisible(false);
	}
}
