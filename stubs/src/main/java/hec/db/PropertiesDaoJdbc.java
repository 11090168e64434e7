/*
 * Part of the Oracle database stand-in: the database's properties (hec.db.PropertiesDao) from its
 * table at_properties.
 */
package hec.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class PropertiesDaoJdbc implements PropertiesDao
{
	private final Connection _connection;

	public PropertiesDaoJdbc(Connection connection)
	{
		_connection = connection;
	}

	public String getProperty(String category, String key, String defaultValue, String officeId) throws DbIoException
	{
		try (PreparedStatement ps = _connection.prepareStatement("select prop_value from at_properties"
			+ " where upper(office_id) = upper(?) and prop_category = ? and prop_id = ?"))
		{
			ps.setString(1, officeId);
			ps.setString(2, category);
			ps.setString(3, key);
			try (ResultSet rs = ps.executeQuery())
			{
				return rs.next() ? rs.getString(1) : defaultValue;
			}
		}
		catch (SQLException e)
		{
			throw new DbIoException(e);
		}
	}
}
