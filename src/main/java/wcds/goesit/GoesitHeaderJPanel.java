/*
 * Shows the records of a header file in a table that cannot be edited in place, and reads and
 * writes that file. Import reads BEGIN, comment, HEADER, READ and END lines into one row per
 * record, skipping names already present; saveFile turns each row back into the same lines. Row
 * columns are: 0 name, 1 comment, 2 identifier, 3 to 9 the READ values N, C, Y, D, H, M and DT, 10
 * the VF flag, and 11 the hidden NC. A dialog fills and changes rows through addItem and
 * updateItem. The modified flag and the file path are shared by all of these.
 */
package wcds.goesit;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import rma.swing.RmaJTable;

public class GoesitHeaderJPanel extends javax.swing.JPanel implements GoesItPanelCallBack, GoesitPanel {

  /**
   * Set by every change to rows (delete, add, update, mark). Cleared only by a successful save and
   * by reInit.
   */
  private boolean _modified = false;
  /**
   * The file that saveFile writes. It is set by importHeaderFile, setPath and saveFileAs, and
   * reset by reInit.
   */
  private String _path = null;
  /**
   * Owner frame passed to the record dialog when it is first created.
   */
  private JFrame _parent = null;
  
  /**
   * Line prefixes that importHeaderFile recognises; buildDataOutput writes the same words as
   * literals.
   */
  private static final String UHDF_BEGIN = "BEGIN";
  private static final String UHDF_HEADER = "HEADER";
  private static final String UHDF_READ = "READ:";
  private static final String UHDF_END = "END";
  private static final String UHDF_COMMENT = "**";
  /**
   * Parameter names that appear after '=' in a READ line; matching in parseReadLine ignores case.
   */
  private static final String NESS_ID = "NESS ID";
  private static final String YEAR = "YEAR";
  private static final String DAY = "DAY";
  private static final String HOUR= "HOUR";
  private static final String MIN = "MIN";
  private static final String CHANNEL= "CHANNEL";
  private static final String DATA = "DATA";
  private static final String VFLAG = "VFLAG";
 
  JPanel jPanelTable;
  RmaJTable tableData;
  JPanel jPanelPosCodes;
  JLabel jLabelPosCodes;
  JLabel jLabelNESSID;
  JLabel jLabelChannel;
  JLabel jLabelYear;
  JLabel jLabelDay;
  JLabel jLabelHour;
  JLabel jLabelMinute;
  JLabel jLabelData;
  JLabel jLabelVFLAG;
  JLabel jLabelNCHARS;
  
  JDialogHeaderRecDialog headerRecDialog;

