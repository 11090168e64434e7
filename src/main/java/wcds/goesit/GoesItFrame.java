/*
 * Builds and runs the main window of the GoesIt editor: a toolbar, a two-tab pane (index 0 the
 * header panel, index 1 the DCF panel), a read-only message area and a status line, plus AWT File,
 * Edit and Help menus. Menu items and toolbar buttons route through the menu*Action methods, which
 * send file work to the DCF panel and record work to whichever tab is showing. Header data is
 * always saved to the fixed _hdrFile path. Switching tabs rebuilds the File and Edit menus, copies
 * header names into the DCF panel, and re-runs setMenuState. That method enables items from the
 * _hdrFileOpen and _fileOpen flags. New, Open, Exit and window close first go through
 * checkAndSaveChanges.
 */
package wcds.goesit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableColumn;

import rma.util.RMAFilenameFilter;
import rma.util.RMAIO;

/** Main frame for the GoesIt Program. */
public class GoesItFrame extends JFrame implements GoesitConstants
{
   private boolean _modified = false;
   /**
    * True once a DCF file has been created, opened or imported; setMenuState uses it to enable the
    * record, save and generate commands while the DCF tab is selected.
    */
   private boolean _fileOpen = false;
   /**
    * Starts true so the default header read at startup passes its names to the DCF panel; Import
    * on the header tab later replaces it with the import result.
    */
   private boolean _hdrFileOpen = true;
   private static final String TITLE = "WCDS GOESIT GUI: ";
   private static final String UNTITLED_FILE = "Untitled.goesit";

   TableColumn tc		= null;
   /**
    * Fixed header file in the JVM working directory, e.g. /work/goesit.hdr when user.dir is /work;
    * every header save and the startup read use it.
    */
   private String _hdrFile	= System.getProperty("user.dir") + 
       File.separatorChar + "goesit.hdr";

   /**
    * Holds the frame built by main; it stays null if the frame is created any other way.
    */
   public static GoesItFrame goesit = null;

