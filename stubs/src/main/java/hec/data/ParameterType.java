/*
 * Stand-in for the vendor hec.data.ParameterType (no registry serves it): the parameter-type part
 * of a time-series id.
 */
package hec.data;

public class ParameterType extends IdPart
{
	private static final String[] TYPES = { "Inst", "Ave", "Min", "Max", "Total", "Const" };

	public ParameterType(String type) throws DataSetIllegalArgumentException
	{
		super(lookUp("parameter type", type, TYPES));
	}

	public static String[] getAvailableParameterTypes()
	{
		return TYPES.clone();
	}
}
