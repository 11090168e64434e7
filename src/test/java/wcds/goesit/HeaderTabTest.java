/*
 * Drives the header tab through its menu items and its record dialog, then checks the table rows,
 * the exported text and what a fresh start reads back. The row helpers search the table's cell
 * vector by the name in the first cell, so records are found by name and not by position.
 */
package wcds.goesit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static wcds.goesit.GoesItUi.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HeaderTabTest
{
	@TempDir
	File dir;

	@AfterEach
	void close() throws Exception
	{
		closeAll();
	}

	/**
	 * Gives the row's whole cell vector, read on the event thread, or null when no row has that
	 * name.
	 */
	private static Vector row(GoesitHeaderJPanel panel, String name) throws Exception
	{
		return edt(() -> {
			for (Object r : panel.tableData.getCells())
				if (((Vector) r).elementAt(0).equals(name)) return (Vector) r;
			return null;
		});
	}

	/**
	 * Selects every row with the name; rows stay unique by name in these tests, so this selects
	 * exactly one.
	 */
	private static void select(GoesitHeaderJPanel panel, String name) throws Exception
	{
		edt(() -> {
			Vector cells = panel.tableData.getCells();
			for (int i = 0; i < cells.size(); i++)
				if (((Vector) cells.elementAt(i)).elementAt(0).equals(name)) panel.tableData.setRowSelectionInterval(i, i);
		});
	}

	@Test
	void headerRecordsAreAddedEditedCopiedDeletedSavedAndReadBack() throws Exception
	{
		GoesItFrame frame = start();
		GoesitHeaderJPanel panel = frame._goesitHeaderJPanel;
		edt(() -> frame.jTabbedPane.setSelectedIndex(0));
		// The samples copied by start hold two header records.
		assertEquals(2, (int) edt(() -> panel.tableData.getRowCount()));

		choose(frame.miAddRecord);
		JDialogHeaderRecDialog d = window(JDialogHeaderRecDialog.class);
		edt(() -> {
			d.jTF_Name.setText("BFORK");
			d.jTF_Comment.setText("Common message");
			d.jTF_NESSID.setText("1");
			d.jTF_Year.setText("9");
			d.jTF_Day.setText("11");
			d.jTF_Hour.setText("14");
			d.jTF_Minute.setText("16");
			d.jTF_Data.setText("38");
			d.idTable.setValueAt("1", 0, 0);
			d.idTable.setValueAt("0123456789ABCDEF", 0, 1);
			// BFORK is added; the dialog stays open and is reused for NOMIN, whose empty minute is
			// pressed later so its error dialog can be answered.
			d.jB_AddUpdate.doClick();
			d.jTF_Name.setText("NOMIN");
			d.jTF_NESSID.setText("1");
			d.jTF_Minute.setText("");
		});
		press(d.jB_AddUpdate);
		// The empty minute is refused, so NOMIN is never added and the table grows to three rows
		// only.
		assertEquals("Minute must not be empty", answer("OK"));
		press(d.jB_CloseCancel);
		assertEquals(3, (int) edt(() -> panel.tableData.getRowCount()));
		// The cells run name, comment, header text, NESS ID, an empty cell, year, day, hour,
		// minute, data, a flag and one more empty cell.
		assertEquals("[BFORK, Common message,  1 = 0123456789ABCDEF, 1, , 9, 11, 14, 16, 38, false, ]",
			row(panel, "BFORK").toString());

		select(panel, "BFORK");
		choose(frame.miEditRecord);
		// The window found is not kept: the steps go on through d, so the test relies on the same
		// dialog being shown again with the new title.
		window(JDialogHeaderRecDialog.class, w -> w.getTitle().endsWith("Edit Record"));
		edt(() -> {
			d.jTF_Comment.setText("Changed");
			d.jTF_Hour.setText("15");
			d.jB_AddUpdate.doClick();
		});
		press(d.jB_CloseCancel);
		assertEquals("Changed", row(panel, "BFORK").elementAt(1));
		// Cell 7 is the hour.
		assertEquals("15", row(panel, "BFORK").elementAt(7));

		select(panel, "BFORK");
		choose(frame.miCopyRecord);
		window(JDialogHeaderRecDialog.class, w -> w.getTitle().endsWith("Copy Record"));
		edt(() -> {
			d.jTF_Name.setText("BFORK2");
			d.jB_AddUpdate.doClick();
		});
		press(d.jB_CloseCancel);
		// Every cell but the name, cell 0, must match between the record and its copy.
		assertEquals(row(panel, "BFORK").subList(1, 12), row(panel, "BFORK2").subList(1, 12));

		select(panel, "BFORK2");
		choose(frame.miDeleteRecord);
		answer("Yes");
		edt(() -> frame.menuSelectAllAction(null));
		// After the delete the table is back to three rows, all selected.
		assertEquals(3, edt(() -> panel.tableData.getSelectedRowCount()));

		File exported = new File(dir, "exported.hdr");
		choose(frame.miExport);
		chooseFile(exported);
		String text = edt(() -> read(exported));
		assertTrue(text.contains("BEGIN: BFORK\n**Changed\nHEADER:  1 = 0123456789ABCDEF\n"
			+ "READ: 1=NESS ID 9=YEAR 11=DAY 15=HOUR 16=MIN 38=DATA\nEND\n"), text);

		// Save writes the header file beside the program; the next start reads it back.
		press(frame.jB_Save);
		// Save asks for a file; the test then waits for the frame to be shown again before closing
		// everything.
		chooseFile(new File(dir, "set"));
		window(GoesItFrame.class);
		closeAll();
		// main is run again without start, so the sample files are not copied back and the saved
		// header file is what it reads.
		edt(() -> GoesItFrame.main(new String[0]));
		assertEquals("Changed", row(GoesItFrame.goesit._goesitHeaderJPanel, "BFORK").elementAt(1));
		assertEquals(null, row(GoesItFrame.goesit._goesitHeaderJPanel, "BFORK2"));
	}

	@Test
	void importAddsNewNamesOnlyAndTheChannelPositionDecidesTheDcfChannel() throws Exception
	{
		File file = new File(dir, "more.hdr");
		Files.write(file.toPath(), ("BEGIN: EXTRA\n**Variable length\nHEADER:  1 = ABC\n"
			+ "READ: 1=NESS ID 9=YEAR 11=DAY 14=HOUR 16=MIN 1=VFLAG\nEND\n"
			+ "BEGIN: DOMSAT\nHEADER:  1 = X\nREAD: 2=NESS ID\nEND\n").getBytes());
		GoesItFrame frame = start();
		GoesitHeaderJPanel panel = frame._goesitHeaderJPanel;
		edt(() -> frame.jTabbedPane.setSelectedIndex(0));
		press(frame.jB_Open);
		chooseFile(file);
		window(GoesItFrame.class);
		assertEquals("[EXTRA, Variable length,   1 = ABC, 1, , 9, 11, 14, 16, , true, ]",
			row(panel, "EXTRA").subList(0, 12).toString());
		// DOMSAT is already in the samples, so its header stays as it was and the imported one is
		// ignored.
		assertEquals("  1 = 0123456789ABCDEF 9 = 0123456789", row(panel, "DOMSAT").elementAt(2));

		edt(() -> {
			frame.jTabbedPane.setSelectedIndex(1);
			frame._goesitDCFJPanel.jCB_HeaderSpec.setSelectedItem("EXTRA");
		});
		choose(frame.miNew);
		choose(frame.miAddRecord);
		DCFParamRecDialog d = window(DCFParamRecDialog.class);
		// With the imported EXTRA header chosen on the DCF tab, the channel box of a new DCF
		// record is expected to be disabled.
		assertEquals(false, edt(() -> d.jCB_Channel.isEnabled()));
	}
}
