/*
 * Reads the filter catalog and fixes the date window on the main thread, then builds the three
 * retrieval panels, their frame and the mapper on the event thread. Each panel gets the same
 * factory, daemon pool, preferences and default-zone supplier.
 */
package client;

import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.prefs.Preferences;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import wcds.dbi.OracleDataAccessFactory;
import wcds.dbi.dbjobcontrols.ui.UsgsMeasurementsRetrievalPanel;
import wcds.dbi.dbjobcontrols.ui.UsgsRatingRetrievalPanel;
import wcds.dbi.dbjobcontrols.ui.UsgsRetrievalPanel;
import wcds.dbi.dbjobcontrols.ui.UsgsTimeSeriesRetrievalPanel;
import wcds.dbi.dbjobcontrols.ui.dao.TextFilterDao;
import wcds.dbi.dbjobcontrols.ui.dao.TextFilterInfo;
import wcds.dbi.dbjobcontrols.ui.locations.UsgsLocationMapper;

/**
 * The client program's part for the USGS retrievals and the location mapper: a frame with the
 * time-series, stream-measurement and rating retrieval panels, each given the text filter named by
 * the first argument (the office's first filter when there is none) and the last seven days, and
 * the USGS location mapper.
 */
public class UsgsClient
{
	public static void main(String[] args) throws Exception
	{
		OracleDataAccessFactory factory = Client.connect();
		ExecutorService executor = Client.executor();
		Preferences prefs = Preferences.userNodeForPackage(UsgsClient.class);
		// With no argument the office's first filter is taken; an unmatched name leaves filter
		// null, and setTextFilter is then skipped.
		TextFilterInfo filter = new TextFilterDao(factory).catalogTextFilters(factory.getOfficeId()).stream()
			.filter(f -> args.length == 0 || f.getName().equals(args[0])).findFirst().orElse(null);
		Date end = new Date();
		// Both ends are taken once, so all panels share the same window: start is end minus 7 ×
		// 86,400,000 = 604,800,000 ms.
		Date start = new Date(end.getTime() - TimeUnit.DAYS.toMillis(7));
		SwingUtilities.invokeLater(() -> {
			JTabbedPane tabs = new JTabbedPane();
			UsgsRetrievalPanel[] panels = {
				new UsgsTimeSeriesRetrievalPanel(factory, executor, prefs, TimeZone::getDefault),
				new UsgsMeasurementsRetrievalPanel(factory, executor, prefs, TimeZone::getDefault),
				new UsgsRatingRetrievalPanel(factory, executor, prefs, TimeZone::getDefault) };
			// titles[i] names panels[i], so the two arrays must keep the same order and length.
			String[] titles = { "Time Series", "Stream Measurements", "Ratings" };
			for (int i = 0; i < panels.length; i++)
			{
				if (filter != null)
				{
					panels[i].setTextFilter(filter);
				}
				panels[i].setStartAndEndDate(start, end);
				tabs.add(titles[i], panels[i]);
			}
			JFrame frame = new JFrame("USGS Retrieval");
			frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			frame.add(tabs);
			frame.pack();
			frame.setVisible(true);
			UsgsLocationMapper mapper = new UsgsLocationMapper(factory);
			// The mapper is placed just right of the frame, which needs pack to have sized the
			// frame first.
			mapper.setLocation(frame.getWidth(), 0);
			mapper.setVisible(true);
		});
	}
}
