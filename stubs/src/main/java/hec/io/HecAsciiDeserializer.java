/*
 * Stand-in for the vendor hec.io.HecAsciiDeserializer (no registry serves it): reads the text
 * that HecAsciiSerializer writes (its comment gives the format) into a given object. Blank lines
 * before it are skipped. Collections and arrays are rebuilt from their class names, and
 * AsciiSerializable objects through their no-argument constructors and setFieldObject.
 */
package hec.io;

import java.io.BufferedReader;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class HecAsciiDeserializer
{
	private final BufferedReader _in;

	public HecAsciiDeserializer(BufferedReader in)
	{
		_in = in;
	}

	/**
	 * Fills the target with what was written: a Collection gets the elements added, an
	 * AsciiSerializable its fields set. False when the text can't be read.
	 */
	public boolean deserializeObject(Object target)
	{
		try
		{
			String line;
			do
			{
				line = _in.readLine();
				if (line == null) return false;
			}
			while (line.trim().isEmpty());
			String[] root = split(line);
			if (root.length < 3 || !root[2].equals("{")) return false;
			for (String[] entry; (entry = next()) != null;) put(target, entry[0], read(entry));
			return true;
		}
		catch (IOException | ReflectiveOperationException | RuntimeException e)
		{
			return false;
		}
	}

	/** The next child's name, class and text, or null at the closing brace. */
	private String[] next() throws IOException
	{
		String line = _in.readLine();
		if (line == null) throw new IOException("unexpected end of input");
		String[] entry = split(line);
		return entry[0].equals("}") ? null : entry;
	}

	private static String[] split(String line)
	{
		return line.stripLeading().split(" ", 3);
	}

	private Object read(String[] entry) throws IOException, ReflectiveOperationException
	{
		if (entry[1].equals("null")) return null;
		Class<?> c = Class.forName(entry[1]);
		if (HecAsciiSerializer.isScalar(c)) return scalar(c, entry.length > 2 ? entry[2] : "");
		if (c.isArray())
		{
			List<Object> elements = new ArrayList<>();
			for (String[] e; (e = next()) != null;) elements.add(read(e));
			Object array = Array.newInstance(c.getComponentType(), elements.size());
			for (int i = 0; i < elements.size(); i++) Array.set(array, i, elements.get(i));
			return array;
		}
		Constructor<?> constructor = c.getDeclaredConstructor();
		constructor.setAccessible(true);
		Object object = constructor.newInstance();
		for (String[] e; (e = next()) != null;) put(object, e[0], read(e));
		return object;
	}

	@SuppressWarnings("unchecked")
	private static void put(Object target, String name, Object value)
	{
		if (target instanceof Collection)
		{
			((Collection<Object>) target).add(value);
			return;
		}
		if (!(target instanceof AsciiSerializable)) throw new IllegalArgumentException(target.getClass().getName());
		for (Field f : HecAsciiSerializer.fields(target.getClass()))
		{
			if (f.getName().equals(name))
			{
				((AsciiSerializable) target).setFieldObject(f, value);
				return;
			}
		}
	}

	private static Object scalar(Class<?> c, String text) throws ReflectiveOperationException
	{
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < text.length(); i++)
		{
			char ch = text.charAt(i);
			if (ch == '\\' && i + 1 < text.length())
			{
				ch = text.charAt(++i);
				ch = ch == 'n' ? '\n' : ch == 'r' ? '\r' : ch;
			}
			s.append(ch);
		}
		if (c == String.class) return s.toString();
		if (c == Character.class) return s.charAt(0);
		return c.getMethod("valueOf", String.class).invoke(null, s.toString());
	}
}
