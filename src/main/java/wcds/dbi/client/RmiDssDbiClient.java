/*
 * Turns a message file into DssAction objects. parseMsg reads the header line once, then wraps
 * each non-blank body line in a Msg built from the header's fields and keeps only the actions that
 * report isSet. getDssActionList hands out the list that the last parse filled.
 */
package wcds.dbi.client;

import hec.msgsystem.Msg;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import wcds.lang.DssAction;

/**
 * Reads an extract/post message file for the DBI: a header line "title;from;to" (as
 * "Data Exchange Set Export; ;DBI"), then one DssAction body a line ("RequestType=DoFunction;...").
 */
public class RmiDssDbiClient
{
	private final List<DssAction> _dssActionList = new ArrayList<DssAction>();

	public RmiDssDbiClient()
	{
	}

	/** Returns true when the file holds at least one valid request; invalid ones are reported and skipped. */
	public boolean parseMsg(BufferedReader reader) throws IOException
	{
		// Cleared first, so a second parse never mixes in actions from an earlier file.
		_dssActionList.clear();
		String header = reader.readLine();
		// The -1 limit keeps trailing empty fields, so "a;b;" still yields three parts. A null
		// header, from an empty file, gives zero parts and fails the check below.
		String[] parts = header == null ? new String[0] : header.split(DssAction.DELIM, -1);
		if (parts.length < 3)
		{
			System.out.println("RmiDssDbiClient: no message header \"title;from;to\": " + header);
			return false;
		}
		for (String line = reader.readLine(); line != null; line = reader.readLine())
		{
			if (line.trim().length() == 0) continue;
			// Header fields 2 and 1 go into every Msg with the trimmed body, so each body line
			// becomes its own action with the same addressing.
			DssAction action = new DssAction(new Msg(parts[2].trim(), parts[1].trim(), line.trim(), 5));
			if (action.isSet())
			{
				_dssActionList.add(action);
			}
		}
		return !_dssActionList.isEmpty();
	}

	public List<DssAction> getDssActionList()
	{
		// Returns the live list, not a copy, so its contents change on the next parseMsg.
		return _dssActionList;
	}
}
