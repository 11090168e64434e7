/*
 * Stand-in for the vendor hec.jms.GenericMessage (no registry serves it): a message of the
 * database's queues, made from the map message it came as. A subclass names the messages it
 * stands for by its public static fields TYPE and SUBTYPE (the "type" and "subtype" items) and
 * REQUIRED_KEYS (items it needs); one it lacks asks nothing.
 */
package hec.jms;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.jms.JMSException;
import javax.jms.MapMessage;

public abstract class GenericMessage
{
	private final Map<String, Object> _items = new TreeMap<String, Object>();

	protected GenericMessage(MapMessage message) throws JMSException
	{
		for (Enumeration<?> names = message.getMapNames(); names.hasMoreElements();)
		{
			String name = (String)names.nextElement();
			_items.put(name, message.getObject(name));
		}
	}

	/** The item as text, or null without it. */
	protected String getString(String name)
	{
		Object value = _items.get(name);
		return value == null ? null : value.toString();
	}

	protected long getLong(String name) throws JMSException
	{
		Object value = _items.get(name);
		if (value == null) throw new JMSException("The message has no " + name + ": " + this);
		return value instanceof Number ? ((Number)value).longValue() : Long.parseLong(value.toString());
	}

	/** When the message was put on its queue (ms). */
	public long getCreationTime() throws JMSException
	{
		return getLong("millis");
	}

	public static String getClassType(Class<?> messageClass)
	{
		return (String)field(messageClass, "TYPE");
	}

	public static String getClassSubType(Class<?> messageClass)
	{
		return (String)field(messageClass, "SUBTYPE");
	}

	public static Set<String> getRequiredMapKeys(Class<?> messageClass)
	{
		String[] keys = (String[])field(messageClass, "REQUIRED_KEYS");
		return keys == null ? null : new LinkedHashSet<String>(Arrays.asList(keys));
	}

	private static Object field(Class<?> messageClass, String name)
	{
		try
		{
			return messageClass.getField(name).get(null);
		}
		catch (ReflectiveOperationException e)
		{
			return null;
		}
	}

	/** The message's text item, or its items. */
	@Override
	public String toString()
	{
		String text = getString("text");
		return getClass().getSimpleName() + ": " + (text != null ? text : _items);
	}
}
