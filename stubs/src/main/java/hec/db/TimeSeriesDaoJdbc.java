/*
 * Part of the Oracle database stand-in: data sets of the database's time series
 * (hec.db.TimeSeriesDao) through its CwmsDbTs.
 */
package hec.db;

import hec.data.Units;
import hec.data.tx.DataSetTx;
import hec.data.tx.DataSetTxTemplate;
import hec.data.tx.DescriptionTx;
import hec.data.tx.QualityTx;
import hec.lang.Const;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import usace.cwms.db.dao.ifc.ts.CwmsDbTs;
import usace.cwms.db.dao.util.services.CwmsDbServiceLookup;

public class TimeSeriesDaoJdbc implements TimeSeriesDao
{
	private static final Logger LOGGER = Logger.getLogger(TimeSeriesDaoJdbc.class.getName());
	private final Connection _connection;

	public TimeSeriesDaoJdbc(Connection connection)
	{
		_connection = connection;
	}

	public String getUrl() throws DbIoException
	{
		try
		{
			return _connection.getMetaData().getURL();
		}
		catch (SQLException e)
		{
			throw new DbIoException(e);
		}
	}

	/** A template whose series is not in the database gets no data set. */
	public Map<DataSetTxTemplate, DataSetTx> retrieveDataSetTxMap(List<DataSetTxTemplate> templates) throws DbIoException
	{
		Map<DataSetTxTemplate, DataSetTx> map = new HashMap<DataSetTxTemplate, DataSetTx>();
		Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		for (DataSetTxTemplate template : templates)
		{
			DescriptionTx desc = template.getDescriptionTx();
			String units = template.getUnits() == null ? unitOf(desc) : template.getUnits().toString();
			if (units == null) continue;
			List<long[]> rows = new ArrayList<long[]>();
			List<Double> values = new ArrayList<Double>();
			try (ResultSet rs = ts().retrieve(_connection, desc.getOfficeId(), new String[] {desc.toString()},
				new String[] {units}, null, true, new Timestamp(template.getStartTime()), new Timestamp(template.getEndTime()),
				1, true, null))
			{
				while (rs.next())
				{
					rows.add(new long[] {rs.getTimestamp(1, utc).getTime(), rs.getLong(3)});
					values.add(rs.getDouble(2));
				}
			}
			catch (SQLException e)
			{
				throw new DbIoException(e);
			}
			long[] times = new long[rows.size()];
			double[] v = new double[rows.size()];
			QualityTx quality = new QualityTx(rows.size());
			for (int i = 0; i < times.length; i++)
			{
				times[i] = rows.get(i)[0];
				v[i] = values.get(i);
				quality.setIntegerAt((int)rows.get(i)[1], i);
			}
			try
			{
				map.put(template, new DataSetTx(new DataSetTxTemplate(desc, template.getStartTime(), template.getEndTime(),
					new Units(units)), times, v, quality, new Units(units)));
			}
			catch (hec.data.DataSetException e)
			{
				throw new DbIoException(e);
			}
		}
		return map;
	}

	/** The units the series is kept in, or null when it is not in the database. */
	private String unitOf(DescriptionTx desc) throws DbIoException
	{
		try (PreparedStatement ps = _connection.prepareStatement("select unit_id from cwms_v_ts_id"
			+ " where db_office_id = coalesce(upper(?), @session_office_id) and upper(cwms_ts_id) = upper(?)"))
		{
			ps.setString(1, desc.getOfficeId());
			ps.setString(2, desc.toString());
			try (ResultSet rs = ps.executeQuery())
			{
				if (rs.next()) return rs.getString(1);
				LOGGER.log(Level.FINE, "No time series " + desc + " in the database");
				return null;
			}
		}
		catch (SQLException e)
		{
			throw new DbIoException(e);
		}
	}

	public void storeTimeSeriesDataList(List<DataSetTx> dataSets, int storeRule, boolean overrideProtection)
		throws DbIoException
	{
		try
		{
			for (DataSetTx dataSet : dataSets)
			{
				DescriptionTx desc = dataSet.getDescriptionTx();
				String units = dataSet.getUnits() == null || dataSet.getUnits().toString().isEmpty()
					? desc.getParameter().getUnitsString() : dataSet.getUnits().toString();
				int[] quality = dataSet.getQualityTx() == null ? null : dataSet.getQualityTx().getIntQuality();
				ts().store(_connection, desc.getOfficeId(), desc.toString(), units, dataSet.getTimes(), dataSet.getValues(),
					quality, dataSet.getNumberValues(), Const.getRule(storeRule), overrideProtection, null);
			}
		}
		catch (SQLException e)
		{
			throw new DbIoException(e);
		}
	}

	public void commitConnection() throws DbIoException
	{
		try
		{
			_connection.commit();
		}
		catch (SQLException e)
		{
			throw new DbIoException(e);
		}
	}

	private CwmsDbTs ts() throws SQLException
	{
		return (CwmsDbTs)CwmsDbServiceLookup.buildCwmsDb(CwmsDbTs.class, _connection);
	}
}
