/*
 * Callback that receives the DSS file path chosen in a file-selection dialog.
 */
package wcds.dataexchange.gui;

public interface DssFileSelectListener
{
	public void dssFileSelected(String filename);
}
