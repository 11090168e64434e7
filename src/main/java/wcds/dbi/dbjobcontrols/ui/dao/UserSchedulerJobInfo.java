/*
 * Immutable snapshot of one user scheduler job: its name, run frequency as a rate and scale, run
 * and failure counts, last and next start dates, status and state. Identity rests on the name
 * alone. equals and hashCode ignore every other field, so two snapshots of the same job with
 * different counts or dates are equal.
 */
package wcds.dbi.dbjobcontrols.ui.dao;

import java.util.Date;
import java.util.Objects;

public class UserSchedulerJobInfo
{
    private final String _name;
    private final int _frequencyRate;
    private final String _frequencyScale;
    private final int _runs;
    private final int _failures;
    private final Date _lastStartDate;
    private final Date _nextStartDate;
    private final String _status;
    private final String _state;
    
    
    /**
     * No argument is checked, so strings and dates may be null. Each Date is kept as the reference
     * passed in.
     */
    public UserSchedulerJobInfo(String name, int frequencyRate, String frequencyScale,
                                int runs, int failures, Date lastStartDate, Date nextStartDate,
                                String status, String state)
    {
        _name = name;
        _frequencyRate = frequencyRate;
        _frequencyScale = frequencyScale;
        _runs = runs;
        _failures = failures;
        _lastStartDate = lastStartDate;
        _nextStartDate = nextStartDate;
        _status = status;
        _state = state;
    }
    

    public String getName()
    {
        return _name;
    }

    
    public int getFrequencyRate()
    {
        return _frequencyRate;
    }

    
    /**
     * Returns the value passed to the constructor as frequencyScale.
     */
    public String getFrequencyUnit()
    {
        return _frequencyScale;
    }

    
    public int getRuns()
    {
        return _runs;
    }

    
    public int getFailures()
    {
        return _failures;
    }

    
    public Date getLastStartDate()
    {
        return _lastStartDate;
    }

    
    public Date getNextStartDate()
    {
        return _nextStartDate;
    }

    
    public String getStatus()
    {
        return _status;
    }

    
    public String getState()
    {
        return _state;
    }



    /**
     * Hashes the name alone, to match equals. A null name gives 79 * 3 + 0 = 237.
     */
    @Override
    public int hashCode()
    {
        int hash = 3;
        hash = 79 * hash + Objects.hashCode(this._name);
        return hash;
    }



    /**
     * Two jobs are equal when their names are equal, or when both names are null, whatever their
     * other fields hold.
     */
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
        final UserSchedulerJobInfo other = (UserSchedulerJobInfo) obj;
        return Objects.equals(this._name, other._name);
    }
}
