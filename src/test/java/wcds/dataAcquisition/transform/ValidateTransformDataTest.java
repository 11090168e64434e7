package wcds.dataAcquisition.transform;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.io.HecAsciiSerializer;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import wcds.decode.RecordInfo;

/** Batches: what the writer keeps of the decoder's records, and how the reader takes them in. */
class ValidateTransformDataTest
{
	static ValidateTransformData batch(String stream, long start, long end, long systemStart, RecordInfo... records)
	{
		ValidateTimeWindow window = new ValidateTimeWindow();
		window.setDataStartTime(start);
		window.setDataEndTime(end);
		window.setSystemStartTime(systemStart);
		Map<String, RecordInfo> map = new HashMap<String, RecordInfo>();
		for (RecordInfo r : records) map.put(r.getKey(), r);
		ValidateTransformData data = new ValidateTransformData(stream, window);
		data.copyFrom(map);
		return data;
	}

	@Test
	void onlyRecordsInTheWindowAndReceivedSinceItsStartAreKept()
	{
		ValidateTransformData data = batch("S", 100, 200, 50, new RecordInfo("A.Stage.Inst.1Hour.0.Raw", 100, 60),
				new RecordInfo("B.Stage.Inst.1Hour.0.Raw", 200, 50), new RecordInfo("C.Stage.Inst.1Hour.0.Raw", 201, 60),
				new RecordInfo("D.Stage.Inst.1Hour.0.Raw", 150, 49), new RecordInfo("not an id", 150, 60));
		String[] descs = data.getDescriptions();
		Arrays.sort(descs);
		assertArrayEquals(new String[] {"A.Stage.Inst.1Hour.0.Raw", "B.Stage.Inst.1Hour.0.Raw"}, descs);
		assertTrue(data.isValid());
		assertFalse(batch("S", 100, 200, 50).isValid());
	}

	static void write(Path dir, String name, ValidateTransformData data, boolean marked) throws Exception
	{
		try (BufferedWriter bw = new BufferedWriter(new FileWriter(dir.resolve(name).toFile()))) {
			assertTrue(new HecAsciiSerializer(bw).serializeObject(data));
		}
		if (marked) Files.writeString(dir.resolve(name + ".ctrl"), "\u0001");
	}

	@Test
	void theReaderJoinsTheMarkedBatchesAndMovesThemToTheLog(@TempDir Path dir) throws Exception
	{
		Path watched = Files.createDirectory(dir.resolve("watched")), log = Files.createDirectory(dir.resolve("log"));
		write(watched, "a", batch("S1", 100, 200, 50, new RecordInfo("A.Stage.Inst.1Hour.0.Raw", 150, 60)), true);
		write(watched, "b", batch("S2", 150, 300, 50, new RecordInfo("B.Stage.Inst.1Hour.0.Raw", 300, 60),
				new RecordInfo("A.Stage.Inst.1Hour.0.Raw", 150, 60)), true);
		write(watched, "c", batch("S3", 0, 900, 50, new RecordInfo("C.Stage.Inst.1Hour.0.Raw", 150, 60)), false);
		Files.writeString(watched.resolve("d"), "not a batch");
		Files.writeString(watched.resolve("d.ctrl"), "\u0001");

		ValidateTransformReader reader = new ValidateTransformReader(watched.toString(), log.toString());
		ValidateTransformData all = reader.getData();
		assertEquals(100, all.getDataStartTime());
		assertEquals(300, all.getDataEndTime());
		assertEquals(2, all.getDescriptions().length);
		assertTrue(all.getStreamName().contains("S1") && all.getStreamName().contains("S2"));
		assertTrue(reader.getFileCreationRate().startsWith("S1: "));

		reader.removeData();
		String[] left = watched.toFile().list(), logged = log.toFile().list();
		Arrays.sort(logged);
		assertArrayEquals(new String[] {"c"}, left);
		assertArrayEquals(new String[] {"a", "b", "d"}, logged);
	}
}
