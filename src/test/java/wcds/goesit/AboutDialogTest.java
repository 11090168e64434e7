/*
 * Opens About from a started GoesItFrame, checks it is modal, owned by the frame and titled About,
 * then closes it with its button; closeAll disposes leftover windows.
 */
package wcds.goesit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static wcds.goesit.GoesItUi.*;

import javax.swing.JButton;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class AboutDialogTest
{
	@AfterEach
	void close() throws Exception
	{
		closeAll();
	}

	@Test
	void helpAboutShowsTheProgramUntilOk() throws Exception
	{
		GoesItFrame frame = start();
		choose(frame.miAbout);
		AboutDialog about = window(AboutDialog.class);
		assertTrue(edt(() -> about.isModal() && about.getOwner() == frame));
		assertEquals("About", about.getTitle());
		edt(() -> find(about, JButton.class).doClick());
		assertEquals(false, edt(() -> about.isShowing()));
	}
}
