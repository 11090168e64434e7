/*
 * Exercises the log message viewer against a database in a temporary folder. Rows are inserted
 * with SQL, the filter panel picks fields and an office, and the table is read back. It then turns
 * on periodic updates and checks that a new row appears, that an incomplete Between condition
 * makes getConditions throw, and that Cancel stops further rows.
 */
package wcds.dbi.dbjobcontrols.ui.logviewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static wcds.dbi.dbjobcontrols.Database.answer;
import static wcds.dbi.dbjobcontrols.Database.execute;
import static wcds.dbi.dbjobcontrols.Database.find;
import static wcds.dbi.dbjobcontrols.Database.waitFor;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.prefs.Preferences;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import wcds.dbi.OracleDataAccessFactory;
import wcds.dbi.dbjobcontrols.Database;
import wcds.dbi.dbjobcontrols.ui.dao.LogMessageDao;

class LogMessageViewerTest
{
	@TempDir
	Path folder;

	/**
	 * The age is subtracted in days from sysdate_utc(): "0.5/24" is half an hour, "0.2/24" twelve
	 * minutes and "3" three days. The text is placed between quotes as it is, so it must not
	 * contain a quote.
	 */
	private static String row(String office, String age, String text)
	{
		return "insert into at_log_message(log_timestamp_utc, office_id, component, msg_text)"
			+ " values (sysdate_utc() - " + age + ", '" + office + "', 'DBI', '" + text + "')";
	}

	@Test
	void retrievesTheChosenFieldsOfTheMatchingRowsAndAddsLaterOnes() throws Exception
	{
		OracleDataAccessFactory factory = Database.open(folder);
		// Only one row is expected after filtering on SWT, so the SWT row three days old falls
		// outside the filter while "started" stays.
		execute(factory, row("SWT", "0.5/24", "started"), row("MVR", "0.2/24", "lost"), row("SWT", "3", "stopped"));
		ExecutorService executor = Executors.newCachedThreadPool();
		Preferences prefs = Preferences.userRoot().node("wcds-test");
		LogMessageViewer[] viewer = new LogMessageViewer[1];
		SwingUtilities.invokeAndWait(() -> viewer[0] = new LogMessageViewer(new LogMessageDao(factory), executor, prefs));
		LogMessageFilterPanel filter = find(viewer[0].getContentPane(), LogMessageFilterPanel.class);
		JTable table = find(find(viewer[0].getContentPane(), LogMessageViewerPanel.class), JTable.class);
		SwingUtilities.invokeAndWait(() -> {
			// Available fields 0, 2 and 9, moved right together, become the columns LOG_TIME,
			// OFFICE_ID and MSG_TEXT, in that order.
			filter.fieldChooserPanel.availableList.setSelectedIndices(new int[] { 0, 2, 9 });
			filter.fieldChooserPanel.btnMoveRight.doClick();
			filter.officeCondition.listBox.setSelectedValue("SWT", false);
			filter.btnPopulate.doClick();
		});
		waitFor(() -> table.getRowCount() == 1);
		assertEquals(Arrays.asList("LOG_TIME", "OFFICE_ID", "MSG_TEXT"),
			Arrays.asList(table.getColumnName(0), table.getColumnName(1), table.getColumnName(2)));
		assertEquals("started", table.getValueAt(0, 2));
		assertFalse(table.isCellEditable(0, 2));
		// A double click (click count 2) on the text cell opens a dialog with the text.
		// invokeLater is used because the modal dialog blocks the dispatching call until it is
		// answered.
		Rectangle cell = table.getCellRect(0, 2, true);
		SwingUtilities.invokeLater(() -> table.dispatchEvent(
			new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, cell.x + 1, cell.y + 1, 2, false)));
		waitFor(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w.isShowing() && w instanceof JDialog
			&& "started".equals(find((JDialog) w, JOptionPane.class).getMessage())));
		answer("OK");

		SwingUtilities.invokeAndWait(() -> {
			// With the unit set to Seconds and updates switched on, the viewer keeps querying, and
			// the next row inserted appears without another Populate.
			filter.timeWindowPanel.sprUpdateUnit.setValue("Seconds");
			filter.timeWindowPanel.ckbUpdate.doClick();
		});
		execute(factory, row("SWT", "0", "written later"));
		waitFor(() -> table.getRowCount() == 2);
		assertEquals("written later", table.getValueAt(1, 2));

		// Between with no bounds entered makes getConditions throw IllegalStateException.
		SwingUtilities.invokeAndWait(() -> filter.portCondition.cbConditionType.setSelectedItem("Between"));
		assertThrows(IllegalStateException.class, filter::getConditions);
		// Cancel ends the updates with the window
		SwingUtilities.invokeAndWait(filter.btnCancel::doClick);
		execute(factory, row("SWT", "0", "written after Cancel"));
		// After the wait, the row inserted after Cancel must not have been added.
		Thread.sleep(2500);
		assertEquals(2, table.getRowCount());
		executor.shutdown();
		// Removing the node stops field and filter choices saved here from reaching later runs.
		prefs.removeNode();
	}
}
