package wcds.goesit;

/**
 * Declares boolean add and update calls on any object, plus a next-id getter.
 */
public interface GoesItPanelCallBack {
    
public boolean addItem(Object obj);
public boolean updateItem(Object obj);
public int getNextId();

}
