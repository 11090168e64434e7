/*
 * Helpers for the UI tests: open points cwms.db.folder at a test's own folder and builds a factory
 * with no url, locations and execute seed that database with SQL, and find, click, answer and
 * waitFor search Swing component trees and act on the event thread. The folder travels as a system
 * property, so it holds for the whole JVM until the next open.
 */
package wcds.dbi.dbjobcontrols;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Path;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import usace.cwms.db.dao.util.connection.ConnectionLoginInfoImpl;
import wcds.dbi.OracleDataAccessFactory;

/** The tests' database, in a folder of their own, and what they need to look into the screens. */
public final class Database
{
	private Database()
	{
	}

	public static OracleDataAccessFactory open(Path folder)
	{
		System.setProperty("cwms.db.folder", folder.toString());
		return new OracleDataAccessFactory(new ConnectionLoginInfoImpl(null, "cwms", "cwms", "SWT"));
	}

	/** Two SWT locations with USGS station numbers, a third without, and one of MVR with one. */
	public static void locations(OracleDataAccessFactory factory) throws Exception
	{
		// Alpha-Stream gets 07001000, Test-Stream 07009999 and Rock-Island falls to the else
		// branch with 05420500, while the where clause leaves Delta-Reservoir without a number;
		// CWMS gets 'T' for SWT and 'F' for MVR.
		execute(factory, "insert into at_physical_location(db_office_id, location_id, public_name) values"
			+ " ('SWT', 'Alpha-Stream', 'Alpha Creek'), ('SWT', 'Test-Stream', 'Test gage'),"
			+ " ('SWT', 'Delta-Reservoir', 'Delta Dam'), ('MVR', 'Rock-Island', 'Rock Island')",
			"insert into at_loc_group_assignment select location_code, 'Agency Aliases', 'USGS Station Number',"
				+ " case location_id when 'Alpha-Stream' then '07001000' when 'Test-Stream' then '07009999'"
				+ " else '05420500' end from at_physical_location where location_id <> 'Delta-Reservoir'",
			"insert into at_sec_user_office values ('CWMS', 'SWT', 'T'), ('CWMS', 'MVR', 'F')");
	}

	public static void execute(OracleDataAccessFactory factory, String... sql) throws Exception
	{
		// All statements run in order on one pooled connection, which goes back through
		// closeConnection in finally even when a statement fails.
		Connection conn = factory.getPooledConnection();
		try
		{
			for (String s : sql)
			{
				conn.prepareStatement(s).execute();
			}
		}
		finally
		{
			factory.closeConnection(conn, true);
		}
	}

	public static <T> T find(Container container, Class<T> type)
	{
		List<T> found = findAll(container, type);
		// null when nothing matches, otherwise the first match in depth-first order.
		return found.isEmpty() ? null : found.get(0);
	}

	/** The components of the type in the container, in the order they were added. */
	public static <T> List<T> findAll(Container container, Class<T> type)
	{
		List<T> found = new ArrayList<>();
		for (Component c : container.getComponents())
		{
			if (type.isInstance(c))
			{
				found.add(type.cast(c));
			}
			// A matching container is added before the matches inside it, so results follow
			// depth-first order.
			if (c instanceof Container)
			{
				found.addAll(findAll((Container) c, type));
			}
		}
		return found;
	}

	/** Clicks the button with the text in the container. */
	public static void click(Container container, String text) throws Exception
	{
		AbstractButton button = findAll(container, AbstractButton.class).stream()
			.filter(b -> text.equals(b.getText())).findFirst().orElseThrow();
		// doClick runs on the event thread and invokeAndWait blocks until it returns; orElseThrow
		// fails when no button has the text.
		SwingUtilities.invokeAndWait(button::doClick);
	}

	/** Waits for a dialog to show and answers it with the button that has the text. */
	public static void answer(String text) throws Exception
	{
		JDialog[] dialog = new JDialog[1];
		waitFor(() -> {
			// Each poll scans every window, and the last showing dialog with such a button is the
			// one answered.
			for (Window w : Window.getWindows())
			{
				if (w instanceof JDialog && w.isShowing() && !findAll((JDialog) w, AbstractButton.class).stream()
					.filter(b -> text.equals(b.getText())).findFirst().isEmpty())
				{
					dialog[0] = (JDialog) w;
				}
			}
			return dialog[0] != null;
		});
		click(dialog[0], text);
	}

	public static void waitFor(BooleanSupplier condition) throws InterruptedException
	{
		// Up to 100 checks 100 ms apart, about ten seconds, then one last check that must pass.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
		{
			Thread.sleep(100);
		}
		assertTrue(condition.getAsBoolean());
	}
}
