/*
 * Builds the new-filter panel on the event thread over a local database that already holds a
 * STREAMS filter. Test must split the typed lines into the two result panes and Clear must empty
 * them. Saving is refused for an empty name and for the existing STREAMS, and accepted for LAKES.
 */
package wcds.dbi.dbjobcontrols.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static wcds.dbi.dbjobcontrols.Database.click;
import static wcds.dbi.dbjobcontrols.Database.findAll;

import hec.data.textFilter.TextFilter;

import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import wcds.dbi.dbjobcontrols.Database;
import wcds.dbi.dbjobcontrols.ui.dao.TextFilterDao;

class NewTextFilterEditorPanelTest
{
	@TempDir
	Path folder;

	@Test
	void testsAndSavesOnlyANamedFilterThatDoesNotExist() throws Exception
	{
		TextFilterDao dao = new TextFilterDao(Database.open(folder));
		dao.saveFilter("STREAMS", true, new TextFilter(false, "include:*stream*:flags="), "", "SWT");
		ExecutorService executor = Executors.newSingleThreadExecutor();
		NewTextFilterEditorPanel[] panel = new NewTextFilterEditorPanel[1];
		// Built on the event thread; the checked exception is rethrown unchecked because the
		// Runnable cannot throw it.
		SwingUtilities.invokeAndWait(() -> {
			try
			{
				panel[0] = new NewTextFilterEditorPanel(dao, "SWT", executor);
			}
			catch (Exception ex)
			{
				throw new IllegalStateException(ex);
			}
		});
		List<JTextPane> panes = findAll(panel[0], JTextPane.class);
		SwingUtilities.invokeAndWait(() -> panes.get(0).setText("a b\nab"));
		click(panel[0], "Test");
		assertTrue(panes.get(1).getText().contains("a b"));
		assertTrue(panes.get(2).getText().contains("ab"));
		click(panel[0], "Clear");
		assertFalse(panes.get(1).getText().contains("a b"));

		JTextField name = findAll(panel[0], JTextField.class).get(0);
		for (String refused : new String[] { "", "STREAMS" })
		{
			SwingUtilities.invokeAndWait(() -> name.setText(refused));
			// saveFilter returns a future, and get blocks until the executor has answered.
			assertFalse(panel[0].saveFilter().get());
		}
		SwingUtilities.invokeAndWait(() -> name.setText("LAKES"));
		assertTrue(panel[0].saveFilter().get());
		assertEquals("include: :flags=", dao.retrieveTextFilter("SWT", "LAKES").getElementStrings()[0]);
		// The executor is shut down only when every assertion has passed.
		executor.shutdown();
	}
}
