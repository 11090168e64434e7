/*
 * Drives the data-exchange configuration editor through its Swing components, with CWMS_HOME and
 * the database folder in a temporary directory and the file managers started by WcdsOraAppTest.
 * Every edit is checked by querying the database tables or by reading the files written. start()
 * seeds one time series, runs the client's main and takes its ConfigurationEditor window. The
 * helpers reach private fields by reflection and change components on the event thread through
 * GoesItUi.edt. The tests run in @Order sequence and build on each other: data store Dss1 from the
 * first is used by SetA from the second, and later tests edit, run and export SetA's mappings.
 */
package wcds.dataexchange.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;
import static wcds.goesit.GoesItUi.answer;
import static wcds.goesit.GoesItUi.chooseFile;
import static wcds.goesit.GoesItUi.edt;
import static wcds.goesit.GoesItUi.find;
import static wcds.goesit.GoesItUi.window;

import hec.client.DSSListSelector;
import hec.cwmsVue.CwmsVueBrowser;
import hec.db.DataExchangeDaoJdbc;
import hec.gui.PanelEditor;
import hec.gui.TimeZonePanel;
import hec.jms.TSDataStored;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import usace.cwms.db.dao.ifc.ts.CwmsDbTsJdbc;
import usace.cwms.db.dao.util.connection.ConnectionLoginInfoImpl;
import usace.cwms.db.dao.util.connection.CwmsDbConnectionPool;

import client.Client;
import client.DataExchangeClient;
import wcds.dbi.MessageReceiver;
import wcds.dbi.WcdsOraAppTest;
import wcds.goesit.GoesItUi;

