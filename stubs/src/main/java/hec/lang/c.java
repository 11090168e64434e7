/*
 * Stand-in for the vendor class the project calls hec.lang.c: a login that a server refused.
 */
package hec.lang;

public class c extends Exception
{
	public c(String message)
	{
		super(message);
	}
}
