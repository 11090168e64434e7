package wcds.dataAcquisition.client;

import hec.model.TsNode;

import wcds.cavi.client.CaviDataAcqMode;

/** Runnable that clears and updates the plot icons of all nodes in the mode.
 *
 */
public class CaviDataAcqModeFilterDslRunnable implements Runnable
{
    private CaviDataAcqMode _modeParent = null;

    public CaviDataAcqModeFilterDslRunnable(CaviDataAcqMode mode)
    {
        _modeParent = mode;
    }

     public void run()
     {
         boolean clearIcons = true;
         boolean allNodes = true;
         boolean forceUpdate = true;
         TsNode nodeToUpdate = null;
         // All nodes are requested, so no single node is passed and the icons of every node are
         // cleared and redrawn.
         _modeParent.updatePlotIcons(clearIcons, allNodes, forceUpdate, nodeToUpdate);
     }
}
