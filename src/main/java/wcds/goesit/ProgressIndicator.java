package wcds.goesit;

import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JProgressBar;

/**
 * Simple progress bar/indicator for display while some work is done.
 * This class allows for a Runnable that will be started when the progress
 * indicator is visible and allows for a result object from the Runnable to
 * be returned to a ProgressCallback.
 *
 */
public class ProgressIndicator extends JDialog {
	JFrame _parent;
	long _max;
	Runnable _run;
	Thread _thread;
	ProgressCallback _pcb;
	JProgressBar progressBar;

	/**
	 * Constructor
	 * @param parent JFrame
	 * @param pcb ProgressCallback
	 * @param max long
	 * @param title String
	 */
	public ProgressIndicator(JFrame parent, ProgressCallback pcb,
		long max, String title) {
		// Non-modal, so super.setVisible returns at once and the worker thread can be started
		// right after.
		super(parent, false);
		_parent = parent;
		_max = max;
		_pcb = pcb;
		setSize(250, 60);
		setResizable(false);

		setTitle(title);

		// Get Content Pane & GridBagLayout
		GridBagLayout gridBagLayout = new GridBagLayout();
		getContentPane().setLayout(gridBagLayout);

		// Create a progress bar
		progressBar = new JProgressBar();
		progressBar.setStringPainted(true);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0; gbc.gridy = 2;
		gbc.gridwidth = 2;
		gbc.weightx = 1.0; gbc.weighty = 1.5;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.SOUTH;
		gbc.insets = new Insets(5,0,0,0);
		((GridBagLayout)getContentPane().getLayout()).setConstraints(progressBar, gbc);
		getContentPane().add(progressBar);
		progressBar.setMaximum((int)_max);
    }
/**
 * Adds i to the current value rather than setting it. Only the increment is clamped to 0.._max;
 * for example, value 90, max 100 and i 20 leaves the bar at its maximum of 100.
 */
public void setProgress(int i) {
	if (i<0) i=0;
	if (i>_max) i=(int)_max;
    progressBar.setValue(progressBar.getValue()+i);
}
public void setRunnable(Runnable run) {
	_run = run;
}
@Override
public void setVisible(boolean b) {
	if (b) {
			// _parent must be non-null; the wait cursor stays until done is called.
			_parent.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			Rectangle bounds = getParent().getBounds();
			Rectangle abounds = getBounds();

			// Center on the parent
			setLocation(bounds.x + (bounds.width - abounds.width)/2,
						bounds.y + (bounds.height - abounds.height)/2);

			super.setVisible(true);
			if (_run != null) {
					if (_thread != null) {
						_thread.interrupt();
						_thread = null;
					}
					// Started only after the dialog is shown, so the bar is visible while the work
					// runs.
					_thread = new Thread(_run);
					_thread.setPriority(Thread.NORM_PRIORITY - 1);
					_thread.start();
			}
		} else
			super.setVisible(false);

}
/**
 * Restores the cursor and hides the dialog before the callback runs; _pcb must be non-null.
 */
public void done(Object obj) {
	_parent.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	this.setVisible(false);
	_pcb.workFinished(obj);
}
}