   public GoesItFrame ()
   {
      // Loaded before any component is built; the matching GoesitProperties.save runs on Exit and
      // on window close.
      GoesitProperties.load();

      // Frame initialization
      GridBagLayout gridBagLayout;
      gridBagLayout = new GridBagLayout();
      getContentPane().setLayout(gridBagLayout);
      // Goes through the overridden setVisible, but passing false skips the default-header reload.
      this.setVisible(false);
      this.setBackground(new java.awt.Color(192,192,192));
      // Client-area size; addNotify later grows it by the frame insets.
      this.setSize(775,455);
      this.setTitle("");

      // MenuBar
      mainMenuBar = new MenuBar();
      fileMenu = new Menu("File");

      // Only the File menu is attached here; createCommonMenus adds Edit and Help and installs the
      // bar.
      mainMenuBar.add(fileMenu);
   
      // Panel1
      GridBagConstraints gbc;
      jPanel1 = new JPanel();
      gridBagLayout = new GridBagLayout();
      jPanel1.setLayout(gridBagLayout);
      jPanel1.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
      jPanel1.setForeground(java.awt.Color.black);
      jPanel1.setBackground(new java.awt.Color(192,192,192));
      gbc = new GridBagConstraints();
      gbc.gridx = 0; gbc.gridy = 0; 
      gbc.weightx=1.0;gbc.weighty=1.0;
      gbc.fill=GridBagConstraints.BOTH;
      gbc.insets= new Insets(0,0,0,0);
      ((GridBagLayout)getContentPane().getLayout()).setConstraints(jPanel1, gbc);
      getContentPane().add(jPanel1);
     
      // The toolbar must exist before the menu setup below, because setMenuState, reached from
      // setUhdfMenus, calls jB_New.setEnabled without a null check.
      JToolBar toolBar = createToolBar();
      gbc = new GridBagConstraints();
      gbc.gridx = 0; gbc.gridy = 0; 
      gbc.weightx=1.0;
      gbc.fill=GridBagConstraints.HORIZONTAL;
      gbc.anchor=GridBagConstraints.SOUTH;
      gbc.insets= new Insets(0,0,5,0);
      ((GridBagLayout)jPanel1.getLayout()).setConstraints(toolBar, gbc);
      jPanel1.add(toolBar);
    
      // Menu setup
      createDCFMenus();
      createHeaderMenus();
      createCommonMenus();
      // jTabbedPane is still null here, so setMenuState falls back to tab 1 and, with _fileOpen
      // false, disables the record and save commands.
      setUhdfMenus();

      // tabbedPanel1
      jTabbedPane = createTabbedPane();
      gbc = new GridBagConstraints();
      gbc.gridx = 0; gbc.gridy = 1; gbc.gridheight=3;
      // A vertical weight of 7, against 1.1 for the message area and 1.0 for the status line,
      // gives the tabs most of any extra height; the toolbar row has no vertical weight.
      gbc.weightx=1.0;	gbc.weighty=7.0;
      gbc.fill=GridBagConstraints.BOTH;
      gbc.anchor=GridBagConstraints.NORTH;
      gbc.insets= new Insets(0,0,0,0);
      ((GridBagLayout)jPanel1.getLayout()).setConstraints(jTabbedPane, gbc);
      jPanel1.add(jTabbedPane);
      jTabbedPane.addTab("Header", null, createHeaderPanel());
      jTabbedPane.addTab("DCF", null, createDcfPanel());

      // Status Message area
      messageArea = new JTextArea(20, 80);
      messageArea.setRows(20);
      messageArea.setBackground(new java.awt.Color(192,192,192));
      messageArea.setDisabledTextColor(java.awt.Color.black);
      // Disabled so the user cannot type in it; the black disabled-text colour keeps messages
      // readable.
      messageArea.setEnabled(false);
      messageArea.setLineWrap(true);
      gbc = new GridBagConstraints();
      gbc.gridx = 0; gbc.gridy = 4;gbc.gridheight=2;
      gbc.weightx=1.0;gbc.weighty=1.1;
      gbc.fill=GridBagConstraints.BOTH;
      gbc.anchor=GridBagConstraints.SOUTH;
      gbc.insets= new Insets(35,0,0,0);
      // The fixed 300x300 preferred size stops the 20-row by 80-column text area from setting the
      // scroll pane's requested size.
      JScrollPane scrollPane = new JScrollPane() {
              @Override
         public Dimension getPreferredSize() {
            return new Dimension(300,300);
         }               
              @Override
         public float getAlignmentX() {
            return 0.0f; 
        }
     }; 
     scrollPane.setViewportBorder(new BevelBorder(1));
     scrollPane.getViewport().add(messageArea);
     ((GridBagLayout)jPanel1.getLayout()).setConstraints(scrollPane, gbc);
     jPanel1.add(scrollPane);
     
     // Status Line
      statusLine = new JTextField("Status");
      statusLine.setBackground(new java.awt.Color(192,192,192));
      // Disabled like the message area, so it only shows text set by printStatus.
      statusLine.setEnabled(false);
      statusLine.setForeground(java.awt.Color.black);
      statusLine.setDisabledTextColor(java.awt.Color.black);
   
      gbc = new GridBagConstraints();
      gbc.gridx = 0; gbc.gridy = 6; 
      gbc.weightx=1.0;	gbc.weighty=1.0;
      gbc.fill=GridBagConstraints.HORIZONTAL;
      gbc.anchor=GridBagConstraints.SOUTH;
      gbc.insets= new Insets(0,0,0,0);
      ((GridBagLayout)jPanel1.getLayout()).setConstraints(statusLine, gbc);
      jPanel1.add(statusLine);

      // End of frame initialization
      SymWindow aSymWindow = new SymWindow();
      // Closing the window is handled by SymWindow, which calls GoesItFrame_WindowClosing, rather
      // than by a default close operation.
      this.addWindowListener(aSymWindow);

      // Listeners
      jTabbedPane.addChangeListener(
         new ChangeListener() { 
            @Override
            public void stateChanged(ChangeEvent e) {
               // Index 0 is the header tab and 1 the DCF tab; any other index, such as -1 with no
               // selection, changes nothing.
               int idx = jTabbedPane.getSelectedIndex();
               if (idx == 0)
                  setUhdfMenus();
               else if (idx == 1) {
                  setDcfMenus();
                  // DCF records refer to header names, so the current names are copied from the
                  // header panel each time the DCF tab is shown.
                  setHeaderNames();
               }
            }
         }
      );
      // View DCF pane by default
      jTabbedPane.setSelectedIndex(1);
   }

   /**
    * Each button wraps a ToolButtonAction whose actionPerformed is overridden to call the same
    * handler as its menu item, so toolbar and menu behave the same.
    */
   private JToolBar createToolBar()
   {
      JToolBar toolBar = new JToolBar();
      toolBar.setFloatable(false);
      
      // Create and add the buttons.
      ImageIcon imageIcon =new ImageIcon("Images/New.gif");
      // toolBar.add(Action) returns the JButton it creates, which is kept so setMenuState can
      // enable or disable it.
      jB_New = toolBar.add(new ToolButtonAction("", imageIcon) {
         @Override
         public void actionPerformed(ActionEvent e) {
            menuNewAction(e);
         }
      });
      jB_New.setToolTipText("New");
      jB_New.setMargin(new Insets(0,0,0,0));

      // Icons are loaded from paths relative to the working directory.
      imageIcon =new ImageIcon("Images/Open.gif");
      jB_Open = toolBar.add(new ToolButtonAction("",imageIcon) {
         @Override
         public void actionPerformed(ActionEvent e) {
            menuOpenAction(e);
         }
      });
      jB_Open.setToolTipText("Open");
      jB_Open.setMargin(new Insets(0,0,0,0));

      imageIcon =new ImageIcon("Images/Save.gif");
      jB_Save = toolBar.add(new ToolButtonAction("",imageIcon) {
         @Override
         public void actionPerformed(ActionEvent e) {
            menuSaveAction(e);
         }
      });
      jB_Save.setToolTipText("Save");
      jB_Save.setMargin(new Insets(0,0,0,0));

      toolBar.addSeparator();
      imageIcon =new ImageIcon("Images/Copy.gif");
      jB_CopyRecord = toolBar.add(new ToolButtonAction("", imageIcon) {
         @Override
         public void actionPerformed(ActionEvent e) {
            menuCopyRecordAction(e);
         }
      });
      jB_CopyRecord.setToolTipText("Copy");
      jB_CopyRecord.setMargin(new Insets(0,0,0,0));

      // Edit and Add get text labels because they are given no icon.
      imageIcon = null;
      jB_EditRecord = toolBar.add(new ToolButtonAction("Edit", imageIcon) {
         @Override
         public void actionPerformed(ActionEvent e) {
            menuEditRecordAction(e);
         }
      });
      jB_EditRecord.setToolTipText("Edit");

      imageIcon = null;
      jB_AddRecord = toolBar.add(new ToolButtonAction("Add", imageIcon) {
         @Override
         public void actionPerformed(ActionEvent e) {
            menuAddRecordAction(e);
         }
      });
      jB_AddRecord.setToolTipText("Add");

      return toolBar;
   }
   
