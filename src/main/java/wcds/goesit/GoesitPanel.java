/*
 * Record actions a panel exposes: add, copy, edit, delete, mark active or inactive, select all.
 */
package wcds.goesit;

public interface GoesitPanel {

  public void addRecord();
  public boolean deleteRecords();
  public void copyRecords();
  public void editRecords();
  public void markActive();
  public void markInactive();
  public void selectAll();

}
