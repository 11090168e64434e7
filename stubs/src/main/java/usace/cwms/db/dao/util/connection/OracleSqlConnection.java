/*
 * Part of the Oracle database stand-in (see CwmsDbConnectionPool): wraps an H2 connection so that
 * the Oracle SQL the code sends runs unchanged. Statements are translated: ":1" bind markers become
 * "?" (a marker may repeat or come out of order), table(f(...)) becomes the H2 table function
 * f(...), cast(multiset(q) as t) the array (q), named arguments "p => v" plain arguments in the
 * same order, package functions called without parentheses get them, integer literals that
 * divide become decimals, as Oracle's numbers are, and sysdate is the database server's clock,
 * which runs in UTC. "begin ... end;" and "declare ... end;" blocks
 * are served by the package procedure they call, as Java (CwmsDatabase) on the same tables.
 */
package usace.cwms.db.dao.util.connection;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class OracleSqlConnection implements InvocationHandler
{
	private static final Pattern LITERAL = Pattern.compile("'(?:[^']|'')*'|\"[^\"]*\"");
	private static final Pattern MASK = Pattern.compile("\u0001(\\d+)\u0001");
	private static final Pattern MARKER = Pattern.compile(":(\\d+)");
	private static final Pattern TABLE = Pattern.compile("(?i)\\btable\\s*\\(");
	private static final Pattern MULTISET = Pattern.compile("(?i)\\bcast\\s*\\(\\s*multiset\\s*\\(");
	private static final Pattern CAST_END = Pattern.compile("(?i)^\\s*as\\s+\\w+\\s*\\)");
	private static final Pattern NAMED_ARGUMENT = Pattern.compile("\\b\\w+\\s*=>\\s*");
	private static final Pattern PACKAGE_FUNCTION =
		Pattern.compile("(?i)\\b(cwms_(?:util|text|sec|env|usgs|err)\\.\\w+)\\b(?!\\s*\\()");
	private static final Pattern DIVISOR = Pattern.compile("/\\s*(\\d+)\\b(?!\\.)");
	private static final Pattern SYSDATE = Pattern.compile("(?i)\\bsysdate\\b");
	private static final Pattern BLOCK = Pattern.compile("(?is)^\\s*(begin|declare)\\b.*");

	private final Connection _connection;
	private final String _key;

	private OracleSqlConnection(Connection connection, String key)
	{
		_connection = connection;
		_key = key;
	}

	static Connection wrap(Connection connection, String key)
	{
		return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(),
			new Class<?>[] { Connection.class }, new OracleSqlConnection(connection, key));
	}

	Connection getConnection()
	{
		return _connection;
	}

	String getKey()
	{
		return _key;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
	{
		String name = method.getName();
		if ((name.equals("prepareStatement") || name.equals("prepareCall")) && args.length == 1)
		{
			String sql = (String) args[0];
			if (BLOCK.matcher(sql).matches())
			{
				return Proxy.newProxyInstance(CallableStatement.class.getClassLoader(),
					new Class<?>[] { CallableStatement.class }, new Block(sql));
			}
			List<Integer> markers = new ArrayList<>();
			String h2Sql = translate(sql, markers);
			PreparedStatement stmt = name.equals("prepareCall") ? _connection.prepareCall(h2Sql)
				: _connection.prepareStatement(h2Sql);
			if (markers.isEmpty())
			{
				return stmt;
			}
			return Proxy.newProxyInstance(CallableStatement.class.getClassLoader(),
				new Class<?>[] { method.getReturnType() }, new Binds(stmt, markers));
		}
		return call(_connection, method, args);
	}

	private static Object call(Object target, Method method, Object[] args) throws Throwable
	{
		try
		{
			return method.invoke(target, args);
		}
		catch (InvocationTargetException ex)
		{
			throw ex.getCause();
		}
	}

	/** The H2 form of an Oracle statement; markers gets the marker number of each "?" in turn. */
	static String translate(String sql, List<Integer> markers)
	{
		List<String> literals = new ArrayList<>();
		StringBuilder masked = new StringBuilder();
		Matcher m = LITERAL.matcher(sql);
		while (m.find())
		{
			m.appendReplacement(masked, "\u0001" + literals.size() + "\u0001");
			literals.add(m.group());
		}
		m.appendTail(masked);
		String s = unwrap(masked.toString(), TABLE, null);
		s = unwrap(s, MULTISET, "array(");
		s = NAMED_ARGUMENT.matcher(s).replaceAll("");
		s = PACKAGE_FUNCTION.matcher(s).replaceAll("$1()");
		s = DIVISOR.matcher(s).replaceAll("/ $1.0");
		s = SYSDATE.matcher(s).replaceAll("sysdate_utc()");
		m = MARKER.matcher(s);
		StringBuilder out = new StringBuilder();
		while (m.find())
		{
			markers.add(Integer.valueOf(m.group(1)));
			m.appendReplacement(out, "?");
		}
		m.appendTail(out);
		m = MASK.matcher(out.toString());
		out = new StringBuilder();
		while (m.find())
		{
			m.appendReplacement(out, Matcher.quoteReplacement(literals.get(Integer.parseInt(m.group(1)))));
		}
		m.appendTail(out);
		return out.toString();
	}

	/**
	 * Drops each "open ... )" wrapper that the pattern finds: the table(...) one keeps its content
	 * (with "()" added to a bare function name); with a replacement, cast(multiset(q) as t) becomes
	 * replacement + q + ")".
	 */
	private static String unwrap(String s, Pattern open, String replacement)
	{
		Matcher m = open.matcher(s);
		while (m.find())
		{
			int depth = 1;
			int end = m.end();
			while (depth > 0 && end < s.length())
			{
				char c = s.charAt(end++);
				depth += c == '(' ? 1 : c == ')' ? -1 : 0;
			}
			String inner = s.substring(m.end(), end - 1);
			String rest = s.substring(end);
			if (replacement == null)
			{
				inner = inner.trim().matches("[\\w.]+") ? inner.trim() + "()" : inner;
				s = s.substring(0, m.start()) + inner + rest;
			}
			else
			{
				Matcher castEnd = CAST_END.matcher(rest);
				if (!castEnd.find())
				{
					continue;
				}
				s = s.substring(0, m.start()) + replacement + inner + ")" + rest.substring(castEnd.end());
			}
			m = open.matcher(s);
		}
		return s;
	}

	/** Sets each parameter at every "?" that its marker number became. */
	private static final class Binds implements InvocationHandler
	{
		private final PreparedStatement _stmt;
		private final List<Integer> _markers;

		Binds(PreparedStatement stmt, List<Integer> markers)
		{
			_stmt = stmt;
			_markers = markers;
		}

		@Override
		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
		{
			if (method.getName().startsWith("set") && args != null && args.length > 1
				&& method.getParameterTypes()[0] == int.class)
			{
				Object marker = args[0];
				for (int i = 0; i < _markers.size(); i++)
				{
					if (_markers.get(i).equals(marker))
					{
						Object[] at = args.clone();
						at[0] = i + 1;
						call(_stmt, method, at);
					}
				}
				return null;
			}
			return call(_stmt, method, args);
		}
	}

	/** A PL/SQL block, run by CwmsDatabase.call with its bound values when executed. */
	private final class Block implements InvocationHandler
	{
		private final String _sql;
		private final Map<Integer, Object> _values = new HashMap<>();
		private final Map<Integer, Object> _out = new HashMap<>();

		Block(String sql)
		{
			_sql = sql;
		}

		@Override
		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
		{
			String name = method.getName();
			if (name.equals("registerOutParameter"))
			{
				_out.put((Integer) args[0], null);
			}
			else if (name.startsWith("set") && args != null && args.length > 1 && args[0] instanceof Integer)
			{
				_values.put((Integer) args[0], read(args[1]));
			}
			else if (name.startsWith("execute"))
			{
				Object result = CwmsDatabase.call(_connection, _sql, _values);
				for (Integer index : _out.keySet())
				{
					_out.put(index, result);
				}
				return name.equals("executeUpdate") ? Integer.valueOf(0) : Boolean.FALSE;
			}
			else if (name.equals("getObject"))
			{
				return _out.get(args[0]);
			}
			else if (name.equals("close") || name.equals("clearParameters"))
			{
				_values.clear();
			}
			else
			{
				throw new SQLException("Not supported on a PL/SQL block: " + name);
			}
			return null;
		}

		private Object read(Object value) throws IOException, SQLException
		{
			if (value instanceof Clob)
			{
				value = ((Clob) value).getCharacterStream();
			}
			if (value instanceof Reader)
			{
				StringBuilder text = new StringBuilder();
				char[] buffer = new char[4096];
				for (int n; (n = ((Reader) value).read(buffer)) > 0;)
				{
					text.append(buffer, 0, n);
				}
				return text.toString();
			}
			return value;
		}
	}
}
