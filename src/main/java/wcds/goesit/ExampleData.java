/*
 * Shows a file of example records one at a time as header/data pairs, lets the user step through
 * them and find text in them, and reports the selection span inside the data text. The records are
 * held in _exampleData as newline-separated lines where each header line is followed by its data
 * line, so row N is tokens 2N and 2N+1. Browse builds a GoesitBrowser and runs it under a
 * ProgressIndicator, and workFinished stores the loaded text and shows row 0. After that the
 * horizontal scroll bar's value is the current row. Its adjustment listener redraws the two text
 * areas, and the previous/next search buttons move to a row by setting that value.
 */
package wcds.goesit;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public class ExampleData extends JDialog  implements ProgressCallback, GoesitConstants{
  JFrame _parent;
  /**
   * Newline-separated header/data lines, set only by workFinished; null or empty means nothing is
   * loaded yet, and the search and redraw methods then return without doing anything.
   */
  String _exampleData;
  int _currentSearchIdx = 0;
  /**
   * Lets setVisible place the dialog at its fixed start position only on the first show, so later
   * shows keep wherever the user moved it.
   */
  boolean _firstShow = true;
  
  JLabel    jL_SearchforText;
  JLabel    jL_Start;
  JLabel    jL_End;
  JLabel    jL_Length;
  JLabel    jL_Header;
  JLabel    jL_Data;
  JCheckBox jBC_Strip;
  JCheckBox jBC_Execute;


  JTextField     jTF_SearchforText;

  JTextArea      jTA_ExampleText;
  JTextArea      jTA_ExampleHeader;
  /**
   * Selects the current record row rather than scrolling pixels; workFinished sets its maximum to
   * the number of header/data pairs.
   */
  JScrollBar     jSB_RightLeft;
  JButton        jB_Close;
  JButton        jB_Browse;
  JButton        jB_PrevItem;
  JButton        jB_NextItem;

  JPanel         jP_Background;
  JPanel         jP_TextBox;
  JPanel         jP_AddCloseButtons;
  JPanel         jP_SelPos;
  JPanel         jP_Browse;
  JPanel         jP_ExampleData;

  JPanel         jP_SearchforText;

  FileDialog     openFileDialog1;
  
  /**
   * Kept in a field so workFinished, which runs when reading ends, can dispose the same indicator
   * that jButtonBrowseAction opened.
   */
  ProgressIndicator _pi;
  
  public ExampleData(JFrame parent, boolean modal) {
    super(parent, modal);
    _parent = parent;
    setTitle("Example Data");
    getContentPane().setLayout(new BorderLayout(0,0));
    // This calls the overridden setVisible below, which also forces the dialog to be modeless.
    setVisible(false);
    setSize(512,400);
    jP_Background = new JPanel();
    { GridBagLayout gridBagLayout = new GridBagLayout();
      jP_Background.setLayout(gridBagLayout);
    }
    jP_Background.setBounds(0,0,512,409);
    jP_Background.setFont(new Font("Dialog", Font.PLAIN, 12));
    jP_Background.setForeground(new Color(0));
    jP_Background.setBackground(new Color(12632256));
    // The background grid has the text box in column 0 over rows 0–4 and the search bar in row 5;
    // column 1 holds the Close, Browse and selection-position panels.
    getContentPane().add("Center", jP_Background);
    jP_AddCloseButtons = new JPanel();
    { GridBagLayout gridBagLayout = new GridBagLayout();
      jP_AddCloseButtons.setLayout(gridBagLayout);
    }
    jP_AddCloseButtons.setFont(new Font("Dialog", Font.PLAIN, 12));
    jP_AddCloseButtons.setForeground(new Color(0));

    jP_AddCloseButtons.setBackground(new Color(12632256));
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 1; gbc.gridy = 0;
    gbc.gridheight = 3;
    gbc.anchor = GridBagConstraints.NORTHEAST;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = new Insets(5,5,0,5);
    ((GridBagLayout)jP_Background.getLayout()).setConstraints(jP_AddCloseButtons, gbc);
    jP_Background.add(jP_AddCloseButtons);
    jB_Close = new JButton("Close");
    jB_Close.setActionCommand("Close");
    jB_Close.setFont(new Font("Dialog", Font.PLAIN, 12));
    jB_Close.setForeground(new Color(0));

    jB_Close.setBackground(new Color(-3355444));
    gbc = new GridBagConstraints();
    gbc.gridx = 0; gbc.gridy = 0;    
    gbc.weightx = 1.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;    
    gbc.insets = new Insets(5,5,5,5);
    ((GridBagLayout)jP_AddCloseButtons.getLayout()).setConstraints(jB_Close, gbc);
    jP_AddCloseButtons.add(jB_Close);

    jP_TextBox = new JPanel();
    { GridBagLayout gridBagLayout = new GridBagLayout();
      jP_TextBox.setLayout(gridBagLayout);
    }
    jP_TextBox.setFont(new Font("Dialog", Font.PLAIN, 12));
    jP_TextBox.setForeground(new Color(0));
    jP_TextBox.setBackground(new Color(12632256));
    gbc = new GridBagConstraints();
    gbc.gridx = 0; gbc.gridy = 0;
    gbc.gridheight = 5;
    gbc.weightx = 1.0;
    gbc.weighty = 2.0;

    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = new Insets(0,5,5,0);
    ((GridBagLayout)jP_Background.getLayout()).setConstraints(jP_TextBox, gbc);
    jP_Background.add(jP_TextBox);
    
    // The header area sits above the data area inside jP_TextBox, and each text area is wrapped in
    // its own scroll pane.
    jL_Header = JComponentFactory.jLabel("Header",
                                         new Font("Serif", Font.PLAIN, 12),
                                         new Color(0xFFFFFF),
                                         new Color(0));                                                                               
    gbc = JComponentFactory.gridBagConstraints(0,0,1,1,1.0,0.0,
                                               GridBagConstraints.NORTHWEST,
                                               GridBagConstraints.HORIZONTAL,
                                               new Insets(3, 5, 0, 0),
                                               0, 0);
    ((GridBagLayout)jP_TextBox.getLayout()).setConstraints(jL_Header, gbc);
    jP_TextBox.add(jL_Header);
    
    jTA_ExampleHeader = JComponentFactory.jTextArea(new Font("Serif", Font.PLAIN, 12),
                                                    new Color(0xFFFFFF),
                                                    new Color(0));
                  
    jTA_ExampleHeader.setLineWrap(true);  
    gbc = JComponentFactory.gridBagConstraints(0,1,1,1,1.0,2.0,
                                                GridBagConstraints.WEST,
                                                GridBagConstraints.BOTH,
                                                new Insets(3, 5, 0, 0),
                                                0, 0);  
    JScrollPane jscrollPane = new JScrollPane();
    jscrollPane.getViewport().add(jTA_ExampleHeader);                                       
    ((GridBagLayout)jP_TextBox.getLayout()).setConstraints(jscrollPane, gbc);
    jP_TextBox.add(jscrollPane);   
    
    jL_Data = JComponentFactory.jLabel("Data",
                                          new Font("Serif", Font.PLAIN, 12),
                                          new Color(0xFFFFFF),
                                          new Color(0x000000));
                                          
    gbc = JComponentFactory.gridBagConstraints(0,2,1,1,1.0,0.0,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.HORIZONTAL,
                                               new Insets(3, 5, 0, 0),
                                               0, 0);
    ((GridBagLayout)jP_TextBox.getLayout()).setConstraints(jL_Data, gbc);
    jP_TextBox.add(jL_Data);                                           
                                                
    jTA_ExampleText = new JTextArea();
    jTA_ExampleText.setMargin(new Insets(3,3,3,3));    
    jTA_ExampleText.setFont(new Font("Serif", Font.PLAIN, 12));
    jTA_ExampleText.setForeground(new Color(0));
    jTA_ExampleText.setBackground(new Color(0xFFFFFF));
    jTA_ExampleText.setLineWrap(true);  
    gbc = new GridBagConstraints();
    gbc.gridx = 0; gbc.gridy = 3;
    gbc.weightx = 1.0;
    gbc.weighty = 2.0;
    gbc.gridheight = 3;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = new Insets(5,5,0,0);
    jscrollPane = new JScrollPane();
    jscrollPane.getViewport().add(jTA_ExampleText); 
    ((GridBagLayout)jP_TextBox.getLayout()).setConstraints(jscrollPane, gbc);
    jP_TextBox.add(jscrollPane);
    // The scroll bar spans both grid columns below the data area; only its value matters, because
    // adjustExampleText maps it to a record row.
    jSB_RightLeft = new JScrollBar();
    jSB_RightLeft.setOrientation(JScrollBar.HORIZONTAL);
    // One row is shown at a time, so every row up to the maximum can be reached.
    jSB_RightLeft.setVisibleAmount(1);
    jSB_RightLeft.setBounds(5,76,368,17);
    jSB_RightLeft.setBackground(new Color(-3355444));
    gbc = new GridBagConstraints();
    gbc.gridx = 0; gbc.gridy = 6;
    gbc.gridwidth = 2;
    gbc.weightx = 1.0; gbc.weighty = 1.0;
    gbc.anchor = GridBagConstraints.SOUTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(5,5,0,5);
    ((GridBagLayout)jP_TextBox.getLayout()).setConstraints(jSB_RightLeft, gbc);
    jP_TextBox.add(jSB_RightLeft);
    
    jP_SelPos = new JPanel();
    { GridBagLayout gridBagLayout = new GridBagLayout();
      jP_SelPos.setLayout(gridBagLayout);
    }
    jP_SelPos.setFont(new Font("Dialog", Font.PLAIN, 12));
    jP_SelPos.setForeground(new Color(0));
    jP_SelPos.setBackground(new Color(12632256));
    gbc = new GridBagConstraints();
    gbc.gridx = 1; gbc.gridy = 4;
    gbc.weighty = 1.0;
    gbc.anchor = GridBagConstraints.SOUTHEAST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(0,5,5,5);
    ((GridBagLayout)jP_Background.getLayout()).setConstraints(jP_SelPos, gbc);
    jP_Background.add(jP_SelPos);
    jL_Start = new JLabel("Start: ");
    jL_Start.setFont(new Font("Dialog", Font.PLAIN, 12));
    jL_Start.setForeground(new Color(0));
    jL_Start.setBackground(new Color(-3355444));
    gbc = new GridBagConstraints();
    gbc.gridx = 0; gbc.gridy = 0;
    gbc.weightx = 1.0;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = new Insets(2,5,0,0);
    ((GridBagLayout)jP_SelPos.getLayout()).setConstraints(jL_Start, gbc);
    jP_SelPos.add(jL_Start);
    jL_End = new JLabel("End: ");
    jL_End.setFont(new Font("Dialog", Font.PLAIN, 12));
    jL_End.setForeground(new Color(0));
    jL_End.setBackground(new Color(-3355444));
    gbc = new GridBagConstraints();
    gbc.gridx = 0; gbc.gridy = 1;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = new Insets(2,5,0,0);
    ((GridBagLayout)jP_SelPos.getLayout()).setConstraints(jL_End, gbc);
    jP_SelPos.add(jL_End);
    jL_Length = new JLabel("Length:");
    jL_Length.setFont(new Font("Dialog", Font.PLAIN, 12));
    jL_Length.setForeground(new Color(0));
    jL_Length.setBackground(new Color(-3355444));
    gbc = new GridBagConstraints();
    gbc.gridx = 0; gbc.gridy = 2;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = new Insets(2,5,2,0);
    ((GridBagLayout)jP_SelPos.getLayout()).setConstraints(jL_Length, gbc);
    jP_SelPos.add(jL_Length);


    jP_Browse = new JPanel();
    { GridBagLayout gridBagLayout = new GridBagLayout();
      jP_Browse.setLayout(gridBagLayout);
    }
    jP_Browse.setFont(new Font("Dialog", Font.PLAIN, 12));
    jP_Browse.setForeground(new Color(0));
    jP_Browse.setBackground(new Color(12632256));
    gbc = new GridBagConstraints();
    gbc.gridx = 1; gbc.gridy = 3;
    gbc.anchor = GridBagConstraints.NORTHEAST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(5,5,0,5);
    ((GridBagLayout)jP_Background.getLayout()).setConstraints(jP_Browse, gbc);
    jP_Background.add(jP_Browse);
    jB_Browse = new JButton("Browse");
    jB_Browse.setActionCommand("Browse");
    jB_Browse.setFont(new Font("Dialog", Font.PLAIN, 12));
    jB_Browse.setForeground(new Color(0));
    jB_Browse.setBackground(new Color(-3355444));
    gbc = new GridBagConstraints();
    gbc.gridx = 0; gbc.gridy = 0;
    gbc.weightx = 1.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;    
    gbc.insets = new Insets(5,5,5,5);
    ((GridBagLayout)jP_Browse.getLayout()).setConstraints(jB_Browse, gbc);
    jP_Browse.add(jB_Browse);
    
    jBC_Strip = new JCheckBox("Strip");
    jBC_Strip.setActionCommand("Strip");
    jBC_Strip.setFont(new Font("Dialog", Font.PLAIN, 12));
    jBC_Strip.setForeground(new Color(0));
    jBC_Strip.setBackground(new Color(12632256));
    gbc = new GridBagConstraints();
    gbc.gridx = 0; gbc.gridy = 1;
    gbc.weightx = 1.0;
    gbc.anchor = GridBagConstraints.SOUTH;    
    gbc.fill = GridBagConstraints.HORIZONTAL;    
    gbc.insets = new Insets(5,5,5,5);
    ((GridBagLayout)jP_Browse.getLayout()).setConstraints(jBC_Strip, gbc);
    jP_Browse.add(jBC_Strip);
    
    jBC_Execute =  JComponentFactory.jCheckBox("Run Rawit",
                                                       new Font("Serif", Font.PLAIN, 12),
                                                       new Color(0xC0C0C0),
                                                       new Color(0x000000));
    gbc = JComponentFactory.gridBagConstraints(0,2,1,1,1.0,1.0,
                                                       GridBagConstraints.WEST,
                                                       GridBagConstraints.HORIZONTAL,
                                                       new Insets(3, 5, 0, 0),
                                                       0, 0);
    ((GridBagLayout)jP_Browse.getLayout()).setConstraints(jBC_Execute, gbc);
    jP_Browse.add(jBC_Execute);
    
    
    

    jP_SearchforText = new JPanel();
    { GridBagLayout gridBagLayout = new GridBagLayout();
      jP_SearchforText.setLayout(gridBagLayout);
    }
    jP_SearchforText.setFont(new Font("Dialog", Font.PLAIN, 12));
    jP_SearchforText.setForeground(new Color(0));
    jP_SearchforText.setBackground(new Color(12632256));
    gbc = new GridBagConstraints();
    gbc.gridx = 0; gbc.gridy = 5;
    gbc.weightx = 1.0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(2,2,2,0);
    ((GridBagLayout)jP_Background.getLayout()).setConstraints(jP_SearchforText, gbc);
    jP_Background.add(jP_SearchforText);

    jL_SearchforText = new JLabel("Search for Text:");
    jL_SearchforText.setFont(new Font("Dialog", Font.PLAIN, 12));
    jL_SearchforText.setForeground(new Color(0));
    jL_SearchforText.setBackground(new Color(-3355444));
    gbc = new GridBagConstraints();
    gbc.gridx = 0; gbc.gridy = 0;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = new Insets(2,5,2,0);
    ((GridBagLayout)jP_SearchforText.getLayout()).setConstraints(jL_SearchforText, gbc);
    jP_SearchforText.add(jL_SearchforText);


    jTF_SearchforText = new JTextField();
    jTF_SearchforText.setMargin(new Insets(0,0,0,0));              
    jTF_SearchforText.setFont(new Font("SansSerif", Font.PLAIN, 12));
    jTF_SearchforText.setForeground(new Color(0));
    jTF_SearchforText.setBackground(new Color(0xFFFFFF));
    gbc = new GridBagConstraints();
    gbc.gridx = 1; gbc.gridy = 0;
    gbc.weightx = 1.0;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(2,5,2,2);
    ((GridBagLayout)jP_SearchforText.getLayout()).setConstraints(jTF_SearchforText, gbc);
    jP_SearchforText.add(jTF_SearchforText);

    // Icons are loaded by relative file path, so they are found only when the working directory
    // contains the Images folder.
    ImageIcon imageIcon = new ImageIcon("Images/backbuttonup.gif");

    jB_PrevItem = new JButton();
    jB_PrevItem.setIcon(imageIcon);

    imageIcon = new ImageIcon("Images/backbuttonup.gif");
    jB_PrevItem.setPressedIcon(imageIcon);

    jB_PrevItem.setMargin(new Insets(0,0,0,0));
    jB_PrevItem.setActionCommand("Prev");
    jB_PrevItem.setFont(new Font("Dialog", Font.PLAIN, 12));
    jB_PrevItem.setForeground(new Color(0));
    jB_PrevItem.setBackground(new Color(-3355444));
    gbc = new GridBagConstraints();
    gbc.gridx = 2; gbc.gridy = 0;
    gbc.anchor = GridBagConstraints.WEST;        
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = new Insets(2,5,2,2);
    ((GridBagLayout)jP_SearchforText.getLayout()).setConstraints(jB_PrevItem, gbc);
    jP_SearchforText.add(jB_PrevItem);

    imageIcon = new ImageIcon("Images/forwardbuttonup.gif");
    jB_NextItem = new JButton();
    jB_NextItem.setIcon(imageIcon);

    imageIcon = new ImageIcon("Images/forwardbuttondown.gif");
    jB_NextItem.setPressedIcon(imageIcon);

    jB_NextItem.setMargin(new Insets(0,0,0,0));
    jB_NextItem.setActionCommand("Next");
    jB_NextItem.setFont(new Font("Dialog", Font.PLAIN, 12));
    jB_NextItem.setForeground(new Color(0));
    jB_NextItem.setBackground(new Color(-3355444));
    gbc = new GridBagConstraints();
    gbc.gridx = 3; gbc.gridy = 0;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = new Insets(2,5,2,5);
    ((GridBagLayout)jP_SearchforText.getLayout()).setConstraints(jB_NextItem, gbc);
    jP_SearchforText.add(jB_NextItem);

    jP_SelPos.setBorder(new TitledBorder("Selection Position"));
    jP_TextBox.setBorder(new TitledBorder("Example Data"));

    jB_Browse.addActionListener(new java.awt.event.ActionListener(){
      public void actionPerformed(ActionEvent e){jButtonBrowseAction();}});

    jB_Close.addActionListener(new java.awt.event.ActionListener(){
      public void actionPerformed(ActionEvent e){jB_CloseAction();} });

    // Dot and mark are 0-based offsets, shown here 1-based and ordered so Start is never greater
    // than End. For example, dragging back from offset 9 to offset 4 gives dot 4 and mark 9, so
    // the labels read Start: 5, End: 10, Length:5. With no selection, dot equals mark and the
    // length is 0.
    jTA_ExampleText.addCaretListener(new CaretListener(){            
      public void caretUpdate(CaretEvent e){
        int start = e.getDot()+1;
        int end = e.getMark()+1;
        if(start > end){
          jL_Start.setText("Start: "+end);
          jL_End.setText("End: "+start);
          jL_Length.setText("Length:"+(start - end)); 
        }else{
          jL_Start.setText("Start: "+start);
          jL_End.setText("End: "+end);
          jL_Length.setText("Length:"+(end - start)); 
        }
      }
    });

    // Redraws only after a drag is released, so dragging the thumb across many rows does not
    // re-tokenize the data at each step.
    jSB_RightLeft.addAdjustmentListener(new AdjustmentListener(){
      public void adjustmentValueChanged(AdjustmentEvent e){
        JScrollBar sb = (JScrollBar)e.getAdjustable();
        if(!sb.getValueIsAdjusting()){
          adjustExampleText(e.getValue());
        }
      }
    });

    jB_PrevItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                  searchForText(false);
                }
    });

    jB_NextItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                  searchForText(true);
                }
    });
    
    // Strip is only usable together with Run Rawit; unchecking Run Rawit also clears Strip, so a
    // hidden Strip choice is never passed to browse.
    jBC_Execute.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                  if(jBC_Execute.isSelected()) {
                  	jBC_Strip.setEnabled(true);
                  } else {
                  	jBC_Strip.setSelected(false);
                  	jBC_Strip.setEnabled(false);
                  }
                }
    });
    
    // doClick fires the listener above, so the dialog opens with Run Rawit checked and Strip
    // enabled but unchecked.
    jBC_Strip.setSelected(false);
    jBC_Strip.setEnabled(false);
    if(!jBC_Execute.isSelected()) 
    	jBC_Execute.doClick();
    
  }

  
  /**
   * Creates the file dialog lazily, at most once, and reuses it on later calls.
   */
  void createFileDialog() {
      if (openFileDialog1 == null) {
          openFileDialog1 = new FileDialog(_parent);
      }
  }

  /**
   * GoesitBrowser gets the text box, both text areas, the scroll bar and the current data. If
   * browse returns false, the title and progress steps are skipped. Otherwise the indicator is
   * sized by the file length, handed to the browser before it becomes the runnable, and then
   * shown. The finished data comes back through workFinished, since this dialog is passed to the
   * indicator as the callback. The parent must be a GoesItFrame because the cast below needs its
   * header file name and selected header.
   */
  private void jButtonBrowseAction() {
     GoesitBrowser browser = new GoesitBrowser(_parent, jP_TextBox,
                                               jTA_ExampleHeader, jTA_ExampleText, 
                                               jSB_RightLeft, _exampleData);
    GoesItFrame frame = (GoesItFrame)_parent;
    if(!browser.browse(frame.getHeaderFileName(),frame.getSelectedHeader(), 
                       jBC_Strip.isSelected(), jBC_Execute.isSelected())) return;
    ((TitledBorder)jP_TextBox.getBorder()).setTitle("Example Data : "+browser.getFileName());
    jP_TextBox.repaint();
    _pi = new ProgressIndicator(_parent, this, browser.getFileLength(),
                               "Reading "+browser.getFileName());
    browser.setProgressIndicator(_pi);                             
    _pi.setRunnable(browser);
    _pi.setVisible(true);
  }
  
  private void jB_CloseAction() {
    setVisible(false);
  }

  /**
   * Every call forces the dialog to be modeless, whatever the constructor's modal argument was.
   * The fixed location is applied only on the first call that shows the dialog.
   */
  public void setVisible(boolean b)
  {
    if(b && _firstShow){
      setLocation(565, 50);
      _firstShow = false;
    }

    setModal(false);
    super.setVisible(b);

  }

  /**
   * Finds the nearest row after (next) or before (previous) the current scroll bar row whose
   * header or data contains the search text. The match is a case-sensitive substring test. Moving
   * is done only by setting the scroll bar value, and the adjustment listener then redraws that
   * row. If no row matches, the view is left unchanged.
   */
  public void searchForText(boolean next){

    if(_exampleData == null || _exampleData.equals("")) return;

    String text = jTA_ExampleText.getText();
    String searchFor = jTF_SearchforText.getText();
    int row = -1;
    int cnt = 0;
    String hdr= "";
    String data= "";
    int start = jSB_RightLeft.getValue();
    // StringTokenizer skips empty tokens, so blank lines do not count as header or data lines when
    // rows are counted.
    StringTokenizer tokenizer = new StringTokenizer(_exampleData,"\n");
    // Forward search first reads pairs 0 through start, including the current row. For example,
    // with start 2 this loop reads pairs 0, 1 and 2, cnt ends at 3 and row becomes 2, so the scan
    // below begins at row 3.
    if(next){
      for(; tokenizer.hasMoreTokens() && cnt <= start; cnt++){
        hdr = tokenizer.nextToken();
        data = tokenizer.nextToken();
      }
      row = cnt-1;

      while(tokenizer.hasMoreTokens()){
        hdr = tokenizer.nextToken();
        data = tokenizer.nextToken();
        row++;
        // An empty search string matches every row, because indexOf("") is 0, so Next then simply
        // moves one row forward.
        if(hdr.indexOf(searchFor)>-1 || data.indexOf(searchFor)>-1)
        {
          jSB_RightLeft.setValue(row);
          return;
        }
      }

    }else{ 
      // Backward search reads pairs 0 through start-1 and keeps the last match, which is the
      // closest one above the current row. For example, with start 3 it reads rows 0, 1 and 2;
      // with start 0 it reads none and nothing moves.
      cnt = -1;
      while(tokenizer.hasMoreTokens() && cnt < (start-1)){
        hdr = tokenizer.nextToken();
        data = tokenizer.nextToken();
        cnt++;
        if(hdr.indexOf(searchFor)>-1 || data.indexOf(searchFor)>-1)
        {
          row = cnt;
        }
      }
      if(row > -1) jSB_RightLeft.setValue(row);
    }
    return;
  }

  /**
   * Redraws the header and data areas with the pair at row newValue. For example, newValue 2 skips
   * tokens 0–3 and shows tokens 4 and 5. The caret is reset to 0, so the selection labels restart
   * at the top of the new data.
   */
  private void adjustExampleText(int newValue){

    if(_exampleData == null ||  _exampleData.length()==0) return;
    // The upper bound is checked against the character length, not the row count; a row past the
    // last pair makes nextToken below throw NoSuchElementException.
    if(newValue < 0 || newValue > _exampleData.length()) return;
    int idx = 0;
    StringTokenizer tok = new StringTokenizer(_exampleData,"\n");

    // skip header/data pairs up to the selected row
    for(int i=0;i<newValue; i++){
      if(tok.hasMoreTokens()){
        tok.nextToken();
        tok.nextToken();
      }
    }
    jTA_ExampleHeader.setText(tok.nextToken());
    jTA_ExampleText.setText(tok.nextToken());
    jTA_ExampleText.setCaretPosition(0);
  }

  /**
   * Enables both search arrows only when there is search text and the data area is non-empty; they
   * are enabled or disabled together.
   */
  public void setPrevNextButtonState(){

    boolean enabled;
    if(jTF_SearchforText.getText()==null
        || jTF_SearchforText.getText().equals(""))
      enabled = false;
    else if(jTA_ExampleText.getText()==null
        || jTA_ExampleText.getText().equals(""))
      enabled = false;
    else
      enabled = true;

    jB_PrevItem.setEnabled(enabled);
    jB_NextItem.setEnabled(enabled);


  }

  /**
   * Removes the displayed data before the caret, so offsets in the selection labels then count
   * from the old caret position. Only the text area changes, not _exampleData, so redrawing the
   * row brings the full data back. With the caret at 0 the text is unchanged.
   */
  public void setStartSearchText(){
    String s = jTA_ExampleText.getText();
    int caret = jTA_ExampleText.getCaretPosition();
    s = s.substring(caret);
    jTA_ExampleText.setText(s);
    jTA_ExampleText.setCaretPosition(0);
    jTA_ExampleText.revalidate();
    return;
  }

  /**
   * Returns the number after the "Start: " prefix as text, or "" while the label still shows only
   * its prefix, which is the case before any caret event. The prefix literal must match the one
   * the caret listener writes.
   */
  public String getStart(){
    String startText = jL_Start.getText();
    if(startText == null || startText.equals("Start: "))
      return "";
    String start = startText.substring("Start: ".length());
    return start;
  }
  /**
   * Same as getStart for the "Length:" label, which has no space after its colon, so its prefix is
   * compared and stripped without one.
   */
  public String getLength(){
    String lengthText = jL_Length.getText();
    if(lengthText == null || lengthText.equals("Length:"))
      return "";
    String length = lengthText.substring("Length:".length());
    return length;
  }
  /**
   * Same as getStart for the "End: " label.
   */
  public String getEnd(){
    String endText = jL_End.getText();
    if(endText == null || endText.equals("End: "))
      return "";
    String end = endText.substring("End: ".length());
    return end;
  }  
  /**
   * Progress callback run when reading ends. It stores the data as a String, whatever object is
   * passed. The scroll bar maximum is the token count halved, so with a visible amount of 1 the
   * rows 0 to pairs-1 can be reached. For example, 10 lines give a maximum of 5 and values 0–4.
   * The data must hold at least one header/data pair, or nextToken throws NoSuchElementException
   * before the indicator is disposed.
   */
  public void workFinished(Object data) {
  	if(data instanceof String)
  	  _exampleData = new String((String)data);
  	else
  	  _exampleData = new String(data.toString());
    int cnt =0;
    int idx = 0;
    StringTokenizer tok = new StringTokenizer(_exampleData,"\n");
    jSB_RightLeft.setMaximum(tok.countTokens()/2);
    // Resetting to 0 puts the scroll bar on the first row, and the two lines below show that row
    // directly, because the listener is not triggered when the value was already 0.
    jSB_RightLeft.setValue(0);
    jTA_ExampleHeader.setText(tok.nextToken());
    jTA_ExampleText.setText(tok.nextToken());
    _pi.dispose();
  }

}
