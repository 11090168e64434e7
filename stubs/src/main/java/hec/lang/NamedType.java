/*
 * Stand-in for the vendor hec.lang.NamedType (no registry serves it): the named object that an
 * editor's panels are filled from and saved to (hec.gui.PanelEditor).
 */
package hec.lang;

public class NamedType
{
}
