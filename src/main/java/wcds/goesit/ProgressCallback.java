package wcds.goesit;

/**
 * Interface used to notify a class that work is finished.
 *
 */
public interface ProgressCallback {
	
	/**
	 * Notifies a class that its work is finished.
	 * @param obj Object
	 */
	void workFinished(Object obj);
}