  public GoesitHeaderJPanel(JFrame parent) {
    
    _parent = parent;

    GridBagLayout gridBagLayout = new GridBagLayout();
    setLayout(gridBagLayout);    
    setBackground(new Color(12632256));
  
    {
      jPanelTable = new JPanel();
      gridBagLayout = new GridBagLayout();
      jPanelTable.setLayout(gridBagLayout);
      jPanelTable.setBackground(new Color(12632256));
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 0; gbc.gridy = 0;
      gbc.weightx = 1.0; gbc.weighty = 1.0;
      gbc.anchor = gbc.NORTHWEST;
      gbc.fill = gbc.BOTH;
      gbc.insets = new Insets(5,5,5,5);
      ((GridBagLayout )getLayout()).setConstraints(jPanelTable, gbc);
      add(jPanelTable);
    }

    // Column order here fixes the row indices used throughout, e.g. index 4 "C" is the channel and
    // index 10 "VF" the flag.
    String[] headers = new String[] {"Name", "Comment", "Identifier", "N", "C", "Y", "D", "H", "M", "DT", "VF", "NC"};
    
    tableData = new RmaJTable(this, headers);
    // Column 10 (VF) holds Boolean values shown as check boxes.
    tableData.setCheckBoxCellEditor(10);
    tableData.setAddRemoveEnabled(false);
    tableData.setPopupMenuEnabled(false);
    // Eleven widths for twelve columns; the last column is hidden just below.
    int[] headerSize = new int[] {100, 100, 100, 25, 25, 25, 25, 25, 25, 25, 25};
    tableData.setColumnWidths(headerSize);
    // Hides column 11, NC, which no code here fills.
    tableData.setColumnVisible(11, false, 0);
    tableData.setCellSelectionEnabled(false);
    tableData.setRowSelectionAllowed(true);
    tableData.setColumnSelectionAllowed(false);
    tableData.setDefaultHeaderToolTipText();
    
    // Every column is read-only, so the only way to edit a row is through the dialog, e.g. by
    // double-clicking.
    boolean[] enabled = new boolean[] {false, false, false, false, false, false, false, false, false, false, false, false};
    tableData.setColumnsEnabled(enabled);

    {
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 0; gbc.gridy = 0;
      gbc.weightx = 1.0; gbc.weighty = 1.0;
      gbc.anchor = gbc.NORTHWEST;
      gbc.fill = gbc.BOTH;
      gbc.insets = new Insets(5,5,5,5);
      ((GridBagLayout )jPanelTable.getLayout()).setConstraints(tableData.getScrollPane(), gbc);
      jPanelTable.add(tableData.getScrollPane());
    }

    {
      jPanelPosCodes = new JPanel();
      gridBagLayout = new GridBagLayout();
      jPanelPosCodes.setLayout(gridBagLayout);
      jPanelPosCodes.setBackground(new Color(12632256));
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 0; gbc.gridy = 1;
      gbc.anchor = gbc.SOUTHWEST;
      gbc.fill     = gbc.NONE;
      gbc.insets = new Insets(5,5,5,5);
      ((GridBagLayout )getLayout()).setConstraints(jPanelPosCodes, gbc);
      add(jPanelPosCodes);
    }

    jLabelPosCodes = new JLabel("Position Codes:");
    {
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 0; gbc.gridy = 0;
      gbc.anchor = gbc.WEST;
      gbc.fill = gbc.NONE;
      gbc.insets = new Insets(5,5,5,5);
      ((GridBagLayout )jPanelPosCodes.getLayout()).setConstraints(jLabelPosCodes, gbc);
      jPanelPosCodes.add(jLabelPosCodes);
    }
    
    jLabelNESSID = new JLabel("N = NESS_ID");
    {
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 0; gbc.gridy = 1;
      gbc.anchor = gbc.WEST;
      gbc.fill = gbc.NONE;
      gbc.insets = new Insets(5,5,0,0);
      ((GridBagLayout )jPanelPosCodes.getLayout()).setConstraints(jLabelNESSID, gbc);
      jPanelPosCodes.add(jLabelNESSID);
    }
    
    jLabelChannel = new JLabel("C = Channel");
    {
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 0; gbc.gridy = 2;
      gbc.anchor = gbc.WEST;
      gbc.fill = gbc.NONE;
      gbc.insets = new Insets(5,5,5,0);
      ((GridBagLayout )jPanelPosCodes.getLayout()).setConstraints(jLabelChannel, gbc);
      jPanelPosCodes.add(jLabelChannel);
    }
    
    jLabelYear   = new JLabel("Y = Year");
    {
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 1; gbc.gridy = 1;
      gbc.anchor = gbc.WEST;
      gbc.fill = gbc.NONE;
      gbc.insets = new Insets(5,15,0,0);
      ((GridBagLayout )jPanelPosCodes.getLayout()).setConstraints(jLabelYear, gbc);
      jPanelPosCodes.add(jLabelYear);
    }
    jLabelDay   = new JLabel("D = Day");
    {
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 1; gbc.gridy = 2;
      gbc.anchor = gbc.WEST;
      gbc.fill = gbc.NONE;
      gbc.insets = new Insets(5,15,5,0);
      ((GridBagLayout )jPanelPosCodes.getLayout()).setConstraints(jLabelDay, gbc);
      jPanelPosCodes.add(jLabelDay);
    }
    jLabelHour   = new JLabel("H = Hour");
    {
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 2; gbc.gridy = 1;
      gbc.anchor = gbc.WEST;
      gbc.fill = gbc.NONE;
      gbc.insets = new Insets(5,30,0,0);
      ((GridBagLayout )jPanelPosCodes.getLayout()).setConstraints(jLabelHour, gbc);
      jPanelPosCodes.add(jLabelHour);
    }
    jLabelMinute   = new JLabel("M = Minute");
    {
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 2; gbc.gridy = 2;
      gbc.anchor = gbc.WEST;
      gbc.fill = gbc.NONE;
      gbc.insets = new Insets(5,30,5,0);
      ((GridBagLayout )jPanelPosCodes.getLayout()).setConstraints(jLabelMinute, gbc);
      jPanelPosCodes.add(jLabelMinute);
    }
    jLabelData   = new JLabel("DT = Data");
    {
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 3; gbc.gridy = 1;
      gbc.anchor = gbc.WEST;
      gbc.fill = gbc.NONE;
      gbc.insets = new Insets(5,30,0,0);
      ((GridBagLayout )jPanelPosCodes.getLayout()).setConstraints(jLabelData, gbc);
      jPanelPosCodes.add(jLabelData);
    }
    jLabelVFLAG   = new JLabel("VF = VFLAG");
    {
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 3; gbc.gridy = 2;
      gbc.anchor = gbc.WEST;
      gbc.fill = gbc.NONE;
      gbc.insets = new Insets(5,30,5,0);
      ((GridBagLayout )jPanelPosCodes.getLayout()).setConstraints(jLabelVFLAG, gbc);
      jPanelPosCodes.add(jLabelVFLAG);
    }
    // NC label is created but not placed; the NC column is hidden
    jLabelNCHARS   = new JLabel("NC = NCHARS");
    {
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 4; gbc.gridy = 1;
      gbc.weightx = 1.0;
      gbc.anchor = gbc.WEST;
      gbc.fill = gbc.NONE;
      gbc.insets = new Insets(5,30,0,0);
    }

    // A double click on the table opens the edit dialog for the selected rows.
    tableData.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) { 
        if (e.getClickCount() == 2 && !e.isPopupTrigger()) {
          editRecords();
        }
      }
    });

  }

  public void clearTable() {
    tableData.deleteCells();
  }
  
  /**
   * Adds the file's records to whatever rows are already shown; it does not clear the table first.
   * Returns false for an empty path, a missing file or a read error. A parse error stops reading
   * but still returns true.
   */
  public boolean importHeaderFile(String path) {
    
    if (path == null || path.equals(""))
      return false;
    
    BufferedReader in = null;

        try {
          in = new BufferedReader(new FileReader(path));
        } catch (FileNotFoundException fe) {
          GoesItFrame.goesit.printMessage("Header file " + path + " not found");
          System.out.println("File " + path + " not found");
          return false;
        }
        
        // The path is kept before parsing, so a later saveFile overwrites this same file.
        _path = path;
        String line = "";
        try {
          int row = 0;

          Vector rowData = null;
          // Comment lines count only between BEGIN and END; other lines outside a record are
          // ignored, unless they start with a recognised prefix.
          boolean inRecord = false;
          try {
            while ((line = in.readLine()) != null) {
              if (line.startsWith(UHDF_BEGIN)) {
                //BEGIN: BFORK
                // Start of a new record
                rowData = new Vector(13);
                // Takes the text after the first ':' in the line, e.g. "BEGIN: BFORK" gives "
                // BFORK" and the name "BFORK".
                String name = getData(line,":");
                rowData.addElement(name.trim());
                rowData.addElement("");
                // Pads the row to twelve entries, so the setElementAt calls in parseReadLine have
                // slots up to index 11.
                for (int i=3; i<13;i++)
                  rowData.addElement("");
                inRecord = true;
              } else if (line.startsWith(UHDF_HEADER)) {
                //HEADER: 1234_5678
                String data = getData(line,":");
                // insertElementAt shifts the existing entries from index 2 onward one place to the
                // right.
                rowData.insertElementAt(data,2);
              } else if (line.startsWith(UHDF_READ)) {
                //READ: NESS ID= 247 1 CHANNEL= 21 1 YEAR= 1996 1 DAY= 259 1 HOUR= 13 1 MIN= 55 DATA= 1 VFLAG
                int idx = line.indexOf(':');
                // Only the text after the ':' is parsed, e.g. " 247=NESS ID 1996=YEAR 259=DAY".
                parseReadLine(line.substring(idx+1),rowData);
              } else if (line.startsWith(UHDF_END)) {
                // A record whose name matches an existing row is dropped at END without a message.
                if (!duplicateHeader(rowData))
                  tableData.appendRow(rowData);
                inRecord = false;
              } else if (line.startsWith(UHDF_COMMENT) && inRecord) {
                //**Common message to OMDI
                String data = line.substring(UHDF_COMMENT.length()).trim();
                // Inserts the comment text (without "**") at index 1 and shifts later entries
                // right by one.
                rowData.insertElementAt(data,1);
              }
            }
          } catch (StringIndexOutOfBoundsException be) {
            // Reading stops at the first line that cannot be parsed; rows already appended stay.
            GoesItFrame.goesit.printMessage("Error parsing line [" + line + "]");
            System.out.println("Error parsing line [" + line + "]");
          }
          in.close();
          return true;
        } catch (IOException ie) {
          GoesItFrame.goesit.printMessage("Error reading file " + path);
          System.out.println("IOException reading file " + path + " " + ie);
        }
    return false;
  }
  
  /**
   * True when any existing row has the same name (column 0) as rowData; rows with fewer than two
   * cells are skipped.
   */
  private boolean duplicateHeader(Vector rowData) {

    if (rowData == null || rowData.size() == 0)
      return false;
    
    Vector cells = tableData.getCells();
    for (int i=0; i<cells.size(); i++) {
      Vector row = (Vector)cells.elementAt(i);
      if (row == null || row.size() < 2)
        continue;
      if (row.elementAt(0).equals(rowData.elementAt(0)))
        return true;
    }
    return false;
  }

  /**
   * Returns everything after the first ':' in the line, or null when there is none; only ':' is
   * searched for.
   */
  private String getData(String line, String delimiter) {
    int idx = line.indexOf(':');
    if (idx >= 0){
      try {
        String param = line.substring(idx+1);
        return param;
      } catch (StringIndexOutOfBoundsException e) {
        return null;
      }
    }
    return null;
  }
  
  /**
   * Each pair in the READ text has the form value=NAME. When the text is split at '=', every token
   * after the first holds a name and then the next value. For example, "247=NESS ID 1996=YEAR
   * 259=DAY" gives the tokens "247", "NESS ID 1996", "YEAR 259" and "DAY". The values 247, 1996
   * and 259 end up in columns 3, 5 and 6.
   */
  private void parseReadLine(String info, Vector rowData) {

    if (info == null || rowData == null ||  info.equals(""))
      return;
    
    boolean first = true;
    StringTokenizer st = new StringTokenizer(info,"=");
    String param = null;
    String data = null;
    String nextData = null;

    while(st.hasMoreTokens()) {
      String token = st.nextToken().trim();
      int idx = token.lastIndexOf(' ');

      // The first token is only a value; its name comes in the next token.
      if (first) {
        nextData = token;
        first = false;
        continue;
      }

      // The last space divides the token: the text before it is the name for the pending value,
      // and the text after it is the next value.
      if (idx >= 0){
        try {
          data = nextData;
          nextData = token.substring(idx+1);
          param = token.substring(0,idx);
        } catch (StringIndexOutOfBoundsException e) {
          return;
        }
      } else {
        // A token without a space is the final name, e.g. "DAY", and takes the last pending value.
        data = nextData;
        param = token;
      }

      if (param.equalsIgnoreCase(NESS_ID)) {
        rowData.setElementAt(data, 3);
      } else if (param.equalsIgnoreCase(CHANNEL)) {
        rowData.setElementAt(data, 4);
      } else if (param.equalsIgnoreCase(YEAR)) {
        rowData.setElementAt(data, 5);
      } else if (param.equalsIgnoreCase(DAY)) {
        rowData.setElementAt(data, 6);
      } else if (param.equalsIgnoreCase(HOUR)) {
        rowData.setElementAt(data, 7);
      } else if (param.equalsIgnoreCase(MIN)) {
        rowData.setElementAt(data, 8);
      } else if (param.equalsIgnoreCase(DATA)) {
        rowData.setElementAt(data, 9);
      } else if (param.equalsIgnoreCase(VFLAG)) {
        // VFLAG is stored as a Boolean, true only when its value is exactly "1".
        rowData.setElementAt(data.equals("1"), 10);
      }
    }
  }
  
  /**
   * Asks for confirmation only when rows are selected. Returns true and sets the modified flag
   * only after YES.
   */
  public boolean deleteRecords() {
    int[] rows = tableData.getSelectedRows();
    if (rows != null && rows.length > 0) {
      int opt = JOptionPane.showConfirmDialog(
                 this, "Do you really want to delete Record?", 
                 "Confirm", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);

      if (opt == JOptionPane.YES_OPTION) {
        tableData.deleteRow();
        setModified(true);
        return true;
      }
    }
    return false;
  }
  
  public void selectAll() {
    tableData.selectAll();
  }
  
  public void setModified(boolean modified) {
    _modified = modified;
  }
  
  public boolean isModified() {
    return _modified;
  }
  
  /**
   * Resets the panel to an empty, unsaved state with no file path.
   */
  public void reInit() {
    setModified(false);
    _path = null;
    tableData.deleteCells();
  }

  public void setPath(String path) {
    _path = path;
  }
  
  /**
   * With no path it returns false. With an empty table it returns true without writing the file
   * and leaves the modified flag as it is. Otherwise it overwrites the file and clears the flag
   * only when every write and the close succeed.
   */
  public boolean saveFile() {
    
    if (_path == null || _path.equals(""))
      return false;
    
    Vector data = tableData.getCells();
    if (data == null || data.size() == 0)
      return true;
    
    BufferedWriter out;
    try {
      out = new BufferedWriter(new FileWriter(_path));
    } catch (Exception ie) {
      GoesItFrame.goesit.printMessage("Save File " + _path + " Failed.");
      System.out.println("Save File " + _path + " Failed. " + ie);
      return false;
    }

    boolean writeFailed = false;
    for (int i=0; i<data.size(); i++) {
      // Writes each row as the lines BEGIN, optional comment, HEADER, READ and END; unused slots
      // in the array are null.
      String[] output = buildDataOutput((Vector)data.elementAt(i));
      for (int j=0; j<output.length; j++) {
        try {
          // Null entries (no comment, or the unused sixth slot) produce no line.
          if (output[j] != null) {
            out.write(output[j]); out.newLine();
          } 
        } catch (IOException ie) {
          System.out.println("Error writing to file " + _path + " Error " + ie);
          GoesItFrame.goesit.printMessage("Error writing to file " + _path);
          // Pushing i past the end also ends the outer loop after this break, so writing stops at
          // the first error.
          i = data.size() + 1;
          writeFailed = true;
          break;
        }
      }
    }
        
    try {
      out.close();
    } catch (IOException ioe) {
      System.out.println("Error closing file " + _path + " Error " + ioe);
      writeFailed = true;
    }
    // After a write error the flag stays set and false is returned.
    if (writeFailed)
      return false;
    setModified(false);
    return true;
  }
  
  public boolean saveFileAs(String path) {
    
    _path = path;
    return saveFile();
  }
  
  /**
   * Builds the lines for one row, in reverse of the import parser. For example, the row [BFORK,
   * "", 1234_5678, 247, 21, 1996, 259, 13, 55, 1, false] gives "READ: 247=NESS ID 1996=YEAR
   * 259=DAY 13=HOUR 55=MIN 21=CHANNEL 1=DATA".
   */
  private String[] buildDataOutput(Vector data) {
    
    // Slot order is the write order: 0 BEGIN, 1 comment, 2 HEADER, 3 READ, 4 END; slot 5 stays
    // null.
    String[] dataBack = new String[6];
    String cell;
    
    // The comment line is written only when column 1 is non-empty.
    cell = (String)data.elementAt(1);
    if (cell != null && !cell.equals("")) {  
      cell = "**" + cell;
      dataBack[1] = new String(cell);
    }
    
    cell = (String)data.elementAt(0);
    cell = "BEGIN: " + cell;
    dataBack[0] = new String(cell);
    
    cell = (String)data.elementAt(2);
    cell = "HEADER: " + cell;
    dataBack[2] = new String(cell);

    // NESS ID, YEAR, DAY, HOUR and MIN are always written; CHANNEL is added only when column 4 is
    // non-empty.
    cell = ((String)data.elementAt(3)).trim() + "=" + NESS_ID + " ";
    cell +=
        (String)data.elementAt(5) + "=" + YEAR + " ";
    cell +=
        (String)data.elementAt(6) + "=" + DAY + " ";
    cell +=
      (String)data.elementAt(7) + "=" + HOUR + " ";
    cell +=
      (String)data.elementAt(8) + "=" + MIN + " ";
    
    //Allow for none
    if (data.elementAt(4) != null && 
        !data.elementAt(4).equals("")) {
      cell +=
        (String)data.elementAt(4) + "=" + CHANNEL + " ";
    }
    
    // A set flag writes "1=VFLAG" instead of the DATA value. The flag may be a Boolean or the
    // String "true"; any other type writes neither.
    if (data.elementAt(10) instanceof Boolean) {
      if (((Boolean)data.elementAt(10)).booleanValue())
        cell += "1" + "=" + VFLAG;
      else
        cell += (String)data.elementAt(9) + "=" + DATA;
    } else if (data.elementAt(10) instanceof String) { 
      if (((String)data.elementAt(10)).equalsIgnoreCase("true"))
        cell += "1" + "=" + VFLAG;
      else
        cell += (String)data.elementAt(9) + "=" + DATA;
    }
    cell = "READ: " + cell;
    dataBack[3] = new String(cell);
    cell = "END";
    dataBack[4] = new String(cell);
    
    return dataBack;
  }

  public void addRecord() {
    if (headerRecDialog == null)
      headerRecDialog = new JDialogHeaderRecDialog(_parent, true); 
    headerRecDialog.setAddAction();
    // The dialog is created once and reused for add, copy and edit. It gets this panel, which
    // implements the callback with addItem and updateItem.
    headerRecDialog.setPanel(this);
    headerRecDialog.setVisible(true);
    if (headerRecDialog.isCanceled())
      return;
    
  }

  /**
   * Does nothing when no row is selected; otherwise it opens the dialog in copy mode, filled with
   * the selected rows.
   */
  public void copyRecords() {
    Vector rows = tableData.getSelectedRowsVector();
    if (rows != null && rows.size() != 0) {
      if (headerRecDialog == null)
        headerRecDialog = new JDialogHeaderRecDialog(_parent, true);
      headerRecDialog.setCopyAction();
      headerRecDialog.fillForm(rows);
      headerRecDialog.setPanel(this);
      headerRecDialog.setVisible(true);
    }
  }

  /**
   * With no selection it shows a prompt instead of the dialog.
   */
  public void editRecords() {
    Vector rows = tableData.getSelectedRowsVector();
    if (rows != null && rows.size() != 0) {
      if (headerRecDialog == null)
        headerRecDialog = new JDialogHeaderRecDialog(_parent, true);
      headerRecDialog.setEditAction();
      headerRecDialog.fillForm(rows);
      headerRecDialog.setPanel(this);
      headerRecDialog.setVisible(true);
    } else {
      JOptionPane.showMessageDialog(null, "Please select a Record or a set of Records for editing." , "Select Record(s)", JOptionPane.INFORMATION_MESSAGE);
    }
  }
  
  //  GoesItPanelCallBack implementation
  public boolean addItem(Object obj) {

    // Appends a new row unless its name, column 0, matches an existing row. Sets the modified flag
    // on success.
    if (!(obj instanceof Vector))
      return false;

    Vector data = (Vector)obj;
    
    if (data != null && data.size() > 0) {

      //Check for duplicate name
      Vector cells = tableData.getCells();
      // When the first row's name is null or a single space, the table is treated as holding only
      // a placeholder, and all of its rows are cleared before the append.
      if (cells.isEmpty() == false) {
        Vector row = (Vector)cells.elementAt(0);
        if (row.elementAt(0) == null || row.elementAt(0).equals(" ")) {
          tableData.deleteCells(); // get rid of dummy entry
        } else {
          // A duplicate name shows an error and returns false without changing the table.
          for (int i=0; i<cells.size(); i++) {
            row = (Vector)cells.elementAt(i);
            String rowName = (String)row.elementAt(0);
            if (rowName.equals(data.elementAt(0))) {
              JOptionPane.showMessageDialog(null, "Duplicate name " + rowName, "Duplicate", JOptionPane.ERROR_MESSAGE);
              return false;
            }
          }
        }
      }

      tableData.appendRow(data);
      setModified(true);
      return true;
    }
    return false;
  }
  
  /**
   * Finds the first row whose name equals data's column 0. It copies columns 1 to 10 from data
   * into that row, but only the String or Boolean values. Returns false when no row has that name.
   */
  public boolean updateItem(Object obj) {

    if (!(obj instanceof Vector))
      return false;

    Vector data = (Vector)obj;
    if (data == null || data.size() < 1 )
      return false;

    int i, j;
    Vector table = tableData.getCells();
    Vector row;
    String name;
    boolean foundIt = false;
    name = (String)data.elementAt(0);
    // After the break, i holds the index of the matching row used by setValueAt below.
    for (i=0; i<table.size(); i++) {
      row = (Vector)table.elementAt(i);
      if (row.elementAt(0).equals(name)) {
        foundIt = true;
        break;
      }
    }
    
    if (foundIt) {
      // The name column and any index from 11 up are never overwritten.
      for (j=1; j<data.size(); j++) {
        if (j < 11 &&
           (data.elementAt(j) instanceof String || data.elementAt(j) instanceof Boolean)) {
          tableData.setValueAt(data.elementAt(j), i, j);
          setModified(true);
        }
      }
      return true;
    }
    return false;
  }
  
  public void markActive() {
    setCellsActive(true,0);
  }
  
  public void markInactive() {
    setCellsActive(false,0);
  }
  
  /**
   * Writes the Boolean into column col of each selected row; both callers pass column 0.
   */
  private void setCellsActive(Boolean active, int col) {
    
    int[] rows = tableData.getSelectedRows();
    if (rows == null || rows.length == 0)
      return;
    
    for (int i=0; i < rows.length; i++) {
      tableData.setValueAt(active, rows[i], col);
      setModified(true);
    }
  }
  
  /**
   * Returns the row names in table order.
   */
  public String[] getHeaderNames() {
    Vector cells = tableData.getCells();
    // The array is sized to all rows, so each blank name that is skipped leaves a null at the end.
    String[] headers = new String[cells.size()];
    int j=0;
    for (int i=0; i<cells.size(); i++) {
      Vector row = (Vector)cells.elementAt(i);
      String name = (String)row.elementAt(0);
      if (name == null || name.trim().equals(""))
        continue;
      headers[j++] = name;
    }
    return headers;
  }
  
  public int getNextId() {
    return 0;
  }
  
  public String getHeaderFileName() {
    return _path;
  }
  
  /**
   * Looks only at the first row with this name; it reports true when that row's channel column (4)
   * is not blank.
   */
  public boolean getChannelRequired(String headerName) {
    if (headerName == null || headerName.equals(""))
      return false;
    Vector data = tableData.getCells();
    for (int i=0; i<data.size(); i++) {
      Vector row = (Vector)data.elementAt(i);
      String name = (String)row.elementAt(0);
      if (name.equals(headerName)) {
        String channel = (String)row.elementAt(4);
        if (channel == null || channel.trim().equals(""))
          return false;
        return true;
      }
    }
    return false;
  }
}
