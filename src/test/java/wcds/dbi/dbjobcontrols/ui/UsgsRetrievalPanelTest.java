/*
 * Checks the USGS time-series retrieval panel and its DAO against a database opened in a temporary
 * folder by Database.open and filled by Database.locations. The first test saves a text filter,
 * builds the panel on the event thread, runs an import and reads the panel's log table. The second
 * checks that the DAO throws DbIoException for a filter selecting no site and for a filter name
 * that was never saved.
 */
package wcds.dbi.dbjobcontrols.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static wcds.dbi.dbjobcontrols.Database.find;
import static wcds.dbi.dbjobcontrols.Database.waitFor;

import hec.data.textFilter.TextFilter;
import hec.db.DbIoException;

import java.nio.file.Path;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.prefs.Preferences;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import wcds.dbi.OracleDataAccessFactory;
import wcds.dbi.dbjobcontrols.Database;
import wcds.dbi.dbjobcontrols.ui.dao.TextFilterDao;
import wcds.dbi.dbjobcontrols.ui.dao.TextFilterInfo;
import wcds.dbi.dbjobcontrols.ui.dao.UsgsDataRetrievalDao;
import wcds.dbi.dbjobcontrols.ui.logviewer.LogMessageViewerPanel;

class UsgsRetrievalPanelTest
{
	/**
	 * An instance field, so each test opens its own database in its own folder.
	 */
	@TempDir
	Path folder;

	@Test
	void retrievesForTheSitesOfTheFilterAndShowsTheLog() throws Exception
	{
		OracleDataAccessFactory factory = Database.open(folder);
		Database.locations(factory);
		new TextFilterDao(factory).saveFilter("STREAMS", true,
			new TextFilter(true, "include:stream:flags=i", "exclude:test:flags=i"), "", "SWT");
		ExecutorService executor = Executors.newCachedThreadPool();
		// A one-element array lets the lambda run on the event thread hand the panel back to the
		// test thread.
		UsgsTimeSeriesRetrievalPanel[] panel = new UsgsTimeSeriesRetrievalPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			panel[0] = new UsgsTimeSeriesRetrievalPanel(factory, executor, Preferences.userRoot().node("wcds-test"),
				TimeZone::getDefault);
			panel[0].setTextFilter(new TextFilterInfo(true, "STREAMS", "", "SWT"));
			// -864000000 and -777600000 ms are ten and nine days before the epoch. The next call
			// sets 0 to 86400000 ms, one day, which is the range the log line reports.
			panel[0].setStartAndEndDate(new Date(-864000000L), new Date(-777600000L));
			// the window moves on past the end shown
			panel[0].setStartAndEndDate(new Date(0), new Date(86400000L));
		});
		Thread.sleep(500);
		SwingUtilities.invokeAndWait(panel[0]::performUsgsImport);
		JTable log = find(find(panel[0], LogMessageViewerPanel.class), JTable.class);
		// The import fills three log rows, and row 1 is the request for site 07001000.
		waitFor(() -> log.getRowCount() == 3);
		assertEquals("Requested USGS time series of site 07001000 from 1970-01-01 to 1970-01-02", log.getValueAt(1, 1));
		executor.shutdown();
	}

	@Test
	void aFilterThatSelectsNoSiteIsAnError() throws Exception
	{
		OracleDataAccessFactory factory = Database.open(folder);
		Database.locations(factory);
		new TextFilterDao(factory).saveFilter("DAMS", false, new TextFilter(false, "include:*reservoir:flags="), "",
			"SWT");
		UsgsDataRetrievalDao dao = new UsgsDataRetrievalDao(factory);
		assertTrue(assertThrows(DbIoException.class, () -> dao.retrieveAndStoreTimeSeries("DAMS", "SWT", new Date(),
			new Date())).getMessage().contains("No USGS sites specified"));
		// NOTHING was never saved as a filter, so retrieving its ratings throws.
		assertThrows(DbIoException.class, () -> dao.retrieveAndStoreRatings("NOTHING", "SWT"));
	}
}
