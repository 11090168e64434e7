/*
 * Immutable entry of a scheduler job's history: start time, duration text and status text, none of
 * them null. Records sort by start time, while equals compares all three fields.
 */
package wcds.dbi.dbjobcontrols.ui.dao;

import java.util.Date;
import java.util.Objects;

public class UserSchedulerJobHistoryRecord implements Comparable<UserSchedulerJobHistoryRecord>
{
    private final Date _startTime;
    private final String _duration;
    private final String _status;

    public UserSchedulerJobHistoryRecord(Date startTime, String duration, String status)
    {
        // Rejecting nulls here lets compareTo call _startTime.compareTo without a null check.
        Objects.requireNonNull(startTime, "Start time is a required field for history records.");
        Objects.requireNonNull(duration, "Duration is a required field for history records.");
        Objects.requireNonNull(status, "Status is a required field for history records.");
        _startTime = startTime;
        _duration = duration;
        _status = status;
    }
    
    
    
    public Date getStartTime()
    {
        return _startTime;
    }

    
    
    public String getDuration()
    {
        return _duration;
    }

    
    
    public String getStatus()
    {
        return _status;
    }


    /**
     * Sorts by start time, oldest first. A null argument returns -1, so this record comes first.
     * Two records with the same start but different status compare as 0.
     */
    @Override
    public int compareTo(UserSchedulerJobHistoryRecord o)
    {
        int output;
        if (o == null)
        {
            output = -1;
        }
        else
        {
            output = _startTime.compareTo(o._startTime);
        }
        
        return output;
    }



    /**
     * Returns 7 for every record, which stays consistent with equals, since equal records always
     * share it.
     */
    @Override
    public int hashCode()
    {
        int hash = 7;
        return hash;
    }



    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        if (getClass() != obj.getClass())
        {
            return false;
        }
        final UserSchedulerJobHistoryRecord other = (UserSchedulerJobHistoryRecord) obj;
        if (!Objects.equals(this._duration, other._duration))
        {
            return false;
        }
        if (!Objects.equals(this._status, other._status))
        {
            return false;
        }
        if (!Objects.equals(this._startTime, other._startTime))
        {
            return false;
        }
        return true;
    }
}
