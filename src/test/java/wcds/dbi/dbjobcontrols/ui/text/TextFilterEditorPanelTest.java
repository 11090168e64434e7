/*
 * Tests TextFilterEditorPanel in a shown JFrame, over a TextFilterDao whose database holds the SWT
 * filter STREAMS with two elements. The tests run text or a query through the filter and compare
 * the matched and unmatched panes. They edit elements through the popup menu and save or delete
 * the filter. Each check waits for the panel's background work to show in its components.
 */
package wcds.dbi.dbjobcontrols.ui.text;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static wcds.dbi.dbjobcontrols.Database.answer;
import static wcds.dbi.dbjobcontrols.Database.click;
import static wcds.dbi.dbjobcontrols.Database.find;
import static wcds.dbi.dbjobcontrols.Database.findAll;
import static wcds.dbi.dbjobcontrols.Database.waitFor;

import hec.data.textFilter.TextFilter;

import java.awt.Cursor;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import wcds.dbi.dbjobcontrols.Database;
import wcds.dbi.dbjobcontrols.ui.dao.TextFilterDao;

class TextFilterEditorPanelTest
{
	@TempDir
	Path folder;
	/**
	 * Rebuilt before each test on a fresh temporary folder, so no test sees another's filters.
	 */
	TextFilterDao dao;
	TextFilterEditorPanel editor;
	JFrame frame;
	JTable elements;

	/**
	 * STREAMS is stored before the panel is built, and waiting for its two element rows ensures
	 * the load is done before a test acts.
	 */
	@BeforeEach
	void editor() throws Exception
	{
		dao = new TextFilterDao(Database.open(folder));
		dao.getAccessFactory().connect();
		dao.saveFilter("STREAMS", true, new TextFilter(true, "include:stream:flags=i", "exclude:test:flags=i"),
			"Stream gages", "SWT");
		SwingUtilities.invokeAndWait(() -> {
			editor = new TextFilterEditorPanel(dao);
			frame = new JFrame();
			frame.add(editor);
			frame.pack();
			frame.setVisible(true);
		});
		elements = find(editor, JTable.class);
		waitFor(() -> elements.getRowCount() == 2);
	}

	@AfterEach
	void close() throws Exception
	{
		SwingUtilities.invokeAndWait(frame::dispose);
	}

	/**
	 * Selects exactly the given rows, then clicks the popup item whose text matches.
	 */
	private void popup(String item, int... rows) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			elements.clearSelection();
			for (int row : rows)
			{
				elements.addRowSelectionInterval(row, row);
			}
		});
		JMenuItem menuItem = Arrays.stream(editor.getPopupMenu().getSubElements()).map(JMenuItem.class::cast)
			.filter(i -> i.getText().equals(item)).findFirst().orElseThrow();
		// a dialog the item opens keeps the event thread, and runs the empty task
		SwingUtilities.invokeLater(menuItem::doClick);
		// popup returns only once the click has been handled or its dialog is up.
		SwingUtilities.invokeAndWait(() -> {
		});
	}

	@Test
	void testsTheStoredFilterThenItsEditsInTheDatabase() throws Exception
	{
		List<JEditorPane> panes = findAll(editor, JEditorPane.class);
		// Only KEYS.Stream.Flow passes: 'stream' is matched ignoring case, 'test' then drops
		// TEST.stream.x, and TULSA.Lake lacks 'stream'.
		SwingUtilities.invokeAndWait(() -> panes.get(0).setText("KEYS.Stream.Flow\nTEST.stream.x\nTULSA.Lake"));
		click(editor, "Test");
		waitFor(() -> panes.get(1).getText().equals("KEYS.Stream.Flow"));
		assertEquals("TEST.stream.x\nTULSA.Lake", panes.get(2).getText());

		// Deleting the exclude element marks the panel modified, and Test uses the edited elements
		// unsaved, so TEST.stream.x now passes.
		popup("Delete Element(s)", 1);
		assertTrue(editor.isModified());
		click(editor, "Test");
		waitFor(() -> panes.get(1).getText().equals("KEYS.Stream.Flow\nTEST.stream.x"));

		// A select statement in the input pane is run, and its result rows are what the filter
		// tests; STREAMS.stream is the only one.
		SwingUtilities.invokeAndWait(() -> panes.get(0).setText("select text_filter_id || '.stream' from cwms_v_text_filter;"));
		click(editor, "Test");
		waitFor(() -> panes.get(1).getText().equals("STREAMS.stream"));
	}

	@Test
	void savesOverAFilterOnlyWhenAskedAndDeletesOneWhoseElementsAreAllDeleted() throws Exception
	{
		popup("Insert New Elements Below", 1);
		// With false, saving over STREAMS asks first; after Yes the future yields true and three
		// elements are stored.
		CompletableFuture<Boolean> saved = editor.saveFilter("STREAMS", false);
		answer("Yes");
		assertTrue(saved.get(10, TimeUnit.SECONDS));
		assertEquals(3, dao.retrieveTextFilter("SWT", "STREAMS").getElementStrings().length);

		// Deleting every element and confirming removes the stored filter, emptying the filter
		// combo.
		popup("Delete Element(s)", 0, 1, 2);
		answer("Yes");
		JComboBox<?> filters = findAll(editor, JComboBox.class).get(1);
		waitFor(() -> filters.getItemCount() == 0);
		assertNull(dao.retrieveTextFilter("SWT", "STREAMS"));
	}

	@Test
	void aFilterGoneFromTheDatabaseIsNotShownWithTheElementsOfTheLastOne() throws Exception
	{
		dao.saveFilter("TANKS", true, new TextFilter(true, "include:tank:flags=i"), "Tanks", "SWT");
		JComboBox<?> offices = findAll(editor, JComboBox.class).get(0);
		JComboBox<?> filters = findAll(editor, JComboBox.class).get(1);
		// Switching the office away and back reloads the filter list, which now includes TANKS.
		SwingUtilities.invokeAndWait(() -> offices.setSelectedItem("CWMS"));
		SwingUtilities.invokeAndWait(() -> offices.setSelectedItem("SWT"));
		waitFor(() -> filters.getItemCount() == 2 && elements.getRowCount() == 2);
		// TANKS is deleted without the panel knowing, then chosen. The panel shows no elements
		// rather than those of STREAMS, and the cursor is back to default.
		dao.deleteTextFilter("TANKS", "SWT");
		SwingUtilities.invokeAndWait(() -> filters.setSelectedItem("SWT - TANKS"));
		waitFor(() -> elements.getRowCount() == 0);
		assertEquals(Cursor.DEFAULT_CURSOR, editor.getCursor().getType());
	}
}
