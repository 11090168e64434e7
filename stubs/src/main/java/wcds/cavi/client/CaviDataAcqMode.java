/*
 * Stand-in for the data-acquisition mode of the client program (a host program, not rebuilt): its
 * tree of time-series nodes, each with a plot icon. updatePlotIcons draws the icons of all nodes
 * or of one again, clearing them first when asked; here an icon is the time it was drawn.
 */
package wcds.cavi.client;

import hec.model.TsNode;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class CaviDataAcqMode
{
	private final Map<TsNode, Long> _plotIcons = new LinkedHashMap<TsNode, Long>();

	public CaviDataAcqMode(TsNode... nodes)
	{
		for (TsNode node : nodes) _plotIcons.put(node, null);
	}

	public synchronized void updatePlotIcons(boolean clearIcons, boolean allNodes, boolean forceUpdate, TsNode node)
	{
		for (TsNode n : allNodes ? _plotIcons.keySet() : Collections.singleton(node))
		{
			if (clearIcons) _plotIcons.put(n, null);
			if (forceUpdate || _plotIcons.get(n) == null) _plotIcons.put(n, System.nanoTime());
		}
	}

	/** When each node's icon was drawn (null: not drawn). */
	public synchronized Map<TsNode, Long> getPlotIcons()
	{
		return new LinkedHashMap<TsNode, Long>(_plotIcons);
	}
}
