/*
 * Immutable summary of one catalogued text filter: its regex setting, name, description and owning
 * office, built once per catalog row by TextFilterDao. Equality and hashing use all four fields,
 * while ordering uses the name alone, ignoring case.
 */
package wcds.dbi.dbjobcontrols.ui.dao;

import java.util.Objects;

public class TextFilterInfo implements Comparable<TextFilterInfo>
{
    private final boolean _regex;
    private final String _name;
    private final String _description;
    private final String _officeId;
    
    
    public TextFilterInfo(boolean regex, String name, String description, String officeId)
    {
        _regex = regex;
        _name = name;
        _description = description;
        _officeId = officeId;
    }
    
    
    
    public final boolean isRegex()
    {
        return _regex;
    }

    
    
    public final String getName()
    {
        return _name;
    }

    
    
    public final String getDescription()
    {
        return _description;
    }

    
    
    public final String getOfficeId()
    {
        return _officeId;
    }



    /**
     * Folds the four fields in with multiplier 59, in the order equals checks them.
     * Objects.hashCode turns a null string into 0.
     */
    @Override
    public int hashCode()
    {
        int hash = 7;
        hash = 59 * hash + (this._regex ? 1 : 0);
        hash = 59 * hash + Objects.hashCode(this._name);
        hash = 59 * hash + Objects.hashCode(this._description);
        hash = 59 * hash + Objects.hashCode(this._officeId);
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
        final TextFilterInfo other = (TextFilterInfo) obj;
        if (this._regex != other._regex)
        {
            return false;
        }
        if (!Objects.equals(this._name, other._name))
        {
            return false;
        }
        if (!Objects.equals(this._description, other._description))
        {
            return false;
        }
        if (!Objects.equals(this._officeId, other._officeId))
        {
            return false;
        }
        return true;
    }



    /**
     * Compares names only, ignoring case. Filters named Flow and flow from different offices
     * compare as 0 even though equals is false, so a sorted set keeps only one of them. A null
     * name on either side throws NullPointerException.
     */
    @Override
    public int compareTo(TextFilterInfo o)
    {
        String name = o.getName();
        
        return _name.compareToIgnoreCase(name);
    }
}
