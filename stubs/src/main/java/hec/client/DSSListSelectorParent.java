/*
 * Stand-in for the vendor hec.client.DSSListSelectorParent (no registry serves it): told when a
 * DSSListSelector closes, and whether by its Close button.
 */
package hec.client;

public interface DSSListSelectorParent
{
	void dssListSelectorClosed(boolean closePressed, DSSListSelector dialog);
}
