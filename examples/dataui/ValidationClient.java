/*
 * Picks one of three modes by the first argument: transform and store log in first, and filters
 * does not. Transform and store use the first implementation the default lookup finds for each
 * interface. Every mode ends with System.exit(0), which also stops any threads the plug-ins left
 * running.
 */
package dataui;

import hec.data.Units;
import hec.data.tx.DataSetTx;
import hec.data.tx.DescriptionTx;
import hec.dataui.summary.awt.DataStatusSummary;
import hec.dataui.tx.IRunTransformAction;
import hec.dataui.tx.IValidationStoreThreadFactory;
import hec.dataui.tx.awt.ValidationDataSource;
import hec.db.DbConnection;
import hec.model.TsNode;
import hec.serversuite.ServerSuiteUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.swing.SwingUtilities;

import rma.util.RMAIO;
import rma.util.lookup.Lookup;

import wcds.cavi.client.CaviDataAcqMode;
import wcds.dataAcquisition.client.CaviDataAcqModeFilterDslRunnable;
import wcds.dataAcquisition.client.DataStatusSummaryFilterDslRunnable;

/**
 * The client program's data UI's part for the validation plug-ins, which it finds through its
 * lookup: after the user's login at the login server, "Run Validate-Transform"; the store of series
 * edited in the validation editor (database connection: the db-dbi plug-in at the DBI server of the
 * setting wcds.dbi.server); and the data-acquisition mode's and data-status summary's filter updates.
 * Arguments: transform <login server url>
 *   | store <login server url> <start, ddMMMyyyy HHmm UTC> <ts id>;<units>;<hourly values, v1,v2,..>...
 *   | filters <node name>...
 */
public class ValidationClient
{
	public static void main(String[] args) throws Exception
	{
		if (!args[0].equals("filters"))
			System.out.println("logged in: " + ServerSuiteUtil.login(args[1], System.getProperty("user.name"), "CWMS"));
		if (args[0].equals("transform"))
		{
			// iterator().next() throws when no plug-in is registered.
			IRunTransformAction action = Lookup.getDefault().lookupAll(IRunTransformAction.class).iterator().next();
			System.out.println("state: " + action.getServerState());
			System.out.println("run: " + action.runTransform(null));
		}
		else if (args[0].equals("store"))
		{
			// The start time is parsed in UTC, and every series begins there.
			long start = RMAIO.parseDate(args[2], TimeZone.getTimeZone("UTC"));
			List<DataSetTx> series = new ArrayList<DataSetTx>();
			long end = start;
			for (int i = 3; i < args.length; i++)
			{
				// Each argument has the form id;units;values. For example, "X;ft;1,2.5,3" gives
				// the times start, start+1h and start+2h, and end moves to the latest such time
				// over all series.
				String[] p = args[i].split(";");
				String[] v = p[2].split(",");
				long[] times = new long[v.length];
				double[] values = new double[v.length];
				for (int j = 0; j < v.length; j++)
				{
					times[j] = start + j * 3600000L;
					values[j] = Double.parseDouble(v[j]);
				}
				end = Math.max(end, times[v.length - 1]);
				series.add(new DataSetTx(new DescriptionTx(p[0]), times, values, new Units(p[1]), null));
			}
			DbConnection db = new DbConnection("db-dbi");
			db.setDatabaseUrl(System.getProperty("wcds.dbi.server"));
			ValidationDataSource source = new ValidationDataSource(db, "ValidationClient", start, end);
			List<Object> notices = Collections.synchronizedList(new ArrayList<Object>());
			// Notices are printed and also kept, so the loop below can wait for them.
			source.addObserver((o, arg) -> { System.out.println("store notice: " + arg); notices.add(arg); });
			IValidationStoreThreadFactory factory = Lookup.getDefault().lookupAll(IValidationStoreThreadFactory.class).iterator().next();
			for (DataSetTx tx : series)
			{
				Thread t = factory.newValidationStoreThread(source, tx);
				if (t == null) { System.out.println("no validation server: not stored"); continue; }
				t.start();
				// join makes the stores run one at a time, so the _storeSuccess read below belongs
				// to this series.
				t.join();
				System.out.println("stored " + tx.getDescriptionTx() + ": " + source._storeSuccess);
				// Waits up to 300 × 100 ms = 30 s for the notice count to reach this series'
				// position plus one; for example, it waits for two notices for the second series.
				for (int i = 0; i < 300 && notices.size() < series.indexOf(tx) + 1; i++) Thread.sleep(100);
			}
		}
		else
		{
			TsNode[] nodes = new TsNode[args.length - 1];
			for (int i = 1; i < args.length; i++) nodes[i - 1] = new TsNode(args[i]);
			CaviDataAcqMode mode = new CaviDataAcqMode(nodes);
			// The summary's supplier lists each node along with whether the mode holds a plot icon
			// value for it.
			DataStatusSummary summary = new DataStatusSummary(() -> {
				List<String> lines = new ArrayList<String>();
				for (Map.Entry<TsNode, Long> e : mode.getPlotIcons().entrySet())
					lines.add(e.getKey() + ": " + (e.getValue() == null ? "no plot icon" : "plot icon drawn"));
				return lines;
			});
			// Both filter runnables run and finish on the event thread before the summary's list
			// model is printed.
			SwingUtilities.invokeAndWait(new CaviDataAcqModeFilterDslRunnable(mode));
			SwingUtilities.invokeAndWait(new DataStatusSummaryFilterDslRunnable(summary));
			System.out.println("summary: " + summary.getListModel());
		}
		System.exit(0);
	}
}
