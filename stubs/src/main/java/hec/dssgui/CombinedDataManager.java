/*
 * Stand-in for the vendor hec.dssgui.CombinedDataManager (no registry serves it): the data a
 * browser window lists.
 */
package hec.dssgui;

public class CombinedDataManager
{
}
