/*
 * Fixes the action code at 4000 and the option at Integer.MIN_VALUE, and adds the old and new
 * values a key update needs beside the usual data and key.
 */
package wcds.lang;

import java.io.Serializable;

/**
 * A key update (action 4000): renames what fromData names to what toData names.
 */
public class UpdateAction extends Action
{
	private final Serializable _fromData;
	private final Serializable _toData;

	public UpdateAction(Serializable data, Serializable fromData, Serializable toData, Serializable key,
			String to, String from)
	{
		super(data, key, 4000, Integer.MIN_VALUE, to, from);
		_fromData = fromData;
		_toData = toData;
	}

	public Serializable getFromData() { return _fromData; }
	public Serializable getToData() { return _toData; }
}
