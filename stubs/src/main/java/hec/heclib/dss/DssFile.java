/*
 * Part of the stand-in for the native DSS library (which can't be had): the records of one DSS
 * file, kept in that file in a plain text form of this stand-in's own, one record a line:
 *   TS <tab> pathname <tab> units <tab> type <tab> time=value time=value ...   (times in UTC, ISO 8601)
 *   TEXT <tab> pathname <tab> text
 * with backslash, tab and line breaks escaped. Pathnames are kept in upper case. Every access
 * locks the file, so programs may share it.
 */
package hec.heclib.dss;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

final class DssFile
{
	static final String TS = "TS", TEXT = "TEXT";
	private static final String HEADER = "DSS stand-in file: one record a line (TS or TEXT, pathname, data)";

	/** One record: a time series (units, type, times, values) or a text. */
	static final class Record
	{
		String kind, units = "", type = "", text = "";
		long[] times = new long[0];
		double[] values = new double[0];
	}

	private DssFile()
	{
	}

	/** The records of the file by pathname; none when it does not exist. */
	static SortedMap<String, Record> read(String fileName) throws IOException
	{
		AtomicReference<SortedMap<String, Record>> records = new AtomicReference<SortedMap<String, Record>>();
		access(fileName, false, records::set);
		return records.get();
	}

	/** Reads the records, lets the change work on them and writes them back; makes the file. */
	static void update(String fileName, Consumer<SortedMap<String, Record>> change) throws IOException
	{
		access(fileName, true, change);
	}

	private static synchronized void access(String fileName, boolean write, Consumer<SortedMap<String, Record>> work)
			throws IOException
	{
		File file = new File(fileName);
		if (!write && !file.isFile()) {
			work.accept(new TreeMap<String, Record>());
			return;
		}
		if (file.getAbsoluteFile().getParentFile() != null) file.getAbsoluteFile().getParentFile().mkdirs();
		try (RandomAccessFile raf = new RandomAccessFile(file, "rw"); FileChannel channel = raf.getChannel();
				FileLock lock = channel.lock()) {
			ByteBuffer buffer = ByteBuffer.allocate((int)channel.size());
			while (buffer.hasRemaining() && channel.read(buffer) >= 0) {
			}
			SortedMap<String, Record> records = parse(new String(buffer.array(), StandardCharsets.UTF_8));
			work.accept(records);
			if (write) {
				byte[] text = format(records);
				channel.truncate(0);
				channel.write(ByteBuffer.wrap(text), 0);
				channel.force(true);
			}
		}
	}

	private static SortedMap<String, Record> parse(String content) throws IOException
	{
		SortedMap<String, Record> records = new TreeMap<String, Record>();
		for (String line : content.split("\n")) {
			if (line.isEmpty() || line.equals(HEADER)) continue;
			String[] f = line.split("\t", -1);
			Record r = new Record();
			r.kind = f[0];
			if (TS.equals(r.kind) && f.length == 5) {
				r.units = unescape(f[2]);
				r.type = unescape(f[3]);
				String[] pairs = f[4].isEmpty() ? new String[0] : f[4].split(" ");
				r.times = new long[pairs.length];
				r.values = new double[pairs.length];
				for (int i = 0; i < pairs.length; i++) {
					int eq = pairs[i].indexOf('=');
					r.times[i] = Instant.parse(pairs[i].substring(0, eq)).toEpochMilli();
					r.values[i] = Double.parseDouble(pairs[i].substring(eq + 1));
				}
			}
			else if (TEXT.equals(r.kind) && f.length == 3)
				r.text = unescape(f[2]);
			else
				throw new IOException("Not a DSS stand-in record: " + line);
			records.put(unescape(f[1]), r);
		}
		return records;
	}

	private static byte[] format(SortedMap<String, Record> records)
	{
		StringBuilder sb = new StringBuilder(HEADER).append('\n');
		records.forEach((path, r) -> {
			sb.append(r.kind).append('\t').append(escape(path)).append('\t');
			if (TS.equals(r.kind)) {
				sb.append(escape(r.units)).append('\t').append(escape(r.type)).append('\t');
				for (int i = 0; i < r.times.length; i++)
					sb.append(i > 0 ? " " : "").append(Instant.ofEpochMilli(r.times[i])).append('=').append(r.values[i]);
			}
			else
				sb.append(escape(r.text));
			sb.append('\n');
		});
		return sb.toString().getBytes(StandardCharsets.UTF_8);
	}

	private static String escape(String s)
	{
		return s.replace("\\", "\\\\").replace("\t", "\\t").replace("\n", "\\n").replace("\r", "\\r");
	}

	private static String unescape(String s)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' && i + 1 < s.length()) {
				char n = s.charAt(++i);
				sb.append(n == 't' ? '\t' : n == 'n' ? '\n' : n == 'r' ? '\r' : n);
			}
			else
				sb.append(c);
		}
		return sb.toString();
	}
}
