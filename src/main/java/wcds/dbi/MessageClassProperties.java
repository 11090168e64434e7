/*
 * Holds three values that are set once in the constructor; the key set is kept as given, not
 * copied, so later changes the caller makes to it show through getRequiredMapKeys.
 */
package wcds.dbi;

import java.util.Set;

/**
 * What a message class asks of the messages it is made from: their type and subtype (null for
 * any) and the keys they must hold.
 */
public final class MessageClassProperties
{
    private final String _classType;
    private final String _classSubType;
    private final Set<String> _requiredMapKeys;

    public MessageClassProperties(String classType, String classSubType, Set<String> requiredMapKeys)
    {
        _classType = classType;
        _classSubType = classSubType;
        _requiredMapKeys = requiredMapKeys;
    }

    public String getClassType()
    {
        return _classType;
    }

    public String getClassSubType()
    {
        return _classSubType;
    }

    public Set<String> getRequiredMapKeys()
    {
        return _requiredMapKeys;
    }
}
