/*
 * Stand-in for the SHEF decoder process of this system (its code is absent): it takes records
 * already decoded, as files dropped in its input folder with one line a value,
 *   <time-series id>;<ddMMMyyyy HHmm, UTC>;<value>;<units>
 * stores their values in the database as the decoder does (login: cwms.db.user, cwms.db.password,
 * cwms.db.office), and answers the validate-transform writer from them: the latest record of
 * each series and the window of data times received since it last asked. A file is read, then
 * deleted, when the writer asks. The counts nothing calls are not kept.
 * Start: java wcds.decode.ProcessSHEFIT <bind port> <stream name> <input folder>
 * (binds ProcessSHEFIT in the registry on the bind port).
 */
package wcds.decode;

import hec.server.ControllableServerImpl;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import rma.util.RMAIO;

import usace.cwms.db.dao.ifc.ts.CwmsDbTs;
import usace.cwms.db.dao.util.connection.ConnectionLoginInfoImpl;
import usace.cwms.db.dao.util.services.CwmsDbServiceLookup;

import wcds.dataAcquisition.transform.ValidateTimeWindow;
import wcds.dbi.OracleDataAccessFactory;

public class ProcessSHEFIT extends ControllableServerImpl implements ProcessShefitIF
{
	private static final Logger LOGGER = Logger.getLogger(ProcessSHEFIT.class.getName());
	/** The server this process started (held, so that it stays exported). */
	private static ProcessSHEFIT _server;

	private final String _streamName;
	private final File _inputFolder;
	private final Map<String, RecordInfo> _recent = new HashMap<String, RecordInfo>();
	private ValidateTimeWindow _window = new ValidateTimeWindow();

	public ProcessSHEFIT(int port, String streamName, File inputFolder)
	{
		super(port);
		_streamName = streamName;
		_inputFolder = inputFolder;
		setName("ProcessSHEFIT");
		setBindPort(port);
	}

	public static void main(String[] args) throws Exception
	{
		_server = new ProcessSHEFIT(Integer.parseInt(args[0]), args[1], new File(args[2]));
		_server.rebindServer();
		System.out.println("ProcessSHEFIT bound at " + _server.getServerUrl());
	}

	/** Reads, stores and deletes each file of the input folder. */
	private void decode() throws Exception
	{
		File[] files = _inputFolder.listFiles(File::isFile);
		if (files == null || files.length == 0) return;
		OracleDataAccessFactory db = new OracleDataAccessFactory(new ConnectionLoginInfoImpl(null,
				System.getProperty("cwms.db.user", "cwms"), System.getProperty("cwms.db.password", "cwms"),
				System.getProperty("cwms.db.office", "SWT")));
		db.connect();
		Connection c = db.getPooledConnection();
		try {
			CwmsDbTs ts = CwmsDbServiceLookup.buildCwmsDb(CwmsDbTs.class, c);
			for (File f : files) {
				long received = System.currentTimeMillis();
				for (String line : Files.readAllLines(f.toPath())) {
					String[] p = line.split(";");
					if (p.length < 4) continue;
					long t = RMAIO.parseDate(p[1].trim(), TimeZone.getTimeZone("UTC"));
					ts.store(c, db.getOfficeId(), p[0].trim(), p[3].trim(), new long[] {t},
							new double[] {Double.parseDouble(p[2].trim())}, new int[] {0}, 1, "REPLACE ALL", false, null);
					RecordInfo old = _recent.get(p[0].trim());
					_recent.put(p[0].trim(), new RecordInfo(p[0].trim(),
							old == null ? t : Math.max(t, old.getMostRecentRecordTime()), received));
					if (_window.getDataStartTime() == Long.MIN_VALUE || t < _window.getDataStartTime()) _window.setDataStartTime(t);
					if (t > _window.getDataEndTime()) _window.setDataEndTime(t);
				}
				Files.delete(f.toPath());
			}
		} finally {
			db.closeConnection(c, true);
		}
	}

	/** The window of the records decoded since the last call; a new one starts now. */
	public synchronized ValidateTimeWindow getValidateTimeWindow()
	{
		try {
			decode();
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "Unable to decode the files of " + _inputFolder, e);
		}
		ValidateTimeWindow window = _window;
		_window = new ValidateTimeWindow();
		return window;
	}

	public synchronized Map getRecentDataInfo()
	{
		return new HashMap<String, RecordInfo>(_recent);
	}

	public String getDataStreamName()
	{
		return _streamName;
	}

	public int getDailyIndex() { throw new UnsupportedOperationException(); }
	public Map[] getDailyInfo() { throw new UnsupportedOperationException(); }
	public Map getDiscardedDataInfo() { throw new UnsupportedOperationException(); }
	public int getHourlyIndex() { throw new UnsupportedOperationException(); }
	public Map[] getHourlyInfo() { throw new UnsupportedOperationException(); }
	public boolean reload() { throw new UnsupportedOperationException(); }
}
