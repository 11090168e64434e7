/*
 * Part of the stand-in for the vendor data-exchange model (hec.dataexchange.services.data; no
 * registry serves it): an element of the configuration, written as XML by toXml. Two elements are
 * equal when they write the same XML; a copy is a deep copy.
 */
package hec.dataexchange.services.data;

import hec.dataexchange.services.exception.DataExchangeXmlException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public abstract class DataElement implements Serializable
{
	/** Appends the element as XML. */
	abstract void toXml(StringBuilder sb, String indent);

	public String toXmlString() throws DataExchangeXmlException
	{
		StringBuilder sb = new StringBuilder();
		toXml(sb, "");
		return sb.toString();
	}

	public Object copy() throws DataExchangeXmlException
	{
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ObjectOutputStream out = new ObjectOutputStream(bytes))
			{
				out.writeObject(this);
			}
			return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		}
		catch (IOException | ClassNotFoundException e)
		{
			throw new DataExchangeXmlException("Unable to copy " + this + ": " + e);
		}
	}

	@Override
	public boolean equals(Object o)
	{
		return o != null && o.getClass() == getClass() && xml().equals(((DataElement)o).xml());
	}

	@Override
	public int hashCode()
	{
		return xml().hashCode();
	}

	private String xml()
	{
		StringBuilder sb = new StringBuilder();
		toXml(sb, "");
		return sb.toString();
	}

	/** An element with the attributes (name, value pairs; null values left out) and text. */
	static void element(StringBuilder sb, String indent, String name, String text, Object... attributes)
	{
		sb.append(indent).append('<').append(name);
		for (int i = 0; i + 1 < attributes.length; i += 2)
		{
			if (attributes[i + 1] != null)
			{
				sb.append(' ').append(attributes[i]).append("=\"").append(escape(attributes[i + 1])).append('"');
			}
		}
		sb.append(text == null ? "/>\n" : ">" + escape(text) + "</" + name + ">\n");
	}

	static String escape(Object text)
	{
		return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static boolean blank(String s)
	{
		return s == null || s.trim().isEmpty();
	}
}
