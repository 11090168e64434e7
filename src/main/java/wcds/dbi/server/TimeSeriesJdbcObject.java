/*
 * Adds nothing to JdbcObject but a type: both constructors pass straight through, and subclasses
 * still supply all four operations.
 */
package wcds.dbi.server;

import java.sql.Connection;

import wcds.lang.Action;

/**
 * Carries out time-series Actions on a database connection.
 */
public abstract class TimeSeriesJdbcObject extends JdbcObject
{
	public TimeSeriesJdbcObject(Connection c)
	{
		super(c);
	}

	public TimeSeriesJdbcObject(Action action, Connection c)
	{
		super(action, c);
	}
}
