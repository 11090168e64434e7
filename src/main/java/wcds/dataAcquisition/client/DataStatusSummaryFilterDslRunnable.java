package wcds.dataAcquisition.client;

import hec.dataui.summary.awt.DataStatusSummary;

/** Runnable that updates the list of the data status summary.
 *
 */
public class DataStatusSummaryFilterDslRunnable implements Runnable
{
    private DataStatusSummary _summaryParent = null;

    public DataStatusSummaryFilterDslRunnable(DataStatusSummary summary)
    {
        _summaryParent = summary;
    }
    /**
     * The summary must not be null, otherwise run throws a NullPointerException.
     */
    public void run()
    {
        _summaryParent.updateList();
    }
    
}
