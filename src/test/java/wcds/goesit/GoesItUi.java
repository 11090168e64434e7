package wcds.goesit;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.MenuItem;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Drives the GOES-IT editor as a user does: started by its main in the test's working folder
 * (which holds the program's sample files), menus chosen, dialogs filled and buttons pressed on
 * the event thread, and the modal questions, file choosers and file dialogs answered.
 */
final class GoesItUi
{
	private GoesItUi()
	{
	}

	/** Fresh sample files in the working folder, then the program as its main starts it. */
	static GoesItFrame start() throws Exception
	{
		Path samples = Paths.get(System.getProperty("basedir", "../.."), "src/main/goesit");
		try (Stream<Path> files = Files.walk(samples))
		{
			for (Path p : (Iterable<Path>) files::iterator)
			{
				Path to = Paths.get(".").resolve(samples.relativize(p).toString());
				if (Files.isDirectory(p)) Files.createDirectories(to);
				else Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
			}
		}
		edt(() -> GoesItFrame.main(new String[0]));
		return GoesItFrame.goesit;
	}

	static void closeAll() throws Exception
	{
		edt(() -> {
			for (Window w : Window.getWindows()) w.dispose();
		});
	}

	static <T> T edt(Callable<T> work) throws Exception
	{
		AtomicReference<T> result = new AtomicReference<>();
		AtomicReference<Exception> error = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			try
			{
				result.set(work.call());
			}
			catch (Exception e)
			{
				error.set(e);
			}
		});
		if (error.get() != null) throw error.get();
		return result.get();
	}

	static void edt(ThrowingRunnable work) throws Exception
	{
		edt(() -> {
			work.run();
			return null;
		});
	}

	interface ThrowingRunnable
	{
		void run() throws Exception;
	}

	/** For a step that opens a modal window: runs it later on the event thread. */
	static void later(Runnable work)
	{
		SwingUtilities.invokeLater(work);
	}

	static void choose(MenuItem item)
	{
		later(() -> item.dispatchEvent(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, item.getLabel())));
	}

	static void press(AbstractButton button)
	{
		later(button::doClick);
	}

	/** The first shown window of the type that passes the test, waited for. */
	static <T extends Window> T window(Class<T> type, Predicate<T> test) throws Exception
	{
		for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(20))
		{
			T found = edt(() -> {
				for (Window w : Window.getWindows())
					if (type.isInstance(w) && w.isShowing() && test.test(type.cast(w))) return type.cast(w);
				return null;
			});
			if (found != null) return found;
		}
		fail("no " + type.getSimpleName() + " shown");
		return null;
	}

	static <T extends Window> T window(Class<T> type) throws Exception
	{
		return window(type, w -> true);
	}

	static <T extends Component> T find(Container in, Class<T> type)
	{
		for (Component c : in.getComponents())
		{
			if (type.isInstance(c)) return type.cast(c);
			if (c instanceof Container)
			{
				T found = find((Container) c, type);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** Answers the shown question or message with the named button and gives its text. */
	static String answer(String button) throws Exception
	{
		Window w = window(Window.class, x -> x instanceof javax.swing.JDialog && find(x, JOptionPane.class) != null);
		return edt(() -> {
			JOptionPane pane = find(w, JOptionPane.class);
			for (Object option : pane.getOptions() != null ? pane.getOptions() : new Object[0])
				if (option.equals(button)) pane.setValue(option);
			if (pane.getValue() == JOptionPane.UNINITIALIZED_VALUE || pane.getValue() == null)
				pane.setValue(button.equals("Yes") ? JOptionPane.YES_OPTION : button.equals("No") ? JOptionPane.NO_OPTION
					: button.equals("Cancel") ? JOptionPane.CANCEL_OPTION : JOptionPane.OK_OPTION);
			w.dispose();
			return String.valueOf(pane.getMessage());
		});
	}

	/** Picks the file in the shown file chooser and approves it. */
	static void chooseFile(File file) throws Exception
	{
		Window w = window(Window.class, x -> find(x, JFileChooser.class) != null);
		edt(() -> {
			JFileChooser chooser = find(w, JFileChooser.class);
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
	}

	/** Picks the file in the shown AWT file dialog and closes it. */
	static void pickFile(File file) throws Exception
	{
		FileDialog dialog = window(FileDialog.class);
		edt(() -> {
			dialog.setDirectory(file.getParentFile().getAbsolutePath() + File.separator);
			dialog.setFile(file.getName());
			dialog.setVisible(false);
		});
	}

	static String read(File file) throws IOException
	{
		return new String(Files.readAllBytes(file.toPath()));
	}
}
