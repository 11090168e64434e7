package wcds.dbi.dbjobcontrols;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Path;
import java.sql.Connection;
import java.util.function.BooleanSupplier;

import usace.cwms.db.dao.util.connection.ConnectionLoginInfoImpl;
import wcds.dbi.OracleDataAccessFactory;

/** The tests' database, in a folder of their own, and what they need to look into the screens. */
public final class Database
{
	private Database()
	{
	}

	public static OracleDataAccessFactory open(Path folder)
	{
		System.setProperty("cwms.db.folder", folder.toString());
		return new OracleDataAccessFactory(new ConnectionLoginInfoImpl(null, "cwms", "cwms", "SWT"));
	}

	public static void execute(OracleDataAccessFactory factory, String... sql) throws Exception
	{
		Connection conn = factory.getPooledConnection();
		try
		{
			for (String s : sql)
			{
				conn.prepareStatement(s).execute();
			}
		}
		finally
		{
			factory.closeConnection(conn, true);
		}
	}

	public static <T> T find(Container container, Class<T> type)
	{
		for (Component c : container.getComponents())
		{
			if (type.isInstance(c))
			{
				return type.cast(c);
			}
			T found = c instanceof Container ? find((Container) c, type) : null;
			if (found != null)
			{
				return found;
			}
		}
		return null;
	}

	public static void waitFor(BooleanSupplier condition) throws InterruptedException
	{
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
		{
			Thread.sleep(100);
		}
		assertTrue(condition.getAsBoolean());
	}
}
