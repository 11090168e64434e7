/*
 * Keeps a set of DCS records in _fileData and shows them in a table with one row for each non-null
 * parameter that passes the filter fields. Each record is a DcfData with a vector of ParamData.
 * Records come in three ways: readFile deserializes a .goesit file, importFiles reads a .dcf
 * decoder file and its sibling .crit criteria file, and DCFParamRecDialog calls back addItem and
 * updateItem. Each row carries its parameter's id string in hidden column 18, and the edit, copy,
 * delete and active-flag actions map a selected row back to its record through that id, not
 * through the row position. _lastId caps the ids the lookups accept and seeds getNextId. saveFile
 * serializes _fileData, while generateFiles writes the decoder and criteria text files from it.
 */
package wcds.goesit;

import hec.io.HecAsciiDeserializer;
import hec.io.HecAsciiSerializer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;
import java.util.Objects;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

import rma.swing.RmaJTable;
import rma.swing.RmaJTableSorter;
import rma.swing.table.RmaTableModel;

import wcds.decode.CriteriaFile;
import wcds.decode.CriteriaRecord;

/**
 * Used when user wants to add/edit/delete DCS records of a DCS file. Displays
 * the records in a table and reads and writes the goesit, decoder and
 * criteria files.
 */
public class GoesitDCFJPanel
	extends JPanel
	implements CellEditorListener, GoesItPanelCallBack, GoesitPanel, DfcFileConstants,
			GoesitConstants 
{
			
	
	/**
	 * Set true by adds, updates, deletes, active-flag changes and criteria imports; cleared by
	 * saveFile and reInit.
	 */
	private boolean _modified = false;
	/**
	 * Built on first use by buildDcfDialog and reused after that; reInit disposes it, so the next
	 * build loads fresh id lists.
	 */
	private DCFParamRecDialog _dcfDialog=null;
	private JFrame _parent=null;	
	private String _path;
	/**
	 * Upper bound for the numeric value of a parameter id in deleteIds, findRowById and
	 * findDcfDataById; getNextId increments it before returning it.
	 */
	private int _lastId;
	/**
	 * Number of records that passed the duplicate check in the last importDCFFile; displayData
	 * puts it in the status line only when it is positive.
	 */
	private int _recNum;
	/**
	 * Ordered DcfData records shared by the table, the dialog callbacks and both writers; every
	 * lookup and writer casts its elements to DcfData.
	 */
	Vector _fileData = new Vector();
	/**
	 * CriteriaRecords from the last .crit import; mergeCriteria copies them into matching
	 * parameters.
	 */
	Vector _critFileData = new Vector();
	/**
	 * Lines written between FRAME: and END in the decoder file; readFrameInfo replaces them and
	 * reInit adds any FRAME_ELEMENTS entry that is missing.
	 */
	Vector _frameInfo = new Vector();
	CriteriaFile _criteriaFile;
	/**
	 * Column names handed to each new RmaTableModel in displayData, in the same order buildRow
	 * fills a row.
	 */
	Vector _hdrs = new Vector(19);
	/**
	 * Wraps the model on every refresh so header clicks sort the table; because rows can be
	 * reordered, records are located through the id column.
	 */
	RmaJTableSorter _sorter = new RmaJTableSorter();
	
	public static final String TYPE = "TYPE";	
	/**
	 * Index of the last element buildRow adds, the parameter id; editRecords, copyRecords and
	 * deleteRecords read the same column with the literal 18.
	 */
	public static final int ID_POS = 18;
	/**
	 * First line saveFile writes and the line checkFileType requires before deserializing.
	 */
	public static final String GOESIT_FILE_ID = "System Name=Goesit Data";
	/**
	 * Filled by readFileInfo from a FILES: section; generateFiles writes back only the names that
	 * are non-null.
	 */
	public String dfcFile, gageIdFile, nessIdFile;
	JPanel jP_HeaderSpec = new JPanel();
	JPanel jP_Parameters = new JPanel();
	JPanel jP_Filter = new JPanel();
	JPanel jP_BlankSpacer1 = new JPanel();
	JPanel jP_Table = new JPanel();
	JPanel jP_DataCodes = new JPanel();
	
	JLabel jL_HeaderSpec = new JLabel();
	JLabel jL_Parameters = new JLabel();
	JButton jB_Filter = new JButton();
	JLabel jL_DataCodes = new JLabel();
	JLabel jL_First = new JLabel();
	JLabel jL_Next = new JLabel();
	JLabel jL_Number = new JLabel();
	JLabel jL_Offset = new JLabel();
	JLabel jL_Interval = new JLabel();
	JComboBox jCB_HeaderSpec = new JComboBox();
	
	JLabel jL_FilterNessId = new JLabel();
	JLabel jL_FilterChannel = new JLabel();
	JLabel jL_FilterWcdsId = new JLabel();
	JLabel jL_FilterParam = new JLabel();
	JLabel jL_FilterType = new JLabel();
	JLabel jL_FilterIntv = new JLabel();
	JLabel jL_FilterDur = new JLabel();
	JLabel jL_FilterVers = new JLabel();
	JLabel jL_FilterShefPE = new JLabel();

	JTextField jTF_FilterNessId = new JTextField();
	JTextField jTF_FilterChannel = new JTextField();
	JTextField jTF_FilterWcdsId = new JTextField();
	JTextField jTF_FilterParam = new JTextField();
	JTextField jTF_FilterType = new JTextField();
	JTextField jTF_FilterIntv = new JTextField();
	JTextField jTF_FilterDur = new JTextField();
	JTextField jTF_FilterVers = new JTextField();
	JTextField jTF_FilterShefPE = new JTextField();
	
	/**
	 * Created in the constructor with the 19 headers; its cell vector is rebuilt by displayData
	 * and patched in place by setTableRow.
	 */
	RmaJTable dcfTable;



	/**
	 * Builds the panel and its components.
	 */
	public GoesitDCFJPanel(JFrame parent) {
		_parent = parent;
		GridBagConstraints gbc;
	    GridBagLayout gridBagLayout = new GridBagLayout();

		this.setLayout(gridBagLayout);

		Color tab_area_color = new Color(12632256);

		setBackground(tab_area_color);

		Color scroll_pane_color = new Color(-3355444);

		// Row 0 of the panel; the combo box is filled by setHeaders, and its selection decides
		// through the parent frame whether the dialog requires a channel.
		jP_HeaderSpec = new JPanel();
		gridBagLayout = new GridBagLayout();
		jP_HeaderSpec.setLayout(gridBagLayout);
		jP_HeaderSpec.setBackground(new Color(12632256));
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5, 5, 5, 5);
		add(jP_HeaderSpec, gbc);

		jL_HeaderSpec = new JLabel();
		jL_HeaderSpec.setText("Header Specification:");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(5, 5, 0, 0);
		jP_HeaderSpec.add(jL_HeaderSpec, gbc);

		jCB_HeaderSpec = new JComboBox();
		jCB_HeaderSpec.setBackground(scroll_pane_color);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(5, 5, 0, 5);
		jP_HeaderSpec.add(jCB_HeaderSpec, gbc);

		// Panel holding parameter information.
		jP_Parameters = new JPanel();
		gridBagLayout = new GridBagLayout();
		jP_Parameters.setLayout(gridBagLayout);
		jP_Parameters.setBackground(new Color(12632256));
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(5, 5, 0, 5);
		add(jP_Parameters, gbc);

		jL_Parameters = new JLabel();
		jL_Parameters.setText("Parameters:");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(5, 5, 0, 5);
		jP_Parameters.add(jL_Parameters, gbc);

		// panel to hold the filter fields
		jP_Filter = new JPanel();
		gridBagLayout = new GridBagLayout();
		jP_Filter.setLayout(gridBagLayout);
		jP_Filter.setBackground(new Color(12632256));
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		// Row 2 holds the filter grid: labels sit in row 0 and text fields in row 1, both in
		// columns 1 to 9, so each field sits under its label.
		gbc.gridy = 2;
		gbc.weightx = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5, 5, 0, 5);
		add(jP_Filter, gbc);

		jL_FilterNessId = new JLabel();
		jL_FilterNessId.setText("Ness ID");
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0, 5, 0, 0);
		jP_Filter.add(jL_FilterNessId, gbc);

		jL_FilterChannel = new JLabel();
		jL_FilterChannel.setText("Channel");
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0, 5, 0, 0);
		jP_Filter.add(jL_FilterChannel, gbc);

		jL_FilterWcdsId = new JLabel();
		jL_FilterWcdsId.setText("WCDS ID");
		gbc = new GridBagConstraints();
		gbc.gridx = 3;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0, 5, 0, 0);
		jP_Filter.add(jL_FilterWcdsId, gbc);

		jL_FilterParam = new JLabel();
		jL_FilterParam.setText("Param");
		gbc = new GridBagConstraints();
		gbc.gridx = 4;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0, 5, 0, 0);
		jP_Filter.add(jL_FilterParam, gbc);

		jL_FilterType = new JLabel();
		jL_FilterType.setText("Type");
		gbc = new GridBagConstraints();
		gbc.gridx = 5;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0, 5, 0, 0);
		jP_Filter.add(jL_FilterType, gbc);

		jL_FilterIntv = new JLabel();
		jL_FilterIntv.setText("Intv");
		gbc = new GridBagConstraints();
		gbc.gridx = 6;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0, 5, 0, 0);
		jP_Filter.add(jL_FilterIntv, gbc);

		jL_FilterDur = new JLabel();
		jL_FilterDur.setText("Dur");
		gbc = new GridBagConstraints();
		gbc.gridx = 7;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0, 5, 0, 0);
		jP_Filter.add(jL_FilterDur, gbc);

		jL_FilterVers = new JLabel();
		jL_FilterVers.setText("Vers");
		gbc = new GridBagConstraints();
		gbc.gridx = 8;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0, 5, 0, 0);
		jP_Filter.add(jL_FilterVers, gbc);

		jL_FilterShefPE = new JLabel();
		jL_FilterShefPE.setText("Shef PE");
		gbc = new GridBagConstraints();
		gbc.gridx = 9;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0, 5, 0, 5);
		jP_Filter.add(jL_FilterShefPE, gbc);

		// The Filter button takes column 0 of the field row, which has no label above it.
		jB_Filter = new JButton();
		jB_Filter.setForeground(new Color(0));
		jB_Filter.setBackground(new Color(12632256));
		jB_Filter.setText("Filter");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(0, 5, 0, 0);
		jP_Filter.add(jB_Filter, gbc);

		jTF_FilterNessId = new JTextField();
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(2, 5, 5, 0);
		jP_Filter.add(jTF_FilterNessId, gbc);

		jTF_FilterChannel = new JTextField();
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(2, 5, 5, 0);
		jP_Filter.add(jTF_FilterChannel, gbc);

		jTF_FilterWcdsId = new JTextField();
		gbc = new GridBagConstraints();
		gbc.gridx = 3;
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(2, 5, 5, 0);
		jP_Filter.add(jTF_FilterWcdsId, gbc);

		jTF_FilterParam = new JTextField();
		gbc = new GridBagConstraints();
		gbc.gridx = 4;
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(2, 5, 5, 0);
		jP_Filter.add(jTF_FilterParam, gbc);

		jTF_FilterType = new JTextField();
		gbc = new GridBagConstraints();
		gbc.gridx = 5;
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(2, 5, 5, 0);
		jP_Filter.add(jTF_FilterType, gbc);

		jTF_FilterIntv = new JTextField();
		gbc = new GridBagConstraints();
		gbc.gridx = 6;
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(2, 5, 5, 0);
		jP_Filter.add(jTF_FilterIntv, gbc);

		jTF_FilterDur = new JTextField();
		gbc = new GridBagConstraints();
		gbc.gridx = 7;
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(2, 5, 5, 0);
		jP_Filter.add(jTF_FilterDur, gbc);

		jTF_FilterVers = new JTextField();
		gbc = new GridBagConstraints();
		gbc.gridx = 8;
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(2, 5, 5, 0);
		jP_Filter.add(jTF_FilterVers, gbc);

		jTF_FilterShefPE = new JTextField();
		gbc = new GridBagConstraints();
		gbc.gridx = 9;
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(2, 5, 5, 5);
		jP_Filter.add(jTF_FilterShefPE, gbc);

		// Column 10 holds an empty spacer that soaks up the extra width at the end of the filter
		// row.
		jP_BlankSpacer1 = new JPanel();
		jP_BlankSpacer1.setLayout(null);
		jP_BlankSpacer1.setBackground(new Color(12632256));
		gbc = new GridBagConstraints();
		gbc.gridx = 10;
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5, 5, 5, 5);
		jP_Filter.add(jP_BlankSpacer1, gbc);

	

		jP_Table = new JPanel();
		gridBagLayout = new GridBagLayout();
		jP_Table.setLayout(gridBagLayout);
		jP_Table.setBackground(new Color(12632256));
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		// The table panel spans grid rows 3 to 6 with weighty 6, so it takes most of the vertical
		// space; the data-code legend sits at row 7.
		gbc.gridheight = 4;
		gbc.weightx = 1;
		gbc.weighty = 6;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(0, 2, 0, 2);
		add(jP_Table, gbc);


		// Nineteen names, in the order buildRow adds values; the last, ID, is the parameter id at
		// ID_POS.
		String[] headers = {"Active", "NESSID", "Chan", "WCDS_ID", "Param", "Type", "Intv" , "Dur", "Vers" , "PE" , "Calc" , "F" , "N" , "NO" , "O" , "I" , "Format" ,
		"Shift" , "ID"};
		for(int i=0; i<headers.length; i++) {
			_hdrs.addElement( headers[i] );
		}

		dcfTable = new RmaJTable(this, headers);

		// The 18 widths cover columns 0 to 17; the ID column is hidden two lines below.
		int[] headerSize = { 34, 66, 51, 71, 48, 37, 36, 33, 36, 32, 34, 30, 32, 30, 35, 25, 47, 47 };

		dcfTable.setColumnWidths(headerSize);
		dcfTable.setAddRemoveEnabled(false);
		dcfTable.setPopupMenuEnabled(false);
		dcfTable.setColumnVisible(GoesitDCFJPanel.ID_POS, false, 0);
		dcfTable.setCellSelectionEnabled(false);
		dcfTable.setRowSelectionAllowed(true);
		dcfTable.setColumnSelectionAllowed(false);
		// Every column starts read-only; the next line then gives column 0 a checkbox editor, and
		// the listener routes its edits to editingStopped.
		dcfTable.setAllColumnsEnabled(false);
	
		dcfTable.setCheckBoxCellEditor(0);
		dcfTable.setColumnBackground(0, Color.white);
		dcfTable.addCellEditorListener(this);
		
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.weighty = 7;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(0, 2, 0, 2);
		jP_Table.add(dcfTable.getScrollPane(), gbc);
	
		jP_DataCodes = new JPanel();
		gridBagLayout = new GridBagLayout();
		jP_DataCodes.setLayout(gridBagLayout);
		jP_DataCodes.setBackground(new Color(12632256));
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 7;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(0, 5, 0, 5);
		add(jP_DataCodes, gbc);

		jL_DataCodes = new JLabel();
		jL_DataCodes.setText("Data Codes:");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(5, 5, 0, 5);
		jP_DataCodes.add(jL_DataCodes, gbc);

		jL_First = new JLabel();
		jL_First.setText("F = First");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(5, 5, 0, 0);
		jP_DataCodes.add(jL_First, gbc);

		jL_Next = new JLabel();
		jL_Next.setText("N = Next");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(5, 5, 5, 0);
		jP_DataCodes.add(jL_Next, gbc);

		jL_Number = new JLabel();
		jL_Number.setText("NO = Number");
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(5, 15, 0, 0);
		jP_DataCodes.add(jL_Number, gbc);

		jL_Offset = new JLabel();
		jL_Offset.setText("O = Offset");
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(5, 15, 5, 0);
		jP_DataCodes.add(jL_Offset, gbc);

		jL_Interval = new JLabel();
		jL_Interval.setText("I = Interval");
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(5, 30, 0, 0);
		jP_DataCodes.add(jL_Interval, gbc);

		// A double-click opens the edit dialog for the rows selected at that moment.
		dcfTable.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2)
					editRecords();
			}
		});
		
		// Redisplays with newFilter true, so the old selection is cleared rather than reapplied to
		// a different row set.
		jB_Filter.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				displayData( _fileData, true );
			}
		});

	}

	/**
	 * To flag whether changes have possibly been made to the file.
	 */
	public void setModified( boolean modified ) { _modified = modified; }
	
	/**
	 * Checks to see if there are changes to the file
	 */
	public boolean isModified() { return _modified; }
	
	
	/**
	 * Call to make sure all variables get their defaults set for a new file
	 */
	public void reInit() {
		// Clears the records; displayData on the empty vector only clears the table and returns.
		_fileData.removeAllElements();
		// The dialog is dropped so the next buildDcfDialog fills it with id lists from the new
		// data.
		if( _dcfDialog != null ) {
			_dcfDialog.dispose();
			_dcfDialog = null;
		}
		displayData( _fileData, false );
		_path = null;
		setModified( false );
		// Adds each FRAME_ELEMENTS entry that is not already present; frame lines read from an
		// earlier file stay in the vector.
		for(int i=0; i<FRAME_ELEMENTS.length; i++) {
			if( !_frameInfo.contains(FRAME_ELEMENTS[i]) )
				_frameInfo.addElement( FRAME_ELEMENTS[i] );
		}

	}

	/**
	 * Creates a decoder file and a criteria file. The decoder file will consist of the data
	 * displayed in the table. The criteria file will consist of the criteria records
	 * of each parameter record.
	 */
	public boolean generateFiles( String path ) {

		BufferedWriter out;
		BufferedWriter out2;
		int i = 0;

		// A null or empty path fails, but an empty record set returns true without creating either
		// file.
		if (path == null || path.equals(""))
			return false;

		if (_fileData == null || _fileData.size() == 0)
			return true;

		// append .dcf to filename
		if (!path.endsWith(".dcf"))
			path = path + ".dcf";

		// The decoder file is opened first; if the criteria file then fails to open, the decoder
		// writer is closed before returning false.
		try {
			out = new BufferedWriter(new FileWriter(path));
		} catch (Exception ie) {
			System.out.println("Save File " + path + " Failed. " + ie);
			return false;
		}
		try {
			// getCritPath swaps the extension, so "plant.dcf" gets the criteria file "plant.crit".
			out2 = new BufferedWriter(new FileWriter(getCritPath(path)));
		} catch (Exception ie) {
			System.out.println("Open Criteria File " + getCritPath(path) + " Failed. " + ie);
			try {
				out.close();
			} catch (Exception e2) {
			}
			return false;
		}

		try {
			_parent.setCursor( new Cursor(Cursor.WAIT_CURSOR) );
			
			// write time of save to file
			out.write("**" + new Date());
			out.newLine();

			// The FILES: block is written only when at least one of the three names is set, and
			// each name is tagged with the keyword readFileInfo looks for.
			if (dfcFile != null || gageIdFile != null || nessIdFile != null) {
				out.write("FILES:");
				out.newLine();

				if (dfcFile != null) {
					out.write(dfcFile + " = " + "DATABASE");
					out.newLine();
				}
				if (gageIdFile != null) {
					out.write(gageIdFile + " = " + "ID");
					out.newLine();
				}
				if (nessIdFile != null) {
					out.write(nessIdFile + " = " + "NESS ID");
					out.newLine();
				}
				out.write("END");
				out.newLine();
			}

			out.write("**");
			out.newLine(); // write stars to file

			out.write("FRAME:");
			out.newLine();

			for (i = 0; i < _frameInfo.size(); i++) {
				out.write( (String) _frameInfo.elementAt(i));
				out.newLine();
			}
			
			out.write("END");
			out.newLine();

			
			// write criteria file header
			out2.write("#Criteria File");
			out2.newLine();
			out2.write("#");
			out2.write( ""+new Date() );
			out2.newLine();
			
			// Each record writes its own decoder text; its non-null parameters each add one line
			// to the criteria file.
			for (i = 0; i < _fileData.size(); i++) {
				DcfData dFile = (DcfData) _fileData.elementAt(i);

				dFile.write(out);
				for( int j=0; j<dFile.paramData.size(); j++ ) 
					if( dFile.paramData(j) != null )
						dFile.writeCriteriaRecord( out2, j );

			}
			
			out.write("ZZ");
			out.newLine();
	
			// The cursor is reset here on success and in the catch on a write error.
			_parent.setCursor( new Cursor(Cursor.DEFAULT_CURSOR) );
		} catch (IOException io) {
			System.out.println("Error writing to file " + path + " Error " + io);
			_parent.setCursor( new Cursor(Cursor.DEFAULT_CURSOR) );
			return false;
		}

		// Errors while closing are only logged, and the method still returns true.
		try {
			out.close();
			out2.close();
		} catch (IOException ioe) {
			System.out.println("Error closing file " + path + " Error " + ioe);
		}
		return true;
	}

	/**
	 * Saves the record set to the given path.
	 */
	public boolean saveFileAs( String path ) {
		// The new path is stored before saving, so later plain saves use it too.
		_path = path;
		return saveFile();
	}

	/**
	 * Saves the record set from the table.
	 */
	public boolean saveFile() {
		BufferedWriter out;
		String fName = new String();

		// ".goesit" is appended unless the path already ends in "goesit", so "survey" becomes
		// "survey.goesit" and "survey.goesit" stays as it is; _path must already be set.
		if (!_path.endsWith("goesit"))
			_path = _path + ".goesit";

		System.out.println("saving " + _path);
		try {
			out = new BufferedWriter( new FileWriter(_path) );
			_parent.setCursor( new Cursor(Cursor.WAIT_CURSOR) );

			// The id line and a blank line come before the serialized vector, and readFile depends
			// on that id line.
			out.write( GOESIT_FILE_ID );
			out.newLine();
			out.newLine();

			HecAsciiSerializer ser = new HecAsciiSerializer( out );
			ser.serializeObject( _fileData );
			
			out.flush();
			out.close();
			
		} catch (IOException e) {
			_parent.setCursor( new Cursor(Cursor.DEFAULT_CURSOR) );
			System.out.println("Failed to open file " + _path );
			return false;
		}

		_parent.setCursor( new Cursor(Cursor.DEFAULT_CURSOR) );
		// Only a save that reaches this point clears the modified flag.
		setModified(false);
		return true;
	}

	/**
	 * This is the code to Read in a file. It Loads into the _fileData Vector
	 * and then updates the table to display the result.
	 */
	public boolean readFile( String path ) {
		BufferedReader input;
		String fName = new String();
		boolean retVal = true;

		System.out.println("loading " + path);
		File file = new File(path);
		// _path is recorded before the existence check, so it is set even when the load fails.
		_path = path;
		if (!file.exists()) {
			System.out.println("file " + path + " doesn't exist");
			return false;
		}
		try {

			((GoesItFrame)_parent).printStatus("Reading file "+path);
			input = new BufferedReader( new FileReader(path) );
			// checkFileType consumes the first line, so the deserializer starts reading after the
			// id line.
			if( !checkFileType(input) ) {
				input.close();
				return false;
			}
			_parent.setCursor( new Cursor(Cursor.WAIT_CURSOR) );
			
			HecAsciiDeserializer deser = new HecAsciiDeserializer( input );
			// The deserializer fills _fileData from the rest of the stream.
			deser.deserializeObject( _fileData );
			input.close();
			
			// If the loaded vector is empty, elementAt(-1) throws, and the catch-all below turns
			// that into a false return.
			Object obj = _fileData.elementAt(_fileData.size()-1);
			if( obj instanceof DcfData ) {
				DcfData dcfData = (DcfData)obj;
				Vector pData = dcfData.paramData;
				// After a load, _lastId is one past the id of the last element when it is a
				// DcfData, so its parameter ids ("id.n") pass the range checks, else the element
				// count. getNextId hands out the value after it.
				_lastId = dcfData.getId() + 1;
			} else _lastId = _fileData.size();

		} catch (FileNotFoundException e2) {
			System.out.println("Failed to find file " + path);
			retVal = false;
		} catch (IOException e) {
			System.out.println("Failed to open file " + path);
			retVal = false;
		} catch (Exception e) {
			System.out.println("Caught exception " + e.toString() + " on file " + path);
			retVal = false;
		}
		finally {
			_parent.setCursor( new Cursor(Cursor.DEFAULT_CURSOR) );
			if( !retVal ) return retVal;
		}

		System.out.println("loaded file " + path + " successfully");
		displayData( _fileData, false);
		return true;
	}
	
	/**
	 * Reads exactly one line and accepts it only if, after trimming, it equals GOESIT_FILE_ID; a
	 * mismatch shows an error dialog, while an empty stream returns false without one.
	 */
	public boolean checkFileType( BufferedReader input ) throws IOException {
		if( input != null ) {
			String line = input.readLine();
			if( line != null ) {
				line = line.trim();
				if( line.equals(GOESIT_FILE_ID)) 
					return true;
				JOptionPane.showMessageDialog( null, "The file you selected is not a valid goesit file.", "Open Error", JOptionPane.ERROR_MESSAGE );
			}
		} else return false;
		return false;
	}
	
	/**
	 * Adds a new DcfData object to the collection of DcfData objects in this panel<br>
	 * 1st, looks for an existing record with the same NessId and Channel and adds<br>
	 * the new parameter data to it. If the First field is not unique, will return<br>
	 * an error message.<br>
	 * 2nd, if no such record exists, it adds the new DcfData object to the collection.
	 */
	public boolean addItem(Object obj) {

		DcfData dcfData;
		int i = 0, j = 0;
		DcfData dFile;
		boolean foundMatch = false; // flag to tell if object was found

		// The incoming record carries the new parameter at index 0 of its paramData.
		if( !(obj instanceof DcfData) ) return false;
		dcfData = (DcfData) obj;
		i = 0;

		// Looks for a record with the same NESS ID and channel; Objects.equals lets two null
		// channels match.
		while (i < _fileData.size() && !foundMatch) {
			dFile = (DcfData) _fileData.elementAt(i);
			if (dFile.nessId.equals(dcfData.nessId) && Objects.equals(dFile.channel, dcfData.channel)) {
				// The bound size()+1 lets j reach one past the last parameter, so the new
				// parameter lands in the first empty slot or after the last one.
				for (j = 0; j < dFile.paramData.size()+1; j++) {
					if (dFile.paramData(j) == null) {
						foundMatch = true;
						dFile.initParamData(j, dcfData.paramData(0));
						dFile.paramData(j).setData(dcfData.paramData(0));
						break;
					} else if (dFile.paramData(j).first.equals(dcfData.paramData(0).first)) {
						// JOptionPane class displays message dialog box
						JOptionPane.showMessageDialog(null, "First Field must be unique.", "Error", JOptionPane.ERROR_MESSAGE);
						return false;
					}
				}
			}
			i++;
		}
		// With no matching record, the whole incoming record becomes a new entry, and the table is
		// rebuilt either way.
		if( !foundMatch )
			_fileData.addElement(dcfData);
		displayData( _fileData, false );
		setModified( true );
		return true;
	}

	public boolean updateItem(Object obj) {
		DcfData dcfData;
		ParamData pd = null;
		int i = 0, j = 0, k = 0;	// index variables
		DcfData dFile;

		if( !(obj instanceof DcfData) ) return false;
		dcfData = (DcfData) obj;

		for (i = 0; i < _fileData.size(); i++) {
			dFile = (DcfData) _fileData.elementAt(i);
			// The scan over a record's parameters stops at the first null slot.
			for (j = 0; j < dFile.paramData.size() && dFile.paramData(j) != null; j++) {

				if (dFile.equals(dcfData)) {
					// a record has been found by matching NessId and Channel
					// make sure the new information is not a duplicate
					if (	dFile.paramData(j).first != null 
								&& dcfData.paramData(0).first != null 
								&& dFile.paramData(j).first.equals(dcfData.paramData(0).first)
								&& !dFile.paramData(j).equals( dcfData.paramData(0) )) {
						// JOptionPane class displays message dialog box
						JOptionPane.showMessageDialog(null, "First field must be unique.", "Error", JOptionPane.ERROR_MESSAGE);
						return false;
					}

					// The matching slot is the parameter being edited; pd starts as a copy of the
					// old values with the new ones overlaid, and is then compared with the later
					// parameters.
					if( dFile.paramData(j).equals( dcfData.paramData(0) ) ) {
						pd = new ParamData();
						pd.setData( dFile.paramData(j) );
						pd.setNewData( dcfData.paramData(0) );
						// check the following parameters for duplicates
						for (k = j + 1; k < dFile.paramData.size(); k++) {
							if (dFile.paramData(k) != null) {
								if (dFile.paramData(k).isSameAs(pd)) {
									JOptionPane.showMessageDialog(null, "Duplicate TimeSeries Fields.", "Error", JOptionPane.ERROR_MESSAGE);
									return false;
								} else if (	dFile.paramData(k).first != null && 
											dcfData.paramData(0).first != null && 
											dFile.paramData(k).first.equals(dcfData.paramData(0).first)) {
									// JOptionPane class displays message dialog box
									JOptionPane.showMessageDialog(null, "First must be unique.", "Error", JOptionPane.ERROR_MESSAGE);
									return false;
								}
							}
						}
						( (DcfData) _fileData.elementAt(i)).setNewData(dcfData, j);
						setTableRow( (DcfData) _fileData.elementAt(i), j);
						setModified(true);
						pd = null;
						return true;
					}
				}
			}
		}
		// if get here then declare failure
		GoesItFrame.goesit.printStatus("Failed to update record."+dcfData.getId() );
		return false;
	}

	public void addRecord() {
		// The dialog is created on first use; the channel requirement comes from the parent frame
		// for the selected header spec.
		buildDcfDialog();
		_dcfDialog.setAddAction();
		_dcfDialog.setChannelRequired( ((GoesItFrame)_parent).getChannelRequired( (String)jCB_HeaderSpec.getSelectedItem() ) );
		_dcfDialog.setPanel( this );
		_dcfDialog.setVisible( true );
	}
	
	private void buildDcfDialog() {
		// The WCDS, NESS and SHEF id lists are taken once, when the dialog is created, and are not
		// refreshed on later calls.
		if( _dcfDialog == null ) {
			GoesItFrame.goesit.printStatus("Creating Dialog...");

			_parent.setCursor( new Cursor(Cursor.WAIT_CURSOR) );
			_dcfDialog = new DCFParamRecDialog(_parent, false, this);
			_dcfDialog.setWcdsIds(getWcdsIds());
			_dcfDialog.setNessIds(getNessIds());
			_dcfDialog.setShefIds(getShefIds());
			_parent.setCursor( new Cursor( Cursor.DEFAULT_CURSOR  ) );
			GoesItFrame.goesit.printStatus("");
		}
		// Browsing is enabled only when at least one header spec is loaded.
		_dcfDialog.setBrowseEnabled( jCB_HeaderSpec.getItemCount() > 0 );
	}
	
	public void editRecords() {

		DcfData[] dcfData;
		int[] rows;
		
		_parent.setCursor( new Cursor(Cursor.WAIT_CURSOR) );

		// Selected rows are view indexes; the id in column 18 leads back to the record no matter
		// how the sorter ordered the rows.
		rows = dcfTable.getSelectedRows();
		if( rows == null || rows.length == 0 ) {
			JOptionPane.showMessageDialog(null, "Please select a Record or a set of Records for editing.", "Select Record(s)", JOptionPane.INFORMATION_MESSAGE);	
			return;
		}
		
		buildDcfDialog();		

		_parent.setCursor( new Cursor(Cursor.WAIT_CURSOR) );
		// build a list of records to be updated
		Vector row;
		String id;
		
		dcfData = new DcfData[rows.length];
		GoesItFrame.goesit.printStatus("Building list of rows to edit...");
		for( int i=0; i<rows.length; i++ ) {
			row = dcfTable.getRow( rows[i] );
			id = (String)row.elementAt(18);
			// findDcfDataById builds a new DcfData for each id, so the array handed to the dialog
			// holds copies rather than entries of _fileData.
			dcfData[i] = findDcfDataById( id );
		}

		GoesItFrame.goesit.printStatus("Filling Dialog...");
		_dcfDialog.fillForm( dcfData );
		_dcfDialog.setEditAction();
		_dcfDialog.setChannelRequired( ((GoesItFrame)_parent).getChannelRequired( (String)jCB_HeaderSpec.getSelectedItem() ) );
		GoesItFrame.goesit.printStatus("");
		_parent.setCursor( new Cursor(Cursor.DEFAULT_CURSOR) );
		_dcfDialog.setVisible( true );
		return;
	}
	
	public void copyRecords() {
		
		int[] rows;

		rows = dcfTable.getSelectedRows();
		// With nothing selected it returns silently, unlike editRecords, which shows a message.
		if( rows == null || rows.length == 0 ) return;
		
		buildDcfDialog();
		// build a list of records to be copied
		DcfData[] dcfData = new DcfData[rows.length];
		for( int i=0; i<rows.length; i++ ) {
			Vector row = dcfTable.getRow( rows[i] );
			String id = (String)row.elementAt(18);

			dcfData[i] = findDcfDataById( id );
		}

		_dcfDialog.fillForm( dcfData );
		_dcfDialog.setCopyAction();
		_dcfDialog.setChannelRequired( ((GoesItFrame)_parent).getChannelRequired( (String)jCB_HeaderSpec.getSelectedItem() ) );
		
		_dcfDialog.setVisible( true );
		return;
	}
	
	public boolean deleteRecords() {
		
		int[] rows = dcfTable.getSelectedRows();
		String[] ids = new String[rows.length];
		
		if( rows == null || rows.length <= 0 ) return false;
		int opt =  JOptionPane.showConfirmDialog( this,"Do you really want to delete the selected records?", "Confirm", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
		if( opt == JOptionPane.YES_OPTION ) {

			// The ids are read before deleteRow removes the selected rows from the table;
			// deleteIds then removes the matching parameters from _fileData.
			for( int i=0; i<rows.length; i++ ) {
				Vector data = dcfTable.getRow( rows[i] );
				if( data != null )
					ids[i] = new String( (String)data.elementAt(18) );
			}
			dcfTable.deleteRow();
			deleteIds( ids );
			setModified( true );						
			return true;
		}		
		
		return false;
	}
	
	private void deleteIds( String[] ids ) {
		
		if( ids == null ) return;
		if( ids.length == 0 ) return;
		
		// Only parameters are removed; a DcfData stays in _fileData even when its parameter vector
		// becomes empty.
		for( int k=0; k<ids.length  ; k++ ) {
			
			System.out.println("looking to delete id "+ids[k]);
			// An id such as "3.1" has the float value 3.1, which is checked against _lastId; the
			// text before the '.' gives record id 3, so an id must contain a '.'.
			float idx = new Float(ids[k]).floatValue();
			if( idx < 0 || idx > _lastId ) continue;
			int idNum = (new Integer( ids[k].substring(0, ids[k].indexOf('.')))).intValue();
			
			for( int i=0; i<_fileData.size(); i++ ) {
				DcfData dData = (DcfData)_fileData.elementAt(i);
				
				if( idNum == dData.getId() ) {
					for( int j=0; j<dData.paramData.size(); j++ ) {
						if(	dData.paramData(j) != null && 
							dData.paramData(j).getId().equals(ids[k]) ) {
							System.out.println("Removing id "+ dData.paramData(j).getId());
							dData.paramData.removeElementAt(j);
						}
					}
				}
			}
		}
		return;
	}
	
	/**
	 * Return array of position where the id is located in _fileData
	 */
	public int[] findRowById( String id ) {
		System.out.println("looking for id ["+id+"]");
		// Returns {record index, parameter index}, or {-1, -1} for an empty, out-of-range or
		// unknown id; for example, id "2.0" held in paramData(0) of _fileData element 1 gives {1,
		// 0}.
		int[] retIdx = new int[2];
		retIdx[1] = -1;
		retIdx[0] = -1;
		
		if( id == null || id.equals("") ) return retIdx;
		float idx = new Float(id).floatValue();
		if( idx < 0 || idx > _lastId ) return retIdx;
		
		int idNum = (new Integer( id.substring(0, id.indexOf('.')))).intValue();
			
		// The match is on the full id string across all records, without using idNum.
		for( int i=0; i<_fileData.size(); i++ ) {
			DcfData dData = (DcfData)_fileData.elementAt(i);
			
				for( int j=0; j<dData.paramData.size(); j++ ) {
					if(	dData.paramData(j) != null && 
						dData.paramData(j).getId().equals(id) ) {
						retIdx[0] = i;
						retIdx[1] = j;
						return retIdx;
					}
				}
		}
		return retIdx;
	}
	
	/**
	 * Return a copy of the record holding the parameter with the given id,
	 * or null if it isn't found.
	 */
	public DcfData findDcfDataById( String id ) {
		System.out.println("looking for id ["+id+"]");
		float idx = new Float(id).floatValue();
		// An id whose value is negative or above _lastId returns null before any search.
		if( idx < 0 || idx > _lastId ) return null;
		
		int idNum = (new Integer( id.substring(0, id.indexOf('.')))).intValue();
		// The result record carries the record id taken from the integer part, and copyData puts
		// the matching parameter into it with slot 0 set to the original parameter id.
		DcfData retData = new DcfData(idNum);
			
		for( int i=0; i<_fileData.size(); i++ ) {
			DcfData dData = (DcfData)_fileData.elementAt(i);
			
				for( int j=0; j<dData.paramData.size(); j++ ) {
					if(	dData.paramData(j) != null && 
						dData.paramData(j).getId().equals(id) ) {
						dData.copyData(retData, j);
						retData.paramData(0).setId( dData.paramData(j).getId() );
						return retData;
					}
				}
		}
		return null;
	}
	
	public void selectAll() {
		dcfTable.selectAll();
		return;
	}//end selectAll()
	
	public void markActive() {
		
		// Applies to column 0 of every selected row, through setCellsActive.
		setCellsActive( new Boolean(true), 0 );
		return;
	}
	
	public void markInactive() {
		setCellsActive( new Boolean(false), 0 );
		return;
	}
	
	private int[] setCellsActive( Boolean active, int col ) {
		
		int[] rows;

		rows = dcfTable.getSelectedRows();
		if( rows == null || rows.length == 0 )
			return rows;

		for( int i=0; i<rows.length; i++ ) {
			Vector v = dcfTable.getRow(rows[i]);
			// Rows with fewer than 19 cells have no id column and are skipped.
			if( v == null || v.size() < 19 ) continue;
			String id = (String)v.elementAt(GoesitDCFJPanel.ID_POS );

			int[] row = findRowById(id);
			if( row[0] != -1 ) {
				DcfData data = (DcfData)_fileData.elementAt( row[0] );
				
				// Activating a parameter whose time series fields are not valid is refused with a
				// message, while deactivating is never refused; the table cell and the parameter
				// change together.
				if( active.booleanValue() && !data.paramData(row[1]).isValid() ) {
					JOptionPane.showMessageDialog( null, "Record can not be marked active. It doesn't contain valid TimeSeries Fields.", "Error", JOptionPane.ERROR_MESSAGE );
				} else {
					dcfTable.setValueAt(active, rows[i], col );
					setModified(true);
					data.paramData(row[1]).active = active.booleanValue();
				}
			}
		}
	
		return rows;
	}

	public void setHeaders(String[] headers) {
	
		// Existing items are removed first, so the combo box ends up holding only this call's
		// non-blank headers.
		if (jCB_HeaderSpec.getItemCount() > 0)
			jCB_HeaderSpec.removeAllItems();

		if( headers == null || headers.length == 0 ) return;
		for( int i=0; i<headers.length; i++ ) {
			if( headers[i] == null || headers[i].trim().equals("") ) continue;
			jCB_HeaderSpec.addItem( headers[i] );
		}

	
	}

	public void clearTable() {
		dcfTable.deleteCells();
	}

	/**
	 * resets the table and then fills in the table again.
	 */
	private void displayData( Vector rowData, boolean newFilter ) {

		boolean isColor1 = true;
		int i = 0;
		int rowNum = 0;
		int[] selRows;
		
		// get the rows that were originally selected for the table, so they can be
		// reselected after we refresh the data.
		selRows = dcfTable.getSelectedRows();
		clearTable(); // call to reset table contents
		

		if (rowData == null || rowData.size() < 1)
			return;
		Vector elements = new Vector();

			((GoesItFrame)_parent).printStatus("Loading table....");
			_parent.setCursor( new Cursor(Cursor.WAIT_CURSOR) );
			
			Vector row;

			rowNum = 0;
			isColor1 = true;
			for (i = 0; i < rowData.size(); i++) {
				Object obj = rowData.elementAt(i);
				// Null and non-DcfData elements produce no rows.
				if( obj == null || !(obj instanceof DcfData) ) continue;
				DcfData dcfData = (DcfData) obj;
			
				for( int j=0; j<dcfData.paramData.size(); j++ ) {
					// Each non-null parameter that passes every filter field becomes one row, so
					// one record can show as several rows.
					if( dcfData.paramData(j) == null || !passesFilter( dcfData, j ) ) continue;
					row = new Vector(19);
					buildRow( dcfData, row, j );
					dcfTable.appendRow( row );
					rowNum++;
					// The status update depends on the record index i, not the row count, so it
					// fires for records 0, 20, 40 and so on.
					if (i % 20 == 0)
						((GoesItFrame)_parent).printStatus("Loading table....row " + i);
				}

			}

			Vector enabled = new Vector(dcfTable.getCells().size() );
			Boolean b = false;
			for( int ii=0; ii<enabled.size(); ii++) enabled.addElement(b);
			// Every refresh builds a new model over the table's cells, wraps it in the sorter and
			// reattaches the header listener.
			_sorter.setModel( new RmaTableModel( _hdrs, dcfTable.getCells(), enabled) );
			dcfTable.setModel(_sorter);
			_sorter.addMouseListenerToHeaderInTable( dcfTable );
			dcfTable.setEnabled(false);
			// The widths are set again because setModel replaces the columns.
			int[] headerSize = { 34, 66, 51, 71, 48, 37, 36, 33, 36, 32, 34, 30, 32, 30, 35, 25, 47, 47 };
			dcfTable.setColumnWidths(headerSize);
			dcfTable.revalidate();
			((GoesItFrame)_parent).printStatus( ( (_recNum > 0) ? "Read "+_recNum+" Records. " : "")+"Displayed "+dcfTable.getRowCount() + " rows" );
			_parent.setCursor( new Cursor(Cursor.DEFAULT_CURSOR) );
			// When not filtering, the span from the first to the last previously selected index is
			// reselected; selected rows 2 and 5 come back as the interval 2 to 5.
			if (selRows != null && selRows.length > 0 && !newFilter)
				dcfTable.setRowSelectionInterval(
					selRows[0],
					selRows[selRows.length - 1]);
			else
				dcfTable.clearSelection();

	}

	public void buildRow( DcfData dcfData, Vector row, int j ) {
		// Adds 19 values in the order of the headers array, ending with the parameter id at
		// ID_POS; a null calc is shown as "".
		row.addElement( dcfData.paramData(j).active);
		row.addElement( dcfData.nessId );
		row.addElement( dcfData.channel );
		row.addElement( dcfData.paramData(j).wcdsId );
		row.addElement( dcfData.paramData(j).param );
		row.addElement( dcfData.paramData(j).type );
		row.addElement( dcfData.paramData(j).intv );
		row.addElement( dcfData.paramData(j).dur );
		row.addElement( dcfData.paramData(j).vers );
		row.addElement( dcfData.paramData(j).shef );
		row.addElement( (dcfData.paramData(j).calc != null) ? dcfData.paramData(j).calc : "" );
		row.addElement( dcfData.paramData(j).first );
		row.addElement( dcfData.paramData(j).next );
		row.addElement( dcfData.paramData(j).numb );
		row.addElement( dcfData.paramData(j).offset );
		row.addElement( dcfData.paramData(j).interval );
		row.addElement( dcfData.paramData(j).format );
		row.addElement( dcfData.shefTimeShift );
		row.addElement( dcfData.paramData(j).getId() );
	}

	/**
	 * Should only be called when a DcfData object is updated from the DCFData dialog.
	 * Will update the table with the correct data to match the records gotten
	 * from the Id column position. Should be in no particular order.
	 */
	public boolean setTableRow(	DcfData data, int pos ) {
		
		Vector v = new Vector(19);
		Vector cells = dcfTable.getCells();
		
		buildRow( data, v, pos );
		// Searches the table cells for the row whose id column equals the parameter's id and swaps
		// in the rebuilt row; it returns false if no row matches.
		for( int i=0; i<cells.size(); i++ ) {
			Vector row = (Vector)cells.elementAt(i);
			if( row.elementAt( ID_POS ).equals( data.paramData(pos).getId()) ) {
				cells.setElementAt( v, i );
				dcfTable.repaint();
				return true; 
			}
		}
		
		return false;
	}
	
	public boolean importFiles( String path ) {
				// Criteria are merged only when the .crit file opens and reads without error, but
				// the table is refreshed after any successful .dcf import.
				if( importDCFFile( path ) ) {
					if( importCriteriaFile( path ) )
						mergeCriteria();
					displayData( _fileData, false );
					return true;
				}
				return false;
	}
	
	public boolean importDCFFile( String path ) {

		BufferedReader in;
		String line;
		
		if( path == null || path.equals("") ) return false;
		// open up the file
		try {
			in = new BufferedReader( new FileReader(path) );
		} catch (FileNotFoundException fe) {
			System.out.println("File " + path + " not found");
			GoesItFrame.goesit.printMessage( "File "+path+" not found." );
			return false;
		}

		// Imported records are appended to _fileData, which is not cleared here.
		_recNum = 0;	// indicates that we are recreating a dcf file
		int idx=0;
		int errors = 0;
		try {
			int row=0;
			int lineCnt=0;
			DcfData dcfData=null;
			
			((GoesItFrame)_parent).printStatus("Loading file....");
			while( (line=in.readLine()) != null ) {
				
				// Star lines (the date and separators) are skipped first, then the FILES:, FRAME:
				// and BEGIN: sections are handled, and reading stops at ZZ.
				if( line.startsWith("*") ) 
					continue;
				// read in information in the FILES: section
				if( line.startsWith("FILES:") ) {
					readFileInfo( in );
					continue;
				} 
				
				if( line.startsWith("FRAME:") ) {
					readFrameInfo( in );
					continue;
				}
				
				if( line.startsWith("BEGIN:") ) {
					// Each record gets the count of records accepted so far, so accepted records
					// are numbered 0, 1, 2 and so on.
					dcfData = new DcfData(idx);
					String name = (line.substring( line.indexOf(':')+1)).trim();
					// read returns an error count for the record, and the total is reported in one
					// dialog at the end.
					errors += dcfData.read( name, in);	
					// A duplicate NESS ID and channel is dropped; _recNum counts every record that
					// passes this check, but only valid ones are kept and numbered.
					if( checkNessId( dcfData, _fileData ) ) {
						if( dcfData.isValidRecord() ) {
							_fileData.addElement( dcfData );
							idx++;
						}
						_recNum++;
					}

					((GoesItFrame)_parent).printStatus("Reading Record "+_recNum);					
					continue;
				}
				
				if( line.startsWith("ZZ") )
					break;
					
			}
			in.close();
		} catch (IOException ie) {
			System.out.println("IOException reading file " + path +" Error " + ie);
			GoesItFrame.goesit.printMessage("Error reading file " + path +" Error " + ie);
			_lastId = idx+1;
			return false;
		} 
		((GoesItFrame)_parent).printStatus("Read "+_recNum+"Records.");
		// With three accepted records, idx is 3 and _lastId is 4, so parameter ids such as "2.1"
		// pass the range checks and getNextId hands out 5 next.
		_lastId = idx+1;
		if( errors > 0 )
			JOptionPane.showMessageDialog( null, ""+errors+" errors occurred while reading "+path, "Error", JOptionPane.ERROR_MESSAGE );
		return true;
	}
	
	protected boolean checkNessId( DcfData newData, Vector _fileData ) {
		if( newData == null ) return true;
		if( _fileData == null || _fileData.size()==0 ) return true;
		for( int i=0; i<_fileData.size(); i++ ) {
			if( !(_fileData.elementAt(i) instanceof DcfData) )
				continue;
			DcfData dcfData = (DcfData)(_fileData.elementAt(i)) ;
				
			if( dcfData == null ) continue;
			// An empty channel never counts as a duplicate, so records that share a NESS ID with
			// empty channels are all accepted.
			if( dcfData.nessId.equals( newData.nessId ) && 
			    dcfData.channel.equals(newData.channel) && !dcfData.channel.equals("") ) {	
					GoesItFrame.goesit.printMessage( "Duplicate nessId/Channel combo ["+dcfData.nessId+"/"+dcfData.channel+"]");
					System.out.println( "Duplicate nessId/Channel combo ["+dcfData.nessId+"/"+dcfData.channel+"]");
					return false;
			}
		}
		return true;
	}
	
	/**
	 * This method will read all lines in the FILES Section in the file
	 * and keep the names of the database, NESS ID and gage ID files.
	 */
	private void readFileInfo( BufferedReader in ) {
		String line;
		
		if( in == null ) return;
		try {
			while( (line=in.readLine()) != null ) {
				if( line.startsWith("BEGIN:") ) {
					System.out.println("Found BEGIN section in FILES section");
					return;
				}
				else if( line.indexOf("DATABASE") > 0 ) {
					String data = line.substring(0, line.indexOf('=')).trim();
					dfcFile = new String(data);
				}
				else if( line.indexOf("NESS ID") > 0 ) {
					String data = line.substring(0, line.indexOf('=')).trim();
					nessIdFile = new String(data);
				}
				else if( line.indexOf("ID") > 0 ) {
					String data = line.substring(0, line.indexOf('=')).trim();
					gageIdFile = new String(data);
				}
				else if( line.startsWith("END") ) 
					return;
			}
		} catch (IOException ie) {
			System.out.println("IOException reading file info from file "); 
			return;
		} 
	}
	
	/**
	 * This method will read the Frame Info as saved in a DCF File
	 */
	private void readFrameInfo( BufferedReader in ) {
		
		String line;
		if( in == null ) return;
		// The frame lines read from the file replace the current ones; each line is trimmed and
		// repeats are dropped.
		_frameInfo.removeAllElements();
		
		try {
			while( (line=in.readLine()) != null ) {
				System.out.println(line);
				line = line.trim();
				if( line.startsWith("END") ) {
					// At END, "WCDSTS #" is added if the file did not already list it.
					String wcdsts = "WCDSTS #";
					if( !_frameInfo.contains(wcdsts) )
						_frameInfo.addElement(wcdsts);
					return;
				}
				if( !_frameInfo.contains(line) )
					_frameInfo.addElement(line);
			}
		} catch (IOException ie) {
			System.out.println("IOException reading frame info from file "); 
			return;
		}
		return;
	}
	
	private boolean importCriteriaFile( String path ) {
		
		BufferedReader in;
		String line;
		
		if( path == null || path.equals("") ) return false;
		// open up the file
		String dpcfPath = getCritPath( path );
		System.out.println("criteria file is "+dpcfPath);
		try {
			in = new BufferedReader( new FileReader(dpcfPath) );
		} catch (FileNotFoundException fe) {
			System.out.println("Criteria File " + dpcfPath + " not found");
			return false;
		}

		// Records from an earlier import are discarded before reading.
		_critFileData.removeAllElements();
	
		int idx=0;
		System.out.println("Reading criteria file "+dpcfPath);
		try {
			int row=0;
			DcfData dcfData=null;
			boolean active=true;
			// Every criteria record is built with id 0.
			Integer id=new Integer(0);
			String name, data;
			StringTokenizer tokenizer;

			((GoesItFrame)_parent).printStatus("Loading file....");
			
			while( (line=in.readLine()) != null ) {
				System.out.println(line);
				if( line.startsWith("#") ) continue;	// completely skip. Line is a comment
				if( line.startsWith(TYPE) ) continue;
				if( line.equals("") ) continue;	
				// Lines are "name=data", split at the first "=", so "A=B=C" gives name "A" and data
				// "B=C". "//LEVEL=5" gives an inactive record named LEVEL.
				tokenizer = new StringTokenizer( line, "=" );
				name = tokenizer.nextToken();
				// A line with no '=' gets the whole line as both name and data, since indexOf
				// returns -1; "ABC" gives name "ABC" and data "ABC".
				data = line.substring( line.indexOf('=')+1 );
				// a leading "//" marks an inactive record
				if( name.startsWith("//") ) {
					name = name.substring( "//".length() );
					active = false;
				} else active = true;
					
				// A record the constructor rejects is logged and skipped, and reading continues.
				try {
					CriteriaRecord critRec = new CriteriaRecord( id, name, data, active );
					_critFileData.addElement(critRec);
				} catch (Exception e) {
					System.out.println("Invalid criteria record "+name+" "+data+" " +e);
				}
			}
			in.close();
		} catch (IOException ie) {
			System.out.println("IOException reading file " + dpcfPath);
			return false;
		}
		// An import counts as a change even though nothing has been merged yet.
		setModified(true);
		return true;
	}
	
	/**
	 * Puts the time series fields of each criteria record into the first imported parameter that
	 * has the record's NESS ID, SHEF PE, type code and duration code and no parameter yet.
	 */
	private void mergeCriteria() {
		for( int k=0; k<_critFileData.size(); k++ ) {
			CriteriaRecord crit = (CriteriaRecord)_critFileData.elementAt(k);
			ParamData pd = null;
			for( int i=0; pd == null && i<_fileData.size(); i++ ) {
				DcfData dData = (DcfData)_fileData.elementAt(i);
				for( int j=0; pd == null && j<dData.paramData.size(); j++ ) {
					ParamData p = dData.paramData(j);
					// Only a parameter with an empty param is a candidate, so a parameter that has
					// already received a criteria record is not matched again, and earlier
					// criteria records take the first candidates.
					if( p != null && (p.param == null || p.param.equals("")) && crit.key[0].equals(dData.nessId)
						&& crit.key[1].equals(p.shef) && crit.key[2].equals(p.typeCode) && crit.key[3].equals(p.durCode) )
						pd = p;
				}
			}
			if( pd == null ) {
				GoesItFrame.goesit.printMessage( "No parameter for criteria record "+String.join(".", crit.key) );
				continue;
			}
			// tsId holds six parts: WCDS id, parameter, type, interval, duration and version.
			pd.wcdsId = crit.tsId[0];
			pd.param = crit.tsId[1];
			pd.type = crit.tsId[2];
			pd.intv = crit.tsId[3];
			pd.dur = crit.tsId[4];
			pd.vers = crit.tsId[5];
			// Units count as English unless the unit-system option equals DcfData.SI, and a
			// missing option also counts as English.
			pd.unitsTypeIsEnglish = !DcfData.SI.equals( crit.options.getProperty(DcfData.UNIT_SYS) );
			pd.units = crit.options.getProperty( DcfData.UNITS, "" );
			// The criteria file names the zone by its id and leaves out UTC.
			pd.timeZone = crit.options.getProperty( DcfData.TIMEZONE, "UTC" );
			// TIMEZONE_IDS and TIMEZONES are parallel arrays: a match at index i replaces the id
			// with TIMEZONES[i], and an id with no match is kept as read.
			for( int i=0; i<TIMEZONE_IDS.length; i++ )
				if( TIMEZONE_IDS[i].equals(pd.timeZone) )
					pd.timeZone = TIMEZONES[i];
			// Daylight saving is on only when the option is exactly "Yes".
			pd.dayLightSavings = "Yes".equals( crit.options.getProperty(DcfData.DLTIME) );
			pd.active = crit.active;
		}
	}

	private String getCritPath( String path ) {
	
		// The text from the last '.' on is replaced: "data.dcf" gives "data.crit" and "data" gives
		// "data.crit", while ".dcf" (dot at index 0) gives ".dcf.crit".
		int idx = path.lastIndexOf('.');
		String newPath;

		if( idx > 0 )
			newPath = path.substring(0,idx)+".crit";
		else newPath = path + ".crit";
		return newPath;
	}
	
	private boolean passesFilter( DcfData dcfData, int idx ) {
		
		// Every filter must pass: the record-level NESS ID and channel first, then the parameter's
		// fields at idx.
		if( dcfData == null ) return true;
		if( !filterField( jTF_FilterNessId, dcfData.nessId ) ) return false;
		if( !filterField( jTF_FilterChannel, dcfData.channel ) ) return false;
		if( !filterField( jTF_FilterWcdsId, dcfData.paramData(idx).wcdsId ) ) return false;
		if( !filterField( jTF_FilterParam, dcfData.paramData(idx).param ) ) return false;
		if( !filterField( jTF_FilterType, dcfData.paramData(idx).type ) ) return false;
		if( !filterField( jTF_FilterIntv, dcfData.paramData(idx).intv ) ) return false;
		if( !filterField( jTF_FilterDur, dcfData.paramData(idx).dur ) ) return false;
		if( !filterField( jTF_FilterVers, dcfData.paramData(idx).vers ) ) return false;
		if( !filterField( jTF_FilterShefPE, dcfData.paramData(idx).shef ) ) return false;
		return true;
	}
	
	public boolean filterField( JTextField filter, String data ) {
		// A blank filter passes anything; otherwise the value must be non-null and start with the
		// trimmed text, case-sensitively, so "AB" matches "ABC" but not "xAB".
		String str = filter.getText().trim();
		
		if( !str.equals("") ) 
			if( data == null )
				return false;
			else if( !data.startsWith( str))
				return false;
		return true;
	}

	public void colSize() {
		dcfTable.columnSizes();
		return;
	}
	
	public Vector getShefIds() {
		// Collects the distinct non-null record SHEF ids in order of first appearance, for the
		// dialog's choice lists.
		Vector shefIds = new Vector();
		
		for( int i=0; i<_fileData.size(); i++ ) {
			DcfData dcfData = (DcfData) _fileData.elementAt(i);
			boolean foundIt=false;
			if( dcfData.shefId != null ) {
				if( shefIds.contains( dcfData.shefId ) )
					foundIt = true;
				if( !foundIt )
					shefIds.addElement( dcfData.shefId );
			}
		}
		return shefIds;
	}

	public Vector getWcdsIds() {
		// Collects the distinct non-null WCDS ids over all non-null parameters of all records, in
		// order of first appearance.
		Vector wcdsIds = new Vector();
		
		for( int i=0; i<_fileData.size(); i++ ) {
			DcfData dcfData = (DcfData) _fileData.elementAt(i);
			for( int k=0; k<dcfData.paramData.size(); k++ ) {
				if( dcfData.paramData(k) != null ) {
					boolean foundIt=false;
					if( dcfData.paramData(k).wcdsId != null ) {
						if( wcdsIds.contains( dcfData.paramData(k).wcdsId ) )
							foundIt = true;
						if( !foundIt )
							wcdsIds.addElement( dcfData.paramData(k).wcdsId );
					}
				}
			}
		}
		return wcdsIds;
	}
	
	public Vector getNessIds() {
		// Collects the distinct record NESS ids in order of first appearance.
		Vector nessIds = new Vector(_fileData.size());
		
		for( int i=0; i<_fileData.size(); i++ ) {
			DcfData dcfData = (DcfData) _fileData.elementAt(i);
			boolean foundIt=false;
			if( nessIds.contains( dcfData.nessId ) )
				foundIt = true;
			if( !foundIt )
				nessIds.addElement( dcfData.nessId );
		}
		return nessIds;
	}
	
	public int getNextId() {
		// Pre-increments, so after an import that left _lastId at 4, the first id handed out is 5.
		return ++_lastId;
	}
	
	public String getSelectedHeader() {
		return (String)jCB_HeaderSpec.getSelectedItem();
	}

	public void setPath( String path ) {
		_path = path;
	}
	
	public String getPath() {
		return _path;
	}//end getPath()
	
	public void editingCanceled( ChangeEvent event ) {}
	
	public void editingStopped( ChangeEvent e ) {
		Vector cells = dcfTable.getCells();
		String name = "";
		String id = "";
		int rowNum = -1;
		
		Object obj = e.getSource();
		// The edited row is found from the editor component's location; any other event source
		// leaves rowNum at -1, and the method returns.
		if( obj instanceof DefaultCellEditor ) {
			DefaultCellEditor dce = (DefaultCellEditor)obj;
			Component comp = dce.getComponent();
			Point p = comp.getLocation();
			rowNum = dcfTable.rowAtPoint( p );
		} 
		System.out.println("checkbox selected at row "+rowNum);
		if( rowNum <= -1 ) return;

			// The checkbox value is read back from the table, either as a String "true" or "false"
			// or as a Boolean; any other type counts as false.
			obj = dcfTable.getValueAt( rowNum, 0 );
			Vector line = dcfTable.getRow( rowNum );
			
			id = (String)line.elementAt( GoesitDCFJPanel.ID_POS );
			int[] row = findRowById(id);
			if( row[0] == -1 ) return;
			DcfData data = (DcfData)_fileData.elementAt( row[0] );
			
			boolean active=false;
			if( obj instanceof String )
				active = (((String)obj).equals("true")) ? true : false;
			 else if( obj instanceof Boolean )
				active = ((Boolean)obj).booleanValue() ? true : false;
				
			// Uses the same rule as setCellsActive: turning a parameter active requires valid time
			// series fields, otherwise a message is shown and the parameter keeps its old flag.
			if( active && !data.paramData(row[1]).isValid() ) {
				JOptionPane.showMessageDialog( null, "Record can not be marked active. It doesn't contain valid TimeSeries Fields.", "Error", JOptionPane.ERROR_MESSAGE );
			} else {
				setModified(true);
				data.paramData(row[1]).active = active;	
			}
		
		
	}

}
