/*
 * Static helpers that build Swing components with a font and foreground and background colors
 * already applied, plus one helper that fills every field of a GridBagConstraints in a single
 * call. Each factory constructs the component, sets its font, then calls setColors. Buttons, check
 * boxes, radio buttons and combo boxes also get an action command, so a shared listener can tell
 * which one fired through getActionCommand. No state is kept between calls.
 */
package wcds.goesit;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class JComponentFactory {
	// Static factory methods
	
	/**
	 * Creates the jPanel.
	 */
	public static JPanel jPanel(LayoutManager layout, Font font, Color bground, Color fground) {
		// The layout goes to the constructor, so it is in place before any child is added.
		JPanel jP = new JPanel(layout);
		jP.setFont(font);
		setColors(jP, bground, fground);
		return jP;
	}

	/**
	 * A null font or color is accepted; AWT then takes that property from the parent container.
	 */
	public static JLabel jLabel(String name, Font font, Color bground, Color fground) {
		JLabel jLabel = new JLabel(name);
		jLabel.setFont(font);
		setColors(jLabel, bground, fground);
		return jLabel;
	}

	public static JTextField jTextField(Font font, Color bground, Color fground) {
		JTextField jtf = new JTextField();
		jtf.setFont(font);
		setColors(jtf, bground, fground);
		return jtf;
	}

	public static JTextField jTextField(String data, Font font, Color bground, Color fground) {
		JTextField jtf = new JTextField(data);
		jtf.setFont(font);
		setColors(jtf, bground, fground);
		return jtf;
	}

	public static JTextArea jTextArea(Font font, Color bground, Color fground) {
		JTextArea jtf = new JTextArea();
		jtf.setFont(font);
		setColors(jtf, bground, fground);
		return jtf;
	}

	public static JCheckBox jCheckBox(String actionCmd, Font font, Color bground, Color fground) {
        // The visible text is also the action command, so check boxes with the same text cannot be
        // told apart by command.
        JCheckBox jcb = new JCheckBox(actionCmd);
        jcb.setActionCommand(actionCmd);
		jcb.setFont(font);
		setColors(jcb, bground, fground);
		return jcb;
	}

	public static JButton jButton(String label, Font font, Color bground, Color fground) {
        JButton jb = new JButton(label);
        // The caption doubles as the action command, so renaming a button also changes the command
        // its listeners see.
        jb.setActionCommand(label);
        jb.setFont(font);
		setColors(jb, bground, fground);
		return jb;
	}
	
	public static JRadioButton jRadioButton(String label, Font font, Color bground, Color fground) {
        JRadioButton jrb = new JRadioButton(label);
        jrb.setActionCommand(label);
        jrb.setFont(font);
		setColors(jrb, bground, fground);
		return jrb;
	}

	public static JComboBox jComboBox(String actionCmd, Font font, Color bground, Color fground) {
        // Starts with an empty model that the caller fills later; setting the action command
        // replaces the default command JComboBox would otherwise send.
        JComboBox jcb = new JComboBox();
        jcb.setActionCommand(actionCmd);
        jcb.setFont(font);
		setColors(jcb, bground, fground);
		return jcb;
	}

	public static JComboBox jComboBox(Vector data, String actionCmd, Font font, Color bground, Color fground) {
        // The items come from the given Vector in its order; the action command works as for the
        // empty combo box.
        JComboBox jcb = new JComboBox(data);
        jcb.setActionCommand(actionCmd);
        jcb.setFont(font);
		setColors(jcb, bground, fground);
		return jcb;
	}

	public static JComboBox jComboBox(Object[] data, String actionCmd, Font font, Color bground, Color fground) {
        JComboBox jcb = new JComboBox(data);
        jcb.setActionCommand(actionCmd);
        jcb.setFont(font);
		setColors(jcb, bground, fground);
		return jcb;
	}

	/**
	 * Creates the GridBagConstraints.
	 * @param aGridX int
     * @param aGridY int
     * @param aGridWidth int
     * @param aGridHeight int
     * @param aWeightX double
     * @param aWeightY double
     * @param anAnchor int
     * @param aFill int
     * @param anInset Insets
     * @param anIpadX int
     * @param anIpadY int
     * @return GridBagConstraints
     */
    public static GridBagConstraints gridBagConstraints(
			int aGridX,int aGridY,
			int aGridWidth,int aGridHeight,
			double aWeightX,double aWeightY,
			int anAnchor,int aFill,
			Insets anInset,int anIpadX,int anIpadY)
    {
        // Every field is overwritten, so none of the GridBagConstraints defaults survive; for
        // example (0, 1, 1, 1, 1.0, 0.0, WEST, HORIZONTAL, insets, 0, 0) puts a component in
        // column 0, row 1, stretched across the width.
        GridBagConstraints gbc = new java.awt.GridBagConstraints();
        gbc.gridx = aGridX;
        gbc.gridy = aGridY;
        gbc.gridwidth = aGridWidth;
        gbc.gridheight  = aGridHeight;
        gbc.weightx  = aWeightX;
        gbc.weighty  = aWeightY;
        gbc.anchor  = anAnchor;
        gbc.fill  = aFill;
        // The caller's Insets object is stored as it is, without being copied.
        gbc.insets = anInset;
        gbc.ipadx = anIpadX;
        gbc.ipady = anIpadY;
        return gbc;
    }
    
    // Helper Methods ...
    private static void setColors(JComponent c, Color bg, Color fg) {
        // Shared by all the factories, so every component gets its colors in the same way.
        c.setForeground(fg);
        c.setBackground(bg);
    }
}
