/*
 * Stand-in for the vendor hec.dataexchange.services.data.MappingSet (no registry serves it): the
 * mappings of a set, in order.
 */
package hec.dataexchange.services.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MappingSet extends DataElement
{
	private final List<Mapping> _mappings = new ArrayList<Mapping>();

	public int size()
	{
		return _mappings.size();
	}

	public Mapping get(int index)
	{
		return _mappings.get(index);
	}

	/** A new, empty mapping at the end. */
	public Mapping newMapping()
	{
		Mapping mapping = new Mapping();
		_mappings.add(mapping);
		return mapping;
	}

	/** Removes the mappings at the indices. */
	public void remove(int[] indices)
	{
		int[] sorted = indices.clone();
		Arrays.sort(sorted);
		for (int i = sorted.length - 1; i >= 0; i--)
			_mappings.remove(sorted[i]);
	}

	void toXml(StringBuilder sb, String indent)
	{
		for (Mapping mapping : _mappings)
			mapping.toXml(sb, indent);
	}
}