   /**
    * Returns a styled, empty pane; the constraints built here are not applied, because the
    * constructor sets the pane's own constraints.
    */
   private JTabbedPane createTabbedPane()
   {
      JTabbedPane tabbedPane = new JTabbedPane();
      GridBagConstraints gbc;
      
      tabbedPane = new JTabbedPane();
      tabbedPane.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
      tabbedPane.setForeground(java.awt.Color.black);
      tabbedPane.setBackground(new java.awt.Color(192,192,192));
      gbc = new GridBagConstraints();
      gbc.gridx = 0; gbc.gridy = 1; 
      gbc.weightx=1.0;
      gbc.fill=GridBagConstraints.BOTH;
      gbc.anchor=GridBagConstraints.NORTH;
      gbc.insets= new Insets(0,0,0,0);
      
      return tabbedPane;
   }

   private JPanel createHeaderPanel()
   {
      // Stored in a field because the menu handlers and the public accessors call this panel
      // directly; the frame is passed in as the panel's owner.
      _goesitHeaderJPanel = new GoesitHeaderJPanel(this);
      return _goesitHeaderJPanel;	
   }

   private JPanel createDcfPanel()
   {
      _goesitDCFJPanel = new GoesitDCFJPanel(this);
      return _goesitDCFJPanel;	
   }

   /**
    * These items are created here but are added to the File menu only by setDcfMenus or
    * setUhdfMenus; their listeners are wired in createCommonMenus.
    */
   private void createHeaderMenus()
   {
      miImport = new MenuItem("Import");
      miImport.setShortcut(new MenuShortcut(KeyEvent.VK_I, false));

      miExport = new MenuItem("Export");
      miExport.setShortcut(new MenuShortcut(KeyEvent.VK_E, false));

      miExit = new MenuItem("Exit");
   }

   /**
    * Creates the DCF-only File and Edit items and wires their listeners. setDcfMenus and
    * setUhdfMenus decide when the items appear.
    */
   private void createDCFMenus()
   {
      miNew = new MenuItem("New");
      miNew.setShortcut(new MenuShortcut(KeyEvent.VK_N, false));
      
      miOpen = new MenuItem("Open");
      miOpen.setShortcut(new MenuShortcut(KeyEvent.VK_O, false));
      
      miSave = new MenuItem("Save");
      miSave.setShortcut(new MenuShortcut(KeyEvent.VK_S, false));
      
      miSaveAs = new MenuItem("Save As");

      miMarkActive = new MenuItem("MarkActive");

      miMarkInactive = new MenuItem("Mark Inactive");
        
      miSelectAll = new MenuItem("Select All");
      
      miGenerate = new MenuItem("Generate Files");
        
      miNew.addActionListener(new ActionListener() {
            @Override
         public void actionPerformed(ActionEvent e) { 
            menuNewAction(e);
         } 
      });
      miOpen.addActionListener(new ActionListener() {
            @Override
         public void actionPerformed(ActionEvent e) {
            menuOpenAction(e);
         }
      });
      miSave.addActionListener(new ActionListener() {
            @Override
         public void actionPerformed(ActionEvent e) {
            menuSaveAction(e);
         }
      });
      miSaveAs.addActionListener(new ActionListener() {
            @Override
         public void actionPerformed(ActionEvent e) {
            menuSaveAsAction(e);
         }
      });
      miMarkActive.addActionListener(new ActionListener() {
            @Override
         public void actionPerformed(ActionEvent e) {
            menuMarkActiveAction(e);
         }
      });
      miMarkInactive.addActionListener(new ActionListener() {
            @Override
         public void actionPerformed(ActionEvent e) {
            menuMarkInactiveAction(e);
         }
      });
      miSelectAll.addActionListener(new ActionListener() {
            @Override
         public void actionPerformed(ActionEvent e) {
            menuSelectAllAction(e);
         }
      });
      miGenerate.addActionListener(new ActionListener() {
            @Override
         public void actionPerformed(ActionEvent e) {
            menuGenerateFiles(e);
         }
      });
   }
   
