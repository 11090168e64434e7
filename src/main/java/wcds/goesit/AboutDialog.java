/*
 * Builds a small static dialog: a column of labels in the centre and an OK button below that
 * closes it. It is built completely in the constructor, sized by pack and centred on the owner, so
 * a caller only needs setVisible.
 */
package wcds.goesit;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** The Help > About box: what the program is and what it edits. */
public class AboutDialog extends JDialog
{
	public AboutDialog(Frame owner, boolean modal)
	{
		super(owner, "About", modal);
		// GridLayout(0, 1) stacks any number of labels in one column of equal rows.
		JPanel text = new JPanel(new GridLayout(0, 1));
		text.setBorder(BorderFactory.createEmptyBorder(10, 15, 5, 15));
		// The button panel gets the same colour, so the dialog reads as one surface.
		text.setBackground(new Color(12632256));
		JLabel name = new JLabel("WCDS GOESIT GUI");
		name.setFont(new Font("Dialog", Font.BOLD, 14));
		text.add(name);
		text.add(new JLabel("Edits the GOES DCP header file (goesit.hdr) and the records of"));
		text.add(new JLabel("decoder set-ups (*.goesit), and generates the decoder (*.dcf)"));
		text.add(new JLabel("and criteria (*.crit) files from them."));
		getContentPane().add(text, BorderLayout.CENTER);

		JButton ok = new JButton("OK");
		ok.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Closes the dialog and frees its window resources.
				dispose();
			}
		});
		JPanel buttons = new JPanel();
		buttons.setBackground(new Color(12632256));
		buttons.add(ok);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		// Called after pack, so the centring uses the final size; a null owner centres the dialog
		// on the screen.
		setLocationRelativeTo(owner);
	}
}
