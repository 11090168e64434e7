/*
 * Checks ExtractModel and PostModel list files end to end: lines are read into entries with a
 * parallel list of statistics, the statistics header summarises the window and counts, and saving
 * then reloading keeps each entry's own settings. Unreadable lines stay as null entries, so
 * indexes in the model and its statistics stay in step.
 */
package wcds.data.extractpost;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.data.extractpost.ExtractStatistic;
import hec.data.extractpost.PostStatistic;
import hec.data.extractpost.SyntaxError;
import hec.data.tx.InvalidTimeWindowException;

import java.io.BufferedWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ListFileModelTest
{
	private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

	/**
	 * Flushing is needed because the BufferedWriter holds the header until then, leaving the
	 * StringWriter empty.
	 */
	private static String header(ListFileModel model) throws Exception
	{
		StringWriter text = new StringWriter();
		BufferedWriter bw = new BufferedWriter(text);
		model.getStatistics().writeHeaderToStream(bw);
		bw.flush();
		return text.toString();
	}

	@Test
	void anExtractListSavedByOneModelLoadsInAnotherWithEachLinesSettings(@TempDir Path dir) throws Exception
	{
		Path list = dir.resolve("extract.lst");
		Files.write(list, java.util.Arrays.asList("# comment", "",
				"Dam.Elev.Inst.1Day.0.Rev=/B/DAM/ELEV//1DAY/REV/;Type=INST-VAL;Units=ft",
				"MaximumTimeInMinutesOverWhichToInterpolate=90", "PreserveRejectedAndMissingValues=false",
				"UnitSystem=English", "Lake.Stage.Inst.15Minutes.0.Obs", "not a line",
				"MaximumIntervalsOverWhichToInterpolate=1000000"));
		// The window runs from 0 to 3600000 ms, one hour after the epoch, which the header prints
		// as 01Jan1970 0000 to 01Jan1970 0100 UTC.
		ExtractModel model = new ExtractModel(null, list.toString(), 0, 3600000L, UTC);
		assertTrue(model.loadFromFile());
		assertEquals(4, model.size());
		assertEquals(4, model.getStatistics().size());
		// The comment and blank lines make no entries; "not a line" gives a null entry and the
		// last settings line a SyntaxError, the two syntax errors the header counts.
		assertNull(model.get(2));
		assertTrue(model.getStatistics().get(3) instanceof SyntaxError);
		// The settings lines between the two series apply to the Lake entry, and the interval
		// limit no valid line set stays 0.
		assertEquals(90, model.get(1).getMaxTimeInMinutesOverWhichToInterpolate());
		assertEquals(0, model.get(1).getMaxIntervalsOverWhichToInterpolate());

		ExtractStatistic found = (ExtractStatistic)model.getStatistics().get(0);
		// Only a statistic marked as found with values counts as extracted, giving 1 out of 4.
		found.setDefinedInOracle(true);
		found.setNumberOracleValues(24);
		String header = header(model);
		assertTrue(header.contains("Extract time window 01Jan1970 0000 to 01Jan1970 0100 UTC"), header);
		assertTrue(header.contains(" 1 time series out of 4 were extracted.\n 2 syntax errors occured."), header);

		Path saved = dir.resolve("saved.lst");
		// A window whose start equals its end is accepted; one that ends before it starts throws.
		ExtractModel writer = new ExtractModel(null, saved.toString(), 0, 0, UTC);
		writer.addAll(java.util.Arrays.asList(model.get(0), model.get(1)), java.util.Arrays.asList(
				model.getStatistics().get(0), model.getStatistics().get(1)));
		assertTrue(writer.saveToFile());
		ExtractModel reader = new ExtractModel(null, saved.toString(), 0, 0, UTC);
		assertTrue(reader.loadFromFile());
		assertEquals(2, reader.size());
		// Read back, each entry keeps its own settings rather than those written for the line
		// before it.
		assertEquals(1, reader.get(0).getMaxIntervalsOverWhichToInterpolate());
		assertEquals(90, reader.get(1).getMaxTimeInMinutesOverWhichToInterpolate());
		assertEquals(0, reader.get(1).getMaxIntervalsOverWhichToInterpolate());
		assertFalse(reader.get(1).getPreserveRejectedAndMissingValues());
		assertEquals("English", reader.get(1).getUnitSystem());
		// The DSS path is built from the description: location and parameter upper-cased,
		// 15Minutes as 15MIN, version OBS, and no A part.
		assertEquals("//LAKE/STAGE//15MIN/OBS/", reader.get(1).getDssPath());
	}

	@Test
	void aPostListRoundTripsAndCountsWhatWasPosted(@TempDir Path dir) throws Exception
	{
		Path list = dir.resolve("post.lst");
		Files.write(list, java.util.Arrays.asList("/B/DAM/ELEV//1DAY/REV/=Dam.Elev.Inst.1Day.0.Rev;",
				"Lake.Stage.Inst.15Minutes.0.Obs", "/B/DAM/ELEV//1DAY/=Dam.Elev.Inst.1Day.0.Rev"));
		PostModel model = new PostModel(null, list.toString(), 0, 0, UTC);
		assertTrue(model.loadFromFile());
		assertEquals(3, model.size());
		assertNull(model.get(2));
		// The key is the line without its trailing semicolon, and its template holds the
		// description after the equals sign.
		assertEquals("Dam.Elev.Inst.1Day.0.Rev", model.get("/B/DAM/ELEV//1DAY/REV/=Dam.Elev.Inst.1Day.0.Rev")
				.getConstructTemplate().getDescriptionTx().toString());
		PostStatistic posted = (PostStatistic)model.getStatistics().get(1);
		posted.setDefinedInDss(true);
		posted.setNumberDssValues(3);
		assertTrue(header(model).contains("Post time window"));
		// One statistic marked as in DSS with values counts as posted, and the null third entry is
		// the one syntax error.
		assertTrue(header(model).contains(" 1 time series out of 3 were posted.\n 1 syntax errors occured."));

		assertTrue(model.saveToFile());
		// Saving writes only the readable entries, so the null line drops out of the file.
		assertEquals(java.util.Arrays.asList("/B/DAM/ELEV//1DAY/REV/=Dam.Elev.Inst.1Day.0.Rev", "Lake.Stage.Inst.15Minutes.0.Obs"),
				Files.readAllLines(list));
		assertThrows(InvalidTimeWindowException.class, () -> new PostModel(null, "x", 2, 1, UTC));
	}
}
