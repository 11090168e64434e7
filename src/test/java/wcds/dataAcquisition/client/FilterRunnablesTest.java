/*
 * Runs the two filter runnables directly and checks their effect: one redraws the plot icons of
 * every node in the data-acquisition mode, the other reloads the summary's list from its line
 * supplier.
 */
package wcds.dataAcquisition.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import hec.dataui.summary.awt.DataStatusSummary;
import hec.model.TsNode;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import wcds.cavi.client.CaviDataAcqMode;

/** The filter runnables the data UI hands the data-acquisition mode and the data-status summary. */
class FilterRunnablesTest
{
	@Test
	void theModesIconsAndTheSummarysListAreUpdated()
	{
		TsNode a = new TsNode("A.Stage.Inst.1Hour.0.Raw"), b = new TsNode("B.Stage.Inst.1Hour.0.Raw");
		CaviDataAcqMode mode = new CaviDataAcqMode(a, b);
		// Only node a is drawn first, so its icon value can be compared after the runnable redraws
		// both nodes.
		mode.updatePlotIcons(false, false, false, a);
		Long drawn = mode.getPlotIcons().get(a);
		new CaviDataAcqModeFilterDslRunnable(mode).run();
		assertNotEquals(drawn, mode.getPlotIcons().get(a));
		assertEquals(2, mode.getPlotIcons().values().stream().filter(t -> t != null).count());

		List<String> lines = Arrays.asList("A: ok");
		DataStatusSummary summary = new DataStatusSummary(() -> lines);
		new DataStatusSummaryFilterDslRunnable(summary).run();
		assertEquals("A: ok", summary.getListModel().get(0));
	}
}
