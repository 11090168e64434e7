package wcds.decode;

/**
 * The criteria file written beside a decoder file: one CriteriaRecord a line. The GOES-IT editor
 * keeps its records in a Vector and holds this type only as a field.
 */
public class CriteriaFile
{
}
