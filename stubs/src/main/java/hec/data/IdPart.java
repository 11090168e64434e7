/*
 * Part of the stand-in for the vendor hec.data look-up types (no registry serves them): the common
 * base of the time-series id parts, a name checked against a list or a rule.
 */
package hec.data;

import java.io.Serializable;

abstract class IdPart implements Serializable
{
	protected final String _name;

	IdPart(String name)
	{
		_name = name;
	}

	/** The entry of the list that equals the name, ignoring case. */
	static String lookUp(String kind, String name, String[] list) throws DataSetIllegalArgumentException
	{
		if (name != null)
			for (String entry : list)
				if (entry.equalsIgnoreCase(name.trim())) return entry;
		throw new DataSetIllegalArgumentException("Unknown " + kind + ": " + name);
	}

	/** A free-text part: not empty, no ".", at most maxLength characters. */
	static String checkText(String kind, String name, int maxLength) throws DataSetIllegalArgumentException
	{
		if (name == null || name.trim().isEmpty() || name.indexOf('.') >= 0 || name.length() > maxLength)
			throw new DataSetIllegalArgumentException("Illegal " + kind + ": " + name);
		return name.trim();
	}

	@Override
	public String toString()
	{
		return _name;
	}

	@Override
	public boolean equals(Object o)
	{
		return o != null && o.getClass() == getClass() && _name.equals(((IdPart)o)._name);
	}

	@Override
	public int hashCode()
	{
		return _name.hashCode();
	}
}
