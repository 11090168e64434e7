/*
 * Connects to the database on the main thread, then builds, fills and shows the editor on the
 * event thread, waiting until that is done.
 */
package client;

import java.util.prefs.Preferences;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import wcds.dataexchange.gui.ConfigurationEditor;
import wcds.dataexchange.oracle.DataExchangeAccessFactoryImpl;

/**
 * The client program's part for the data-exchange configuration editor: it opens the editor on
 * the client's database login, with the client's preferences, loads the configuration and shows
 * it. Closing the editor ends the program.
 */
public class DataExchangeClient
{
	public static void main(String[] args) throws Exception
	{
		DataExchangeAccessFactoryImpl factory = new DataExchangeAccessFactoryImpl(Client.connect());
		Preferences preferences = Preferences.userNodeForPackage(DataExchangeClient.class);
		SwingUtilities.invokeAndWait(() -> {
			try
			{
				ConfigurationEditor editor = new ConfigurationEditor(factory, preferences, true);
				editor.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				// fillForm runs before setVisible, so the editor first appears with the loaded
				// configuration.
				editor.fillForm();
				editor.setSize(1000, 700);
				editor.setVisible(true);
			}
			catch (Exception ex)
			{
				// invokeAndWait hands this back to main wrapped in an InvocationTargetException,
				// so a failed load ends main with that error.
				throw new IllegalStateException(ex);
			}
		});
	}
}
