/*
 * Runs DssToPostListTranslator end to end on a DSS file of three records, checks the post and
 * extract list lines it writes and that PostModel and ExtractModel load them, then checks how one
 * pathname becomes a time-series description.
 */
package wcds.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.heclib.dss.HecTimeSeries;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import wcds.data.extractpost.ExtractModel;
import wcds.data.extractpost.PostModel;

class DssToPostListTranslatorTest
{
	/**
	 * Writes two values to the pathname; the assertion stops the test here, not later as a missing
	 * line, when write does not return 0.
	 */
	private static void write(String dss, String path, String units, String type)
	{
		HecTimeSeries ts = new HecTimeSeries();
		ts.setDSSFileName(dss);
		ts.setPathname(path);
		assertEquals(0, ts.write(new long[] { 1704070800000L, 1704074400000L }, new double[] { 1.5, 2.5 }, units, type));
	}

	@Test
	void translatesEveryRecordIntoListsThatTheModelsLoad(@TempDir Path dir) throws Exception
	{
		String dss = dir.resolve("data.dss").toString();
		write(dss, "/BASIN/BIG RIVER/FLOW/01JAN2024/1HOUR/OBS/", "CFS", "INST-VAL");
		write(dss, "//DAM/ELEV/01JAN2024/1DAY/REV/", "FEET", "INST-VAL");
		// The translator does not know XYZZY, so this record's line is written commented out with
		// '#' and Parameter? in its place; that is why each model loads only two records.
		write(dss, "/BASIN/GAGE/XYZZY/01JAN2024/1HOUR/OBS/", "UNIT", "INST-VAL");
		Path post = dir.resolve("post.lst"), extract = dir.resolve("extract.lst");

		DssToPostListTranslator.main(new String[] { dss, post.toString(), extract.toString() });

		List<String> postLines = Files.readAllLines(post);
		// Every written pathname has its D part blanked, and the B part comes out in title case
		// ("BIG RIVER" gives "Big River").
		assertTrue(postLines.contains("/BASIN/BIG RIVER/FLOW//1HOUR/OBS/=Big River.Flow.Inst.1Hour.0.Obs"), postLines.toString());
		// A record with an empty A part is written as the bare description, yet the loaded entry
		// below still gives its pathname.
		assertTrue(postLines.contains("Dam.Elev.Inst.1Day.0.Rev"), postLines.toString());
		assertTrue(postLines.contains("#/BASIN/GAGE/XYZZY//1HOUR/OBS/=Gage.Parameter?.Inst.1Hour.0.Obs"), postLines.toString());
		PostModel posts = new PostModel(null, post.toString(), 0, 0, TimeZone.getTimeZone("UTC"));
		assertTrue(posts.loadFromFile());
		assertEquals(2, posts.size());
		assertEquals("//DAM/ELEV//1DAY/REV/", posts.get("Dam.Elev.Inst.1Day.0.Rev").getDssPath());

		ExtractModel extracts = new ExtractModel(null, extract.toString(), 0, 0, TimeZone.getTimeZone("UTC"));
		assertTrue(extracts.loadFromFile());
		assertEquals(2, extracts.size());
		// Extract entries key on description=pathname;Type=...;Units=..., with units lowered from
		// CFS to cfs.
		String flow = "Big River.Flow.Inst.1Hour.0.Obs=/BASIN/BIG RIVER/FLOW//1HOUR/OBS/;Type=INST-VAL;Units=cfs";
		assertEquals("cfs", extracts.get(flow).getUnits().toString());
		assertEquals("INST-VAL", extracts.get(flow).getType());

		// With "locuc" as the third argument, the B part stays upper case and no extract file of
		// that name is written.
		DssToPostListTranslator.main(new String[] { dss, post.toString(), "locuc" });
		assertTrue(Files.readAllLines(post).contains("/BASIN/BIG RIVER/FLOW//1HOUR/OBS/=BIG RIVER.Flow.Inst.1Hour.0.Obs"));
		assertTrue(Files.notExists(dir.resolve("locuc")));
	}

	@Test
	void typeAndDurationComeFromTheCPartBeforeTheDssType() throws Exception
	{
		// PER-CUM with PRECIP-INC gives Total with the interval as duration, and a C part ending
		// -MAX-1DAY gives Max over 1Day. With no DSS type, -MIN still gives Min, and the F part
		// OBS-REV becomes Obs-rev.
		assertEquals("Town.Precip.Total.1Hour.1Hour.Obs",
				DssToPostListTranslator.dssPathToTsDescriptionTx("/A/TOWN/PRECIP-INC/01JAN2024/1HOUR/OBS/", "PER-CUM").toString());
		assertEquals("Lake.Elev.Max.1Hour.1Day.Obs",
				DssToPostListTranslator.dssPathToTsDescriptionTx("/A/LAKE/ELEV--MAX-1DAY/01JAN2024/1HOUR/OBS/", "INST-VAL").toString());
		assertEquals("Lake.Temp-Water.Min.1Day.1Day.Obs-rev",
				DssToPostListTranslator.dssPathToTsDescriptionTx("/A/LAKE/TEMP-WATER-MIN/01JAN2024/1DAY/OBS-REV/", null).toString());
		// An unknown E part throws, and the message's first line keeps the description with
		// Interval? in its place.
		Exception e = null;
		try {
			DssToPostListTranslator.dssPathToTsDescriptionTx("/A/LAKE/ELEV/01JAN2024/SOMETIMES/OBS/", "INST-VAL");
		} catch (Exception ex) {
			e = ex;
		}
		assertEquals("Lake.Elev.Inst.Interval?", e.getMessage().split("\n")[0]);
		assertTrue(e.getMessage().contains("'E' part: SOMETIMES is not recognized"));
		// A pathname with fewer than six parts gives null.
		assertNull(DssToPostListTranslator.parseDssPath("/A/B/C"));
	}
}