   /**
    * Builds the Edit and Help menus, installs the menu bar on the frame, and wires listeners for
    * the record items, About, and the header items made earlier.
    */
   private void createCommonMenus()
   {
      editMenu = new Menu("Edit");
      miAddRecord = new MenuItem("Add Record");
      miAddRecord.setShortcut(new MenuShortcut(KeyEvent.VK_A, false));

      editMenu.add(miAddRecord);
      miEditRecord = new MenuItem("Edit Record");
      miEditRecord.setShortcut(new MenuShortcut(KeyEvent.VK_E, false));
      editMenu.add(miEditRecord);
      miCopyRecord = new MenuItem("Copy Record");
      miCopyRecord.setShortcut(new MenuShortcut(KeyEvent.VK_C, false));
      editMenu.add(miCopyRecord);
      miDeleteRecord = new MenuItem("Delete Record");
      miDeleteRecord.setShortcut(new MenuShortcut(KeyEvent.VK_X, false));
      editMenu.add(miDeleteRecord);
      mainMenuBar.add(editMenu);

      helpMenu = new Menu("Help");
      // setHelpMenu attaches the menu to the bar, so the add call further down has nothing left to
      // attach.
      mainMenuBar.setHelpMenu(helpMenu);
      miContents = new MenuItem("Help Contents");
      helpMenu.add(miContents);
       
      miAbout = new MenuItem("About");
      helpMenu.add(miAbout);
      mainMenuBar.add(helpMenu);

      setMenuBar(mainMenuBar);

      miImport.addActionListener(new ActionListener() {
            @Override
         public void actionPerformed(ActionEvent e) {
            menuImportAction(e);
         }
      });
      miExport.addActionListener(new ActionListener() {
            @Override
         public void actionPerformed(ActionEvent e) {
            menuExportAction(e);
         }
      });

      miExit.addActionListener(new ActionListener() {
            @Override
         public void actionPerformed(ActionEvent e) {
            menuExitAction(e);
         }
      });
      miAddRecord.addActionListener(new ActionListener() {
            @Override
         public void actionPerformed(ActionEvent e) {
            menuAddRecordAction(e);
         }
      });
      miEditRecord.addActionListener(new ActionListener() {
            @Override
         public void actionPerformed(ActionEvent e) {
            menuEditRecordAction(e);
         }
      });
      miCopyRecord.addActionListener(new ActionListener() {
            @Override
         public void actionPerformed(ActionEvent e) {
            menuCopyRecordAction(e);
         }
      });
      miDeleteRecord.addActionListener(new ActionListener() {
            @Override
         public void actionPerformed(ActionEvent e) {
            menuDeleteRecordAction(e);
         }
      });
      miAbout.addActionListener(new ActionListener() {
            @Override
         public void actionPerformed(ActionEvent e) {
            menuAboutAction(e);
         }
      });
   }
 
   /**
    * Runs the full no-argument setup, then sets a title that setTitle prefixes with TITLE.
    */
   public GoesItFrame(String title)
   {
      this();
      setTitle(title);
   }
 
   @Override
   public void setVisible(boolean b)
   {
      // Every time the frame is shown it moves to (50, 50) and rereads _hdrFile, which clears both
      // tables.
      if(b)
      {
         setLocation(50, 50);
         readDefaultHeader(_hdrFile);
      }
      super.setVisible(b);
   }

   public static void main(String args[])
   {
     try {
         // Results 0 and 1 select the Windows look and feel class and 2 selects Metal; any other
         // value keeps the default.
         int osType = RMAIO.getOSType();
         if(osType == 0 || osType == 1) {
            UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
         }
         else if(osType == 2) {
            UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
         }
      }
      catch (Exception e) {
         System.out.println("Failed to set look and feel");
      }
      Font textFont = UIManager.getFont("TextField.font");
      // These defaults must be set before the frame is built, because components take their fonts
      // from UIManager when created.
      UIManager.put("Label.font", textFont);
      UIManager.put("Button.font", textFont);
      goesit = new GoesItFrame();
      goesit.setVisible(true);
   }

   /**
    * Enlarges the frame by its insets and shifts its direct children by the top-left inset, so the
    * size set in the constructor becomes the client area, e.g. 775x455 with insets 4, 4, 30, 4
    * becomes 783x489.
    */
   @Override
   public void addNotify()
   {
      // Record the size of the window prior to calling parents addNotify.
      Dimension d = getSize();
      super.addNotify();
      // Guarded so only the first addNotify adjusts sizes; a later peer re-creation would
      // otherwise grow the frame again.
      if (fComponentsAdjusted)
         return;

      // Adjust components according to the insets
      setSize(insets().left + insets().right + d.width, 
              insets().top + insets().bottom + d.height);
      Component components[] = getComponents();
      for(int i = 0; i < components.length; i++)
      {
         Point p = components[i].getLocation();
         p.translate(insets().left, insets().top);
         components[i].setLocation(p);
      }
      fComponentsAdjusted = true;
   }

   /**
    * Passes a closing event to GoesItFrame_WindowClosing only when it comes from this frame.
    */
   class SymWindow extends WindowAdapter
   {
      @Override
      public void windowClosing(WindowEvent event)
      {
         Object object = event.getSource();
         if(object == GoesItFrame.this)
            GoesItFrame_WindowClosing(event);
      }
   }

