/*
 * Base for database handlers. A subclass supplies the four operations, and processAction
 * dispatches on the action code and leaves the action marked processed.
 */
package wcds.dbi.server;

import java.sql.Connection;

import wcds.dbi.DbiProperties;
import wcds.lang.Action;

/**
 * Carries out one Action on a database connection: processAction runs retrieve (1000), store
 * (2000), delete (3000) or keyUpdate (4000) by the action's code. An action the handler leaves
 * unprocessed (an unknown code, option or data) is answered as not handled.
 */
public abstract class JdbcObject
{
	protected Action _action;
	protected Connection _connection;
	/**
	 * Read from DbiProperties once, when each object is made.
	 */
	protected int debug = DbiProperties.getMessageLevel();

	public JdbcObject(Connection c)
	{
		_connection = c;
	}

	public JdbcObject(Action action, Connection c)
	{
		_action = action;
		_connection = c;
	}

	public void setAction(Action action)
	{
		_action = action;
	}

	public void processAction()
	{
		switch (_action.getAction())
		{
			case 1000: retrieve(); break;
			case 2000: store(); break;
			case 3000: delete(); break;
			case 4000: keyUpdate(); break;
			default: break;
		}
		// Handlers mark success themselves; anything still unprocessed gets a failure message
		// here, including codes such as 5000 that the switch skips.
		if (!_action.getProcessed())
		{
			_action.setReturnValue("Unable to process action " + _action.getAction() + " with option "
					+ _action.getOption() + " on " + _action.getData().getClass().getName() + ".");
			_action.setProcessed(true);
		}
	}

	protected abstract void retrieve();
	protected abstract void store();
	protected abstract void delete();
	protected abstract void keyUpdate();
}
