/*
 * Stand-in for the vendor rma.swing.AKDockLayout (no registry serves it): the layout of a frame
 * with tool bars docked at its sides ("North", ...) around its "Center".
 */
package rma.swing;

import java.awt.BorderLayout;

public class AKDockLayout extends BorderLayout
{
}
