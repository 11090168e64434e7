/*
 * Drives the GoesIt dialogs through their Swing components to check how an example raw file is
 * loaded and how text selections fill the record fields. Each test writes the same two-message
 * file into a temporary folder, opens the frame with start, and presses buttons on the event
 * thread through edt. File loading does not finish before the browse call returns, so text areas
 * are polled until they fill. The first test covers the header dialog, read as-is and through
 * rawit. The second covers the ExampleData window: stripped display, paging by scrollbar, and the
 * First, Next and Number fields.
 */
package wcds.goesit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static wcds.goesit.GoesItUi.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExampleDataTest
{
	/**
	 * Two messages with a line of other text between them, so a load that drops non-message lines
	 * shows a difference.
	 */
	private static final String RAW = "CE12345625123120000G45+0NN021EFF00011 12.34 5.67  8\n"
		+ "noise line\nCE65432125123121500G44+1NN021EFF00006 77.1 2\n";

	@TempDir
	File dir;

	@AfterEach
	void close() throws Exception
	{
		// Runs after every test so that frames and dialogs from one test do not remain for the
		// next.
		closeAll();
	}

	@Test
	void headerDialogLoadsARawFileAsItIsOrThroughRawit() throws Exception
	{
		File raw = new File(dir, "msgs.raw");
		Files.write(raw.toPath(), RAW.getBytes());
		GoesItFrame frame = start();
		edt(() -> frame.jTabbedPane.setSelectedIndex(0));
		choose(frame.miAddRecord);
		JDialogHeaderRecDialog d = window(JDialogHeaderRecDialog.class);
		press(d.jB_Browse);
		pickFile(raw);
		// With execute off, the text area must hold the file byte for byte, noise line included.
		assertEquals(RAW, waitForText(d));

		edt(() -> {
			d.jTF_Name.setText("NEW");
			// Turning execute on makes the next load go through rawit, which the assertion below
			// shows splits each header from its data and drops the noise line.
			d.jBC_Execute.doClick();
			// Emptying the area first lets waitForText tell the new load from the old text.
			d.jTA_ExampleText.setText("");
		});
		press(d.jB_Browse);
		pickFile(raw);
		assertEquals("CE12345625123120000G45+0NN021EFF00011\n 12.34 5.67  8\n"
			+ "CE65432125123121500G44+1NN021EFF00006\n 77.1 2\n", waitForText(d));
		edt(() -> {
			// The first header line is 37 characters long, so offset 37 is its newline, and the
			// dialog reports 38 for this start.
			d.jTA_ExampleText.select(37, 43);
			d.jB_Data.doClick();
		});
		assertEquals("38", edt(() -> d.jTF_Data.getText()));
	}

	@Test
	void exampleDataRunsRawitAndFeedsFirstNextAndNumber() throws Exception
	{
		// The space in the file name makes the load handle a path with a space.
		File raw = new File(dir, "gage msgs.raw");
		Files.write(raw.toPath(), RAW.getBytes());
		GoesItFrame frame = start();
		choose(frame.miNew);
		choose(frame.miAddRecord);
		DCFParamRecDialog d = window(DCFParamRecDialog.class);
		press(d.jB_Browse);
		ExampleData example = window(ExampleData.class);
		edt(() -> example.jBC_Strip.doClick());
		press(example.jB_Browse);
		pickFile(raw);
		// Polls up to about 30 seconds (1500 tries of 20 ms) until the loaded text appears.
		for (int i = 0; i < 1500 && edt(() -> example.jTA_ExampleText.getText()).isEmpty(); i++) Thread.sleep(20);
		// With strip on, the spaces in the data are removed, so " 12.34 5.67  8" shows as
		// "12.345.678", and the header sits in its own area.
		assertEquals("CE12345625123120000G45+0NN021EFF00011 12.345.678",
			edt(() -> example.jTA_ExampleHeader.getText() + " " + example.jTA_ExampleText.getText()));

		// Scrollbar value 1 pages to the second message.
		edt(() -> example.jSB_RightLeft.setValue(1));
		assertEquals("CE65432125123121500G44+1NN021EFF00006 77.12",
			edt(() -> example.jTA_ExampleHeader.getText() + " " + example.jTA_ExampleText.getText()));
		edt(() -> {
			example.jTA_ExampleText.select(1, 3);
			d.jB_First.doClick();
			d.jB_Next.doClick();
			example.jTA_ExampleText.select(0, 5);
			// On "77.12", selecting offsets 1 to 3 sets both First and Next to 2, and the
			// five-character selection sets Number to 3, as the assertion checks.
			d.jB_Number.doClick();
		});
		assertEquals("2 2 3", edt(() -> d.jTF_First.getText() + " " + d.jTF_Next.getText() + " " + d.jTF_Numb.getText()));
	}

	private static String waitForText(JDialogHeaderRecDialog d) throws Exception
	{
		// Returns whatever text is present after about 30 seconds, so a load that never arrives
		// fails in the caller's assertEquals.
		for (int i = 0; i < 1500 && edt(() -> d.jTA_ExampleText.getText()).isEmpty(); i++) Thread.sleep(20);
		return edt(() -> d.jTA_ExampleText.getText());
	}
}
