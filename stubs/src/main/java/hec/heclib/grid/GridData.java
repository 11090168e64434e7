/*
 * Stand-in for the vendor hec.heclib.grid.GridData (the native DSS library can't be had): a grid's
 * values, of which the DSS stand-in keeps none.
 */
package hec.heclib.grid;

public class GridData
{
}