   @Override
   public void setTitle(String fileName)
   {
      // Every title gets the TITLE prefix, so the constructor's setTitle("") shows just the
      // prefix.
      super.setTitle(TITLE + fileName);
   }

   /**
     * Called on window closing event. Checks for unsaved changes,
     * exits the application and calls dispose().
     */
   void GoesItFrame_WindowClosing(WindowEvent event)
   {
      // No Cancel is offered here, so after Yes or No the window always closes and the JVM exits.
      if(!checkAndSaveChanges(false))
      {
         return;
      }

      this.setVisible(false);
      GoesitProperties.save();
      this.dispose();
      System.exit(0);
   }

   /**
    * The shared goesit filter is applied only for DCF Open and Save As; Import, Export and
    * Generate show all files.
    */
   JFileChooser createFileDialog(boolean useGoesitFilter)
   {
      JFileChooser fc = new JFileChooser();
      if(useGoesitFilter)
         fc.setFileFilter(filter);
      return fc;
   }

   /**
     * Checks for unsaved changes and prmpts the user to save if necessary.
     * @param showCancelOpt Determines wheter to show a Cancel option
     * @return false if the user selected cancel, true otherwise.
     */
   boolean checkAndSaveChanges(boolean showCancelOpt)
   {
      // Stays NO_OPTION when neither panel is modified, so the method returns true without showing
      // a dialog.
      int opt = JOptionPane.NO_OPTION;

      if(_goesitHeaderJPanel.isModified() || _goesitDCFJPanel.isModified())
      {
         opt = JOptionPane.
            showConfirmDialog(this, "Save Changes?", "",
                      (showCancelOpt ? 
                       JOptionPane.YES_NO_CANCEL_OPTION : 
                       JOptionPane.YES_NO_OPTION),
                      JOptionPane.INFORMATION_MESSAGE);
      }

      // Dismissing the dialog returns CLOSED_OPTION, which falls through to true like No. When a
      // Cancel option is offered, Yes returns false if a Save As it triggers is cancelled.
      if(opt == JOptionPane.YES_OPTION)
      {
         // Read before saveChanges, because saving changes the panel's state.
         boolean dcfModified = _goesitDCFJPanel.isModified();
         saveChanges();
         String dcfPath = _goesitDCFJPanel.getPath();
         // Example: an Untitled DCF is modified, the user answers Yes, and then cancels Save As;
         // the path is still Untitled.goesit, so false is returned and New, Open or Exit is
         // abandoned.
         return !(showCancelOpt && dcfModified &&
                  (dcfPath == null || dcfPath.equals(UNTITLED_FILE)));
      }
      else if(opt == JOptionPane.CANCEL_OPTION)
      {
         return false;
      }

      return true;
   }

   /** Called on "New" action. */
   void menuNewAction(ActionEvent event)
   {
      if(!checkAndSaveChanges(true))
            return;

      // Only the DCF tab starts a new file; on the header tab, which also disables the New button,
      // only the menu state is refreshed.
      if(jTabbedPane.getSelectedIndex() == 1)
      {
         // Marks a file as open so the record and save commands become active for the empty table.
         _fileOpen = true;
         _goesitDCFJPanel.reInit();
         setTitle(UNTITLED_FILE);
         // Setting the Untitled path makes a later Save go through Save As.
         _goesitDCFJPanel.setPath(UNTITLED_FILE);
      }

      setMenuState();
   }

   /** Called on "Open" action. */
   void menuOpenAction(ActionEvent event)
   { 
      if(!checkAndSaveChanges(true))
            return;

      // On the header tab, Open acts as Import; the unsaved-changes check above still applies.
      if(jTabbedPane.getSelectedIndex() == 0)
         menuImportAction(event);
      else
      {
         // The panel is reset before the chooser opens, so cancelling the dialog leaves the DCF
         // table empty.
         _goesitDCFJPanel.reInit();
         String dir = 
            System.getProperty("cwms.goesit.GOESIT.dcfDirectory", ".");
         JFileChooser chooser = createFileDialog(true);
         chooser.setDialogType(JFileChooser.OPEN_DIALOG);
         chooser.setCurrentDirectory(new File(dir));
         int retVal = chooser.showOpenDialog(this);
         if(retVal != JFileChooser.APPROVE_OPTION)
            return;

         File f = chooser.getSelectedFile();
         String path = f.getAbsolutePath();

         if (path != null &&! path.equals(""))
         {
            chooser = null;
            System.out.println("file is " + path);
            setCursor(new Cursor(Cursor.WAIT_CURSOR));
            // The menu state and title follow the read result; a failed read disables the DCF
            // commands and keeps the old title.
            _fileOpen = _goesitDCFJPanel.readFile(path);
            setMenuState();

            if (_fileOpen)
               setTitle(f.getName());

            // The chosen file's path is stored. JFileChooser.setCurrentDirectory uses a
            // non-directory's parent, so the next dialog opens in that file's folder.
            System.getProperties().
               put("cwms.goesit.GOESIT.dcfDirectory", f.getPath());
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
         }
      }
   }

