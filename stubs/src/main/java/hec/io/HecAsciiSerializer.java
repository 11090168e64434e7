/*
 * Stand-in for the vendor hec.io.HecAsciiSerializer (no registry serves it). Its text format is
 * this stand-in's own, read back by HecAsciiDeserializer: one line per value, children indented
 * one space deeper than their parent,
 *   <name> null
 *   <name> <class> <text>      Strings, Booleans, Characters and numbers; in the text a
 *                              backslash, newline and return are written \\, \n and \r
 *   <name> <class> {           Collections, arrays and AsciiSerializable objects; their
 *    ...                       elements are named 0, 1, ... and their fields by field name
 *   }
 * The outermost value is named "object". Static and transient fields are left out.
 */
package hec.io;

import java.io.BufferedWriter;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class HecAsciiSerializer
{
	private final BufferedWriter _out;

	public HecAsciiSerializer(BufferedWriter out)
	{
		_out = out;
	}

	/** Writes the object; false when it holds a value of a kind this format has no form for. */
	public boolean serializeObject(Object object)
	{
		try
		{
			write("object", object, 0);
			_out.flush();
			return true;
		}
		catch (IOException e)
		{
			return false;
		}
	}

	static boolean isScalar(Class<?> c)
	{
		return c == String.class || c == Boolean.class || c == Character.class || Number.class.isAssignableFrom(c);
	}

	/** The fields written for a class: its own and its superclasses', static and transient ones left out. */
	static List<Field> fields(Class<?> c)
	{
		List<Field> fields = new ArrayList<>();
		for (; c != null && c != Object.class; c = c.getSuperclass())
			for (Field f : c.getDeclaredFields())
				if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0 && !f.isSynthetic()) fields.add(f);
		return fields;
	}

	private void write(String name, Object value, int depth) throws IOException
	{
		String indent = " ".repeat(depth);
		if (value == null)
		{
			line(indent + name + " null");
			return;
		}
		Class<?> c = value.getClass();
		if (isScalar(c))
		{
			line(indent + name + " " + c.getName() + " " + value.toString().replace("\\", "\\\\")
				.replace("\n", "\\n").replace("\r", "\\r"));
			return;
		}
		line(indent + name + " " + c.getName() + " {");
		if (value instanceof Collection)
		{
			int i = 0;
			for (Object element : (Collection<?>) value) write(String.valueOf(i++), element, depth + 1);
		}
		else if (c.isArray())
		{
			for (int i = 0; i < Array.getLength(value); i++) write(String.valueOf(i), Array.get(value, i), depth + 1);
		}
		else if (value instanceof AsciiSerializable)
		{
			for (Field f : fields(c)) write(f.getName(), ((AsciiSerializable) value).getFieldObject(f), depth + 1);
		}
		else
		{
			throw new IOException("no text form for " + c.getName());
		}
		line(indent + "}");
	}

	private void line(String text) throws IOException
	{
		_out.write(text);
		_out.newLine();
	}
}
