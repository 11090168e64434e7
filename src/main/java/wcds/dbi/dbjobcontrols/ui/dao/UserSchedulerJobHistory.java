/*
 * Pairs a scheduler job's info with its history records. The list is wrapped as a read-only view,
 * so getRecords cannot change it, but changes to the list passed in still show.
 */
package wcds.dbi.dbjobcontrols.ui.dao;

import java.util.Collections;
import java.util.List;

public class UserSchedulerJobHistory
{
    private final UserSchedulerJobInfo _jobInfo;
    private final List<UserSchedulerJobHistoryRecord> _records;
    
    public UserSchedulerJobHistory(UserSchedulerJobInfo jobInfo, List<UserSchedulerJobHistoryRecord> records)
    {
        _jobInfo = jobInfo;
        _records = Collections.unmodifiableList(records);
    }
    
    
    
    public UserSchedulerJobInfo getJobInfo()
    {
        return _jobInfo;
    }

    
    
    public List<UserSchedulerJobHistoryRecord> getRecords()
    {
        return _records;
    }
}
