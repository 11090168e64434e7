/*
 * Stand-in for the vendor hec.dataexchange.services.io.DataAdapter (no registry serves it): reads
 * the data one kind of store hands out.
 */
package hec.dataexchange.services.io;

public interface DataAdapter
{
}