   /** Called on "Save" action. */
   void menuSaveAction(ActionEvent event)
   { 
      // A missing or Untitled path means the file has no real name yet, so Save becomes Save As.
      if(_goesitDCFJPanel.getPath() == null ||
          _goesitDCFJPanel.getPath().equals(UNTITLED_FILE))
         menuSaveAsAction(event);
      else
      {
         _goesitDCFJPanel.saveFile();

         // The header is always written to the fixed _hdrFile, whether or not it changed.
         _goesitHeaderJPanel.setPath(_hdrFile);
         _goesitHeaderJPanel.saveFile();
      }
   }

   /** Called on "Save As" action. */
   void menuSaveAsAction(ActionEvent event)
   { 
      // The event argument is not used, so saveChanges can call this with null.
      JFileChooser chooser = createFileDialog(true);

      String dir = 
         System.getProperty("cwms.goesit.GOESIT.dcfDirectory", ".");
      chooser.setDialogType(JFileChooser.SAVE_DIALOG);
      chooser.setDialogTitle("Save As");
      chooser.setCurrentDirectory(new File(dir));
      // Pre-selects the current file so the dialog opens on its name.
      if (_goesitDCFJPanel.getPath() != null)
         chooser.setSelectedFile(new File(_goesitDCFJPanel.getPath()));
      int retVal = chooser.showSaveDialog(this);
      if(retVal != JFileChooser.APPROVE_OPTION)
         return;

      File f = chooser.getSelectedFile();
      String path = f.getAbsolutePath();

      if (path != null &&! path.equals(""))
      {
         chooser = null;
         System.out.println("Save as file is " + path);
         // The title shows the full path, and changes only when the DCF panel reports a successful
         // save.
         if (_goesitDCFJPanel.saveFileAs(path))
            setTitle(path);
      
         // The header is saved to _hdrFile even if the DCF save failed.
         _goesitHeaderJPanel.setPath(_hdrFile);
         _goesitHeaderJPanel.saveFile();
      }
   }

   /** Called on "Mark Active" action. */
   void menuMarkActiveAction(ActionEvent event)
   {
      _goesitDCFJPanel.markActive();
   }
    
   /** Called on "Mark Inactive" action. */
   void menuMarkInactiveAction(ActionEvent event)
   {
      _goesitDCFJPanel.markInactive();
   }

   /** Called on "Generate Files" action. */
   void menuGenerateFiles(ActionEvent event)
   { 
      // The chosen path goes straight to the DCF panel's generateFiles; the last choice is kept in
      // a system property for the next dialog.
      JFileChooser chooser = createFileDialog(false);
      String dir = 
         System.getProperty("cwms.goesit.GOESIT.generateDir", ".");
      File directory = new File(dir);
      chooser.setCurrentDirectory(directory);
      chooser.setDialogType(JFileChooser.SAVE_DIALOG);
      chooser.setDialogTitle("Generate Files");

      int retVal = chooser.showSaveDialog(this);
      if(retVal != JFileChooser.APPROVE_OPTION)
         return;

      File f = chooser.getSelectedFile();
      String path = f.getAbsolutePath();

      chooser = null;
      System.out.println("Generate file as " + path);
      _goesitDCFJPanel.generateFiles(path);

      System.getProperties().
         put("cwms.goesit.GOESIT.generateDir", f.getPath());
   }
    
   /** Called on "Select All" action. */
   void menuSelectAllAction(ActionEvent event)
   {
      // Record commands act on the selected tab only when it implements GoesitPanel; otherwise
      // they do nothing.
      Component comp = jTabbedPane.getSelectedComponent();
      if(comp instanceof GoesitPanel)
         ((GoesitPanel) comp).selectAll();
   }
    
   void menuAboutAction(ActionEvent event)
   {
      new AboutDialog(this, true).setVisible(true);
   }


   /** Called on "Exit" action. */
   void menuExitAction(ActionEvent event)
   {  
      // Unlike window close, Exit offers Cancel, and Cancel keeps the application running.
      if(!checkAndSaveChanges(true))
      {
         return;
      }

      this.setVisible(false);
      GoesitProperties.save();
      this.dispose();
      System.exit(0);
   }
   
   /** Called in a save action or on exit to save any changed modified. */
   private void saveChanges()
   {
      // The header is saved first and always to _hdrFile; the DCF panel is saved only if it is
      // also modified.
      if(_goesitHeaderJPanel.isModified())
      {
      _goesitHeaderJPanel.setPath(_hdrFile);
         _goesitHeaderJPanel.saveFile();
      }
      
      if(_goesitDCFJPanel.isModified())
      {
         // An Untitled or unnamed DCF file needs a name, so it goes to Save As with a null event.
         if(_goesitDCFJPanel.getPath() == null || _goesitDCFJPanel.getPath().equals(UNTITLED_FILE))
            menuSaveAsAction(null);
         else
            _goesitDCFJPanel.saveFile();
      }
   }

