/*
 * Stand-in for the vendor hec.db.DisplayOracleTS (no registry serves it): reads time series of the
 * database on a thread of its own and hands them to displayData. Each name is
 * "tsId;start;end" (dates as rma.util.RMAIO reads them, in the default time zone); each is read in
 * the client's unit system: SI gives the database units of the id's parameter, ENGLISH their
 * English units where the database converts them.
 */
package hec.db;

import hec.data.tx.DescriptionTx;
import hec.io.DataContainer;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

import rma.util.RMAConst;
import rma.util.RMAIO;
import usace.cwms.db.dao.ifc.ts.CwmsDbTs;
import usace.cwms.db.dao.util.services.CwmsDbServiceLookup;

public abstract class DisplayOracleTS implements Runnable
{
	public static final int ENGLISH = 1;
	public static final int SI = 2;
	private static final String[][] ENGLISH_UNITS = { { "m", "ft" }, { "mm", "in" }, { "cms", "cfs" },
		{ "m3", "ac-ft" }, { "C", "F" } };

	private final DataAccessFactory _dataAccessFactory;
	private final Vector _names;
	private final Vector _containers;
	private final int _unitSystem;
	private Thread _thread;

	public DisplayOracleTS(DataAccessFactory dataAccessFactory, Vector names, Vector containers, int unitSystem)
	{
		_dataAccessFactory = dataAccessFactory;
		_names = names;
		_containers = containers;
		_unitSystem = unitSystem;
	}

	/** Given every name's container, and the containers of the series the database holds. */
	public abstract void displayData(Vector allTsContainers, Vector tsContainersFound);

	public void start()
	{
		_thread = new Thread(this, "DisplayOracleTS");
		_thread.start();
	}

	public void waitForReturns()
	{
		try
		{
			if (_thread != null) _thread.join();
		}
		catch (InterruptedException ex)
		{
			Thread.currentThread().interrupt();
		}
	}

	public void run()
	{
		Vector found = new Vector();
		Connection c = null;
		try
		{
			c = _dataAccessFactory.getPooledConnection();
			String officeId = _dataAccessFactory.getOfficeId();
			CwmsDbTs dao = CwmsDbServiceLookup.buildCwmsDb(CwmsDbTs.class, c);
			for (Object name : _names)
			{
				if (name == null) continue;
				String[] parts = (name + ";;").split(";", -1);
				DataContainer container = new DataContainer();
				container.fullName = parts[0];
				_containers.add(container);
				try
				{
					read(dao, c, officeId, container, RMAIO.parseDate(parts[1]), RMAIO.parseDate(parts[2]));
					found.add(container);
				}
				catch (Exception ex)
				{
					System.out.println("DisplayOracleTS: " + parts[0] + ": " + ex.getMessage());
				}
			}
		}
		catch (DbException ex)
		{
			System.out.println("DisplayOracleTS: " + ex.getMessage());
		}
		finally
		{
			if (c != null) _dataAccessFactory.closeConnection(c, false);
		}
		displayData(_containers, found);
	}

	private void read(CwmsDbTs dao, Connection c, String officeId, DataContainer container, long start, long end)
		throws Exception
	{
		if (start == Long.MIN_VALUE || end == Long.MIN_VALUE) throw new IllegalArgumentException("No time window");
		String units = new DescriptionTx(container.fullName).getParameter().getUnitsString();
		for (String[] pair : ENGLISH_UNITS)
			if (_unitSystem == ENGLISH && pair[0].equals(units)) units = pair[1];
		List<Long> times = new ArrayList<Long>();
		List<Double> values = new ArrayList<Double>();
		Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		try (ResultSet rs = dao.retrieve(c, officeId, new String[] { container.fullName }, new String[] { units }, null,
			true, new Timestamp(start), new Timestamp(end), 1, false, null))
		{
			while (rs.next())
			{
				times.add(rs.getTimestamp("DATE_TIME", utc).getTime());
				Object value = rs.getObject("VALUE");
				values.add(value instanceof Number ? ((Number)value).doubleValue() : RMAConst.UNDEF_DOUBLE);
			}
		}
		container.units = units;
		container.times = new long[times.size()];
		container.values = new double[values.size()];
		for (int i = 0; i < times.size(); i++)
		{
			container.times[i] = times.get(i);
			container.values[i] = values.get(i);
		}
	}
}
