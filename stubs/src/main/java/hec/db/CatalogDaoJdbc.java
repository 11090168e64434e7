/*
 * Part of the Oracle database stand-in: the catalogs of the database (hec.db.CatalogDao) read
 * from its views; its base parameters are hec.data.Parameter's.
 */
package hec.db;

import hec.data.DataSetIllegalArgumentException;
import hec.data.Parameter;
import hec.data.meta.Catalog;
import hec.data.meta.CatalogTemplate;
import hec.data.meta.DescriptionTxCatalogQuery;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CatalogDaoJdbc implements CatalogDao
{
	private final Connection _connection;

	public CatalogDaoJdbc(Connection connection)
	{
		_connection = connection;
	}

	public Catalog getTimeSeriesCatalog() throws DbIoException
	{
		List<List<String>> rows = new ArrayList<List<String>>();
		try (PreparedStatement ps = _connection.prepareStatement(
				"select db_office_id, cwms_ts_id from cwms_v_ts_id order by db_office_id, cwms_ts_id");
				ResultSet rs = ps.executeQuery())
		{
			while (rs.next()) rows.add(Arrays.asList(rs.getString(1), rs.getString(2)));
		}
		catch (SQLException e)
		{
			throw new DbIoException(e);
		}
		return new Catalog(DescriptionTxCatalogQuery.getDescriptionTxCatalogTemplate(), rows);
	}

	/** The database's base parameters are those of hec.data.Parameter. */
	public Catalog getParameterCatalog() throws DbIoException
	{
		List<List<String>> rows = new ArrayList<List<String>>();
		try
		{
			for (String base : Parameter.getAvailableParameters())
				rows.add(Arrays.asList(base, new Parameter(base).getUnitsString()));
		}
		catch (DataSetIllegalArgumentException e)
		{
			throw new DbIoException(e);
		}
		return new Catalog(new CatalogTemplate("cwms_base_parameter", new String[] {"base_parameter_id", "unit_id"}), rows);
	}
}