   /** Called on program start. */
   void readDefaultHeader(String path)
   {
      // Both tables are cleared so a repeat show of the frame starts from the file contents and
      // not from earlier edits.
      _goesitHeaderJPanel.clearTable();
      _goesitDCFJPanel.clearTable();
      _goesitHeaderJPanel.importHeaderFile(path);

      // This import does not update _hdrFileOpen, so headers are pushed when the flag is still
      // true from its initial value or the last Import.
      if (_hdrFileOpen)
      {
         String[] headers = _goesitHeaderJPanel.getHeaderNames();
         _goesitDCFJPanel.setHeaders(headers);
         // Cleared after setHeaders so loading headers at startup does not cause a Save Changes
         // prompt.
         _goesitDCFJPanel.setModified(false);
      }
   }

   /** Called on "Import" action. */
   void menuImportAction (ActionEvent event)
   {
      // Import depends on the selected tab: the header tab loads a header file, and the DCF tab
      // passes the path to the DCF panel's importFiles.
      JFileChooser chooser = createFileDialog(false);
      chooser.setDialogType(JFileChooser.OPEN_DIALOG);
      chooser.setDialogTitle("Import");
      int retVal = chooser.showOpenDialog(this);
      if(retVal != JFileChooser.APPROVE_OPTION)
         return;

      File f = chooser.getSelectedFile();
      String path = f.getAbsolutePath();

      chooser = null;
      if (path != null && path.length() >= 1)
      {
         System.out.println("file is " + path);
         if (jTabbedPane.getSelectedIndex() == 0)
         {
            _hdrFileOpen = _goesitHeaderJPanel.importHeaderFile(path);
            if (_hdrFileOpen)
            {
               setHeaderNames();
               // Marked modified so the imported header is written to _hdrFile on the next save or
               // when the user confirms saving at exit.
               _goesitHeaderJPanel.setModified(true);
            }
         }
         else
            _fileOpen = _goesitDCFJPanel.importFiles(path);
      
         // Refreshed because the import result may have changed _hdrFileOpen or _fileOpen.
         setMenuState();
      }
   }

   /** Called on "Export" action. */
   void menuExportAction(ActionEvent event)
   {
      JFileChooser chooser = createFileDialog(false);
      chooser.setDialogType(JFileChooser.SAVE_DIALOG);
      chooser.setDialogTitle("Export Header");
      int retVal = chooser.showSaveDialog(this);
      if(retVal != JFileChooser.APPROVE_OPTION)
         return;

      File f = chooser.getSelectedFile();
      String path = f.getAbsolutePath();

      chooser = null;
      if (path != null && path.length() >= 1)
      {
         System.out.println("file is " + path);
         // Writes the header to the chosen path without changing the _hdrFile path that Save uses.
         _goesitHeaderJPanel.saveFileAs(path);
      }
   }

   /** Called on "Add Record" action. */
   void menuAddRecordAction(ActionEvent event)
   {
      Component comp = jTabbedPane.getSelectedComponent();
      if(comp instanceof GoesitPanel)
         ((GoesitPanel) comp).addRecord();
   }
    
   /** Called on "Edit Record" action. */
   void menuEditRecordAction(ActionEvent event)
   {
      Component comp = jTabbedPane.getSelectedComponent();
      if(comp instanceof GoesitPanel)
         ((GoesitPanel) comp).editRecords();
   }

   /** Called on "Copy Record" action. */
   void menuCopyRecordAction(ActionEvent event)
   {
      Component comp = jTabbedPane.getSelectedComponent();
      if(comp instanceof GoesitPanel)
      ((GoesitPanel) comp).copyRecords();
   }
   
   /** Called on "Delete Record" action. */
   void menuDeleteRecordAction(ActionEvent event)
   {
      Component comp = jTabbedPane.getSelectedComponent();
      if(comp instanceof GoesitPanel)
         ((GoesitPanel) comp).deleteRecords();
   }

   void menuItem2_ActionPerformed(ActionEvent event)
   {
   }

   /**
    * Copies the header panel's current names into the DCF panel; used on tab switch and after a
    * header import.
    */
   private void setHeaderNames()
   {
      String[] headers = _goesitHeaderJPanel.getHeaderNames();
      _goesitDCFJPanel.setHeaders(headers);
   }

   /** Sets the menu layout for a DCF file. */
   private void setDcfMenus()
   {
        // Import and Exit are removed first and added again after the DCF items, so the File menu
        // reads New, Open, Save, Save As, Import, Generate Files, Exit, with Export taken out.
        fileMenu.remove(miImport);
        fileMenu.remove(miExport);
        fileMenu.remove(miExit);
      fileMenu.add(miNew);
      fileMenu.add(miOpen);
      fileMenu.add(miSave);
      fileMenu.add(miSaveAs);
        fileMenu.add(miImport);
      fileMenu.add(miGenerate);
        fileMenu.add(miExit);

      // These are appended after the four record items made in createCommonMenus.
      editMenu.add(miMarkActive);
      editMenu.add(miMarkInactive);
      editMenu.add(miSelectAll);

      setMenuState();
   }

