/*
 * Builds the frame on the event thread from one TextFilterDao and one daemon pool. Host buttons
 * run suppliers that may return a save future, which button() reports. The dialog buttons load
 * filters off the event thread and build the dialogs back on it.
 */
package client;

import hec.data.ITextFilter;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.function.Supplier;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import wcds.dbi.dbjobcontrols.ui.NewTextFilterEditorPanel;
import wcds.dbi.dbjobcontrols.ui.RestrictedTextFilterEditorPanel;
import wcds.dbi.dbjobcontrols.ui.dao.TextFilterDao;
import wcds.dbi.dbjobcontrols.ui.dao.TextFilterInfo;
import wcds.dbi.dbjobcontrols.ui.text.TextFilterEditorPanel;

/**
 * The client program's part for the text-filter editors: a frame with the editor and the host's
 * Save, Save As, New, and buttons that open the selected filter in the restricted editor and a new
 * one in the new-filter editor. Done closes the frame, after asking to save any edits.
 */
public class TextFilterClient
{
	public static void main(String[] args) throws Exception
	{
		TextFilterDao dao = new TextFilterDao(Client.connect());
		ExecutorService executor = Client.executor();
		SwingUtilities.invokeLater(() -> {
			JFrame frame = new JFrame("Text Filter Editor");
			TextFilterEditorPanel editor = new TextFilterEditorPanel(dao);
			editor.addActionListener(e -> {
				// Only DONE is handled: the frame is disposed only when shutdown's future yields
				// true, and the dispose is moved back to the event thread.
				if (e.getID() == TextFilterEditorPanel.DONE)
				{
					editor.shutdown().thenAccept(done -> SwingUtilities.invokeLater(() -> {
						if (done)
						{
							frame.dispose();
						}
					}));
				}
			});
			JPanel host = new JPanel(new FlowLayout(FlowLayout.LEFT));
			host.add(button("Save", () -> editor.saveFilter()));
			host.add(button("Save As...", () -> {
				String name = JOptionPane.showInputDialog(frame, "New name");
				// Cancelling the prompt returns null, so no message shows.
				return name == null ? null : editor.saveFilter(name, false);
			}));
			host.add(button("New...", () -> {
				String name = JOptionPane.showInputDialog(frame, "Filter name");
				if (name != null)
				{
					editor.newFilter(name);
				}
				return null;
			}));
			host.add(button("Edit in Dialog...", () -> {
				// The limit of 2 splits at the first " - " only, so "SWT - A - B" gives "SWT" and
				// "A - B"; with no separator, parts[1] fails inside the task and the catch prints
				// it.
				String[] parts = editor.getFilterName().split(" - ", 2);
				CompletableFuture.runAsync(() -> {
					try
					{
						ITextFilter filter = dao.retrieveTextFilter(parts[0], parts[1]);
						// When the catalog has no exact name match, the panel gets null info.
						TextFilterInfo info = dao.catalogTextFilters(parts[0]).stream()
							.filter(i -> i.getName().equals(parts[1])).findFirst().orElse(null);
						SwingUtilities.invokeLater(() -> dialog(frame, parts[1],
							new RestrictedTextFilterEditorPanel(dao, info, filter, executor)));
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
					}
				}, executor);
				return null;
			}));
			host.add(button("New in Dialog...", () -> {
				try
				{
					// NewTextFilterEditorPanel must be a RestrictedTextFilterEditorPanel to be
					// passed to dialog; it is built on the event thread with the editor's current
					// office.
					dialog(frame, "New Filter", new NewTextFilterEditorPanel(dao, editor.getOffice(), executor));
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
				return null;
			}));
			frame.add(host, BorderLayout.NORTH);
			frame.add(editor, BorderLayout.CENTER);
			// Closing by the title bar skips shutdown, so only Done asks about unsaved edits.
			frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			frame.pack();
			frame.setVisible(true);
		});
	}

	private static JButton button(String text, Supplier<CompletableFuture<Boolean>> action)
	{
		JButton button = new JButton(text);
		button.addActionListener(e -> {
			// A null future means there is nothing to report; otherwise the message waits for the
			// future and shows on the event thread.
			CompletableFuture<Boolean> saved = action.get();
			if (saved != null)
			{
				saved.thenAccept(ok -> SwingUtilities.invokeLater(
					() -> JOptionPane.showMessageDialog(button, ok ? "Saved" : "Not saved")));
			}
		});
		return button;
	}

	/** A filter editor dialog with the host's Save and Close. */
	private static void dialog(JFrame owner, String title, RestrictedTextFilterEditorPanel panel)
	{
		JDialog dialog = new JDialog(owner, title);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		// Save's future drives the message, while Close disposes the dialog without saving.
		buttons.add(button("Save", panel::saveFilter));
		JButton close = new JButton("Close");
		close.addActionListener(e -> dialog.dispose());
		buttons.add(close);
		dialog.add(panel, BorderLayout.CENTER);
		dialog.add(buttons, BorderLayout.SOUTH);
		dialog.pack();
		dialog.setLocationRelativeTo(owner);
		dialog.setVisible(true);
	}
}
