/*
 * Drives the DCF tab of GoesItFrame through its menu items and DCFParamRecDialog. GoesItUi helpers
 * run steps on the event thread and answer message dialogs. The tests add, edit, copy, mark and
 * delete records, then check the generated .dcf and .crit text. A decoder file is imported with
 * its criteria file and round-tripped through a .goesit set. Further tests show that sorting,
 * filtering, ticking, channel choice and a cancelled save keep each row tied to its own record.
 */
package wcds.goesit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static wcds.goesit.GoesItUi.*;

import java.awt.Window;
import java.io.File;
import java.util.Vector;

import javax.swing.JFileChooser;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DcfTabTest
{
	@TempDir
	File dir;

	@AfterEach
	void close() throws Exception
	{
		closeAll();
	}

	/** The shown rows, without the hidden id, as text. */
	static String rows(GoesitDCFJPanel panel) throws Exception
	{
		// Each row is cut at ID_POS to drop the hidden id, and the list's toString gives the
		// bracketed text the tests compare.
		return edt(() -> {
			StringBuilder s = new StringBuilder();
			for (int i = 0; i < panel.dcfTable.getRowCount(); i++)
				s.append(panel.dcfTable.getRow(i).subList(0, GoesitDCFJPanel.ID_POS)).append('\n');
			return s.toString();
		});
	}

	/**
	 * Fills every dialog field; only the Ness ID, PE code and FIRST position vary between calls,
	 * since FIRST must be unique within a platform.
	 */
	static void fill(DCFParamRecDialog d, String nessId, String pe, String first) throws Exception
	{
		edt(() -> {
			d.jCB_NessId.setSelectedItem(nessId);
			// Channel 21 shows in rows as 021.
			d.jCB_Channel.setSelectedItem("21");
			d.jCB_WcdsId.setSelectedItem("TOSI");
			d.jCB_ShefId.setSelectedItem("TOSI");
			d.jCB_Param.setSelectedItem("Elev");
			d.jCB_Type.setSelectedItem("Inst");
			d.jCB_Interval.setSelectedItem("1Hour");
			d.jCB_Duration.setSelectedItem("0");
			d.jCB_ShefPE.setSelectedItem(pe);
			d.jCB_TypeCode.setSelectedItem("RZZ");
			d.jCB_DurationCode.setSelectedItem("0");
			d.jCB_Units.setSelectedItem("ft");
			d.jCB_Timezone.setSelectedItem("Central");
			d.jCB_Format.setSelectedItem("(F6.2)");
			d.jTF_First.setText(first);
			d.jTF_Next.setText("6");
			d.jTF_Numb.setText("1");
			d.jTF_Offset.setText("0");
			d.jTF_Interval.setText("0");
			d.jTF_Calc.setText("x*0.01");
			d.jTF_Shift.setText("+01:00");
		});
	}

	@Test
	void parametersAreAddedEditedCopiedMarkedDeletedAndGenerated() throws Exception
	{
		GoesItFrame frame = start();
		GoesitDCFJPanel panel = frame._goesitDCFJPanel;
		choose(frame.miNew);
		choose(frame.miAddRecord);
		DCFParamRecDialog d = window(DCFParamRecDialog.class);
		fill(d, "CE123456", "HP", "1");
		edt(() -> d.jB_AddUpdate.doClick());
		fill(d, "CE123456", "HG", "7");
		edt(() -> d.jB_AddUpdate.doClick());
		fill(d, "", "HG", "13");
		// press returns while the error dialog is up, so answer can read its message and close it.
		press(d.jB_AddUpdate);
		assertEquals("Empty Required data fields: Ness ID. Please Correct.", answer("OK"));
		fill(d, "CE123456", "HG", "7");
		press(d.jB_AddUpdate);
		assertEquals("First Field must be unique.", answer("OK"));
		// Both valid records are shown inactive; the CALC column joins ^PE to the calc text.
		assertEquals("[false, CE123456, 021, TOSI, Elev, Inst, 1Hour, 0, SHEF, HP, ^HP,x*0.01, 1, 6, 1, 0, 0, (F6.2), +01:00]\n"
			+ "[false, CE123456, 021, TOSI, Elev, Inst, 1Hour, 0, SHEF, HG, ^HG,x*0.01, 7, 6, 1, 0, 0, (F6.2), +01:00]\n",
			rows(panel));

		edt(() -> panel.dcfTable.setRowSelectionInterval(1, 1));
		choose(frame.miEditRecord);
		// The same dialog is retitled for the edit, so d still refers to it.
		window(DCFParamRecDialog.class, w -> w.getTitle().endsWith("Edit Record"));
		edt(() -> {
			d.jTF_Calc.setText("x*2");
			d.jB_AddUpdate.doClick();
		});
		assertTrue(rows(panel).contains("HG, ^HG,x*2, 7,"), rows(panel));

		edt(() -> panel.dcfTable.setRowSelectionInterval(0, 0));
		choose(frame.miCopyRecord);
		window(DCFParamRecDialog.class, w -> w.getTitle().endsWith("Copy Record"));
		edt(() -> {
			d.jCB_NessId.setSelectedItem("CE654321");
			d.jB_AddUpdate.doClick();
		});
		// The copy keeps every field of row 0; only the Ness ID changes.
		assertTrue(rows(panel).contains("[false, CE654321, 021, TOSI, Elev, Inst, 1Hour, 0, SHEF, HP, ^HP,x*0.01, 1,"), rows(panel));

		// Rows 0 to 2 are marked active and row 2, the copy, inactive; Delete, with row 2 still
		// selected, leaves the two active rows.
		edt(() -> panel.dcfTable.setRowSelectionInterval(0, 2));
		choose(frame.miMarkActive);
		edt(() -> panel.dcfTable.setRowSelectionInterval(2, 2));
		choose(frame.miMarkInactive);
		choose(frame.miDeleteRecord);
		answer("Yes");
		assertEquals(2, (int) edt(() -> panel.dcfTable.getRowCount()));
		assertEquals("[true, true]", edt(() -> "[" + panel.dcfTable.getValueAt(0, 0) + ", " + panel.dcfTable.getValueAt(1, 0) + "]"));

		choose(frame.miGenerate);
		// The chosen base name tosi yields tosi.dcf and tosi.crit in the same folder.
		chooseFile(new File(dir, "tosi"));
		window(GoesItFrame.class);
		String dcf = edt(() -> read(new File(dir, "tosi.dcf")));
		// The Ness ID is written with the channel appended, CE123456 plus 021. Each parameter gets
		// numbered PARAM, CALC and WCDSTS lines, and the time shift is written once per platform.
		assertTrue(dcf.contains("BEGIN: TOSI\nNESS ID = CE123456021\n"
			+ "PARAM 1 = |FIRST 1|NEXT 6|NUMB 1|OFFSET 0|INTERVAL 0|FORMAT (F6.2)|\nCALC 1 = ^HP,x*0.01\nWCDSTS 1 = |RZZ|0|\n"
			+ "PARAM 2 = |FIRST 7|NEXT 6|NUMB 1|OFFSET 0|INTERVAL 0|FORMAT (F6.2)|\nCALC 2 = ^HG,x*2\nWCDSTS 2 = |RZZ|0|\n"
			+ "SHEFTIMESHIFT = +01:00\nEND\n"), dcf);
		String crit = edt(() -> read(new File(dir, "tosi.crit")));
		// Each line maps NessId.PE.TypeCode.DurationCode to the path with unit system, units and
		// zone; Central becomes CST.
		assertTrue(crit.endsWith("\nCE123456.HP.RZZ.0=TOSI.Elev.Inst.1Hour.0.SHEF;UnitSys=English;Units=ft;TZ=CST\n"
			+ "CE123456.HG.RZZ.0=TOSI.Elev.Inst.1Hour.0.SHEF;UnitSys=English;Units=ft;TZ=CST\n"), crit);
	}

	@Test
	void decoderFilesAreImportedWithTheirCriteriaSavedAndOpened() throws Exception
	{
		File dcf = new File(dir, "tosi.dcf");
		// The file has a FRAME block, TOSI with a channel, BFORK without one, and NOCRIT with no
		// WCDSTS line and no criteria.
		java.nio.file.Files.write(dcf.toPath(), ("**\nFRAME:\nNESS ID\nPARAM  #\nEND\n**\nBEGIN: TOSI\n"
			+ "NESS ID = CE123456021\nPARAM 1 = |FIRST 1|NEXT 6|NUMB 1|OFFSET 0|INTERVAL 0|FORMAT (F6.2)|\n"
			+ "CALC 1 = ^HP,x*0.01\nWCDSTS 1 = |RZZ|0|\nSHEFTIMESHIFT = +01:00\nEND\n**\nBEGIN: BFORK\n"
			+ "NESS ID = CE654321\nPARAM 1 = |FIRST 3|NEXT 5|NUMB 2|OFFSET 1|INTERVAL 60|FORMAT (I4)|\n"
			+ "CALC 1 = ^HG\nWCDSTS 1 = |RZZ|1001|\nEND\nBEGIN: NOCRIT\nNESS ID = CE777777\n"
			+ "PARAM 1 = |FIRST 1|NEXT 1|NUMB 1|OFFSET 0|INTERVAL 0|FORMAT a8|\nCALC 1 = ^TA\nEND\nZZ\n").getBytes());
		// A criteria line commented out with // still gives BFORK its path fields but leaves it
		// inactive, while TOSI's line makes TOSI active.
		java.nio.file.Files.write(new File(dir, "tosi.crit").toPath(), ("#Criteria File\n"
			+ "CE123456.HP.RZZ.0=TOSI.Elev.Inst.1Hour.0.SHEF;UnitSys=English;Units=ft;TZ=CST;DLTime=Yes\n"
			+ "//CE654321.HG.RZZ.1001=BFORK.Stage.Ave.1Hour.1Hour.SHEF;UnitSys=SI;Units=m\n").getBytes());
		// The 11-character CE123456021 splits into id and channel 021; 8-character ids keep an
		// empty channel.
		String imported = "[true, CE123456, 021, TOSI, Elev, Inst, 1Hour, 0, SHEF, HP, ^HP,x*0.01, 1, 6, 1, 0, 0, (F6.2), +01:00]\n"
			+ "[false, CE654321, , BFORK, Stage, Ave, 1Hour, 1Hour, SHEF, HG, ^HG, 3, 5, 2, 1, 60, (I4), null]\n"
			+ "[false, CE777777, , NOCRIT, null, null, null, null, null, TA, ^TA, 1, 1, 1, 0, 0, a8, null]\n";

		GoesItFrame frame = start();
		GoesitDCFJPanel panel = frame._goesitDCFJPanel;
		choose(frame.miImport);
		chooseFile(dcf);
		window(GoesItFrame.class);
		assertEquals(imported, rows(panel));
		ParamData hp = edt(() -> ((DcfData) panel._fileData.elementAt(0)).paramData(0));
		// DLTime=Yes becomes true, and TZ=CST is shown as Central.
		assertEquals("ft English Central true", hp.units + " " + (hp.unitsTypeIsEnglish ? "English" : "SI") + " "
			+ hp.timeZone + " " + hp.dayLightSavings);

		// Saving as set writes set.goesit, and reopening it after New restores exactly the
		// imported rows.
		choose(frame.miSave);
		chooseFile(new File(dir, "set"));
		window(GoesItFrame.class);
		choose(frame.miNew);
		choose(frame.miOpen);
		chooseFile(new File(dir, "set.goesit"));
		window(GoesItFrame.class);
		assertEquals(imported, rows(panel));
		edt(() -> panel.dcfTable.setRowSelectionInterval(1, 1));
		choose(frame.miMarkActive);
		assertEquals(true, edt(() -> panel.dcfTable.getValueAt(1, 0)));
		edt(() -> panel.dcfTable.setRowSelectionInterval(2, 2));
		choose(frame.miMarkActive);
		// NOCRIT has null path fields, so it stays inactive.
		assertEquals("Record can not be marked active. It doesn't contain valid TimeSeries Fields.", answer("OK"));
		assertEquals(false, edt(() -> panel.dcfTable.getValueAt(2, 0)));
	}

	@Test
	void sortedFilteredAndTickedRowsReachTheirOwnParameters() throws Exception
	{
		GoesItFrame frame = start();
		GoesitDCFJPanel panel = frame._goesitDCFJPanel;
		choose(frame.miNew);
		choose(frame.miAddRecord);
		DCFParamRecDialog d = window(DCFParamRecDialog.class);
		fill(d, "CE111111", "HP", "1");
		edt(() -> d.jB_AddUpdate.doClick());
		fill(d, "CE222222", "HG", "1");
		edt(() -> d.jB_AddUpdate.doClick());
		edt(() -> d.jTF_Calc.setText(""));

		// a shift-click on the NESSID header sorts it descending
		edt(() -> {
			java.awt.Rectangle r = panel.dcfTable.getTableHeader().getHeaderRect(1);
			panel.dcfTable.getTableHeader().dispatchEvent(new java.awt.event.MouseEvent(panel.dcfTable.getTableHeader(),
				java.awt.event.MouseEvent.MOUSE_CLICKED, 0, java.awt.event.InputEvent.SHIFT_DOWN_MASK, r.x + 5, r.y + 5, 1, false));
		});
		// View row 0 is now CE222222, the second record added.
		assertEquals("CE222222", edt(() -> panel.dcfTable.getValueAt(0, 1)));
		edt(() -> {
			panel.dcfTable.editCellAt(0, 0);
			((javax.swing.JCheckBox) panel.dcfTable.getEditorComponent()).doClick();
		});
		// Ticking view row 0 sets active on element 1 of _fileData, the CE222222 record, not
		// element 0.
		assertEquals("[false, true]", edt(() -> "[" + ((DcfData) panel._fileData.elementAt(0)).paramData(0).active
			+ ", " + ((DcfData) panel._fileData.elementAt(1)).paramData(0).active + "]"));

		edt(() -> {
			panel.jTF_FilterNessId.setText("CE1");
			panel.jB_Filter.doClick();
			panel.dcfTable.setRowSelectionInterval(0, 0);
		});
		choose(frame.miEditRecord);
		window(DCFParamRecDialog.class, w -> w.getTitle().endsWith("Edit Record"));
		// With the filter CE1 only CE111111 is shown, and editing view row 0 opens that record,
		// with PE HP.
		assertEquals("CE111111 HP", edt(() -> d.jCB_NessId.getSelectedItem() + " " + d.jCB_ShefPE.getSelectedItem()));
	}

	@Test
	void aNessIdWithoutChannelAndTheSameOnAChannelAreTwoRecords() throws Exception
	{
		GoesItFrame frame = start();
		GoesitDCFJPanel panel = frame._goesitDCFJPanel;
		edt(() -> {
			// Under LRGS a record may lack a channel, so the first is added with none. Switching
			// to DOMSAT enables the channel in the dialog that addRecord reopens.
			frame.jTabbedPane.setSelectedIndex(1);
			panel.jCB_HeaderSpec.setSelectedItem("LRGS");
		});
		choose(frame.miNew);
		choose(frame.miAddRecord);
		DCFParamRecDialog d = window(DCFParamRecDialog.class);
		fill(d, "HH444444", "HP", "1");
		edt(() -> {
			d.jCB_Channel.setSelectedItem(null);
			d.jB_AddUpdate.doClick();
			panel.jCB_HeaderSpec.setSelectedItem("DOMSAT");
			panel.addRecord();
		});
		window(DCFParamRecDialog.class, w -> w.jCB_Channel.isEnabled());
		fill(d, "HH444444", "HP", "1");
		edt(() -> {
			d.jCB_Channel.setSelectedItem("10");
			d.jB_AddUpdate.doClick();
		});
		// The same Ness ID gives two rows, with channel null and 010.
		assertTrue(rows(panel).matches("\\[false, HH444444, null, .*\n\\[false, HH444444, 010, .*\n"), rows(panel));
	}

	@Test
	void choosingAListedChannelKeepsIt() throws Exception
	{
		GoesItFrame frame = start();
		choose(frame.miNew);
		choose(frame.miAddRecord);
		DCFParamRecDialog d = window(DCFParamRecDialog.class);
		edt(() -> {
			d.jCB_Channel.setSelectedItem("21");
			d.jCB_Channel.setSelectedItem("22");
			d.jCB_Channel.setSelectedIndex(0);
		});
		// The first listed channel is 021, and choosing it by index keeps it over the earlier
		// picks.
		assertEquals("021", edt(() -> d.jCB_Channel.getSelectedItem()));
	}

	@Test
	void aCancelledSaveAsKeepsTheUnsavedRecords() throws Exception
	{
		GoesItFrame frame = start();
		GoesitDCFJPanel panel = frame._goesitDCFJPanel;
		choose(frame.miNew);
		choose(frame.miAddRecord);
		DCFParamRecDialog d = window(DCFParamRecDialog.class);
		fill(d, "CE123456", "HP", "1");
		edt(() -> d.jB_AddUpdate.doClick());
		choose(frame.miNew);
		// New with unsaved records asks to save; Yes opens a file chooser, found by the
		// JFileChooser it contains.
		answer("Yes");
		Window w = window(Window.class, x -> find(x, JFileChooser.class) != null);
		edt(() -> find(w, JFileChooser.class).cancelSelection());
		// Cancelling the chooser keeps the one unsaved record.
		assertEquals(1, (int) edt(() -> panel.dcfTable.getRowCount()));
	}
}
