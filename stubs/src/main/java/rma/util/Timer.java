/*
 * Stand-in for the vendor class rma.util.Timer (no registry serves it): a timer that a
 * transaction may carry; the project uses it as a type only.
 */
package rma.util;

import java.io.Serializable;

public class Timer implements Serializable
{
}
