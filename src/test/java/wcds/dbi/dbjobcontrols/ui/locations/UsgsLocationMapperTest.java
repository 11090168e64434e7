/*
 * Exercises the UsgsLocationMapper window over the aliases seeded by Database.locations. The
 * window lists the location-to-site mappings of the office chosen in its combo box, and adds,
 * re-maps and deletes them through its dialog and table. Each change is checked against
 * cwms_v_loc_alias. Site lookups go to a local HttpServer from NwisSiteService, whose address is
 * passed through the usgs.nwis.inventory system property. Edits that open a confirmation run with
 * invokeLater, and answer presses the button.
 */
package wcds.dbi.dbjobcontrols.ui.locations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static wcds.dbi.dbjobcontrols.Database.answer;
import static wcds.dbi.dbjobcontrols.Database.click;
import static wcds.dbi.dbjobcontrols.Database.find;
import static wcds.dbi.dbjobcontrols.Database.findAll;
import static wcds.dbi.dbjobcontrols.Database.waitFor;

import com.sun.net.httpserver.HttpServer;

import java.awt.Window;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import usgs.NwisSiteService;
import wcds.dbi.OracleDataAccessFactory;
import wcds.dbi.dbjobcontrols.Database;

class UsgsLocationMapperTest
{
	@TempDir
	Path folder;

	/**
	 * Reads the SWT aliases as 'location=alias' strings sorted on that text, giving a fixed order
	 * to compare. The pooled connection is handed back with closeConnection and false.
	 */
	private static List<String> mappings(OracleDataAccessFactory factory) throws Exception
	{
		List<String> mappings = new ArrayList<>();
		Connection conn = factory.getPooledConnection();
		try (ResultSet rs = conn.prepareStatement("select location_id || '=' || alias_id from cwms_v_loc_alias"
			+ " where db_office_id = 'SWT' order by 1").executeQuery())
		{
			while (rs.next())
			{
				mappings.add(rs.getString(1));
			}
		}
		factory.closeConnection(conn, false);
		return mappings;
	}

	@Test
	void listsAddsEditsAndDeletesTheMappingsOfTheChosenOffice() throws Exception
	{
		// Port 0 lets the system pick a free port. The property is set before the mapper exists,
		// so any lookup it makes reaches this server.
		HttpServer service = NwisSiteService.start(0);
		System.setProperty("usgs.nwis.inventory", "http://localhost:" + service.getAddress().getPort() + "/nwis/inventory");
		OracleDataAccessFactory factory = Database.open(folder);
		Database.locations(factory);
		UsgsLocationMapper[] mapper = new UsgsLocationMapper[1];
		SwingUtilities.invokeAndWait(() -> {
			mapper[0] = new UsgsLocationMapper(factory);
			mapper[0].setVisible(true);
		});
		JTable table = find(mapper[0].getContentPane(), JTable.class);
		// SWT is shown first with its two mappings; switching to MVR and back shows the table
		// follows the combo box.
		assertEquals(2, table.getRowCount());
		JComboBox<?> offices = find(mapper[0].getContentPane(), JComboBox.class);
		SwingUtilities.invokeAndWait(() -> offices.setSelectedItem("MVR"));
		assertEquals("Rock-Island", table.getValueAt(0, 0));
		SwingUtilities.invokeAndWait(() -> offices.setSelectedItem("SWT"));
		assertEquals(2, table.getRowCount());

		click(mapper[0].getContentPane(), "Add Mapping");
		// The add dialog is the JDialog that is showing; its second text field takes the site
		// number.
		JDialog add = Arrays.stream(Window.getWindows()).filter(w -> w instanceof JDialog && w.isShowing())
			.map(JDialog.class::cast).findFirst().orElseThrow();
		List<JTextField> fields = findAll(add.getContentPane(), JTextField.class);
		SwingUtilities.invokeAndWait(() -> fields.get(1).setText("07004000"));
		click(add.getContentPane(), "Add Mapping");
		// The add completes after the click returns, so the row count is polled; the stored list
		// then shows Delta-Reservoir mapped to 07004000.
		waitFor(() -> table.getRowCount() == 3);
		assertEquals(Arrays.asList("Alpha-Stream=07001000", "Delta-Reservoir=07004000", "Test-Stream=07009999"),
			mappings(factory));

		SwingUtilities.invokeAndWait(() -> table.changeSelection(0, 0, false, false));
		List<JTextField> names = findAll(mapper[0].getContentPane(), JTextField.class);
		// Selecting row 0 makes the mapper fetch that site, and its name reaches the third text
		// field once the HTTP reply is in.
		waitFor(() -> "ALPHA CREEK NEAR SAMPLETOWN, OK".equals(names.get(2).getText()));
		// setValueAt opens a confirmation that holds the event thread, so it is queued rather than
		// waited on. Row 2 is Test-Stream, re-mapped to 07002000 after Yes.
		SwingUtilities.invokeLater(() -> {
			table.editCellAt(2, 1);
			table.getModel().setValueAt("07002000", 2, 1);
		});
		answer("Yes");
		SwingUtilities.invokeAndWait(() -> table.changeSelection(1, 0, false, false));
		// Clearing the location of row 1, Delta-Reservoir, and confirming deletes that mapping.
		SwingUtilities.invokeLater(() -> table.getModel().setValueAt("", 1, 0));
		answer("Yes");
		waitFor(() -> table.getRowCount() == 2);
		assertEquals(Arrays.asList("Alpha-Stream=07001000", "Test-Stream=07002000"), mappings(factory));
		SwingUtilities.invokeAndWait(mapper[0]::dispose);
		service.stop(0);
	}

	@Test
	void aFailedEditLeavesTheDatabaseAsItWas() throws Exception
	{
		OracleDataAccessFactory factory = Database.open(folder);
		Database.locations(factory);
		UsgsLocationMapper[] mapper = new UsgsLocationMapper[1];
		SwingUtilities.invokeAndWait(() -> {
			mapper[0] = new UsgsLocationMapper(factory);
			mapper[0].setVisible(true);
		});
		JTable table = find(mapper[0].getContentPane(), JTable.class);
		SwingUtilities.invokeAndWait(() -> table.changeSelection(0, 0, false, false));
		// Renaming to the unknown Nowhere-Loc fails, and the row shows Alpha-Stream again.
		SwingUtilities.invokeLater(() -> table.getModel().setValueAt("Nowhere-Loc", 0, 0));
		answer("Yes");
		waitFor(() -> "Alpha-Stream".equals(table.getValueAt(0, 0)));
		SwingUtilities.invokeAndWait(() -> table.changeSelection(1, 0, false, false));
		SwingUtilities.invokeLater(() -> table.getModel().setValueAt("", 1, 0));
		answer("Yes");
		waitFor(() -> table.getRowCount() == 1);
		// The delete after the failed edit still works, and the stored aliases show the rename
		// left no trace.
		assertEquals(Arrays.asList("Alpha-Stream=07001000"), mappings(factory));
		SwingUtilities.invokeAndWait(mapper[0]::dispose);
	}
}
