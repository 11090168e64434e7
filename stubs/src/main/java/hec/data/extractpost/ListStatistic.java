/*
 * Stand-in for the vendor hec.data.extractpost.ListStatistic (no registry serves it): what became
 * of one line of an extract or post list.
 */
package hec.data.extractpost;

import java.io.Serializable;

public abstract class ListStatistic implements Serializable
{
}
