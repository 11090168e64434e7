/*
 * Stand-in for the vendor class hec.server.RemoteWrapper (no registry serves it): a workspace
 * handed between application servers. The project uses it as a type only.
 */
package hec.server;

import java.io.Serializable;

public class RemoteWrapper implements Serializable
{
}