   /** Sets the menu layout for an UDHF header file. */
   private void setUhdfMenus()
   {
      // AWT Menu.remove ignores items not in the menu, so this also works for the first call from
      // the constructor.
      fileMenu.remove(miNew);
      fileMenu.remove(miOpen);
      fileMenu.remove(miSave);
      fileMenu.remove(miSaveAs);
      fileMenu.remove(miImport);
      fileMenu.remove(miGenerate);
        fileMenu.remove(miExit);

        // The header File menu is just Import, Export, Exit.
        fileMenu.add(miImport);
      fileMenu.add(miExport);
        fileMenu.add(miExit);

      editMenu.remove(miMarkActive);
      editMenu.remove(miMarkInactive);

      setMenuState();
   }
  
   /** Enables/Disables menu items depending on the selected tab. */
   private void setMenuState()
   {
      boolean enabled	= false;
      // Defaults to the DCF tab when the pane does not exist yet, as during construction.
      int tab		= 1;

      if (jTabbedPane != null)
         tab = jTabbedPane.getSelectedIndex();

      // The header tab depends on whether a header was loaded, and the DCF tab on whether a DCF
      // file is open; any other index leaves everything disabled and jB_New unchanged.
      if (tab == 0)
      {
         if (_hdrFileOpen)
            enabled = true;

         jB_New.setEnabled(false);
      }

      else if (tab == 1)
      {
         if (_fileOpen)
            enabled = true;

         jB_New.setEnabled(true);
      }

      miAddRecord.setEnabled(enabled);
      miEditRecord.setEnabled(enabled);
      miCopyRecord.setEnabled(enabled);
      miDeleteRecord.setEnabled(enabled);
      miMarkActive.setEnabled(enabled);
      miMarkInactive.setEnabled(enabled);
      miSelectAll.setEnabled(enabled);
      miGenerate.setEnabled(enabled);
      miSave.setEnabled(enabled);
      miSaveAs.setEnabled(enabled);

      // Toolbar buttons are null-checked, but jB_New above is not, so the toolbar must be built
      // before this runs.
      if (jB_Save != null)
         jB_Save.setEnabled(enabled);
      if (jB_AddRecord != null)
         jB_AddRecord.setEnabled(enabled);
      if (jB_EditRecord != null)
         jB_EditRecord.setEnabled(enabled);
      if (jB_CopyRecord != null)
         jB_CopyRecord.setEnabled(enabled);
      if (jB_Save != null)
         jB_Save.setEnabled(enabled);

      miExport.setEnabled(enabled);
   }

   /** Print a String to the status line at the bottom of the Main window. */
   public void printStatus(String msg)
   {
      // Painting straight away with the component's own Graphics makes the new text appear before
      // the event thread returns from longer work.
      Graphics g = statusLine.getGraphics();
      statusLine.setText(msg);
      statusLine.paint(g);
   }

   /** Print a String to the message area at the bottom of the Main window. */
   public void printMessage(String msg)
   {
      // Every message starts with a line break, so the first one appears below an empty line.
      messageArea.append("\n" + msg);
   }

   /** Return the current header file */
   public String getHeaderFileName()
   {
      // The public accessors below let other classes reach header and DCF panel data through the
      // frame.
      return _goesitHeaderJPanel.getHeaderFileName();
   }

   /** Return the selected component (header)*/
   public String getSelectedHeader()
   {
      return _goesitDCFJPanel.getSelectedHeader();
   }

   public boolean getChannelRequired(String headerName)
   {
      return _goesitHeaderJPanel.getChannelRequired(headerName);
   }

   // Class Declarations	
   boolean fComponentsAdjusted = false;
   
   /**
    * Shared filter used by createFileDialog when a goesit filter is requested.
    */
   RMAFilenameFilter filter = new RMAFilenameFilter("goesit",
                                        "Goesit Files");
   JPanel jPanel1;
   JTabbedPane jTabbedPane;
   JTextField statusLine;
   JTextArea messageArea;
     
   MenuBar mainMenuBar;
   Menu fileMenu;
   MenuItem miImport;
   MenuItem miExport;
   MenuItem miExit;

   MenuItem miNew;
   MenuItem miOpen;
   MenuItem miSave;
   MenuItem miSaveAs;

   Menu editMenu;
   MenuItem miAddRecord;
   MenuItem miEditRecord;
   MenuItem miCopyRecord;
   MenuItem miDeleteRecord;

   MenuItem miMarkActive;
   MenuItem miMarkInactive;
   MenuItem miSelectAll;
   MenuItem miGenerate;

   Menu helpMenu;
   MenuItem miContents;
   MenuItem miAbout;

   JButton jB_Open;
   JButton jB_New;
   JButton jB_Save;
   JButton jB_AddRecord;
   JButton jB_EditRecord;
   JButton jB_CopyRecord;
   JButton jB_select;

   JDialogHeaderRecDialog headerRecDialog;

   GoesitHeaderJPanel	_goesitHeaderJPanel;
   GoesitDCFJPanel	_goesitDCFJPanel;

   /**
    * Base action for the toolbar; its actionPerformed does nothing, and each button overrides it
    * in an anonymous subclass that calls a frame handler.
    */
   class ToolButtonAction extends AbstractAction
   {
      public ToolButtonAction(String text, Icon icon)
      {
         super(text, icon);
      }
       
      @Override
      public void actionPerformed(ActionEvent e)
      {
      // overridden
      }
   }	
}
