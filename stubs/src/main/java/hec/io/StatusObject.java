/*
 * Stand-in for the vendor class hec.io.StatusObject (no registry serves it): the base of the
 * status that a controllable server hands its clients.
 */
package hec.io;

import java.io.Serializable;

public class StatusObject implements Serializable
{
}
