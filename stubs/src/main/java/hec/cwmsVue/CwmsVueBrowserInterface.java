/*
 * Stand-in for the vendor hec.cwmsVue.CwmsVueBrowserInterface (no registry serves it): takes the
 * time-series ids selected in a CwmsVueBrowser.
 */
package hec.cwmsVue;

import java.util.Vector;

public interface CwmsVueBrowserInterface
{
	void replacePathnames(Vector selectionList);
}
