/*
 * Shows a Swing dialog for adding, editing or copying a header record. The record has a name, a
 * comment, an identifier table of position/allowed-character rows, numeric data-position fields
 * and a VFLAG checkbox. Example data is loaded in the background through GoesitBrowser and a
 * ProgressIndicator, and the result arrives in workFinished. The text area shows only a window of
 * at most MAX_LENGTH characters of that data, and the scroll bar and the text search move this
 * window. Caret selections report 1-based positions, which the TfJButtons copy into their linked
 * fields. Each edit turns a component's foreground to CHANGED_COLOR, so Update sends only the
 * values that changed. Callers should run setAddAction, setEditAction or setCopyAction first, then
 * fillForm, then setVisible.
 */
package wcds.goesit;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import rma.swing.RmaJDecimalField;
import rma.swing.RmaJTable;
import rma.swing.text.FixedLengthDocument;

/**
 *  The Header record dialog box
 *
 */

public class JDialogHeaderRecDialog extends JDialog implements 
	ActionListener,
	GoesitConstants,
	ProgressCallback {
	
	
		private static final String _TITLE = "Header Record Dialog: ";
		private static final String _ADD_TITLE = "Header Record Dialog: Add Record";
		private static final String _EDIT_TITLE = "Header Record Dialog: Edit Record";
		private static final String _COPY_TITLE = "Header Record Dialog: Copy Record";
		/**
		 * Largest number of characters of _exampleData put into the text area at once.
		 * workFinished, adjustExampleText and searchForText each show the slice [start,
		 * start+MAX_LENGTH), cut off at the end of the data. For example, with 50000 characters
		 * and a start of 20000, the area gets characters 20000 to 49999, because 52768 is clipped
		 * to 50000.
		 */
		private static final int MAX_LENGTH = 32768;
		
		/**
		 * The foreground color doubles as a change flag. Edit listeners set CHANGED_COLOR, and
		 * saveTextField, saveTableText and resetComponentsForeground test for it with equals. All
		 * three colors are read from system properties through Color.getColor, which yields null
		 * when a property is absent.
		 */
		protected Color CHANGED_COLOR = Color.getColor("cwms.goesit.GOESIT.ColorModified");
		/**
		 * Foreground given to values just loaded by fillForm and to changed components after a
		 * successful add or update.
		 */
		protected Color NORMAL_COLOR = Color.getColor("cwms.goesit.GOESIT.RecordColorSame");
		/**
		 * Foreground set by fillForm and setTableText when several records are merged and a later
		 * record holds a value that differs from the one already shown.
		 */
		protected Color DATA_DIFF_COLOR = Color.getColor("cwms.goesit.GOESIT.RecordColorDifferent");
		
		private JFrame _parent;
		/**
		 * Set to true only on the cancel path, through jButtonCancelAction. Callers read it with
		 * isCanceled, and only setCanceled resets it.
		 */
		private boolean _canceled = false;
		/**
		 * Receives the records built by Add and Update. jButtonAddAction returns quietly while
		 * this is null.
		 */
		private GoesItPanelCallBack _goesitPanel = null;
		/**
		 * Full example text delivered by workFinished or readFile. The text area holds only a
		 * slice of it, and search offsets and scroll-bar values are positions in this string.
		 */
		private String _exampleData;
		/**
		 * Offset in _exampleData of the last search match. Next searches from one past it, and it
		 * is set to 0 when new data is loaded or to -1 after a failed search.
		 */
		int _currentSearchIdx = 0;
		/**
		 * Lets the first setVisible(true) place the dialog at 50,50. Later shows keep wherever the
		 * user moved it.
		 */
		private boolean _firstShow = true;
		/**
		 * Progress dialog created anew for each browse; workFinished disposes it once the data has
		 * arrived.
		 */
		private ProgressIndicator _pi;
		
		/**
		 * Builds the component tree and then wires every listener. jPanelBackground is a
		 * two-column GridBagLayout. The left column holds name/comment in row 0, the identifier
		 * table in row 1, the data positions in row 2, the example text in rows 3-4 and the search
		 * bar in row 5. The right column holds the Add/Close buttons across rows 0-2, Browse in
		 * row 3, the selection-position labels in row 4 and a spacer in row 5.
		 */
		public JDialogHeaderRecDialog(JFrame parent, boolean modal) {
			super(parent, modal);
			System.out.println("Max textarea is "+MAX_LENGTH);
			_parent = parent;
			getContentPane().setLayout(new BorderLayout(0, 0));
			// The overridden setVisible only does extra work when showing. Passing false here goes
			// straight to the superclass, so it is safe while the components are still null.
			setVisible(false);
			// This size is the client size. addNotify later enlarges the window by the frame
			// insets.
			setSize(507, 475);
			jPanelBackground = new JPanel();
			GridBagLayout gridBagLayout = new GridBagLayout();
			jPanelBackground.setLayout(gridBagLayout);
			jPanelBackground.setFont(new Font("Dialog", Font.PLAIN, 12));
			jPanelBackground.setForeground(new Color(0));
			jPanelBackground.setBackground(new Color(12632256));
			getContentPane().add("Center", jPanelBackground);
			jPanelNameComment = new JPanel();
			gridBagLayout = new GridBagLayout();
			jPanelNameComment.setLayout(gridBagLayout);
			jPanelNameComment.setFont(new Font("Dialog", Font.PLAIN, 12));
			jPanelNameComment.setForeground(new Color(0));
			jPanelNameComment.setBackground(new Color(12632256));
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.weightx = 1.0;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = new Insets(2, 2, 0, 0);
			((GridBagLayout) jPanelBackground.getLayout()).setConstraints(jPanelNameComment, gbc);
			jPanelBackground.add(jPanelNameComment);
			jLabelName = new JLabel("Name");
			jLabelName.setFont(new Font("Dialog", Font.PLAIN, 12));
			jLabelName.setForeground(new Color(0));
			jLabelName.setBackground(new Color(-3355444));
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = new Insets(5, 5, 0, 0);
			((GridBagLayout) jPanelNameComment.getLayout()).setConstraints(jLabelName, gbc);
			jPanelNameComment.add(jLabelName);
			// The name field is built on a FixedLengthDocument given 16, which matches the
			// 16-character check in validateAddScreen.
			jTF_Name = new JTextField(new FixedLengthDocument(16), "", 16);
			jTF_Name.setMargin(new Insets(0, 0, 0, 0));
			jTF_Name.setFont(new Font("SansSerif", Font.PLAIN, 12));
			jTF_Name.setForeground(new Color(0));
			jTF_Name.setBackground(new Color(16777215));
			gbc = new GridBagConstraints();
			gbc.gridx = 1;
			gbc.gridy = 0;
			gbc.weightx = 1.0;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = new Insets(5, 5, 0, 5);
			((GridBagLayout) jPanelNameComment.getLayout()).setConstraints(jTF_Name, gbc);
			jPanelNameComment.add(jTF_Name);
			jPanelSpacer = new JPanel();
			jPanelSpacer.setLayout(null);
			jPanelSpacer.setFont(new Font("Dialog", Font.PLAIN, 12));
			jPanelSpacer.setForeground(new Color(0));
			jPanelSpacer.setBackground(new Color(12632256));
			gbc = new GridBagConstraints();
			gbc.gridx = 2;
			gbc.gridy = 0;
			gbc.weightx = 1.0;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.insets = new Insets(5, 5, 5, 5);
			((GridBagLayout) jPanelNameComment.getLayout()).setConstraints(jPanelSpacer, gbc);
			jPanelNameComment.add(jPanelSpacer);
			jLabelComment = new JLabel("Comment");
			jLabelComment.setFont(new Font("Dialog", Font.PLAIN, 12));
			jLabelComment.setForeground(new Color(0));
			jLabelComment.setBackground(new Color(-3355444));
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 1;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = new Insets(5, 5, 5, 0);
			((GridBagLayout) jPanelNameComment.getLayout()).setConstraints(jLabelComment, gbc);
			jPanelNameComment.add(jLabelComment);
			jTF_Comment = new JTextField();
			jTF_Comment.setMargin(new Insets(0, 0, 0, 0));
			jTF_Comment.setFont(new Font("SansSerif", Font.PLAIN, 12));
			jTF_Comment.setForeground(new Color(0));
			jTF_Comment.setBackground(new Color(16777215));
			gbc = new GridBagConstraints();
			gbc.gridx = 1;
			gbc.gridy = 1;
			gbc.gridwidth = 2;
			gbc.weightx = 1.0;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = new Insets(5, 5, 5, 5);
			((GridBagLayout) jPanelNameComment.getLayout()).setConstraints(jTF_Comment, gbc);
			jPanelNameComment.add(jTF_Comment);
			jPanelIdentifier = new JPanel();
			gridBagLayout = new GridBagLayout();
			jPanelIdentifier.setLayout(gridBagLayout);
			jPanelIdentifier.setFont(new Font("Dialog", Font.PLAIN, 12));
			jPanelIdentifier.setForeground(new Color(0));
			jPanelIdentifier.setBackground(new Color(12632256));
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 1;
			gbc.weightx = 1.0;
			gbc.weighty = 2.0;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.insets = new Insets(2, 2, 0, 0);
			((GridBagLayout) jPanelBackground.getLayout()).setConstraints(jPanelIdentifier, gbc);
			jPanelBackground.add(jPanelIdentifier);
			
			String[] headers = {"Position","Allowable Characters"};
			// Identifier table with three starting rows of position and allowed characters. Column
			// 0 gets the double cell editor. The rows are turned into the string stored at record
			// index 2, by getData, saveTableText and setTableText.
			idTable = new RmaJTable(this, headers);
			int[] widths = {55, 220};
			idTable.setNumRows(3);
			idTable.setColumnWidths(widths);
			idTable.setDoubleCellEditor(0);
			
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.weightx = 1.0;
			gbc.weighty = 1.0;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.insets = new Insets(0, 0, 0, 0);
			((GridBagLayout) jPanelIdentifier.getLayout()).setConstraints(idTable.getScrollPane(), gbc);
			jPanelIdentifier.add(idTable.getScrollPane());
			jPanelAddCloseButtons = new JPanel();
			gridBagLayout = new GridBagLayout();
			jPanelAddCloseButtons.setLayout(gridBagLayout);
			jPanelAddCloseButtons.setFont(new Font("Dialog", Font.PLAIN, 12));
			jPanelAddCloseButtons.setForeground(new Color(0));
			jPanelAddCloseButtons.setBackground(new Color(12632256));
			gbc = new GridBagConstraints();
			gbc.gridx = 1;
			gbc.gridy = 0;
			gbc.gridheight = 3;
			gbc.anchor = GridBagConstraints.NORTHEAST;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.insets = new Insets(2, 5, 0, 2);
			((GridBagLayout) jPanelBackground.getLayout()).setConstraints(jPanelAddCloseButtons, gbc);
			jPanelBackground.add(jPanelAddCloseButtons);
			jB_AddUpdate = new JButton();
			jB_AddUpdate.setText("Add/Update");
			jB_AddUpdate.setActionCommand("Add/Update");
			jB_AddUpdate.setFont(new Font("Dialog", Font.PLAIN, 12));
			jB_AddUpdate.setForeground(new Color(0));
			jB_AddUpdate.setBackground(new Color(-3355444));
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.weightx = 1.0;
			gbc.anchor = GridBagConstraints.NORTH;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = new Insets(5, 5, 0, 5);
			((GridBagLayout) jPanelAddCloseButtons.getLayout()).setConstraints(jB_AddUpdate, gbc);
			jPanelAddCloseButtons.add(jB_AddUpdate);
			jB_CloseCancel = new JButton();
			jB_CloseCancel.setText("Close/Cancel");
			jB_CloseCancel.setActionCommand("Close/Cancel");
			jB_CloseCancel.setFont(new Font("Dialog", Font.PLAIN, 12));
			jB_CloseCancel.setForeground(new Color(0));
			jB_CloseCancel.setBackground(new Color(-3355444));
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 1;
			gbc.weightx = 1.0;
			gbc.weighty = 1.0;
			gbc.anchor = GridBagConstraints.NORTH;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = new Insets(5, 5, 5, 5);
			((GridBagLayout) jPanelAddCloseButtons.getLayout()).setConstraints(jB_CloseCancel, gbc);
			jPanelAddCloseButtons.add(jB_CloseCancel);
			
			// The checkbox panel sits at gridy 4 of the button panel and is added with constraints
			// directly, instead of through setConstraints as elsewhere.
			jP_CheckBoxes = new JPanel();
			gridBagLayout = new GridBagLayout();
			jP_CheckBoxes.setLayout(gridBagLayout);
			jP_CheckBoxes.setFont(new Font("Dialog", Font.PLAIN, 12));
			jP_CheckBoxes.setForeground(new Color(0));
			jP_CheckBoxes.setBackground(new Color(12632256));
			gbc = new GridBagConstraints();
			gbc.weighty = 1.0;
			gbc.gridx = 0;
			gbc.gridy = 4;
			gbc.anchor = GridBagConstraints.SOUTH;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = new Insets(2, 5, 0, 2);
			jPanelAddCloseButtons.add(jP_CheckBoxes, gbc);
			
			// "Run Rawit" is passed to the browser as the execute flag. setExecuteBCState enables
			// it only while the name field holds text.
			jBC_Execute = new JCheckBox("Run Rawit");
			jBC_Execute.setActionCommand("Execute");
			jBC_Execute.setFont(new Font("Dialog", Font.PLAIN, 12));
			jBC_Execute.setForeground(new Color(0));
			jBC_Execute.setBackground(new Color(12632256));
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.weightx = 1.0;
			gbc.anchor = GridBagConstraints.SOUTH;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = new Insets(5, 5, 0, 5);
			((GridBagLayout) jP_CheckBoxes.getLayout()).setConstraints(jBC_Execute, gbc);
			jP_CheckBoxes.add(jBC_Execute);
			
			// Strip is passed to the browser as well. It is enabled only while Run Rawit is
			// selected and is cleared whenever Run Rawit is cleared.
			jBC_Strip = new JCheckBox("Strip");
			jBC_Strip.setActionCommand("Strip");
			jBC_Strip.setFont(new Font("Dialog", Font.PLAIN, 12));
			jBC_Strip.setForeground(new Color(0));
			jBC_Strip.setBackground(new Color(12632256));
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 1;
			gbc.weightx = 1.0;
			gbc.weighty = 1.0;
			gbc.anchor = GridBagConstraints.SOUTH;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = new Insets(2, 5, 5, 5);
			((GridBagLayout) jP_CheckBoxes.getLayout()).setConstraints(jBC_Strip, gbc);
			jP_CheckBoxes.add(jBC_Strip);
			
			jPanelExampleData = new JPanel();
			gridBagLayout = new GridBagLayout();
			jPanelExampleData.setLayout(gridBagLayout);
			jPanelExampleData.setFont(new Font("Dialog", Font.PLAIN, 12));
			jPanelExampleData.setForeground(new Color(0));
			jPanelExampleData.setBackground(new Color(12632256));
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 3;
			gbc.weightx = 1.0;
			gbc.anchor = GridBagConstraints.SOUTHWEST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = new Insets(0, 0, 0, 0);
			jPanelDataPositions = new JPanel();
			gridBagLayout = new GridBagLayout();
			jPanelDataPositions.setLayout(gridBagLayout);
			jPanelDataPositions.setFont(new Font("Dialog", Font.PLAIN, 12));
			jPanelDataPositions.setForeground(new Color(0));
			jPanelDataPositions.setBackground(new Color(12632256));
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 2;
			gbc.weightx = 1.0;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = new Insets(2, 2, 0, 0);
			((GridBagLayout) jPanelBackground.getLayout()).setConstraints(jPanelDataPositions, gbc);
			jPanelBackground.add(jPanelDataPositions);
			jTF_NESSID = new JTextField();
			jTF_NESSID.setMargin(new Insets(0, 0, 0, 0));
			jTF_NESSID.setFont(new Font("SansSerif", Font.PLAIN, 12));
			jTF_NESSID.setForeground(new Color(0));
			jTF_NESSID.setBackground(new Color(16777215));
			gbc = new GridBagConstraints();
			gbc.gridx = 1;
			gbc.gridy = 0;
			gbc.weightx = 1.0;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = new Insets(2, 5, 0, 0);
			((GridBagLayout) jPanelDataPositions.getLayout()).setConstraints(jTF_NESSID, gbc);
			jPanelDataPositions.add(jTF_NESSID);
			// Each TfJButton is tied to one field. Clicking it runs actionPerformed, which copies
			// the current selection start into that field through setStartPos.
			jB_NessId = new TfJButton("NESS_ID");
			jB_NessId.setFont(new Font("Dialog", Font.PLAIN, 12));
			jB_NessId.setForeground(new Color(0));
			jB_NessId.setBackground(new Color(-3355444));
			jB_NessId.setTextField(jTF_NESSID);
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = new Insets(2, 5, 2, 0);
			((GridBagLayout) jPanelDataPositions.getLayout()).setConstraints(jB_NessId, gbc);
			jPanelDataPositions.add(jB_NessId);
			jTF_Year = new RmaJDecimalField();
			jTF_Year.setMargin(new Insets(0, 0, 0, 0));
			jTF_Year.setFont(new Font("SansSerif", Font.PLAIN, 12));
			jTF_Year.setForeground(new Color(0));
			jTF_Year.setBackground(new Color(16777215));
			gbc = new GridBagConstraints();
			gbc.gridx = 1;
			gbc.gridy = 1;
			gbc.weightx = 1.0;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = new Insets(2, 5, 0, 0);
			((GridBagLayout) jPanelDataPositions.getLayout()).setConstraints(jTF_Year, gbc);
			jPanelDataPositions.add(jTF_Year);
			jB_Year = new TfJButton("Year");
			jB_Year.setFont(new Font("Dialog", Font.PLAIN, 12));
			jB_Year.setForeground(new Color(0));
			jB_Year.setBackground(new Color(-3355444));
			jB_Year.setTextField(jTF_Year);
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 1;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = new Insets(2, 5, 2, 0);
			((GridBagLayout) jPanelDataPositions.getLayout()).setConstraints(jB_Year, gbc);
			jPanelDataPositions.add(jB_Year);
			jTF_Day = new RmaJDecimalField();
			jTF_Day.setMargin(new Insets(0, 0, 0, 0));
			jTF_Day.setFont(new Font("SansSerif", Font.PLAIN, 12));
			jTF_Day.setForeground(new Color(0));
			jTF_Day.setBackground(new Color(16777215));
			gbc = new GridBagConstraints();
			gbc.gridx = 1;
			gbc.gridy = 2;
			gbc.weightx = 1.0;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = new Insets(2, 5, 0, 0);
			((GridBagLayout) jPanelDataPositions.getLayout()).setConstraints(jTF_Day, gbc);
			jPanelDataPositions.add(jTF_Day);
			jB_Day = new TfJButton("Day");
			jB_Day.setFont(new Font("Dialog", Font.PLAIN, 12));
			jB_Day.setForeground(new Color(0));
			jB_Day.setBackground(new Color(-3355444));
			jB_Day.setTextField(jTF_Day);
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 2;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = new Insets(2, 5, 2, 0);
			((GridBagLayout) jPanelDataPositions.getLayout()).setConstraints(jB_Day, gbc);
			jPanelDataPositions.add(jB_Day);
			jTF_Hour = new RmaJDecimalField();
			jTF_Hour.setMargin(new Insets(0, 0, 0, 0));
			jTF_Hour.setFont(new Font("SansSerif", Font.PLAIN, 12));
			jTF_Hour.setForeground(new Color(0));
			jTF_Hour.setBackground(new Color(16777215));
			gbc = new GridBagConstraints();
			gbc.gridx = 1;
			gbc.gridy = 3;
			gbc.weightx = 1.0;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = new Insets(2, 5, 2, 0);
			((GridBagLayout) jPanelDataPositions.getLayout()).setConstraints(jTF_Hour, gbc);
			jPanelDataPositions.add(jTF_Hour);
			jB_Hour = new TfJButton("Hour");
			jB_Hour.setFont(new Font("Dialog", Font.PLAIN, 12));
			jB_Hour.setForeground(new Color(0));
			jB_Hour.setBackground(new Color(-3355444));
			jB_Hour.setTextField(jTF_Hour);
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 3;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = new Insets(2, 5, 2, 0);
			((GridBagLayout) jPanelDataPositions.getLayout()).setConstraints(jB_Hour, gbc);
			jPanelDataPositions.add(jB_Hour);
			jTF_Minute = new RmaJDecimalField();
			jTF_Minute.setMargin(new Insets(0, 0, 0, 0));
			jTF_Minute.setFont(new Font("SansSerif", Font.PLAIN, 12));
			jTF_Minute.setForeground(new Color(0));
			jTF_Minute.setBackground(new Color(16777215));
			gbc = new GridBagConstraints();
			gbc.gridx = 1;
			gbc.gridy = 4;
			gbc.weightx = 1.0;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = new Insets(2, 5, 2, 0);
			((GridBagLayout) jPanelDataPositions.getLayout()).setConstraints(jTF_Minute, gbc);
			jPanelDataPositions.add(jTF_Minute);
			jB_Minute = new TfJButton("Minute");
			jB_Minute.setFont(new Font("Dialog", Font.PLAIN, 12));
			jB_Minute.setForeground(new Color(0));
			jB_Minute.setBackground(new Color(-3355444));
			jB_Minute.setTextField(jTF_Minute);
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 4;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = new Insets(2, 5, 2, 0);
			((GridBagLayout) jPanelDataPositions.getLayout()).setConstraints(jB_Minute, gbc);
			jPanelDataPositions.add(jB_Minute);
			jTF_Channel = new RmaJDecimalField();
			jTF_Channel.setMargin(new Insets(0, 0, 0, 0));
			jTF_Channel.setFont(new Font("SansSerif", Font.PLAIN, 12));
			jTF_Channel.setForeground(new Color(0));
			jTF_Channel.setBackground(new Color(16777215));
			gbc = new GridBagConstraints();
			gbc.gridx = 3;
			gbc.gridy = 0;
			gbc.weightx = 1.0;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = new Insets(2, 5, 0, 5);
			((GridBagLayout) jPanelDataPositions.getLayout()).setConstraints(jTF_Channel, gbc);
			jPanelDataPositions.add(jTF_Channel);
			jB_Channel = new TfJButton("Channel");
			jB_Channel.setFont(new Font("Dialog", Font.PLAIN, 12));
			jB_Channel.setForeground(new Color(0));
			jB_Channel.setBackground(new Color(-3355444));
			jB_Channel.setTextField(jTF_Channel);
			gbc = new GridBagConstraints();
			gbc.gridx = 2;
			gbc.gridy = 0;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = new Insets(2, 10, 0, 0);
			((GridBagLayout) jPanelDataPositions.getLayout()).setConstraints(jB_Channel, gbc);
			jPanelDataPositions.add(jB_Channel);
			jTF_Data = new RmaJDecimalField();
			jTF_Data.setMargin(new Insets(0, 0, 0, 0));
			jTF_Data.setFont(new Font("SansSerif", Font.PLAIN, 12));
			jTF_Data.setForeground(new Color(0));
			jTF_Data.setBackground(new Color(16777215));
			gbc = new GridBagConstraints();
			gbc.gridx = 3;
			gbc.gridy = 1;
			gbc.weightx = 1.0;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = new Insets(2, 5, 0, 5);
			((GridBagLayout) jPanelDataPositions.getLayout()).setConstraints(jTF_Data, gbc);
			jPanelDataPositions.add(jTF_Data);
			jB_Data = new TfJButton("Data");
			jB_Data.setFont(new Font("Dialog", Font.PLAIN, 12));
			jB_Data.setForeground(new Color(0));
			jB_Data.setBackground(new Color(-3355444));
			jB_Data.setTextField(jTF_Data);
			gbc = new GridBagConstraints();
			gbc.gridx = 2;
			gbc.gridy = 1;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = new Insets(2, 10, 0, 0);
			((GridBagLayout) jPanelDataPositions.getLayout()).setConstraints(jB_Data, gbc);
			jPanelDataPositions.add(jB_Data);
			// NCHAR supplies record index 11 and is read only when VFLAG is selected, both in
			// getData and in Update.
			jTF_NCHAR = new RmaJDecimalField();
			jTF_NCHAR.setMargin(new Insets(0, 0, 0, 0));
			jTF_NCHAR.setFont(new Font("SansSerif", Font.PLAIN, 12));
			jTF_NCHAR.setForeground(new Color(0));
			jTF_NCHAR.setBackground(new Color(16777215));
			gbc = new GridBagConstraints();
			gbc.gridx = 3;
			gbc.gridy = 3;
			gbc.weightx = 1.0;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = new Insets(2, 5, 2, 5);
			jB_NChar = new TfJButton("NCHAR");
			jB_NChar.setFont(new Font("Dialog", Font.PLAIN, 12));
			jB_NChar.setForeground(new Color(0));
			jB_NChar.setBackground(new Color(-3355444));
			jB_NChar.setTextField(jTF_NCHAR);
			gbc = new GridBagConstraints();
			gbc.gridx = 2;
			gbc.gridy = 3;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = new Insets(2, 10, 2, 0);
			// VFLAG picks which value the record carries. When selected, the Data field is
			// disabled and cleared and NCHAR is used; otherwise Data is used and NCHAR is sent as
			// an empty string.
			jBC_Format = new JCheckBox("VFLAG");
			jBC_Format.setActionCommand("VFLAG");
			jBC_Format.setFont(new Font("Dialog", Font.PLAIN, 12));
			jBC_Format.setForeground(new Color(0));
			jBC_Format.setBackground(new Color(12632256));
			gbc = new GridBagConstraints();
			gbc.gridx = 2;
			gbc.gridy = 2;
			gbc.gridwidth = 2;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = new Insets(0, 10, 0, 5);
			((GridBagLayout) jPanelDataPositions.getLayout()).setConstraints(jBC_Format, gbc);
			jPanelDataPositions.add(jBC_Format);
			jPanelBrowse = new JPanel();
			gridBagLayout = new GridBagLayout();
			jPanelBrowse.setLayout(gridBagLayout);
			jPanelBrowse.setFont(new Font("Dialog", Font.PLAIN, 12));
			jPanelBrowse.setForeground(new Color(0));
			jPanelBrowse.setBackground(new Color(12632256));
			gbc = new GridBagConstraints();
			gbc.gridx = 1;
			gbc.gridy = 3;
			gbc.anchor = GridBagConstraints.NORTHEAST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = new Insets(0, 5, 0, 2);
			((GridBagLayout) jPanelBackground.getLayout()).setConstraints(jPanelBrowse, gbc);
			jPanelBackground.add(jPanelBrowse);
			jB_Browse = new JButton("Browse...");
			jB_Browse.setActionCommand("Browse...");
			jB_Browse.setFont(new Font("Dialog", Font.PLAIN, 12));
			jB_Browse.setForeground(new Color(0));
			jB_Browse.setBackground(new Color(-3355444));
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.weightx = 1.0;
			gbc.weighty = 1.0;
			gbc.anchor = GridBagConstraints.NORTH;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = new Insets(0, 0, 0, 0);
			((GridBagLayout) jPanelBrowse.getLayout()).setConstraints(jB_Browse, gbc);
			jPanelBrowse.add(jB_Browse);
			jPanelTextBox = new JPanel();
			gridBagLayout = new GridBagLayout();
			jPanelTextBox.setLayout(gridBagLayout);
			jPanelTextBox.setFont(new Font("Dialog", Font.PLAIN, 12));
			jPanelTextBox.setForeground(new Color(0));
			jPanelTextBox.setBackground(new Color(12632256));
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 3;
			gbc.gridheight = 2;
			gbc.weightx = 1.0;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.insets = new Insets(0, 0, 0, 0);
			((GridBagLayout) jPanelBackground.getLayout()).setConstraints(jPanelTextBox, gbc);
			jPanelBackground.add(jPanelTextBox);
			// Line-wrapped area that shows the current window of _exampleData. Its caret listener
			// drives the Start/End/Length labels.
			jTA_ExampleText = new JTextArea();
			jTA_ExampleText.setMargin(new Insets(3, 3, 3, 3));
			jTA_ExampleText.setFont(new Font("Serif", Font.PLAIN, 12));
			jTA_ExampleText.setForeground(new Color(0));
			jTA_ExampleText.setBackground(new Color(16777215));
			jTA_ExampleText.setLineWrap(true);
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.weightx = 1.0;
			gbc.weighty = 1.0;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.insets = new Insets(5, 5, 0, 0);
			JScrollPane jscrollPane = new JScrollPane();
			jscrollPane.getViewport().add(jTA_ExampleText);
			((GridBagLayout) jPanelTextBox.getLayout()).setConstraints(jscrollPane, gbc);
			jPanelTextBox.add(jscrollPane);
			// This scroll bar is separate from the text area's own scroll pane. Its value is a
			// character offset into _exampleData, workFinished sets its maximum to the data
			// length, and its listener moves the shown window.
			jSB_RightLeft = new JScrollBar();
			jSB_RightLeft.setOrientation(JScrollBar.HORIZONTAL);
			jSB_RightLeft.setBackground(new Color(-3355444));
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 1;
			gbc.gridwidth = 2;
			gbc.weightx = 1.0;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = new Insets(5, 5, 0, 5);
			((GridBagLayout) jPanelTextBox.getLayout()).setConstraints(jSB_RightLeft, gbc);
			jPanelTextBox.add(jSB_RightLeft);
			jPanelSelPos = new JPanel();
			gridBagLayout = new GridBagLayout();
			jPanelSelPos.setLayout(gridBagLayout);
			jPanelSelPos.setFont(new Font("Dialog", Font.PLAIN, 12));
			jPanelSelPos.setForeground(new Color(0));
			jPanelSelPos.setBackground(new Color(12632256));
			gbc = new GridBagConstraints();
			gbc.gridx = 1;
			gbc.gridy = 4;
			gbc.anchor = GridBagConstraints.NORTHEAST;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.insets = new Insets(2, 5, 0, 2);
			((GridBagLayout) jPanelBackground.getLayout()).setConstraints(jPanelSelPos, gbc);
			jPanelBackground.add(jPanelSelPos);
			jLabelStart = new JLabel("Start: ");
			jLabelStart.setFont(new Font("Dialog", Font.PLAIN, 12));
			jLabelStart.setForeground(new Color(0));
			jLabelStart.setBackground(new Color(-3355444));
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.weightx = 1.0;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = new Insets(5, 10, 0, 0);
			((GridBagLayout) jPanelSelPos.getLayout()).setConstraints(jLabelStart, gbc);
			jPanelSelPos.add(jLabelStart);
			jLabelEnd = new JLabel("End: ");
			jLabelEnd.setFont(new Font("Dialog", Font.PLAIN, 12));
			jLabelEnd.setForeground(new Color(0));
			jLabelEnd.setBackground(new Color(-3355444));
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 1;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = new Insets(5, 10, 0, 0);
			((GridBagLayout) jPanelSelPos.getLayout()).setConstraints(jLabelEnd, gbc);
			jPanelSelPos.add(jLabelEnd);
			jLabelLength = new JLabel("Length:");
			jLabelLength.setFont(new Font("Dialog", Font.PLAIN, 12));
			jLabelLength.setForeground(new Color(0));
			jLabelLength.setBackground(new Color(-3355444));
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 2;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = new Insets(5, 10, 5, 0);
			((GridBagLayout) jPanelSelPos.getLayout()).setConstraints(jLabelLength, gbc);
			jPanelSelPos.add(jLabelLength);
			jPanelSearchforText = new JPanel();
			gridBagLayout = new GridBagLayout();
			jPanelSearchforText.setLayout(gridBagLayout);
			jPanelSearchforText.setFont(new Font("Dialog", Font.PLAIN, 12));
			jPanelSearchforText.setForeground(new Color(0));
			jPanelSearchforText.setBackground(new Color(12632256));
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 5;
			gbc.weightx = 1.0;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = new Insets(2, 2, 2, 0);
			((GridBagLayout) jPanelBackground.getLayout()).setConstraints(jPanelSearchforText, gbc);
			jPanelBackground.add(jPanelSearchforText);
			jLabelSearchforText = new JLabel("Search for Text:");
			jLabelSearchforText.setFont(new Font("Dialog", Font.PLAIN, 12));
			jLabelSearchforText.setForeground(new Color(0));
			jLabelSearchforText.setBackground(new Color(-3355444));
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = new Insets(2, 5, 2, 0);
			((GridBagLayout) jPanelSearchforText.getLayout()).setConstraints(jLabelSearchforText, gbc);
			jPanelSearchforText.add(jLabelSearchforText);
			jTF_SearchforText = new JTextField();
			jTF_SearchforText.setMargin(new Insets(0, 0, 0, 0));
			jTF_SearchforText.setFont(new Font("SansSerif", Font.PLAIN, 12));
			jTF_SearchforText.setForeground(new Color(0));
			jTF_SearchforText.setBackground(new Color(16777215));
			gbc = new GridBagConstraints();
			gbc.gridx = 1;
			gbc.gridy = 0;
			gbc.weightx = 1.0;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = new Insets(2, 5, 2, 2);
			((GridBagLayout) jPanelSearchforText.getLayout()).setConstraints(jTF_SearchforText, gbc);
			jPanelSearchforText.add(jTF_SearchforText);
			ImageIcon imageIcon = new ImageIcon("Images/backbuttonup.gif");
			jB_Prev = new JButton();
			jB_Prev.setIcon(imageIcon);
			imageIcon = new ImageIcon("Images/backbuttonup.gif");
			jB_Prev.setPressedIcon(imageIcon);
			jB_Prev.setMargin(new Insets(0, 0, 0, 0));
			jB_Prev.setActionCommand("Prev");
			jB_Prev.setFont(new Font("Dialog", Font.PLAIN, 12));
			jB_Prev.setForeground(new Color(0));
			jB_Prev.setBackground(new Color(-3355444));
			gbc = new GridBagConstraints();
			gbc.gridx = 2;
			gbc.gridy = 0;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = new Insets(2, 5, 2, 2);
			((GridBagLayout) jPanelSearchforText.getLayout()).setConstraints(jB_Prev, gbc);
			jPanelSearchforText.add(jB_Prev);
			imageIcon = new ImageIcon("Images/forwardbuttonup.gif");
			jB_Next = new JButton();
			jB_Next.setIcon(imageIcon);
			imageIcon = new ImageIcon("Images/forwardbuttondown.gif");
			jB_Next.setPressedIcon(imageIcon);
			jB_Next.setMargin(new Insets(0, 0, 0, 0));
			jB_Next.setActionCommand("Next");
			jB_Next.setFont(new Font("Dialog", Font.PLAIN, 12));
			jB_Next.setForeground(new Color(0));
			jB_Next.setBackground(new Color(-3355444));
			gbc = new GridBagConstraints();
			gbc.gridx = 3;
			gbc.gridy = 0;
			gbc.weightx = 1.0;
			gbc.weighty = 1.0;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = new Insets(2, 5, 2, 5);
			((GridBagLayout) jPanelSearchforText.getLayout()).setConstraints(jB_Next, gbc);
			jPanelSearchforText.add(jB_Next);
			jB_SetStart = new JButton("Set Start");
			jB_SetStart.setMargin(new Insets(0, 0, 0, 0));
			jB_SetStart.setActionCommand("SetStart");
			jB_SetStart.setFont(new Font("Dialog", Font.PLAIN, 12));
			jB_SetStart.setForeground(new Color(0));
			jB_SetStart.setBackground(new Color(-3355444));
			gbc = new GridBagConstraints();
			gbc.gridx = 4;
			gbc.gridy = 0;
			gbc.weightx = 1.0;
			gbc.weighty = 1.0;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = new Insets(2, 5, 2, 5);
			((GridBagLayout) jPanelSearchforText.getLayout()).setConstraints(jB_SetStart, gbc);
			jPanelSearchforText.add(jB_SetStart);
			jPanelBlankSpacer = new JPanel();
			jPanelBlankSpacer.setLayout(null);
			jPanelBlankSpacer.setFont(new Font("Dialog", Font.PLAIN, 12));
			jPanelBlankSpacer.setForeground(new Color(0));
			jPanelBlankSpacer.setBackground(new Color(12632256));
			gbc = new GridBagConstraints();
			gbc.gridx = 1;
			gbc.gridy = 5;
			gbc.anchor = GridBagConstraints.SOUTHEAST;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.insets = new Insets(2, 5, 2, 2);
			((GridBagLayout) jPanelBackground.getLayout()).setConstraints(jPanelBlankSpacer, gbc);
			jPanelBackground.add(jPanelBlankSpacer);


			// jPanelTextBox must keep a TitledBorder, because jB_browse_Action and clearForm cast
			// its border to TitledBorder to change the title.
			jPanelSelPos.setBorder(new TitledBorder("Selection Position"));
			jPanelDataPositions.setBorder(new TitledBorder("Data Positions"));
			jPanelIdentifier.setBorder(new TitledBorder("Identifier"));
			jPanelTextBox.setBorder(new TitledBorder("Example Data"));


		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);
		
		// Chooses the action by the button's current label. "Close" only hides the dialog. Any
		// other label, such as the "Cancel" set by edit listeners, marks the dialog canceled and
		// then hides it.
		jB_CloseCancel.addActionListener(new ActionListener() {
                        @Override
			public void actionPerformed(ActionEvent e) {
					if (jB_CloseCancel.getLabel().equals("Close")) {
						jButtonCloseAction(e);
					} else {
						jButtonCancelAction(e);
					}
				}
		});
		// The label set by setAddAction, setEditAction or setCopyAction picks the action. "Add"
		// runs jButtonAddAction, and any other label runs jButtonUpdateAction.
		jB_AddUpdate.addActionListener(new ActionListener(){
                        @Override
			public void actionPerformed(ActionEvent e){
				if (jB_AddUpdate.getLabel().equals("Add")) {
					jButtonAddAction(e);
				} else {
					jButtonUpdateAction(e);
				}
			}
		});
		jB_Browse.addActionListener(new ActionListener() {
                        @Override
			public void actionPerformed(ActionEvent e) {
				jB_browse_Action();
			}
		});
		// Applies VFLAG's enable rules and marks the checkbox as changed. jButtonUpdateAction then
		// writes index 10 and blanks whichever of Data or NCHAR is not in use.
		jBC_Format.addActionListener(new ActionListener() {
                        @Override
			public void actionPerformed(ActionEvent e) {
				jBC_Format_Action();
				jBC_Format.setForeground(CHANGED_COLOR);
				jB_CloseCancel.setText("Cancel");
			}
		});
		// Each insert or remove marks the field changed, including programmatic setText calls from
		// clearForm and fillForm. changedUpdate reports only attribute changes, so it is ignored.
		jTF_Comment.getDocument().addDocumentListener(new DocumentListener() {
                        @Override
			public void changedUpdate(DocumentEvent e){
			}				
                        @Override
			public void insertUpdate(DocumentEvent e) {
				setTextChanged(jTF_Comment);
			}
                        @Override
			public void removeUpdate(DocumentEvent e) {
				setTextChanged(jTF_Comment);
			}
		});
		// Besides marking the name changed, each edit refreshes whether Run Rawit can be selected.
		jTF_Name.getDocument().addDocumentListener(new DocumentListener() {
                        @Override
			public void changedUpdate(DocumentEvent e) {
			}			
                        @Override
			public void insertUpdate(DocumentEvent e) {
				setTextChanged(jTF_Name);
				setExecuteBCState();
			}
                        @Override
			public void removeUpdate(DocumentEvent e) {
				setTextChanged(jTF_Name);
				setExecuteBCState();
			}
		});
		jTF_NESSID.getDocument().addDocumentListener(new DocumentListener() {
                        @Override
			public void changedUpdate(DocumentEvent e) {
			}			
                        @Override
			public void insertUpdate(DocumentEvent e) {
				setTextChanged(jTF_NESSID);
			}
                        @Override
			public void removeUpdate(DocumentEvent e) {
				setTextChanged(jTF_NESSID);
			}
		});
		jTF_Year.getDocument().addDocumentListener(new DocumentListener() {
                        @Override
			public void changedUpdate(DocumentEvent e) {
			}			
                        @Override
			public void insertUpdate(DocumentEvent e) {
				setTextChanged(jTF_Year);
			}
                        @Override
			public void removeUpdate(DocumentEvent e) {
				setTextChanged(jTF_Year);
			}
		});
		jTF_Day.getDocument().addDocumentListener(new DocumentListener() {
                        @Override
			public void changedUpdate(DocumentEvent e) {
			}			
                        @Override
			public void insertUpdate(DocumentEvent e) {
				setTextChanged(jTF_Day);
			}
                        @Override
			public void removeUpdate(DocumentEvent e) {
				setTextChanged(jTF_Day);
			}
		});
		jTF_Hour.getDocument().addDocumentListener(new DocumentListener() {
                        @Override
			public void changedUpdate(DocumentEvent e) {
			}			
                        @Override
			public void insertUpdate(DocumentEvent e) {
					setTextChanged(jTF_Hour);
			}
                        @Override
			public void removeUpdate(DocumentEvent e) {
				setTextChanged(jTF_Hour);
			}
		});
		jTF_Minute.getDocument().addDocumentListener(new DocumentListener(){
                        @Override
			public void changedUpdate(DocumentEvent e) {
			}			
                        @Override
			public void insertUpdate(DocumentEvent e) {
				setTextChanged(jTF_Minute);
			}
                        @Override
			public void removeUpdate(DocumentEvent e) {
				setTextChanged(jTF_Minute);
			}
		});
		jTF_Channel.getDocument().addDocumentListener(new DocumentListener() {
                        @Override
			public void changedUpdate(DocumentEvent e) {
			}			
                        @Override
			public void insertUpdate(DocumentEvent e) {
				setTextChanged(jTF_Channel);
			}
                        @Override
			public void removeUpdate(DocumentEvent e) {
				setTextChanged(jTF_Channel);
			}
		});
		jTF_Data.getDocument().addDocumentListener(new DocumentListener() {
                        @Override
			public void changedUpdate(DocumentEvent e) {
			}			
                        @Override
			public void insertUpdate(DocumentEvent e) {
				setTextChanged(jTF_Data);
			}
                        @Override
			public void removeUpdate(DocumentEvent e) {
				setTextChanged(jTF_Data);
			}
		});
		jTA_ExampleText.getDocument().addDocumentListener(new DocumentListener() {
                        @Override
			public void changedUpdate(DocumentEvent e) {
			}			
                        @Override
			public void insertUpdate(DocumentEvent e) {
			}
                        @Override
			public void removeUpdate(DocumentEvent e) {
			}
		});
		// Dot and mark are 0-based offsets within the text now shown, not within _exampleData.
		// Both are shifted to 1-based, and the smaller one is reported as Start. For example,
		// dragging from offset 9 back to 4 gives dot 4 and mark 9, so the labels read Start: 5,
		// End: 10, Length:5. With no selection, Start equals End and Length is 0.
		jTA_ExampleText.addCaretListener(new CaretListener() {
                        @Override
			public void caretUpdate(CaretEvent e) {
				int start = e.getDot();
				start++;
				int end = e.getMark();
				end++;
				if (start > end) {
					jLabelStart.setText("Start: "+end);
					jLabelEnd.setText("End: "+start);
					jLabelLength.setText("Length:"+(start-end));					
				}
				else {
					jLabelStart.setText("Start: "+start);
					jLabelEnd.setText("End: "+end);
					jLabelLength.setText("Length:"+(end-start));					
				}
			}
		});
		// Editing the search text re-checks whether Prev and Next can be used.
		jTF_SearchforText.getDocument().addDocumentListener(new DocumentListener() {
                        @Override
			public void changedUpdate(DocumentEvent e) {
			}		
                        @Override
			public void insertUpdate(DocumentEvent e) {
				setPrevNextButtonState();
			}
                        @Override
			public void removeUpdate(DocumentEvent e) {
				setPrevNextButtonState();
			}
		});
		jB_Prev.addActionListener(new ActionListener() {
                        @Override
			public void actionPerformed(ActionEvent e) {
				searchForText(false);
			}
		});
		jB_Next.addActionListener(new ActionListener() {
                        @Override
			public void actionPerformed(ActionEvent e) {
				searchForText(true);
			}
		});
		jB_SetStart.addActionListener(new ActionListener() {
                        @Override
			public void actionPerformed(ActionEvent e) {
				setStartSearchText();
			}
		});
		// A finished cell edit marks the whole table as changed, and so does a row deletion
		// reported by the table model. saveTableText relies on that flag.
		idTable.addCellEditorListener(new CellEditorListener() {
                        @Override
			public void editingCanceled(ChangeEvent event) {
			}	
                        @Override
			public void editingStopped(ChangeEvent event) {
				idTable.setForeground(CHANGED_COLOR);
			}
		});
		idTable.addTableModelListener(new TableModelListener() {
                        @Override
			public void tableChanged(TableModelEvent e) {
				if (e.getType() == TableModelEvent.DELETE) {
					idTable.setForeground(CHANGED_COLOR);
				}
				
			}
		});
		// Acts only once the user stops dragging, so the text area is refilled once per drag and
		// not on every intermediate value.
		jSB_RightLeft.addAdjustmentListener(new AdjustmentListener() {
                        @Override
			public void adjustmentValueChanged(AdjustmentEvent e) {
				JScrollBar sb = (JScrollBar) e.getAdjustable();
				if (!sb.getValueIsAdjusting()) {
					adjustExampleText(e.getValue());
				}
			}
		});
		jBC_Execute.addActionListener(new ActionListener() {
                        @Override
			public void actionPerformed(ActionEvent e) {
				if (jBC_Execute.isSelected()) {
					jBC_Strip.setEnabled(true);
				} else {
					jBC_Strip.setSelected(false);
					jBC_Strip.setEnabled(false);
				}
			}
			
		});
		// Run Rawit starts out unselected, so Strip starts disabled and cleared as well.
		jBC_Strip.setSelected(false);
		jBC_Strip.setEnabled(false);

		// The seven added TfJButtons share the dialog's own actionPerformed, which tells them
		// apart by their linked field.
		jB_NessId.addActionListener(this);
		jB_Year.addActionListener(this);
		jB_Day.addActionListener(this);
		jB_Hour.addActionListener(this);
		jB_Minute.addActionListener(this);
		jB_Channel.addActionListener(this);
		jB_Data.addActionListener(this);
		// Sets the starting enable state: the search field and the name are empty at this point.
		setPrevNextButtonState();
		setExecuteBCState();
	}

	public JDialogHeaderRecDialog(JFrame parent, boolean modal, String sTitle) {
		this(parent, modal);
		setTitle(sTitle);
	}

        /**
         * Handles only TfJButton sources. It copies the selection start into the field tied to the
         * button pressed.
         */
        @Override
	public void actionPerformed(ActionEvent e) {
		Object obj = e.getSource();
		if (obj instanceof TfJButton) {
			setStartPos( ((TfJButton) obj).getTextField());
		}
	}


	public void setPanel(GoesItPanelCallBack panel) {
		_goesitPanel = panel;
	}

	/**
	 * Creates the file dialog the first time it is needed and reuses it afterwards.
	 */
	void createFileDialog() {
		if (openFileDialog1 == null) {
			openFileDialog1 = new FileDialog(_parent);
		}
	}

	/**
	 * Moves the shown window to begin at newValue. Calls are ignored when no data is loaded or
	 * when the value lies outside 0..length. The caret goes to the top so that the Start label
	 * restarts at 1 for the new window.
	 */
	private void adjustExampleText(int newValue) {
		if (_exampleData == null || _exampleData.length() == 0) {
			return;
		}
		if (newValue < 0 || newValue > _exampleData.length()) {
			return;
		}
		int len = newValue + MAX_LENGTH;
		if (len > _exampleData.length()) {
			len = _exampleData.length();
		}
		jTA_ExampleText.setText(_exampleData.substring(newValue, len));
		jTA_ExampleText.setCaretPosition(0);
	}


	/**
	 * Marks one field as edited and relabels Close/Cancel to "Cancel", so leaving the dialog now
	 * counts as a cancel.
	 */
	private void setTextChanged(JTextField tf) {
		tf.setForeground(CHANGED_COLOR);
		jB_CloseCancel.setText("Cancel");
	}

	/**
	 * The parent is cast to GoesItFrame, so this dialog must be owned by one. When browse returns
	 * false nothing changes. Otherwise the panel title names the file, and a ProgressIndicator
	 * sized by the file length runs the browser with this dialog as its callback. The text finally
	 * arrives in workFinished, which also disposes the indicator.
	 */
	private void jB_browse_Action() {
		GoesitBrowser browser = new GoesitBrowser(_parent,jPanelTextBox, null, null,jSB_RightLeft, _exampleData);
		GoesItFrame frame = (GoesItFrame) _parent;
		if (!browser.browse(frame.getHeaderFileName(),frame.getSelectedHeader(), jBC_Strip.isSelected(), jBC_Execute.isSelected())) {
			return;
		}
		((TitledBorder) jPanelTextBox.getBorder()).setTitle("Example Data : "+browser.getFileName());
		jPanelTextBox.repaint();
		_pi = new ProgressIndicator(_parent, this, browser.getFileLength(), "Reading "+browser.getFileName());
		browser.setProgressIndicator(_pi);
		_pi.setRunnable(browser);
		_pi.setVisible(true);
	}
	/**
	 * Data and its position button are usable only while VFLAG is cleared. Selecting VFLAG also
	 * empties Data, so getData never carries a stale Data value alongside NCHAR.
	 */
	private void jBC_Format_Action() {
		if (jBC_Format.isSelected()) {
			jTF_Data.setEnabled(false);
			jTF_Data.setText("");
			jB_Data.setEnabled(false);
		} else {
			jTF_Data.setEnabled(true);
			jB_Data.setEnabled(true);
		}
	}
	/**
	 * Prev and Next are enabled only when both the search string and the shown example text are
	 * non-empty.
	 */
	public void setPrevNextButtonState() {
		boolean enabled;
		if ((jTF_SearchforText.getText()==null) || jTF_SearchforText.getText().equals("") || (jTA_ExampleText.getText()==null)|| jTA_ExampleText.getText().equals("")) {
			enabled = false;
		} else {
			enabled = true;
		}
		jB_Prev.setEnabled(enabled);
		jB_Next.setEnabled(enabled);
	} 
	/**
	 * An empty name clears and disables Run Rawit. A non-empty name only re-enables it and keeps
	 * its current selection.
	 */
	public void setExecuteBCState() {
		if (jTF_Name.getText().equals("")) {
			jBC_Execute.setSelected(false);
			jBC_Execute.setEnabled(false);
		} else {
			jBC_Execute.setEnabled(true);
		}
	}
	/**
	 * Cuts the shown text so that it starts at the caret, keeping at most MAX_LENGTH characters of
	 * what was shown. With the caret at 100 in a 32768-character window, the area then holds the
	 * 32668 characters that followed. _exampleData, the scroll bar and the search offset are left
	 * as they were.
	 */
	public void setStartSearchText() {
		String s = jTA_ExampleText.getText();
		int caret = jTA_ExampleText.getCaretPosition();
		s = s.substring(caret);
		int len = MAX_LENGTH;
		if (len > s.length()) {
			len = s.length();
		}
		jTA_ExampleText.setText(s.substring(0,len));
		jTA_ExampleText.setCaretPosition(0);
		jTA_ExampleText.revalidate();
	} 
	/**
	 * Next uses indexOf from _currentSearchIdx+1, so the current match is skipped. Prev uses
	 * lastIndexOf from _currentSearchIdx minus the search length minus 1. For example, at offset
	 * 500 with "ABC", Prev looks for matches starting at 496 or earlier. After a miss the offset
	 * is -1, so the next Next searches from 0. On a match, the scroll bar and the window both move
	 * to start at the match.
	 */
	public void searchForText(boolean next) {
		String formText = jTA_ExampleText.getText();
		String searchFor = jTF_SearchforText.getText();
		int idx = -1;
		// nothing has been loaded to search in yet
		if (_exampleData == null) {
			return;
		}
		if (next) {
			_currentSearchIdx = _exampleData.indexOf(searchFor,_currentSearchIdx+1);
		} else {
			_currentSearchIdx = _exampleData.lastIndexOf(searchFor,_currentSearchIdx-searchFor.length()-1);
		}
		if (_currentSearchIdx > -1) {
			// valueIsAdjusting is true while the value is set, so the scroll-bar listener ignores
			// this change. The text area is filled directly below.
			jSB_RightLeft.setValueIsAdjusting(true);
			jSB_RightLeft.setValue(_currentSearchIdx);
			jSB_RightLeft.setValueIsAdjusting(false);
			int len = _currentSearchIdx + MAX_LENGTH;
			if (len > _exampleData.length()) {
				len = _exampleData.length();
			}
			jTA_ExampleText.setText(_exampleData.substring(_currentSearchIdx,len));
			jTA_ExampleText.revalidate();
			jTA_ExampleText.setCaretPosition(0);
		}
	}
	
	/**
	 * Reads the number back out of the Start label: "Start: 5" puts "5" into the field. Before any
	 * caret event the label is exactly "Start: ", and nothing is copied.
	 */
	public void setStartPos(JTextField tf) {
		if (tf == null) {
			return;
		}
		String startText = jLabelStart.getText();
		if (startText == null || startText.equals("Start: ")) {
			return;
		}
		String start = startText.substring("Start: ".length());
		tf.setText(start);
	}
		
	public void setCanceled(boolean b) {
		_canceled = b;
	}
	public boolean isCanceled() {
		return _canceled;
	}
	
	/**
	 * On each show, the VFLAG enable rules are applied again. fillForm sets the checkbox with
	 * setSelected, which fires no ActionEvent, so the Data field would otherwise keep its old
	 * state.
	 */
	@Override
	public void setVisible(boolean b) {
		if (b) {
			jBC_Format_Action();
			if (_firstShow) {
				setLocation(50,50);
				_firstShow = false;
			}
		}
		super.setVisible(b);
	}

	/**
	 * Empties every text field, the search text, the example area and the table, and resets the
	 * panel title. The setText calls fire the edit listeners, which turn non-empty fields
	 * CHANGED_COLOR and relabel Close/Cancel. The set*Action methods therefore set the labels
	 * afterwards. The checkboxes and NCHAR are left as they were.
	 */
	public void clearForm() {
		((TitledBorder) jPanelTextBox.getBorder()).setTitle("Example Data");
		jTF_Comment.setText("");
		jTF_Name.setText("");
		jTF_NESSID.setText("");
		jTF_Year.setText("");
		jTF_Day.setText("");
		jTF_Hour.setText("");
		jTF_Minute.setText("");
		jTF_Channel.setText("");
		jTF_Data.setText("");
		jTA_ExampleText.setText("");
		jTF_SearchforText.setText("");
		idTable.clearCells();
	}
	
	/**
	 * Runs once per dialog, guarded by fComponentsAdjusted. The window is enlarged by the insets
	 * around the size it had before the peer existed: with top insets of 30 and 5 on each other
	 * side, 507x475 becomes 517x510. The content-pane children are then shifted by the top-left
	 * inset.
	 */
	@Override
	public void addNotify() {
		// Record the size of the window prior to calling parents addNotify.
		Dimension d = getSize();
		
		super.addNotify();
		
		if (fComponentsAdjusted)
		return;
		
		// Adjust components according to the insets
		setSize(insets().left + insets().right + d.width, insets().top + insets().bottom + d.height);
		Component components[] = getContentPane().getComponents();
		for (int i = 0; i < components.length; i++) {
			Point p = components[i].getLocation();
			p.translate(insets().left, insets().top);
			components[i].setLocation(p);
			if (components[i] instanceof JPanel) {
				// This nested call sets fComponentsAdjusted, so only the first JPanel met here has
				// its children shifted. Any later panel returns at the flag check.
				addNotify((JPanel) components[i]);
			}
		}
		fComponentsAdjusted = true;
	}
	
	/**
	 * Shifts the direct children of one container by the top-left insets, unless the adjustment
	 * has already happened. Setting the flag afterwards stops any further adjustment.
	 */
	public void addNotify(Container panel ) {
		Dimension d = getSize();
		
		if (fComponentsAdjusted)
		return;
		
		// Adjust components according to the insets
		Component components[] = panel.getComponents();
		for (int i = 0; i < components.length; i++) {
			Point p = components[i].getLocation();
			p.translate(insets().left, insets().top);
			components[i].setLocation(p);
		}
		fComponentsAdjusted = true;
	}
	
	boolean fComponentsAdjusted = false;
	
	
	JPanel jPanelBackground;
	JPanel jPanelNameComment;
	JPanel jPanelSpacer;
	JPanel jPanelIdentifier;
	JPanel jPanel1;
	JPanel jPanelAddCloseButtons;
	JPanel jPanelExampleData;
	JPanel jPanelDataPositions;
	JPanel jPanelSelPos;
	JPanel jPanelTextBox;
	JPanel jPanelSearchforText;
	JPanel jPanelBlankSpacer;
	JPanel jPanelBrowse;
	JPanel jP_CheckBoxes;
	
	
	JLabel jLabelExampleData;
	JLabel jLabelIdentifier;
	JLabel jLabelName;
	JLabel jLabelComment;
	JLabel jLabelStart;
	JLabel jLabelEnd;
	JLabel jLabelLength;
	JLabel jLabelSearchforText;
	
	JTextField jTF_Comment;
	JTextField jTF_Name;
	JTextField jTF_NESSID;
	RmaJDecimalField jTF_Year;
	RmaJDecimalField jTF_Hour;
	RmaJDecimalField jTF_Day;
	RmaJDecimalField jTF_Minute;
	RmaJDecimalField jTF_Channel;
	RmaJDecimalField jTF_Data;
	RmaJDecimalField jTF_NCHAR;
	JTextArea jTA_ExampleText;
	JTextField jTF_SearchforText;

	RmaJTable idTable;
	
	
	JButton jB_AddUpdate;
	JButton jB_CloseCancel;
	JButton jB_Prev;
	JButton jB_Next;
	JButton jB_Browse;
	JButton jB_SetStart;
	
	JCheckBox jBC_Execute;
	JCheckBox jBC_Strip;
	JCheckBox jBC_Format;
	
	TfJButton jB_NessId;
	TfJButton jB_Year;
	TfJButton jB_Day;
	TfJButton jB_Hour;
	TfJButton jB_Minute;
	TfJButton jB_Channel;
	TfJButton jB_Data;
	TfJButton jB_NChar;
	
	JScrollBar jSB_RightLeft;
	FileDialog openFileDialog1;

	/**
	 * Closing the window only hides it. Unlike the Cancel button, it does not mark the dialog
	 * canceled.
	 */
	class SymWindow extends WindowAdapter {
                @Override
		public void windowClosing(WindowEvent event) {
			Object object = event.getSource();
			if (object == JDialogHeaderRecDialog.this)
			JDialog1_WindowClosing(event);
		} 
	} 
	
	void JDialog1_WindowClosing(WindowEvent event) {
		setVisible(false);
	} 

	/**
	 * clearForm must come first, because its setText calls relabel Close/Cancel to "Cancel". The
	 * name is editable and the buttons read Add and Close.
	 */
	public void setAddAction() {
		clearForm();
		setTitle(_ADD_TITLE);
		jTF_Name.setEnabled(true);
		jB_AddUpdate.setLabel("Add");
		jB_CloseCancel.setLabel("Close");
	}
	/**
	 * The name field is disabled, because jButtonUpdateAction splits the names that fillForm
	 * loaded into it to decide which records to update.
	 */
	public void setEditAction() {
		clearForm();
		setTitle(_EDIT_TITLE);
		jTF_Name.setEnabled(false);
		jB_AddUpdate.setLabel("Update");
		jB_CloseCancel.setLabel("Cancel");
	}
	/**
	 * Same as Add except the second button reads Cancel, so leaving without adding counts as
	 * canceled.
	 */
	public void setCopyAction() {
		clearForm();
		setTitle(_COPY_TITLE);
		jTF_Name.setEnabled(true);
		jB_AddUpdate.setLabel("Add");
		jB_CloseCancel.setLabel("Cancel");
	}
	
	private void jButtonCloseAction(ActionEvent e) {
			setVisible(false);
	}
	private void jButtonCancelAction(ActionEvent e) {
		setCanceled(true);
		setVisible(false);
	}
	/**
	 * commitEdit pushes any cell still being edited into the table before getData reads it. The
	 * name is split on commas and each token becomes its own full record, so "A,B" calls addItem
	 * twice. Tokens are not trimmed here. Clearing the name field inside the loop does not affect
	 * the tokenizer, which already holds the text.
	 */
	private void jButtonAddAction(ActionEvent e) {
		idTable.commitEdit(true);
		if (!validateAddScreen()) {
			return;
		}
		if (_goesitPanel == null) {
			return;
		}
		
		StringTokenizer tokenizer = new StringTokenizer(jTF_Name.getText(), ",");
		while (tokenizer.hasMoreTokens()) {
			String name = tokenizer.nextToken();
			Vector v = getData();
			v.setElementAt(name,0);
			if (_goesitPanel.addItem(v)) {
				jTF_Name.setText("");
			}
			jTF_Name.requestFocus();
			jB_CloseCancel.setText("Close");
			resetComponentsForeground(getContentPane());			
		}
	}
	
	/**
	 * Builds one 13-slot vector per comma-separated name, with every slot pre-filled by the same
	 * placeholder object. Only components marked CHANGED_COLOR overwrite their slot, so unchanged
	 * values stay as the placeholder. Slot order matches getData: 0 name, 1 comment, 2 identifier,
	 * 3 NESS-ID, 4 channel, 5-8 year/day/hour/minute, 9 data, 10 VFLAG, 11 NCHAR.
	 */
	private void jButtonUpdateAction(ActionEvent e) {
		idTable.commitEdit(true);		
		StringTokenizer tokenizer = new StringTokenizer(jTF_Name.getText(), ",");
		Object obj = new Object();
		while (tokenizer.hasMoreTokens()) {
			Vector v = new Vector(13);
			for (int i = 0; i < 13; i++) {
				v.addElement(obj);
			}
			String name = tokenizer.nextToken();
			v.setElementAt(name.trim(),0);
			saveTextField(jTF_Comment, v, 1);
			saveTableText(v,2);
			saveTextField(jTF_NESSID, v, 3);
			saveTextField(jTF_Channel, v, 4);
			saveTextField(jTF_Year, v, 5);
			saveTextField(jTF_Day, v, 6);	
			saveTextField(jTF_Hour, v, 7);
			saveTextField(jTF_Minute, v, 8);
			// When VFLAG changed, its new value is written, and the unused one of Data (slot 9) or
			// NCHAR (slot 11) is set to a single space. When VFLAG did not change, Data is saved
			// only if it was edited.
			if (jBC_Format.getForeground().equals(CHANGED_COLOR)) {
				v.setElementAt(jBC_Format.isSelected(), 10);
				if (jBC_Format.isSelected()) {
					v.setElementAt(" ", 9);
					saveTextField(jTF_NCHAR, v, 11);
				} else {
					v.setElementAt(" ", 11);
					saveTextField(jTF_Data, v, 9);
				}
			} else {
				saveTextField(jTF_Data, v, 9);
			}
			_goesitPanel.updateItem(v);
		}
		resetComponentsForeground(getContentPane());
		jB_CloseCancel.setText("Close");

	}
	/**
	 * Returns every CHANGED_COLOR component to NORMAL_COLOR and repaints it. The recursion
	 * descends only into JPanel children, so components inside a JScrollPane are not visited, such
	 * as the table and the example text.
	 */
	private void resetComponentsForeground(Container panel) {
		Component[] components = panel.getComponents();
		for (int i = 0; i < components.length; i++) {
			Component comp = components[i];
			if (comp instanceof JPanel) {
				resetComponentsForeground((JPanel) comp);
			}
			if (comp.getForeground().equals(CHANGED_COLOR)) {
				comp.setForeground(NORMAL_COLOR);
				comp.invalidate();
				comp.validate();
				comp.repaint();
			}
		}
	}

	/**
	 * Writes the table only if it was marked changed. Every row returned by getCells is joined as
	 * "pos = chars ", so rows (1, AB) and (5, X) give "1 = AB 5 = X ". Unlike getData, it does not
	 * stop at the first row with an empty position.
	 */
	private void saveTableText(Vector v, int pos) {
		if (idTable.getForeground().equals(CHANGED_COLOR)) {
			Vector cells = idTable.getCells();
			String allData = "";
			for (int i = 0; i < cells.size(); i++) {
				Vector row = (Vector) cells.elementAt(i);
				String rowData = row.elementAt(0)+" = "+row.elementAt(1)+" ";
				allData = allData + rowData;
			}
			v.setElementAt(allData, pos);
		}
	}

	/**
	 * Copies the field's text into slot pos only when the field is marked CHANGED_COLOR. Otherwise
	 * the placeholder stays in that slot.
	 */
	private void saveTextField(JTextField tf, Vector v, int pos) {
		if (tf.getForeground().equals(CHANGED_COLOR)) {
			v.setElementAt(tf.getText(), pos);
		}
	}

	/**
	 * Checks run in order and only the first failure is shown. An empty name is reported before an
	 * over-long one, and NESS-ID comes before Year, Day and Minute. Data is required only when
	 * VFLAG is cleared. Hour, Channel and the table are not checked.
	 */
	private boolean validateAddScreen() {
		String msg = null;
		if (jTF_Name.getText().equals("")) {
			msg = "Name must not be empty";
		} else if (jTF_Name.getText().length() > 16) {
			msg = "Name must not be longer than 16 characters";
		} else if (jTF_NESSID.getText().equals("")) {
			msg = "NESS-ID must not be empty";
		} else if	(jTF_Year.getText().equals("")) {
			msg = "Year must not be empty";
		} else if (jTF_Day.getText().equals("")) {
			msg = "Day must not be empty";
		} else if (jTF_Minute.getText().equals("")) {
			msg = "Minute must not be empty";
		} else if (!jBC_Format.isSelected()) {
			if (jTF_Data.getText().equals("")) {
				msg = "If VFLAG is not selected Data must not be empty";
			}
		}
		
		if (msg == null) {
			return true;
		}
		
		JOptionPane.showMessageDialog(null, msg, "Error",JOptionPane.OK_OPTION);
		
		return false;		
	}

        /**
         * Merges one or more records into the form, each row needing at least 12 elements in
         * getData's order. Names are joined with ", ". Every other field keeps the first row's
         * value, because setTextValue fills only empty fields and colors later mismatches
         * DATA_DIFF_COLOR. For example, channels "12" and "15" leave 12 shown in that color. VFLAG
         * follows the last row that has a Boolean or String at index 10.
         */
        public void fillForm(Vector data) {
            if (data == null || data.size() == 0) {
		    return;
            }
            for (int i = 0; i < data.size(); i++) {
                Vector row = (Vector) data.elementAt(i);
                jTF_Name.setText(((i == 0) ? "" : jTF_Name.getText() + ", ") + (String) row.elementAt(0));
                setTextValue(jTF_Comment, (String) row.elementAt(1));
                setTableText((String) row.elementAt(2));
                setTextValue(jTF_NESSID, (String) row.elementAt(3));
                setTextValue(jTF_Channel, (String) row.elementAt(4));
                setTextValue(jTF_Year, (String) row.elementAt(5));
                setTextValue(jTF_Day, (String) row.elementAt(6));
                setTextValue(jTF_Hour, (String) row.elementAt(7));
                setTextValue(jTF_Minute, (String) row.elementAt(8));
                setTextValue(jTF_Data, (String) row.elementAt(9));
                if (row.elementAt(10) != null) {
                    if (row.elementAt(10) instanceof Boolean) {
                        jBC_Format.setSelected((Boolean) row.elementAt(10));
                    } else if (row.elementAt(10) instanceof String) {
                        jBC_Format.setSelected((Boolean.valueOf((String) row.elementAt(10))).booleanValue());
                    }	
                }
                setTextValue(jTF_NCHAR, (String) row.elementAt(11));
            }
            // The name setText and the VFLAG change went through the edit listeners, which marked
            // them changed and relabeled the button "Cancel". Resetting both keeps Update from
            // treating freshly loaded values as edits.
            jBC_Format.setForeground(NORMAL_COLOR);
            jTF_Name.setForeground(NORMAL_COLOR);
            jB_CloseCancel.setLabel("Close");
	}
	
	/**
	 * An empty field takes the value with NORMAL_COLOR, which undoes the CHANGED_COLOR the setText
	 * listener just applied. A non-empty field keeps its text and turns DATA_DIFF_COLOR if the new
	 * value differs.
	 */
	private void setTextValue(JTextField tf, String value) {
		String currText = tf.getText();
		if (currText==null || currText.equals("")) {
			tf.setText(value);
			tf.setForeground(NORMAL_COLOR);
		} else {
			if (!currText.equals(value)) {
				tf.setForeground(DATA_DIFF_COLOR);
			}
		}	
	}
	
	/**
	 * Parses the string getData builds. The text is split on "=", and the last space in each
	 * middle token divides that row's characters from the next position. For " 1 = AB 5 = X", the
	 * tokens are "1", "AB 5" and "X", giving rows (1, AB) and (5, X). A row that already holds
	 * data is marked DATA_DIFF_COLOR and skipped without advancing row.
	 */
	private void setTableText(String tableData) {
		idTable.deleteCells();
		if (tableData == null || tableData.equals("")) {
			return;
		}
		int idx = 0;
		int row = 0;
		int last = 0;
		int equals = 0;
		boolean first = true;
		// first token is location
		System.out.println("parsing table line ["+tableData+"]");
		StringTokenizer st = new StringTokenizer(tableData.trim(), "=");
		String nextPos=null;
		String pos="", param="";
		boolean getColData = true;
		while (st.hasMoreTokens()) {
			String token = st.nextToken().trim();
			pos = nextPos;
			if (first) {
				pos = token;
				nextPos = pos;
				first = false;
				continue;
			} else {
				if (st.hasMoreTokens()) {
					idx = token.lastIndexOf(' ');
					nextPos = token.substring(idx + 1);
					param = token.substring(0, Math.max(idx, 0));
				} else {
					param = token;
				}
			} 
			String curCell0Data = (String) idTable.getValueAt(row, 0);
			String curCell1Data = (String) idTable.getValueAt(row, 1);					
			if ((curCell0Data != null && !curCell0Data.equals("")) || (curCell1Data != null && !curCell1Data.equals("")) ) {
				idTable.setForeground(DATA_DIFF_COLOR);
				idTable.repaint();
				continue;
			}
			idTable.setValueAt(pos.trim(), row, 0);
			idTable.setValueAt(param.trim(), row++,1);
			idTable.setForeground(NORMAL_COLOR);
		}
	}
	
        /**
         * Returns the 12 record values in the order fillForm reads them. The identifier joins
         * table rows as " pos = chars" and stops at the first row whose position is null or empty,
         * so rows (1, AB), (5, X) and an empty row give " 1 = AB 5 = X". With VFLAG selected,
         * index 9 is "" and index 11 is NCHAR; otherwise index 9 is Data and index 11 is "".
         */
        public Vector getData() {
            Vector data = new Vector(13);
            data.addElement(jTF_Name.getText());
            data.addElement(jTF_Comment.getText());
            Vector cells = idTable.getCells();
            String id = "";
            for (int i = 0; i < cells.size(); i++) {
                Vector row = (Vector) cells.elementAt(i);
                if (row.elementAt(0) == null || ((String) row.elementAt(0)).equals("")) {
                    break;
                }
                id = id + " " + row.elementAt(0) + " = " + row.elementAt(1);
            }
            data.addElement(id);
            data.addElement(jTF_NESSID.getText());
            data.addElement(jTF_Channel.getText());
            data.addElement(jTF_Year.getText());
            data.addElement(jTF_Day.getText());
            data.addElement(jTF_Hour.getText());
            data.addElement(jTF_Minute.getText());
            if (jBC_Format.isSelected()) {
                data.addElement("");
                data.addElement(true);
                data.addElement(jTF_NCHAR.getText());
            } else {
                data.addElement(jTF_Data.getText());
                data.addElement(false);
                data.addElement("");
            }
            return data;
	}

   
	/**
	 * Reads the file line by line, rebuilding _exampleData with a "\n" after each line and
	 * appending the same text to the area, with no MAX_LENGTH window. The result is false only for
	 * an empty path or a file that cannot be opened. A read error is logged and still returns
	 * true.
	 */
	private boolean readFile(String path) {
		jTA_ExampleText.setText("");
		BufferedReader in;
		if (path == null || path.equals("")) {
			return false;
		}
		try {
			in = new BufferedReader(new FileReader(path));
		} catch (FileNotFoundException fe) {
			System.out.println("File "+path+" not found");
			return false;
		}
		try {
			String line;
			int row = 0;
			Vector rowData = null;
			_currentSearchIdx = 0;
			_exampleData = "";
			while ((line = in.readLine()) != null) {
				System.out.println(line);
				_exampleData = _exampleData+line+"\n";
				jTA_ExampleText.append(line+"\n");
			}
		} catch (IOException ie) {
			System.out.println("Error reading file "+path+" Error "+ie);
		}		
		try {
			in.close();
		} catch (IOException ioe) {
			System.out.println("Error closing file "+path+" Error "+ioe);
		}		
		return true;
	}	
	
	/**
	 * A JButton that remembers one text field. The dialog's actionPerformed uses that field as the
	 * target for the selection start.
	 */
	public class TfJButton extends JButton {
		JTextField _tf;
		
		public TfJButton(String label) {
			super(label);
		}
		
		public void setTextField(JTextField tf) {
			_tf = tf;
		}
		
		public JTextField getTextField() {
			return _tf;
		}
	}


        /**
         * Callback that receives the browser's output. It stores the text in _exampleData, using
         * toString for anything other than a String, and shows the first window of up to
         * MAX_LENGTH characters. The scroll bar is ranged over the whole length and reset to 0,
         * and the search offset restarts at 0. The text is set before setPrevNextButtonState, so
         * the button state reflects the new content. The progress dialog is disposed last.
         */
        @Override
	public void workFinished(Object data) {
		if (data instanceof String) {
			 _exampleData = new String((String) data);
		} else {
		    _exampleData = new String(data.toString());
		}
		int cnt = 0;
		int idx = 0;
		int len = MAX_LENGTH;
		if (len > _exampleData.length()) {
			len = _exampleData.length();
		}
		jTA_ExampleText.setText(_exampleData.substring(0,len));
		
		setPrevNextButtonState();
		jSB_RightLeft.setMaximum(_exampleData.length()); 
		jSB_RightLeft.setValue(0);
		_currentSearchIdx = 0;
		jTA_ExampleText.setCaretPosition(0);
		jPanelTextBox.repaint();
		_pi.dispose();
	}	
}
