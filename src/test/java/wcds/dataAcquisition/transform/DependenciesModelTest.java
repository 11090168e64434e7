/*
 * Loads a dependencies file into DependenciesModel and builds extract and post lists from it. Each
 * series line starts an extract, a START/END bracket after it names the extracts it depends on, a
 * path=description line gives its post, and a PROTECTREVISED line is kept apart as a revised
 * extract.
 */
package wcds.dataAcquisition.transform;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import wcds.data.extractpost.ExtractModel;
import wcds.data.extractpost.PostModel;

/** The extract dependencies file and the lists built from it. */
class DependenciesModelTest
{
	private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

	/**
	 * Writes the text before building the model over that file; loading is left to each test.
	 */
	static DependenciesModel load(Path file, String text) throws Exception
	{
		Files.writeString(file, text);
		return new DependenciesModel(file.toString(), UTC);
	}

	@Test
	void extractsFollowTheirDependenciesAndPostsTheirDescriptions(@TempDir Path dir) throws Exception
	{
		// a location may begin with END or START
		DependenciesModel model = load(dir.resolve("a.dep"), "Endicott.Stage.Inst.1Hour.0.Raw\n"
				+ "B.Flow.Inst.1Hour.0.Raw\nSTART\nEndicott.Stage.Inst.1Hour.0.Raw\nEND\n//B/FLOW//1HOUR/OK/=B.Flow.Inst.1Hour.0.Rev\n"
				+ "C.Flow.Inst.1Hour.0.Raw\nstart\nB.Flow.Inst.1Hour.0.Raw\nend\n//C/FLOW//1HOUR/OK/=C.Flow.Inst.1Hour.0.Rev\n"
				+ "C.Flow.Inst.1Hour.0.Rev;PROTECTREVISED\n");
		assertTrue(model.loadFromFile());
		assertEquals(3, model.size());

		// The id matches regardless of case, and C pulls in B, which pulls in Endicott, giving 3
		// extracts.
		ExtractModel extracts = model.buildExtractList(new String[] {"c.flow.inst.1hour.0.raw"}, null, "x", 0, 3600000, UTC);
		assertEquals(3, extracts.size());
		// The unknown id is skipped and only C has a post line, so the list has one entry.
		PostModel posts = model.buildPostList(new String[] {"C.Flow.Inst.1Hour.0.Raw", "Z.Flow.Inst.1Hour.0.Raw"}, null, "x", 0, 3600000, UTC);
		assertEquals(1, posts.size());
		assertEquals("//C/FLOW//1HOUR/OK/=C.Flow.Inst.1Hour.0.Rev", posts.get(0).toString());
		// A list with nothing to extract is empty rather than null.
		assertEquals(0, model.buildExtractList(new String[] {"Z.Flow.Inst.1Hour.0.Raw"}, null, "x", 0, 1, UTC).size());
		// a window that ends before it starts gives no list
		assertNull(model.buildExtractList(new String[] {"Endicott.Stage.Inst.1Hour.0.Raw"}, null, "x", 2, 1, UTC));

		assertEquals("C.Flow.Inst.1Hour.0.Rev", model.getRevisedExtract("C.FLOW.INST.1HOUR.0.REV").toString());
		assertEquals(1, model.getRevisedExtracts().length);
		// The revised extract is found case-insensitively but is not one of the model's entries.
		assertNull(model.get("C.Flow.Inst.1Hour.0.Rev"));
	}

	@Test
	void aPostOrBracketBeforeAnyExtractFailsTheLoad(@TempDir Path dir) throws Exception
	{
		// A post line or bracket with no extract before it, or a missing file, makes loading
		// return false.
		assertFalse(load(dir.resolve("a.dep"), "//B/FLOW//1HOUR/OK/=B.Flow.Inst.1Hour.0.Rev\n").loadFromFile());
		assertFalse(load(dir.resolve("b.dep"), "START\nA.Stage.Inst.1Hour.0.Raw\nEND\n").loadFromFile());
		assertFalse(new DependenciesModel(dir.resolve("none.dep").toString(), UTC).loadFromFile());
	}
}