/**
 * The configuration editor as the client program's example opens it, on the database stand-in and
 * the file managers, driven through its window: data stores, exchange sets, mappings, the run
 * requests and the extract/post import and export, each saved and read back.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
@Timeout(120)
class ConfigurationEditorTest
{
	@TempDir
	static Path home;
	static ConfigurationEditor editor;
	static String fm;

	@BeforeAll
	static void start() throws Exception
	{
		System.setProperty("java.rmi.server.hostname", "127.0.0.1");
		// These properties are set before DataExchangeClient.main runs, so the client reads the
		// temporary home and database folder.
		System.setProperty("CWMS_HOME", home.toString());
		System.setProperty("cwms.db.folder", home.resolve("database").toString());
		try (ServerSocket s = new ServerSocket(0))
		{
			// putIfAbsent keeps a queue port that was set from outside; otherwise the free port
			// found by binding port 0 is used.
			System.getProperties().putIfAbsent("cwms.queue.port", String.valueOf(s.getLocalPort()));
		}
		// fm is used both as a prefix written directly before an absolute path (in the message
		// files) and, through the text after its last colon, as the file manager's port.
		fm = WcdsOraAppTest.startFileManagers();
		// basedir falls back to the working directory. The copy as a.dss is the file the DSS data
		// store and the path browser read.
		Files.copy(Path.of(System.getProperty("basedir", "."), "stubs/samples/translator.dss"), home.resolve("a.dss"));
		// Stores one value of 5 cfs for Keys.Flow.Inst.1Hour.0.Test. It is the only id the CWMS
		// browser lists later, and the id the restart request must report as stored.
		db(c -> {
			new CwmsDbTsJdbc().store(c, "SWT", "Keys.Flow.Inst.1Hour.0.Test", "cfs", new long[] {1718236800000L},
				new double[] {5}, null, 1, "REPLACE ALL", false, null);
			return null;
		});
		DataExchangeClient.main(new String[0]);
		// After main with no arguments, window() returns the ConfigurationEditor window that the
		// client opened.
		editor = window(ConfigurationEditor.class);
	}

	interface Sql<T>
	{
		T run(Connection c) throws Exception;
	}

	/**
	 * Borrows a pooled connection as cwms for office SWT and commits only if work returns
	 * normally. The connection is closed in every case.
	 */
	static <T> T db(Sql<T> work) throws Exception
	{
		Connection c = CwmsDbConnectionPool.getInstance().getConnection(new ConnectionLoginInfoImpl(null, "cwms", "cwms", "SWT"));
		try
		{
			T result = work.run(c);
			c.commit();
			return result;
		}
		finally
		{
			c.close();
		}
	}

	/**
	 * Returns the first column of every result row as a string, in query order; an empty result
	 * gives an empty list.
	 */
	static List<String> rows(String sql) throws Exception
	{
		return db(c -> {
			List<String> rows = new ArrayList<>();
			try (ResultSet rs = c.createStatement().executeQuery(sql))
			{
				while (rs.next()) rows.add(rs.getString(1));
			}
			return rows;
		});
	}

	/**
	 * Walks from the object's runtime class up to Object looking for a declared field, private
	 * ones included, and throws NoSuchFieldException only after Object. The cast is unchecked, so
	 * a wrong target type fails with ClassCastException where the caller assigns the result.
	 */
	@SuppressWarnings("unchecked")
	static <T> T get(Object o, String name) throws Exception
	{
		for (Class<?> c = o.getClass();; c = c.getSuperclass())
		{
			try
			{
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T)f.get(o);
			}
			catch (NoSuchFieldException e)
			{
				if (c == Object.class) throw e;
			}
		}
	}

	/**
	 * Runs the test on the event thread every 50 ms. After 30 s it fails with the editor's message
	 * area appended, because that area shows the errors the editor reported.
	 */
	static void until(Callable<Boolean> test) throws Exception
	{
		for (long end = System.currentTimeMillis() + 30000; !edt(test); Thread.sleep(50))
			if (System.currentTimeMillis() > end) fail("waited too long; messages:" + messages());
	}

	/**
	 * Depth-first search that matches a button's text or its tooltip and returns the first match
	 * found, or null when nothing matches.
	 */
	static AbstractButton button(Container in, String label)
	{
		for (Component c : in.getComponents())
		{
			if (c instanceof AbstractButton && (label.equals(((AbstractButton)c).getText())
				|| label.equals(((AbstractButton)c).getToolTipText()))) return (AbstractButton)c;
			if (c instanceof Container && button((Container)c, label) != null) return button((Container)c, label);
		}
		return null;
	}

	/** Presses the editor's own button (a field of it) or menu item. */
	static void press(String field) throws Exception
	{
		AbstractButton b = get(editor, field);
		GoesItUi.press(b);
	}

	/** Types the text into the shown input dialog and closes it. */
	static void input(String text) throws Exception
	{
		// setInputValue must come before dispose: the input dialog that opened this pane returns
		// the pane's input value once its window closes.
		JOptionPane pane = find(window(javax.swing.JDialog.class, d -> find(d, JOptionPane.class) != null), JOptionPane.class);
		edt(() -> {
			pane.setInputValue(text);
			javax.swing.SwingUtilities.getWindowAncestor(pane).dispose();
		});
	}

	static void text(Object o, String field, String text) throws Exception
	{
		JTextComponent t = get(o, field);
		edt(() -> t.setText(text));
	}

	/** Fills the form's fields, text fields and combo boxes, from field, value pairs. */
	static void fill(Object form, String... pairs) throws Exception
	{
		// Walks the pairs two at a time; an odd-length array throws on pairs[i + 1]. Combo boxes
		// are chosen by item text, and every other field is cast to a text component.
		for (int i = 0; i < pairs.length; i += 2)
		{
			if (get(form, pairs[i]) instanceof JComboBox) choose(form, pairs[i], pairs[i + 1]);
			else text(form, pairs[i], pairs[i + 1]);
		}
	}

	/**
	 * Compares each item's String.valueOf form. When no item matches, the selection is unchanged;
	 * when several match, the last one ends up selected.
	 */
	static void choose(Object o, String field, String item) throws Exception
	{
		JComboBox<?> box = get(o, field);
		edt(() -> {
			for (int i = 0; i < box.getItemCount(); i++)
				if (String.valueOf(box.getItemAt(i)).equals(item)) box.setSelectedIndex(i);
		});
	}

	/**
	 * Matches the name against the table's last column. A missing name leaves the selection as it
	 * was.
	 */
	static void select(String table, String name) throws Exception
	{
		JTable t = get(editor, table);
		edt(() -> {
			for (int i = 0; i < t.getRowCount(); i++)
				if (name.equals(String.valueOf(t.getValueAt(i, t.getColumnCount() - 1)))) t.setRowSelectionInterval(i, i);
		});
	}

	static void tab(int index) throws Exception
	{
		JTabbedPane tabs = get(editor, "tabbedPane");
		edt(() -> tabs.setSelectedIndex(index));
	}

	/**
	 * Text of the editor's message area, where it reports status and errors. until puts it into
	 * its failure message.
	 */
	static String messages() throws Exception
	{
		JTextArea area = get(editor, "textAreaMessages");
		return area.getText();
	}

	@Test
	@Order(1)
	void dataStoresEditedByTheirKindsEditor() throws Exception
	{
		// The new data store takes its name from the input dialog, and the editor replaces its
		// form with the DSS kind once the store exists.
		tab(ConfigurationEditor.DATA_STORE_TAB);
		press("newButton");
		input("Dss1");
		until(() -> get(editor, "dataStoreEditor") instanceof EditorDataStoredssfilemanager);
		EditorDataStoredssfilemanager dss = get(editor, "dataStoreEditor");
		text(dss, "hostField", "127.0.0.1");
		// Nothing listens on port 1, so connecting raises the error dialog whose text is checked.
		text(dss, "portField", "1");
		GoesItUi.press(get(dss, "connectButton"));
		assertTrue(answer("OK").startsWith("Unable to locate DSS File Manager at //127.0.0.1:1/DssFileManager"));
		text(dss, "portField", fm.substring(fm.lastIndexOf(':') + 1));
		text(dss, "filepathField", home.resolve("a.dss").toString());
		GoesItUi.press(get(dss, "connectButton"));
		SelectDssFile files = window(SelectDssFile.class);
		JList<?> list = get(files, "_list");
		// The list is full once it shows the six pathnames read from the copied file.
		until(() -> list.getModel().getSize() == 6);
		Files.copy(home.resolve("a.dss"), home.resolve("b.dss"));
		// Selecting the copy b.dss shows that the chosen file is written back into the form and is
		// what gets saved.
		edt(() -> files.setDSSFilename(home.resolve("b.dss").toString()));
		GoesItUi.press(button(files, "Select DSS File"));
		until(() -> ((JTextComponent)get(dss, "filepathField")).getText().endsWith("b.dss"));
		edt(files::dispose);
		// Selecting the CWMS store swaps in the Oracle form, which is read-only: the host field is
		// not editable and the connect button is hidden.
		select("dataStoreTable", "CWMS");
		until(() -> get(editor, "dataStoreEditor") instanceof EditorDataStoreoracle);
		Object oracle = get(editor, "dataStoreEditor");
		assertFalse(edt(() -> ((JTextComponent)get(oracle, "hostField")).isEditable() || ((Component)get(oracle, "connectButton")).isVisible()));
		press("saveButton");
		// The saved Dss1 row must hold b.dss and the file manager's port, not the port 1 tried
		// first.
		until(() -> rows("select dss_filepath || ' ' || port from at_xchg_datastore where datastore_id = 'Dss1'")
			.equals(List.of(home.resolve("b.dss") + " " + fm.substring(fm.lastIndexOf(':') + 1))));
	}

	@Test
	@Order(2)
	void exchangeSetsSavedAndReadBack() throws Exception
	{
		tab(ConfigurationEditor.DATA_EXCHANGE_SET_TAB);
		// The third name is a blank, which brings up the dialog asking for an office and an id.
		for (String name : new String[] {"SetA", "SetB", " "})
		{
			press("newButton");
			input(name);
		}
		assertEquals("A data exchange set needs an office and an id.", answer("OK"));
		select("exchangeSetTable", "SetA");
		text(editor, "descTextField", "Flow to the database");
		choose(editor, "dataStoreAComboBox", "Dss1");
		choose(editor, "dataStoreBComboBox", "CWMS");
		press("realtimeCheckBox");
		press("dataStoreARadioButton");
		Object picker = get(editor, "timeZonePicker");
		// Choosing Custom and picking US/Central in the PanelEditor is read back later as "Custom
		// (US/Central)".
		choose(picker, "dssTimezoneComboBox", "Custom");
		GoesItUi.press(get(picker, "setCustomTimeZoneButton"));
		PanelEditor zones = window(PanelEditor.class);
		JList<String> zoneList = get(find(zones, TimeZonePanel.class), "_list");
		edt(() -> zoneList.setSelectedValue("US/Central", false));
		GoesItUi.press(button(zones, "OK"));
		assertTrue(edt(() -> ((Component)get(editor, "maxInterpolateValueField")).isShowing()));
		text(editor, "maxInterpolateValueField", "2");
		choose(editor, "interpolateTypeComboBox", "INTERVALS");
		// The copy of SetA is added as SetC. A right-click (BUTTON3) at row 2 of the set table
		// opens the name popup, whose Rename turns it into SetD after the Yes confirmation.
		press("copyButton");
		input("SetC");
		JTable sets = get(editor, "exchangeSetTable");
		edt(() -> sets.dispatchEvent(new MouseEvent(sets, MouseEvent.MOUSE_CLICKED, 0, InputEvent.BUTTON3_DOWN_MASK,
			5, sets.getCellRect(2, 1, true).y + 2, 1, true, MouseEvent.BUTTON3)));
		JPopupMenu popup = get(editor, "namePopupMenu");
		GoesItUi.press(button(popup, "Rename"));
		input("SetD");
		answer("Yes");
		// SetB is deleted, so only SetA and SetD are saved.
		select("exchangeSetTable", "SetB");
		press("deleteButton");
		answer("Yes");
		press("saveButton");
		until(() -> rows("select set_id from at_xchg_set order by set_id").equals(List.of("SetA", "SetD")));
		// Reload reads the sets back from the database. Selecting SetD and then SetA makes the
		// form refill with SetA's saved values.
		GoesItUi.press(button(editor, "Reload"));
		select("exchangeSetTable", "SetD");
		select("exchangeSetTable", "SetA");
		until(() -> "SetA".equals(((JTextComponent)get(editor, "setIdTextField")).getText()));
		// Expected values in order: description, stores A and B, realtime, source A, time zone,
		// interpolation value and type.
		assertEquals("Flow to the database|Dss1|CWMS|true|true|Custom (US/Central)|2|INTERVALS", edt(() -> String.join("|",
			((JTextComponent)get(editor, "descTextField")).getText(),
			String.valueOf(((JComboBox<?>)get(editor, "dataStoreAComboBox")).getSelectedItem()),
			String.valueOf(((JComboBox<?>)get(editor, "dataStoreBComboBox")).getSelectedItem()),
			String.valueOf(((AbstractButton)get(editor, "realtimeCheckBox")).isSelected()),
			String.valueOf(((AbstractButton)get(editor, "dataStoreARadioButton")).isSelected()),
			String.valueOf(((JComboBox<?>)get(get(editor, "timeZonePicker"), "dssTimezoneComboBox")).getSelectedItem()),
			((JTextComponent)get(editor, "maxInterpolateValueField")).getText(),
			String.valueOf(((JComboBox<?>)get(editor, "interpolateTypeComboBox")).getSelectedItem()))));
		// The XML export must name the renamed set SetD and the custom time zone.
		press("exportXmlMenuItem");
		chooseFile(home.resolve("configuration.xml").toFile());
		until(() -> Files.exists(home.resolve("configuration.xml")));
		String xml = Files.readString(home.resolve("configuration.xml"));
		assertTrue(xml.contains("<dataexchange-set office-id=\"SWT\" id=\"SetD\">") && xml.contains("US/Central"), xml);
	}

	@Test
	@Order(3)
	void mappingsEditedAddedAndDeleted() throws Exception
	{
		select("exchangeSetTable", "SetA");
		JTable table = get(editor, "mappingTable");
		edt(() -> table.setRowSelectionInterval(0, 0));
		press("editMappingButton");
		MappingEditor mappings = window(MappingEditor.class);
		Editordss_timeseries dss = get(mappings, "timeSeriesEditorA");
		Editorcwms_timeseries cwms = get(mappings, "timeSeriesEditorB");
		// More than 30 base parameters in the CWMS form shows they were loaded from the database.
		assertTrue(edt(() -> ((JComboBox<?>)get(cwms, "baseParameterComboBox")).getItemCount() > 30));
		// The D part is left empty, so the saved DSS path is /BASIN/KEYS/FLOW//1HOUR/OBS/.
		fill(dss, "aPartTextField", "BASIN", "bPartTextField", "KEYS", "cPartTextField", "FLOW", "ePartTextField", "1HOUR",
			"fPartTextField", "OBS", "dssUnitsTextField", "cfs", "dssTypeComboBox", "INST-VAL");
		// The browser lists only the seeded series, and selecting it fills the CWMS form, location
		// Keys first.
		GoesItUi.press(get(cwms, "oracleBrowseButton"));
		CwmsVueBrowser browser = window(CwmsVueBrowser.class);
		JList<String> ids = get(browser, "_list");
		until(() -> ids.getModel().getSize() == 1);
		edt(() -> ids.setSelectedIndex(0));
		GoesItUi.press(button(browser, "Select"));
		until(() -> "Keys".equals(((JTextComponent)get(cwms, "locationTextField")).getText()));
		GoesItUi.press(button(mappings, "Save Mapping"));
		// In the mapping table, column 1 holds the CWMS id and column 0 the DSS path.
		until(() -> "Keys.Flow.Inst.1Hour.0.Test".equals(table.getValueAt(0, 1)));
		assertEquals("/BASIN/KEYS/FLOW//1HOUR/OBS/", table.getValueAt(0, 0));
		// The changed F part is offered for saving when Next is pressed. Answering No discards it,
		// so row 0 keeps OBS while a second row is added and selected.
		text(dss, "fPartTextField", "DROPPED");
		GoesItUi.press(button(mappings, "Next Mapping"));
		assertEquals("Save Changes?", answer("No"));
		until(() -> table.getRowCount() == 2 && table.getSelectedRow() == 1);
		assertEquals("/BASIN/KEYS/FLOW//1HOUR/OBS/", table.getValueAt(0, 0));
		// The chosen path has a D part, but the saved row further down has an empty D part.
		GoesItUi.press(get(dss, "dssBrowseButton"));
		DSSListSelector selector = window(DSSListSelector.class);
		JList<String> paths = get(selector, "_list");
		until(() -> paths.getModel().getSize() == 6);
		edt(() -> paths.setSelectedValue("/BASIN/GAGE/XYZZY/01JAN2024/1HOUR/OBS/", false));
		GoesItUi.press(button(selector, "Close"));
		until(() -> "XYZZY".equals(((JTextComponent)get(dss, "cPartTextField")).getText()));
		fill(cwms, "locationTextField", "Keys", "baseParameterComboBox", "Stage", "parameterTypeComboBox", "Inst",
			"intervalComboBox", "1Hour", "durationComboBox", "0", "versionTextField", "Test");
		GoesItUi.press(button(mappings, "Save Mapping"));
		until(() -> "/BASIN/GAGE/XYZZY//1HOUR/OBS/".equals(table.getValueAt(1, 0)));
		// a form that can't be saved is named when the row changes
		text(cwms, "versionTextField", "Te.st");
		GoesItUi.press(button(mappings, "Previous Mapping"));
		assertEquals("Illegal version: Te.st", answer("OK"));
		// Closing the editors and selecting row 1 lets deleteMappingButton remove the second
		// mapping, so after the save only the first mapping's two sides remain.
		edt(() -> {
			mappings.dispose();
			browser.dispose();
			table.setRowSelectionInterval(1, 1);
		});
		press("deleteMappingButton");
		press("saveButton");
		until(() -> rows("select data_id from at_xchg_mapping where set_id = 'SetA' order by side")
			.equals(List.of("/BASIN/KEYS/FLOW//1HOUR/OBS/", "Keys.Flow.Inst.1Hour.0.Test")));
	}

	@Test
	@Order(4)
	void requestsSentAndStatusShown() throws Exception
	{
		select("exchangeSetTable", "SetA");
		tab(ConfigurationEditor.DATA_EXCHANGE_SET_TAB);
		// The end time is earlier on the same day, so the request is refused with the message
		// checked below.
		fill(editor, "jTextFieldStartDate", "13Jun2024", "jTextFieldStartTime", "0600", "jTextFieldEndDate", "13Jun2024",
			"jTextFieldEndTime", "0000");
		press("requestButton");
		assertEquals("Start date/time does not occur before end.", answer("OK"));
		text(editor, "jTextFieldEndTime", "1200");
		press("requestButton");
		// A valid request writes one BatchExchangeRequested log row naming SetA and Dss1.
		until(() -> rows("select msg_text from at_log_message where msg_type = 'BatchExchangeRequested'").size() == 1);
		assertTrue(rows("select msg_text from at_log_message").get(0).startsWith("Batch exchange of set SetA into Dss1"));
		// Logging a batch start as an engine would makes the editor show the status line for batch
		// 7 in its message area.
		db(c -> {
			new DataExchangeDaoJdbc(c).logBatchStartMessage("SWT", "SetA", "//engine", "7", "Dss1");
			return null;
		});
		until(() -> messages().contains("StatusBatchStarting: Batch exchange 7 of set SetA into Dss1 started."));

		// Two presses leave realtime as it was saved. Choosing source B makes CWMS the saved
		// realtime source.
		press("realtimeCheckBox");
		press("realtimeCheckBox");
		press("dataStoreBRadioButton");
		press("saveButton");
		until(() -> rows("select realtime_source_id from at_xchg_set where set_id = 'SetA'").equals(List.of("CWMS")));
		// Gives SetA an old last-processed time for the engine "//engine" before the restart.
		db(c -> c.createStatement().execute("insert into at_xchg_last_processed values ('SetA', '//engine', timestamp '2000-01-01 00:00:00')"));
		// The subscription is made before the restart, so the TSDataStored message it causes
		// arrives on this receiver.
		MessageReceiver<TSDataStored> stored = MessageReceiver.create(Client.connect(), TSDataStored.class);
		stored.subscribeToQueue("SWT_TS_STORED");
		press("restartButton");
		List<TSDataStored> got = new ArrayList<>();
		// addAll is true only when new messages arrived, and only then is the first message's
		// series id compared.
		until(() -> got.addAll(stored.getMessages()) && got.get(0).getTsId().equals("Keys.Flow.Inst.1Hour.0.Test"));
		stored.unsubscribeFromQueue("SWT_TS_STORED");
	}

	@Test
	@Order(5)
	void messageFileImportedAndSetExported() throws Exception
	{
		String port = fm.substring(fm.lastIndexOf(':') + 1);
		// The list file maps two CWMS ids to DSS paths with units. Its two lines become the
		// mappings of the imported set, in file order.
		Files.writeString(home.resolve("in.lst"), "# inflows\nKeys.Stage.Inst.1Hour.0.Test=/BASIN/KEYS/STAGE//1HOUR/IMP/;Units=ft\n"
			+ "Keys.Flow.Inst.1Hour.0.Test=/BASIN/KEYS/FLOW//1HOUR/IMP/;Units=cfs\n");
		Files.writeString(home.resolve("in.msg"), "Inflows; ;DBI\nRequestType=DoFunction;StartTime=13Jun2024 0000;"
			+ "EndTime=13Jun2024 0600;TZ=UTC;DestinationDss=" + fm + home.resolve("imp.dss") + ";ListFile=" + fm
			+ home.resolve("in.lst") + ";Function=ExtractToDss;ReplaceRule=REPLACE ALL\n");
		// The same file is imported twice. The first import creates the data store imp and a set;
		// the second reuses imp and creates the set in1, as the messages checked below show.
		for (int i = 0; i < 2; i++)
		{
			press("importMenuItem");
			chooseFile(home.resolve("in.msg").toFile());
			until(() -> messages().endsWith("Data Exchange Set created."));
		}
		assertTrue(messages().contains("Creating dss data store: imp"));
		assertTrue(messages().contains("Creating data exchange set: in1"));
		assertTrue(messages().contains("Using existing dss data store: imp"));
		// The first imported set, in, holds the stage and flow mappings in list-file order.
		select("exchangeSetTable", "in");
		JTable table = get(editor, "mappingTable");
		assertEquals("/BASIN/KEYS/STAGE//1HOUR/IMP/|Keys.Stage.Inst.1Hour.0.Test|/BASIN/KEYS/FLOW//1HOUR/IMP/|Keys.Flow.Inst.1Hour.0.Test",
			edt(() -> table.getValueAt(0, 0) + "|" + table.getValueAt(0, 1) + "|" + table.getValueAt(1, 0) + "|"
				+ table.getValueAt(1, 1)));

		// The export writes out.msg and out.lst. The message keeps the set's imp.dss destination
		// and points ListFile at the new list file, both prefixed with fm.
		press("exportMenuItem");
		ExtractPostExportDialog dialog = window(ExtractPostExportDialog.class);
		fill(dialog, "messageFileField", "out.msg", "listFileField", "out.lst", "startField", "13Jun2024 0000", "endField",
			"13Jun2024 0600", "timeZoneComboBox", "UTC");
		GoesItUi.press(button(dialog, "Export"));
		until(() -> messages().contains("Wrote message file to") && messages().contains("Wrote list file to"));
		assertEquals("Data Exchange Set Export; ;DBI\nRequestType=DoFunction;StartTime=13Jun2024 0000;EndTime=13Jun2024 0600;TZ=UTC;"
			+ "DestinationDss=" + fm + home.resolve("imp.dss") + ";ListFile=" + fm + home.resolve("out.lst")
			+ ";Function=ExtractToDss;ReplaceRule=REPLACE ALL\n", Files.readString(home.resolve("out.msg")));
		assertTrue(Files.readString(home.resolve("out.lst")).contains("Keys.Stage.Inst.1Hour.0.Test=/BASIN/KEYS/STAGE//1HOUR/IMP/"));
	}
}
