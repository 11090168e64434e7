/*
 * Stand-in for the vendor interface hec.lang.Transaction (no registry serves it): a request that a
 * server processes and hands back with its result.
 */
package hec.lang;

public interface Transaction
{
	void setProcessed(boolean processed);
	boolean getProcessed();
	void setProcessedBy(String who);
	String getProcessedBy();
	void setReturnValue(String value);
	String getReturnValue();
	String getTo();
	String getFrom();
	int getTransactionType();
}
