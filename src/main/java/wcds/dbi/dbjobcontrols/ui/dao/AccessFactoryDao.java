/*
 * Base for the DAOs: it holds the DataAccessFactory they draw pooled connections from and exposes
 * the factory's office id through a final getOfficeId that subclasses cannot override.
 */
package wcds.dbi.dbjobcontrols.ui.dao;

import hec.db.DataAccessFactory;
import hec.db.DbConnectionException;
import hec.db.DbIoException;

public abstract class AccessFactoryDao
{

	private final DataAccessFactory _accessFactory;

	public AccessFactoryDao(DataAccessFactory accessFactory)
	{
		_accessFactory = accessFactory;
	}

	public DataAccessFactory getAccessFactory()
	{
		return _accessFactory;
	}

	public final String getOfficeId() throws DbConnectionException, DbIoException
	{
		return getAccessFactory().getOfficeId();
	}

}
