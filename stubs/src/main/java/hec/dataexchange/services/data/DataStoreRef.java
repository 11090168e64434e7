/*
 * Stand-in for the vendor hec.dataexchange.services.data.DataStoreRef (no registry serves it): a
 * set's reference to one of its two data stores, with the store rules for writing to it by name
 * ("oracle-ts-store-rule", "dss-ts-store-rule", "ts-override-protection").
 */
package hec.dataexchange.services.data;

import java.util.Map;
import java.util.TreeMap;

public class DataStoreRef extends DataElement
{
	private final String _id;
	private final Map<String, String> _storeRules = new TreeMap<String, String>();

	public DataStoreRef(String id)
	{
		_id = id;
	}

	public String getId()
	{
		return _id;
	}

	/** The rule of the name, or null when none is given. */
	public String getStoreRule(String name)
	{
		return _storeRules.get(name);
	}

	/** The rules as "name=rule;..." (how the database keeps them). */
	public String getStoreRules()
	{
		StringBuilder sb = new StringBuilder();
		_storeRules.forEach((name, rule) -> sb.append(name).append('=').append(rule).append(';'));
		return sb.toString();
	}

	public void setStoreRules(String rules)
	{
		for (String rule : rules == null ? new String[0] : rules.split(";"))
		{
			int i = rule.indexOf('=');
			if (i > 0) _storeRules.put(rule.substring(0, i).trim(), rule.substring(i + 1).trim());
		}
	}

	void toXml(StringBuilder sb, String indent)
	{
		if (_storeRules.isEmpty())
		{
			element(sb, indent, "datastore-ref", null, "id", _id);
			return;
		}
		sb.append(indent).append("<datastore-ref id=\"").append(escape(_id)).append("\">\n");
		_storeRules.forEach((name, rule) -> element(sb, indent + "  ", "store-rule", rule, "name", name));
		sb.append(indent).append("</datastore-ref>\n");
	}
}
