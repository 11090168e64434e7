/*
 * Shows and edits DCF parameter records in a Swing dialog covering NESS_ID, channel, time zone,
 * SHEF codes, time series identifiers and the decoding fields (first, next, number, format,
 * calculation, offset, interval, shift). Callers fill the lists with setNessIds, setWcdsIds and
 * setShefIds, pick a mode with setAddAction, setEditAction or setCopyAction, load rows with
 * fillForm, and then show the dialog. Listeners paint a field in CHANGED_COLOR when the user edits
 * it; Update and Copy write only fields in that colour (the save* helpers return null for the
 * rest), while Add takes every field. fillForm paints fields whose values differ across the loaded
 * rows in DATA_DIFF_COLOR. Records go out through GoesItPanelCallBack, and the Format list is read
 * from FORMATS_FILE at construction and written back when a visible dialog is hidden.
 */
package wcds.goesit;

import hec.data.Interval;
import hec.data.Parameter;
import hec.data.ParameterType;
import hec.heclib.util.Unit;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ComboBoxEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import rma.swing.RmaJDecimalField;
import rma.swing.list.FixedLengthComboBoxEditor;
import rma.util.RMASort;

import wcds.decode.ShefRecord;

/**
 * The dialog that shows all the fields for a record in the DCF.
 *
 */
public class DCFParamRecDialog extends JDialog implements GoesitConstants{

	/**
	 * jButtonAddAction compares the window title against _COPY_TITLE to send Add down the copy
	 * path, so these strings double as the dialog's mode marker and must stay distinct.
	 */
	private static final String _TITLE = "DCF Parameter Record Dialog ";
	private static final String _ADD_TITLE = _TITLE + "Add Record";
	private static final String _EDIT_TITLE = _TITLE + "Edit Record";
	private static final String _COPY_TITLE = _TITLE + "Copy Record";
	/**
	 * A relative path, so it resolves against the working directory. readFormats loads it in the
	 * constructor and setVisible(false) rewrites it from the Format combo's items.
	 */
	public static final String FORMATS_FILE = "goesit.formats";

	private JFrame _parent;
	/**
	 * Receives new and updated records and hands out record ids; Add returns without doing
	 * anything while this is null.
	 */
	private GoesItPanelCallBack _goesitPanel = null;
	private String _exampleData;
	/**
	 * Comma-separated ids of the rows loaded by fillForm, each of the form "record.parameter". For
	 * example "12.0,15.2" makes Update send changes for record 12 parameter 0 and record 15
	 * parameter 2. clearForm empties it, so after setAddAction an Update sends nothing.
	 */
	private String _ids = new String();
	/**
	 * Lets setVisible place the dialog at 50,50 on its first showing only, after which the user's
	 * placement is kept.
	 */
	private boolean _firstShow = true;
	/**
	 * The same DcfData objects passed to fillForm (the array is new, the elements are shared), so
	 * copyAction overwrites fields on the caller's rows before adding them. setVisible(false) sets
	 * this to null.
	 */
	private DcfData[] _dcfCopyRows;
	/**
	 * Set by setChannelRequired; enables the Channel combo and decides whether validateData skips
	 * it at the first combo test.
	 */
	private boolean _channelRequired;
	int _currentSearchIdx = 0;
	/**
	 * Mirrors the last value given to setBrowseEnabled, which also enables or disables the Example
	 * Data button.
	 */
	private boolean _browseOk;
	/**
	 * Created on the first press of Example Data and then reused. First, Next and Number read
	 * values from it and do nothing while it is null.
	 */
	ExampleData _exampleDialog;
	/**
	 * Set when the dialog is hidden while the example window is open, so showing the dialog again
	 * reopens the example window too.
	 */
	boolean _exampleDialogWasVisible = false;
	/**
	 * True only while fixUpChannel changes the channel list.
	 */
	boolean fixingChannel = false;
	/**
	 * These colours come from system properties through Color.getColor, which gives null when a
	 * property is missing or not a number. Every edited-or-not decision compares a foreground
	 * against CHANGED_COLOR, so it has to differ from the other two colours for edits to be told
	 * apart.
	 */
	protected Color CHANGED_COLOR =  Color.getColor("cwms.goesit.GOESIT.ColorModified");  
	protected Color NORMAL_COLOR = Color.getColor("cwms.goesit.GOESIT.RecordColorSame");
	protected Color DATA_DIFF_COLOR = Color.getColor("cwms.goesit.GOESIT.RecordColorDifferent");

	/**
	 * The constructor.
	 * @param parent
	 * @param modal
	 * @param goesitPanel
	 */
	public DCFParamRecDialog( JFrame parent, boolean modal, GoesItPanelCallBack goesitPanel)
	{
		// Everything below builds widgets into a BorderLayout content pane. jP_Background fills
		// the centre, with the three field panels stacked in column 0 and the button panel in
		// column 1.
		super(parent, modal);
		setTitle( _TITLE);
		_parent = parent;
		_goesitPanel = goesitPanel;
		getContentPane().setLayout(new BorderLayout(0,0));

		// This runs the overridden setVisible before most widgets exist. It goes through because
		// the dialog is not yet visible: saveFormats, which reads jCB_Format, is skipped, and
		// _exampleDialog is still null.
		setVisible(false);
		setSize(512,520);

		jP_Background = new JPanel();
		GridBagLayout gridBagLayout = new GridBagLayout();
		jP_Background.setLayout(gridBagLayout);
		jP_Background.setBounds(0,0,512,409);
		jP_Background.setFont(new Font("Dialog", Font.PLAIN, 12));
		jP_Background.setForeground(new Color(0));
		jP_Background.setBackground(new Color(12632256));
		getContentPane().add("Center", jP_Background);

		jP_TopListBoxes = new JPanel();
		gridBagLayout = new GridBagLayout();
		jP_TopListBoxes.setLayout( gridBagLayout);
		jP_TopListBoxes.setBounds(5,5,378,136);
		jP_TopListBoxes.setFont(new Font("Dialog", Font.PLAIN, 12));
		jP_TopListBoxes.setForeground(new Color(0));
		jP_TopListBoxes.setBackground(new Color(12632256));

		// Row 0 of the background holds NESS_ID, Channel, Time Zone and the daylight savings box.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets( 5, 5, 0, 0);
		((GridBagLayout)jP_Background.getLayout()).setConstraints( jP_TopListBoxes, gbc);
		jP_Background.add( jP_TopListBoxes);

//		NESS_ID
		jL_NessId = new JLabel( "NESS_ID");
		jL_NessId.setFont(new Font("Dialog", Font.PLAIN, 12));
		jL_NessId.setForeground(new Color(0));
		jL_NessId.setBackground(new Color(-3355444));


		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets( 2, 5, 0, 0);
		((GridBagLayout)jP_TopListBoxes.getLayout()).setConstraints( jL_NessId, gbc);
		jP_TopListBoxes.add( jL_NessId);

		// Adds an empty NESS_ID combo at column 1 beside its label. setNessIds later removes it
		// and builds a filled one in the same cell.
		buildNessIdCB( null, jP_TopListBoxes);
		
		// CHANNEL
		jL_Channel = new JLabel( "Channel");
		jL_Channel.setFont( new Font("Dialog", Font.PLAIN, 12));
		jL_Channel.setForeground(new Color(0));
		jL_Channel.setBackground(new Color(-3355444));

		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets( 2, 7, 0, 0);
		((GridBagLayout)jP_TopListBoxes.getLayout()).setConstraints( jL_Channel, gbc);
		jP_TopListBoxes.add( jL_Channel);

		// Enabled only after setChannelRequired(true). It becomes editable at the end of the
		// constructor, and a selected value is padded or cut to three characters by fixUpChannel.
		jCB_Channel = new JComboBox();
		jCB_Channel.setActionCommand("Channel");
		jCB_Channel.setFont(new Font("Dialog", Font.BOLD, 12));
		jCB_Channel.setForeground(new Color(0));
		jCB_Channel.setBackground(new Color(-3355444));

		gbc = new GridBagConstraints();
		gbc.gridx = 3;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets( 2, 5, 0, 5);
		((GridBagLayout)jP_TopListBoxes.getLayout()).setConstraints(jCB_Channel, gbc);
		jP_TopListBoxes.add( jCB_Channel);
		
		// TIMEZONE
		jL_Timezone = new JLabel("Time Zone");
		jL_Timezone.setFont( new Font("Dialog", Font.PLAIN, 12));
		jL_Timezone.setForeground(new Color(0));
		jL_Timezone.setBackground(new Color(-3355444));

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets( 2, 7, 0, 0);
		((GridBagLayout)jP_TopListBoxes.getLayout()).setConstraints( jL_Timezone, gbc);
		jP_TopListBoxes.add( jL_Timezone);

		// The list comes from TIMEZONES in GoesitConstants. Its first entry is selected at the end
		// of the constructor, which fires the UTC check in the Time Zone listener.
		jCB_Timezone = new JComboBox( TIMEZONES);
		jCB_Timezone.setActionCommand("Timezone");
		jCB_Timezone.setFont(new Font("Dialog", Font.BOLD, 12));
		jCB_Timezone.setForeground(new Color(0));
		jCB_Timezone.setBackground(new Color(-3355444));

		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets( 2, 5, 0, 5);
		((GridBagLayout)jP_TopListBoxes.getLayout()).setConstraints(jCB_Timezone, gbc);
		jP_TopListBoxes.add( jCB_Timezone);
		
		// DAYLIGHT SAVINGS 
		jBC_DayLightSavings = new JCheckBox( "Daylight Savings Observed", true);
		jBC_DayLightSavings.setActionCommand("DayLightSavings");
		jBC_DayLightSavings.setFont( new Font("Dialog", Font.PLAIN, 12));
		jBC_DayLightSavings.setForeground(new Color(0));
		jBC_DayLightSavings.setBackground(new Color(12632256));

		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets( 5, 5, 5, 5);
		((GridBagLayout)jP_TopListBoxes.getLayout()).setConstraints( jBC_DayLightSavings, gbc);
		jP_TopListBoxes.add( jBC_DayLightSavings);

		// Row 1 of the background. Columns 0 and 1 hold the SHEF fields (Shef ID, PE, Type code,
		// Duration code) and the units panel. Columns 2 and 3 hold the time series fields:
		// WCDS_ID, Param, Type, Interval in row 3, Duration in row 4 and Version in row 5.
		jP_TsData = new JPanel();
		gridBagLayout = new GridBagLayout();
		jP_TsData.setLayout( gridBagLayout);
		jP_TsData.setBounds(5,5,378,136);
		jP_TsData.setFont(new Font("Dialog", Font.PLAIN, 12));
		jP_TsData.setForeground(new Color(0));
		jP_TsData.setBackground(new Color(12632256));

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets( 5, 5, 0, 0);
		((GridBagLayout)jP_Background.getLayout()).setConstraints( jP_TsData, gbc);
		jP_Background.add( jP_TsData);

		// The units panel sits at row 4 of jP_TsData and spans two columns and two rows. English
		// is on its row 0, and Metric is on row 1 with the units combo beside it.
		jP_Units = JComponentFactory.jPanel( new GridBagLayout(), new Font("Dialog", Font.PLAIN, 12), new Color(12632256), new Color(0));
		gbc = JComponentFactory.gridBagConstraints( 0, 4, 2, 2, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(3, 5, 0, 0), 0, 0);
		((GridBagLayout)jP_TsData.getLayout()).setConstraints( jP_Units, gbc);
		jP_TsData.add( jP_Units);

		jRB_English = JComponentFactory.jRadioButton( "English", new Font("Dialog", Font.PLAIN, 12), new Color(12632256), new Color(0));
		gbc = JComponentFactory.gridBagConstraints( 0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(3, 5, 0, 0), 0, 0);
		((GridBagLayout)jP_Units.getLayout()).setConstraints( jRB_English, gbc);
		jP_Units.add( jRB_English);

		jRB_Metric = JComponentFactory.jRadioButton( "Metric", new Font("Dialog", Font.PLAIN, 12), new Color(12632256), new Color(0));
		gbc = JComponentFactory.gridBagConstraints( 0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(3, 5, 0, 0), 0, 0);
		((GridBagLayout)jP_Units.getLayout()).setConstraints( jRB_Metric, gbc);
		jP_Units.add( jRB_Metric);

		// The group keeps one unit system selected. Each radio button's listener rebuilds
		// jCB_Units, so the units list always follows the selected system.
		ButtonGroup bg = new ButtonGroup();
		bg.add( jRB_English);
		bg.add( jRB_Metric);

		jCB_Units = JComponentFactory.jComboBox( "Units", new Font("Dialog", Font.PLAIN, 12), new Color(-3355444), new Color(0));
		gbc = JComponentFactory.gridBagConstraints( 1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(3, 5, 0, 0), 0, 0);
		((GridBagLayout)jP_Units.getLayout()).setConstraints( jCB_Units, gbc);
		jP_Units.add( jCB_Units);
		
		// SHEF ID
		jL_ShefId = new JLabel( "Shef ID");
		jL_ShefId.setFont(new Font("Dialog", Font.PLAIN, 12));
		jL_ShefId.setForeground(new Color(0));
		jL_ShefId.setBackground(new Color(-3355444));


		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets( 3, 5, 0, 0);
		((GridBagLayout)jP_TsData.getLayout()).setConstraints( jL_ShefId, gbc);
		jP_TsData.add( jL_ShefId);

		// A placeholder Shef ID combo; setShefIds replaces it through buildShefIdCB in the same
		// cell.
		jCB_ShefId = JComponentFactory.jComboBox( "Shef Id", new Font("Dialog", Font.PLAIN, 12), new Color(-3355444), new Color(0));
		gbc = JComponentFactory.gridBagConstraints( 1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(3, 5, 0, 0), 0, 0);
		((GridBagLayout)jP_TsData.getLayout()).setConstraints( jCB_ShefId, gbc);
		jP_TsData.add( jCB_ShefId);

		jL_ShefPE = new JLabel( "SHEF PE");
		jL_ShefPE.setFont(new Font("Dialog", Font.PLAIN, 12));
		jL_ShefPE.setForeground(new Color(0));
		jL_ShefPE.setBackground(new Color(-3355444));


		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets( 3, 5, 2, 0);
		((GridBagLayout)jP_TsData.getLayout()).setConstraints( jL_ShefPE, gbc);
		jP_TsData.add( jL_ShefPE);

		// The blank at index 0 lets a record carry no PE, and the constructor selects it later.
		// The PE chosen here is also written into the calculation string by Add and saveCalcField.
		jCB_ShefPE = new JComboBox( ShefRecord.PE_ID);
		jCB_ShefPE.insertItemAt(" ", 0);
		jCB_ShefPE.setActionCommand("Shef PE");
		jCB_ShefPE.setFont(new Font("Dialog", Font.BOLD, 12));
		jCB_ShefPE.setForeground(new Color(0));
		jCB_ShefPE.setBackground(new Color(-3355444));

		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets( 3, 5, 2, 0);
		((GridBagLayout)jP_TsData.getLayout()).setConstraints( jCB_ShefPE, gbc);
		jP_TsData.add( jCB_ShefPE);

		jL_TypeCode = JComponentFactory.jLabel( "Type", new Font("Dialog", Font.PLAIN, 12), new Color(-3355444), new Color(0));
		gbc = JComponentFactory.gridBagConstraints( 0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(3, 5, 0, 0), 0, 0);
		((GridBagLayout)jP_TsData.getLayout()).setConstraints( jL_TypeCode, gbc);
		jP_TsData.add( jL_TypeCode);

		// Type codes start with a blank entry, like the other optional SHEF lists.
		Vector v = new Vector( ShefRecord.TYPE.length);
		v.addElement( " ");
		for( int ii = 0; ii < ShefRecord.TYPE.length; ii++ )
			v.addElement( ShefRecord.TYPE[ii]);

		jCB_TypeCode = JComponentFactory.jComboBox( v, "Type Code", new Font("Dialog", Font.PLAIN, 12), new Color(-3355444), new Color(0));
		gbc = JComponentFactory.gridBagConstraints( 1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
			GridBagConstraints.HORIZONTAL, new Insets(3, 5, 0, 0), 0, 0);
		((GridBagLayout)jP_TsData.getLayout()).setConstraints( jCB_TypeCode, gbc);
		jP_TsData.add( jCB_TypeCode);

		jL_DurationCode = JComponentFactory.jLabel( "Duration", new Font("Dialog", Font.PLAIN, 12), new Color(-3355444), new Color(0));
		gbc = JComponentFactory.gridBagConstraints( 0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
			new Insets(3, 5, 0, 0), 0, 0);
		((GridBagLayout)jP_TsData.getLayout()).setConstraints( jL_DurationCode, gbc);
		jP_TsData.add( jL_DurationCode);

		// Duration codes take the same leading blank, inserted after construction because the list
		// comes straight from ShefRecord.DURATION.
		jCB_DurationCode = JComponentFactory.jComboBox( ShefRecord.DURATION, "Duration Code", new Font("Dialog", Font.PLAIN, 12), new Color(-3355444), new Color(0));
		jCB_DurationCode.insertItemAt( " ", 0);
		gbc = JComponentFactory.gridBagConstraints( 1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
			GridBagConstraints.HORIZONTAL, new Insets(3, 5, 0, 0), 0, 0);
		((GridBagLayout)jP_TsData.getLayout()).setConstraints( jCB_DurationCode, gbc);
		jP_TsData.add( jCB_DurationCode);

		jL_WcdsId = new JLabel( "WCDS_ID");
		jL_WcdsId.setFont(new Font("Dialog", Font.PLAIN, 12));
		jL_WcdsId.setForeground(new Color(0));
		jL_WcdsId.setBackground(new Color(-3355444));


		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets( 3, 5, 0, 0);
		((GridBagLayout)jP_TsData.getLayout()).setConstraints( jL_WcdsId, gbc);
		jP_TsData.add( jL_WcdsId);

 		// Puts an empty, editable WCDS_ID combo at column 3 of row 0. setWcdsIds rebuilds it with
 		// a sorted id list.
 		buildWcdsIdCB( null, jP_TsData);

		// Param, Type, Interval and Duration are buttons rather than labels. Pressing one flips
		// its combo between the changed and normal colours, which decides whether Update or Copy
		// writes that field even when the user has not picked a new value.
		jB_Param = new JButton( "Param");
		jB_Param.setToolTipText("Select to toggle field as changed or not changed");
		jB_Param.setFont( new Font("Dialog", Font.PLAIN, 12));
		jB_Param.setForeground(new Color(0));
		jB_Param.setBackground(new Color(-3355444));
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets( 3, 5, 0, 0);
		((GridBagLayout)jP_TsData.getLayout()).setConstraints( jB_Param, gbc);
		jP_TsData.add( jB_Param);

		// Lists the available time series parameters, with a blank at index 0 so the constructor
		// can start with nothing chosen.
		jCB_Param = new JComboBox( Parameter.getAvailableParameters());
		jCB_Param.insertItemAt(" ", 0);
		jCB_Param.setActionCommand("Param");
		jCB_Param.setFont(new Font("Dialog", Font.BOLD, 12));
		jCB_Param.setForeground(new Color(0));
		jCB_Param.setBackground(new Color(-3355444));

		gbc = new GridBagConstraints();
		gbc.gridx = 3;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets( 3, 5, 0, 0);
		((GridBagLayout)jP_TsData.getLayout()).setConstraints( jCB_Param, gbc);
		jP_TsData.add( jCB_Param);

		jB_Type = new JButton( "Type");
		jB_Type.setToolTipText("Select to toggle field as changed or not changed");
		jB_Type.setFont( new Font("Dialog", Font.PLAIN, 12));
		jB_Type.setForeground(new Color(0));
		jB_Type.setBackground(new Color(-3355444));
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 2;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets( 3, 5, 0, 0);
		((GridBagLayout)jP_TsData.getLayout()).setConstraints( jB_Type, gbc);
		jP_TsData.add( jB_Type);

		// Both TS parameter types and Shef type codes go into this list.
		String[] types = ParameterType.getAvailableParameterTypes();
		// The list is a blank, then every time series parameter type, then every SHEF type code.
		// For example, 3 parameter types and 2 type codes give 6 entries with the blank first.
		int size = types.length + ShefRecord.TYPE.length;
		v = new Vector( size);
		v.addElement( " ");
		int ii;
		for( ii = 0; ii < types.length; ii++)
			v.addElement( types[ii]);

		for( ii = 0; ii < ShefRecord.TYPE.length; ii++)
			v.addElement( ShefRecord.TYPE[ii]);

		jCB_Type = new JComboBox( v);
		jCB_Type.setActionCommand("Type");
		jCB_Type.setFont(new Font("Dialog", Font.BOLD, 12));
		jCB_Type.setForeground(new Color(0));
		jCB_Type.setBackground(new Color(-3355444));

		gbc = new GridBagConstraints();
		gbc.gridx = 3;
		gbc.gridy = 2;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets( 3, 5, 0, 0);
		((GridBagLayout)jP_TsData.getLayout()).setConstraints( jCB_Type, gbc);
		jP_TsData.add( jCB_Type);

		jB_Duration = new JButton( "Duration");
		jB_Duration.setToolTipText("Select to toggle field as changed or not changed");
		jB_Duration.setFont( new Font("Dialog", Font.PLAIN, 12));
		jB_Duration.setForeground(new Color(0));
		jB_Duration.setBackground(new Color(-3355444));
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 4;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets( 3, 7, 0, 0);
		((GridBagLayout)jP_TsData.getLayout()).setConstraints( jB_Duration, gbc);
		jP_TsData.add( jB_Duration);

		// Duration and Interval are filled from the same interval list, each with its own leading
		// blank. Duration sits on row 4, below Interval on row 3.
		jCB_Duration = new JComboBox( Interval.getAvailableIntervals());
		jCB_Duration.insertItemAt(" ", 0);
		jCB_Duration.setActionCommand("Duration");
		jCB_Duration.setFont(new Font("Dialog", Font.BOLD, 12));
		jCB_Duration.setForeground(new Color(0));
		jCB_Duration.setBackground(new Color(-3355444));

		gbc = new GridBagConstraints();
		gbc.gridx = 3;
		gbc.gridy = 4;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets( 3, 5, 0, 0);
		((GridBagLayout)jP_TsData.getLayout()).setConstraints( jCB_Duration, gbc);
		jP_TsData.add( jCB_Duration);

		jB_Interval = new JButton( "Interval");
		jB_Interval.setToolTipText("Select to toggle field as changed or not changed");
		jB_Interval.setFont( new Font("Dialog", Font.PLAIN, 12));
		jB_Interval.setForeground(new Color(0));
		jB_Interval.setBackground(new Color(-3355444));

		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 3;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets( 3, 7, 0, 0);
		((GridBagLayout)jP_TsData.getLayout()).setConstraints( jB_Interval, gbc);
		jP_TsData.add( jB_Interval);

		jCB_Interval = new JComboBox( Interval.getAvailableIntervals());
		jCB_Interval.insertItemAt(" ", 0);
		jCB_Interval.setActionCommand("Interval");
		jCB_Interval.setFont(new Font("Dialog", Font.BOLD, 12));
		jCB_Interval.setForeground(new Color(0));
		jCB_Interval.setBackground(new Color(-3355444));

		gbc = new GridBagConstraints();
		gbc.gridx = 3;
		gbc.gridy = 3;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets( 3, 5, 0, 0);
		((GridBagLayout)jP_TsData.getLayout()).setConstraints( jCB_Interval, gbc);
		jP_TsData.add( jCB_Interval);

		jL_Version = new JLabel( "Version");
		jL_Version.setFont(new Font("Dialog", Font.PLAIN, 12));
		jL_Version.setForeground(new Color(0));
		jL_Version.setBackground(new Color(-3355444));

		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 5;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets( 3, 7, 0, 0);
		((GridBagLayout)jP_TsData.getLayout()).setConstraints( jL_Version, gbc);
		jP_TsData.add( jL_Version);

		// Starts empty. The Version default property is added to it and selected, and the combo is
		// made editable so the user can type new versions.
		jCB_Version = new JComboBox();
		jCB_Version.setActionCommand("Version");
		jCB_Version.setFont(new Font("Dialog", Font.BOLD, 12));
		jCB_Version.setForeground(new Color(0));
		jCB_Version.setBackground(new Color(-3355444));

		gbc = new GridBagConstraints();
		gbc.gridx = 3;
		gbc.gridy = 5;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets( 3, 5, 0, 0);
		((GridBagLayout)jP_TsData.getLayout()).setConstraints( jCB_Version, gbc);
		jP_TsData.add( jCB_Version);

		// Row 2 of the background takes the extra vertical space. First, Next and Number with
		// their fields fill rows 0 to 2 of columns 0 and 1, Offset, Interval and Shift fill
		// columns 2 and 3, and Format and Calculation span the width in rows 3 and 4.
		jP_ParamDecodeData = new JPanel();
		gridBagLayout = new GridBagLayout();
		jP_ParamDecodeData.setLayout( gridBagLayout);
		jP_ParamDecodeData.setBounds(5,146,378,124);
		jP_ParamDecodeData.setFont(new Font("Dialog", Font.PLAIN, 12));
		jP_ParamDecodeData.setForeground(new Color(0));
		jP_ParamDecodeData.setBackground(new Color(12632256));

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets( 5, 5, 0, 0);
		((GridBagLayout)jP_Background.getLayout()).setConstraints( jP_ParamDecodeData, gbc);
		jP_Background.add( jP_ParamDecodeData);

		jB_First = new JButton("First");
		jB_First.setFont(new Font("Dialog", Font.PLAIN, 12));
		jB_First.setForeground(new Color(0));
		jB_First.setBackground(new Color(-3355444));

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets( 5, 5, 0, 0);
		((GridBagLayout)jP_ParamDecodeData.getLayout()).setConstraints( jB_First, gbc);
		jP_ParamDecodeData.add( jB_First);

		jB_Next = new JButton( "Next");
		jB_Next.setFont(new Font("Dialog", Font.PLAIN, 12));
		jB_Next.setForeground(new Color(0));
		jB_Next.setBackground(new Color(-3355444));

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets( 3, 5, 0, 0);
		((GridBagLayout)jP_ParamDecodeData.getLayout()).setConstraints(jB_Next, gbc);
		jP_ParamDecodeData.add( jB_Next);

		jB_Number = new JButton( "Number");
		jB_Number.setFont(new Font("Dialog", Font.PLAIN, 12));
		jB_Number.setForeground(new Color(0));
		jB_Number.setBackground(new Color(-3355444));

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets( 3, 5, 0, 0);
		((GridBagLayout)jP_ParamDecodeData.getLayout()).setConstraints(jB_Number, gbc);
		jP_ParamDecodeData.add( jB_Number);

		jL_Format = new JLabel( "Format");
		jL_Format.setFont(new Font("Dialog", Font.PLAIN, 12));
		jL_Format.setForeground(new Color(0));
		jL_Format.setBackground(new Color(-3355444));

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets( 3, 5, 0, 0);
		((GridBagLayout)jP_ParamDecodeData.getLayout()).setConstraints( jL_Format, gbc);
		jP_ParamDecodeData.add( jL_Format);

		jL_Calc = new JLabel( "Calculation");
		jL_Calc.setFont(new Font("Dialog", Font.PLAIN, 12));
		jL_Calc.setForeground(new Color(0));
		jL_Calc.setBackground(new Color(-3355444));

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets( 3, 5, 7, 0);
		((GridBagLayout)jP_ParamDecodeData.getLayout()).setConstraints( jL_Calc, gbc);
		jP_ParamDecodeData.add( jL_Calc);

		jTF_Calc = new JTextField();
		jTF_Calc.setMargin(new Insets(0, 0, 0, 0));
		jTF_Calc.setFont(new Font("SansSerif", Font.PLAIN, 12));
		jTF_Calc.setForeground(new Color(0));
		jTF_Calc.setBackground(new Color(-1));

		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 4;
		gbc.gridwidth = 3;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets( 3, 5, 7, 5);
		((GridBagLayout)jP_ParamDecodeData.getLayout()).setConstraints( jTF_Calc, gbc);
		jP_ParamDecodeData.add( jTF_Calc);

		// Read once at construction, sorted, and with comment and blank lines skipped. A missing
		// file yields an empty list.
		Vector f = readFormats( FORMATS_FILE);
		jCB_Format = new JComboBox( f);
		jCB_Format.setActionCommand("Format");
		jCB_Format.setFont(new Font("SansSerif", Font.PLAIN, 12));
		jCB_Format.setForeground(new Color(0));
		jCB_Format.setBackground(new Color(-1));


		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 3;
		gbc.gridwidth = 3;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets( 3, 5, 0, 5);
		((GridBagLayout)jP_ParamDecodeData.getLayout()).setConstraints( jCB_Format, gbc);
		jP_ParamDecodeData.add( jCB_Format);

		// Number, Next and First use decimal fields. jButtonNumberAction parses Next with
		// Integer.parseInt, so Next must hold a whole number for Number to be filled.
		jTF_Numb = new RmaJDecimalField();
		jTF_Numb.setMargin(new Insets(0, 0, 0, 0));
		jTF_Numb.setFont(new Font("SansSerif", Font.PLAIN, 12));
		jTF_Numb.setForeground(new Color(0));
		jTF_Numb.setBackground(new Color(-1));
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets( 3, 5, 0, 0);
		((GridBagLayout)jP_ParamDecodeData.getLayout()).setConstraints( jTF_Numb, gbc);
		jP_ParamDecodeData.add( jTF_Numb);

		jTF_Next = new RmaJDecimalField();
		jTF_Next.setMargin(new Insets(0, 0, 0, 0));
		jTF_Next.setFont(new Font("SansSerif", Font.PLAIN, 12));
		jTF_Next.setForeground(new Color(0));
		jTF_Next.setBackground(new Color(-1));
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets( 3, 5, 0, 0);
		((GridBagLayout)jP_ParamDecodeData.getLayout()).setConstraints( jTF_Next, gbc);
		jP_ParamDecodeData.add( jTF_Next);

		jTF_First = new RmaJDecimalField();
		jTF_First.setMargin(new Insets(0, 0, 0, 0));
		jTF_First.setFont(new Font("SansSerif", Font.PLAIN, 12));
		jTF_First.setForeground(new Color(0));
		jTF_First.setBackground(new Color(-1));
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets( 5, 5, 0, 0);
		((GridBagLayout)jP_ParamDecodeData.getLayout()).setConstraints( jTF_First, gbc);
		jP_ParamDecodeData.add( jTF_First);

		jL_Offset = new JLabel( "Offset");
		jL_Offset.setFont(new Font("Dialog", Font.PLAIN, 12));
		jL_Offset.setForeground(new Color(0));
		jL_Offset.setBackground(new Color(-3355444));

		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets( 5, 7, 0, 0);
		((GridBagLayout)jP_ParamDecodeData.getLayout()).setConstraints( jL_Offset, gbc);
		jP_ParamDecodeData.add( jL_Offset);

		jTF_Offset = new JTextField();
		jTF_Offset.setMargin(new Insets(0, 0, 0, 0));
		jTF_Offset.setFont(new Font("SansSerif", Font.PLAIN, 12));
		jTF_Offset.setForeground(new Color(0));
		jTF_Offset.setBackground(new Color(-1));

		gbc = new GridBagConstraints();
		gbc.gridx = 3;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets( 5, 5, 0, 5);
		((GridBagLayout)jP_ParamDecodeData.getLayout()).setConstraints( jTF_Offset, gbc);
		jP_ParamDecodeData.add( jTF_Offset);

		jL_Interval2 = new JLabel( "Interval");
		jL_Interval2.setFont(new Font("Dialog", Font.PLAIN, 12));
		jL_Interval2.setForeground(new Color(0));
		jL_Interval2.setBackground(new Color(-3355444));

		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets( 3, 7, 0, 0);
		((GridBagLayout)jP_ParamDecodeData.getLayout()).setConstraints( jL_Interval2, gbc);
		jP_ParamDecodeData.add( jL_Interval2);

		jTF_Interval = new JTextField();
		jTF_Interval.setMargin(new Insets(0, 0, 0, 0));
		jTF_Interval.setFont(new Font("SansSerif", Font.PLAIN, 12));
		jTF_Interval.setForeground(new Color(0));
		jTF_Interval.setBackground(new Color(-1));

		gbc = new GridBagConstraints();
		gbc.gridx = 3;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets( 3, 5, 0, 5);
		((GridBagLayout)jP_ParamDecodeData.getLayout()).setConstraints( jTF_Interval, gbc);
		jP_ParamDecodeData.add( jTF_Interval);

		jL_Shift = new JLabel( "Shift");
		jL_Shift.setFont(new Font("Dialog", Font.PLAIN, 12));
		jL_Shift.setForeground(new Color(0));
		jL_Shift.setBackground(new Color(-3355444));

		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 2;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets( 3, 7, 0, 0);
		((GridBagLayout)jP_ParamDecodeData.getLayout()).setConstraints( jL_Shift, gbc);
		jP_ParamDecodeData.add( jL_Shift);

		jTF_Shift = new JTextField();
		jTF_Shift.setMargin(new Insets(0, 0, 0, 0));
		jTF_Shift.setFont(new Font("SansSerif", Font.PLAIN, 12));
		jTF_Shift.setForeground(new Color(0));
		jTF_Shift.setBackground(new Color(-1));

		gbc = new GridBagConstraints();
		gbc.gridx = 3;
		gbc.gridy = 2;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets( 3, 5, 0, 5);
		((GridBagLayout)jP_ParamDecodeData.getLayout()).setConstraints( jTF_Shift, gbc);
		jP_ParamDecodeData.add( jTF_Shift);

		// Column 1 of the background, spanning the three field rows, holds the action buttons
		// stacked top to bottom.
		jP_AddCloseButtons = new JPanel();
		gridBagLayout = new GridBagLayout();
		jP_AddCloseButtons.setLayout( gridBagLayout);
		jP_AddCloseButtons.setFont(new Font("Dialog", Font.PLAIN, 12));
		jP_AddCloseButtons.setForeground(new Color(0));
		jP_AddCloseButtons.setBackground(new Color(12632256));

		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.gridheight = 3;
		gbc.anchor = GridBagConstraints.NORTHEAST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets( 5, 5, 0, 5);
		((GridBagLayout)jP_Background.getLayout()).setConstraints( jP_AddCloseButtons, gbc);
		jP_Background.add( jP_AddCloseButtons);

		// One button serves Add and Update. Its label, set by setAddAction, setEditAction or
		// setCopyAction, selects the handler in the listener below.
		jB_AddUpdate = new JButton( "Add/Update");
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
		gbc.insets = new Insets( 5, 5, 0, 5);
		((GridBagLayout)jP_AddCloseButtons.getLayout()).setConstraints( jB_AddUpdate, gbc);
		jP_AddCloseButtons.add( jB_AddUpdate);

		// Reads Close until a field is edited, and then setTextChanged or setCBTextChanged
		// switches it to Cancel. Both labels only hide the dialog.
		jB_CloseCancel = new JButton( "Close/Cancel");
		jB_CloseCancel.setActionCommand("Close/Cancel");
		jB_CloseCancel.setFont(new Font("Dialog", Font.PLAIN, 12));
		jB_CloseCancel.setForeground(new Color(0));
		jB_CloseCancel.setBackground(new Color(-3355444));

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets( 5, 5, 5, 5);
		((GridBagLayout)jP_AddCloseButtons.getLayout()).setConstraints( jB_CloseCancel, gbc);
		jP_AddCloseButtons.add( jB_CloseCancel);

		// Opens the ExampleData window that First, Next and Number read from; setBrowseEnabled
		// controls whether it can be pressed.
		jB_Browse = new JButton( "Example Data");
		jB_Browse.setActionCommand("Browse");
		jB_Browse.setFont(new Font("Dialog", Font.PLAIN, 10));
		jB_Browse.setForeground(new Color(0));
		jB_Browse.setBackground( new Color(-3355444));

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets( 5, 5, 5, 5);
		((GridBagLayout)jP_AddCloseButtons.getLayout()).setConstraints( jB_Browse, gbc);
		jP_AddCloseButtons.add( jB_Browse);

		// Defaults that the user can specify as system properties.
		String defaultVersion = System.getProperty("cwms.goesit.GOESIT.default.TsVersion");
		String defaultParameter = System.getProperty("cwms.goesit.GOESIT.default.TsParameter");
		String defaultParameterType = System.getProperty("cwms.goesit.GOESIT.default.TsParameterType");
		String defaultInterval = System.getProperty("cwms.goesit.GOESIT.default.TsInterval");
		String defaultDuration = System.getProperty("cwms.goesit.GOESIT.default.TsDuration");

		// These lines only add to the combobox if the value doesn't already exist in the combobox.
		checkAndAddItemToCB( jCB_Version, defaultVersion);
		checkAndAddItemToCB( jCB_Param, defaultParameter);
		checkAndAddItemToCB( jCB_Type, defaultParameterType);
		checkAndAddItemToCB( jCB_Interval, defaultInterval);
		checkAndAddItemToCB( jCB_Duration, defaultDuration);

		// Only Version is preselected with its default. The other combos start on their blank
		// entry, so their defaults are only offered in the list.
		jCB_Version.setSelectedItem( defaultVersion);
		// Index 0 of these comboboxes is the blank entry.
		jCB_Param.setSelectedIndex(0);
		jCB_Type.setSelectedIndex(0);
		jCB_Interval.setSelectedIndex(0);
		jCB_Duration.setSelectedIndex(0);
		jCB_DurationCode.setSelectedIndex(0);
		jCB_ShefPE.setSelectedIndex(0);



		jP_ParamDecodeData.setBorder(new TitledBorder("Parameter Decoding Data"));
		jP_TsData.setBorder(new TitledBorder("Time Series Criteria"));
		jP_Units.setBorder( new TitledBorder("Units"));

		// Closing the window through its frame runs the same path as Close: setVisible(false),
		// which saves the formats and drops the copy rows.
		SymWindow aSymWindow = new SymWindow();
		addWindowListener( aSymWindow);

		// When English becomes selected, the units list is replaced by a blank plus the English
		// units, so any unit chosen before is lost. This is why fillForm sets the units again
		// after clicking a radio button. The button itself turns CHANGED_COLOR, which
		// saveUnitsType reads.
		jRB_English.addActionListener(new java.awt.event.ActionListener() 
		{
			public void actionPerformed(java.awt.event.ActionEvent e) 
			{
				if( jRB_English.isSelected())
				{
					jRB_English.setForeground( CHANGED_COLOR);
					if( jCB_Units.getItemCount() > 0)
						jCB_Units.removeAllItems();
					String[] u = Unit.getUnitsForSystem( "English");
					jCB_Units.addItem(" ");
					for( int ii = 0; ii < u.length; ii++ )
						jCB_Units.addItem( u[ii]);
				}
			}
		});

		// Same as English, but it loads the "SI" unit system and marks Metric changed.
		jRB_Metric.addActionListener(new java.awt.event.ActionListener() 
		{
			public void actionPerformed(java.awt.event.ActionEvent e) 
			{
				if( jRB_Metric.isSelected())
				{
					jRB_Metric.setForeground( CHANGED_COLOR);
					if( jCB_Units.getItemCount() > 0)
						jCB_Units.removeAllItems();
					String[] u = Unit.getUnitsForSystem( "SI");
					jCB_Units.addItem(" ");
					for( int jj = 0; jj < u.length; jj++ )
						jCB_Units.addItem( u[jj]);
				}
			}
		});
		// The label, not the title, picks the handler. Copy mode is labelled Add too, and
		// jButtonAddAction then tells copy from add by the title.
		jB_AddUpdate.addActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			if( jB_AddUpdate.getLabel().equals( "Add"))
				jButtonAddAction( e );
			else
				jButtonUpdateAction( e );
			}
		});

	// Both labels end in hiding the dialog. No field values are restored on Cancel, but
	// setVisible(true) resets the changed colours the next time the dialog is shown.
	jB_CloseCancel.addActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			if( jB_CloseCancel.getLabel().equals( "Close"))
				jButtonCloseAction( e );
			else
				jButtonCancelAction( e );
			}
		});

	// First, Next and Number copy positions from the example data window into the decoding fields.
	jB_First.addActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			jButtonFirstAction( e );
			}
		});

	jB_Next.addActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			jButtonNextAction( e );
			}
		});

	jB_Number.addActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			jButtonNumberAction( e );
			}
		});

		// These four handlers do not change values. They only flip the changed colour on their
		// combo, which marks that field to be written or skipped on Update and Copy.
		jB_Param.addActionListener(new java.awt.event.ActionListener() 
		{
			public void actionPerformed(java.awt.event.ActionEvent e) 
			{
				toggleTextFieldColor( jCB_Param);
			}
		});

		jB_Type.addActionListener(new java.awt.event.ActionListener() 
		{
			public void actionPerformed(java.awt.event.ActionEvent e) 
			{
				toggleTextFieldColor( jCB_Type);
			}
		});

		jB_Interval.addActionListener(new java.awt.event.ActionListener() 
		{
			public void actionPerformed(java.awt.event.ActionEvent e) 
			{
				toggleTextFieldColor( jCB_Interval);
			}
		});

		jB_Duration.addActionListener(new java.awt.event.ActionListener() 
		{
			public void actionPerformed(java.awt.event.ActionEvent e) 
			{
				toggleTextFieldColor( jCB_Duration);
			}
		});

		// Any insert or remove in a decoding field marks it changed and relabels the close button
		// Cancel. changedUpdate is left empty because it reports attribute changes, not text.
		// setTextValue relies on this order: its setText fires these listeners first, and it then
		// paints the field NORMAL_COLOR.
		jTF_Calc.getDocument().addDocumentListener(new javax.swing.event.DocumentListener()
		{
			public void changedUpdate(javax.swing.event.DocumentEvent e)
			{
			}

			public void insertUpdate(javax.swing.event.DocumentEvent e)
			{
				setTextChanged( jTF_Calc);
			}

			public void removeUpdate(javax.swing.event.DocumentEvent e)
			{
				setTextChanged( jTF_Calc);
			}
		});

		jTF_Numb.getDocument().addDocumentListener(new javax.swing.event.DocumentListener()
		{
			public void changedUpdate(javax.swing.event.DocumentEvent e)
			{
			}

			public void insertUpdate(javax.swing.event.DocumentEvent e)
			{
				setTextChanged( jTF_Numb);
			}

			public void removeUpdate(javax.swing.event.DocumentEvent e)
			{
				setTextChanged( jTF_Numb);
			}
		});

		jTF_Next.getDocument().addDocumentListener(new javax.swing.event.DocumentListener()
		{
			public void changedUpdate(javax.swing.event.DocumentEvent e)
			{
			}

			public void insertUpdate(javax.swing.event.DocumentEvent e)
			{
				setTextChanged( jTF_Next);
			}

			public void removeUpdate(javax.swing.event.DocumentEvent e)
			{
				setTextChanged( jTF_Next);
			}
		});

		jTF_First.getDocument().addDocumentListener(new javax.swing.event.DocumentListener()
		{
			public void changedUpdate(javax.swing.event.DocumentEvent e)
			{
			}

			public void insertUpdate(javax.swing.event.DocumentEvent e)
			{
				setTextChanged( jTF_First);
			}

			public void removeUpdate(javax.swing.event.DocumentEvent e)
			{
				setTextChanged( jTF_First);
			}
		});

		jTF_Shift.getDocument().addDocumentListener(new javax.swing.event.DocumentListener()
		{
			public void changedUpdate(javax.swing.event.DocumentEvent e)
			{
			}

			public void insertUpdate(javax.swing.event.DocumentEvent e)
			{
				setTextChanged( jTF_Shift);
			}

			public void removeUpdate(javax.swing.event.DocumentEvent e)
			{
				setTextChanged( jTF_Shift);
			}
		});

		jTF_Interval.getDocument().addDocumentListener(new javax.swing.event.DocumentListener()
		{
			public void changedUpdate(javax.swing.event.DocumentEvent e)
			{
			}

			public void insertUpdate(javax.swing.event.DocumentEvent e)
			{
				setTextChanged( jTF_Interval);
			}

			public void removeUpdate(javax.swing.event.DocumentEvent e)
			{
				setTextChanged( jTF_Interval);
			}
		});

		jTF_Offset.getDocument().addDocumentListener(new javax.swing.event.DocumentListener()
		{
			public void changedUpdate(javax.swing.event.DocumentEvent e)
			{
			}

			public void insertUpdate(javax.swing.event.DocumentEvent e)
			{
				setTextChanged( jTF_Offset);
			}

			public void removeUpdate(javax.swing.event.DocumentEvent e)
			{
				setTextChanged( jTF_Offset);
			}
		});

		// Action events fire on programmatic selection as well as user choices, without any
		// visibility check. setCBTextValue repaints after selecting, and setVisible(true) resets
		// every changed colour, so fills done before showing do not count as edits.
		jCB_Param.addActionListener(new java.awt.event.ActionListener() 
		{
			public void actionPerformed(java.awt.event.ActionEvent e) 
			{
				setCBTextChanged( jCB_Param);
			}
		});

		jCB_Units.addActionListener(new java.awt.event.ActionListener() 
		{
			public void actionPerformed(java.awt.event.ActionEvent e) 
			{
				setCBTextChanged( jCB_Units);
			}
		});
		
		// Choosing UTC unchecks daylight savings and disables the box, and any other zone enables
		// it again. The equals call needs a non-null selection, which the fixed TIMEZONES list
		// gives.
		jCB_Timezone.addActionListener(new java.awt.event.ActionListener() 
		{
			public void actionPerformed(java.awt.event.ActionEvent e) 
			{
				setCBTextChanged( jCB_Timezone);
				// Daylight savings time does not occur in UTC.									
				if( jCB_Timezone.getSelectedItem().equals( "UTC") )
				{
					// doClick rather than setSelected is used so the checkbox's own listener runs
					// and marks the daylight savings field changed as well.
					if( jBC_DayLightSavings.isSelected())	// Deselect if necessary
							jBC_DayLightSavings.doClick();
					jBC_DayLightSavings.setEnabled(false);	// If not already.				
				}
				else
					jBC_DayLightSavings.setEnabled(true);
			}
		});

		jCB_Type.addActionListener(new java.awt.event.ActionListener() 
		{
			public void actionPerformed(java.awt.event.ActionEvent e) 
			{
				setCBTextChanged( jCB_Type);
			}
		});

		// The item listeners on the editable SHEF combos act only while the dialog is visible, so
		// list rebuilds and fills done while hidden neither mark the field changed nor add
		// entries. Both DESELECTED and SELECTED events mark the field, but only SELECTED adds
		// typed text to the list.
		jCB_ShefPE.addItemListener(new java.awt.event.ItemListener() 
		{
            public void itemStateChanged(java.awt.event.ItemEvent e) 
            {
				if( isVisible() )
				{
	                setCBTextChanged( jCB_ShefPE);
    	            checkAndAddItemToCB( jCB_ShefPE, e);
				}
            }
		});

		jCB_ShefId.addItemListener(new java.awt.event.ItemListener() 
		{
            public void itemStateChanged(java.awt.event.ItemEvent e) 
            {
				if( isVisible() )
				{
	                setCBTextChanged( jCB_ShefId);
    	            checkAndAddItemToCB( jCB_ShefId, e);
				}
            }
		});

		jCB_TypeCode.addItemListener(new java.awt.event.ItemListener() 
		{
            public void itemStateChanged(java.awt.event.ItemEvent e) 
            {
				if( isVisible() )
				{
	                setCBTextChanged( jCB_TypeCode);
    	            checkAndAddItemToCB( jCB_TypeCode, e);
				}
            }
		});

		jCB_DurationCode.addItemListener(new java.awt.event.ItemListener() 
		{
            public void itemStateChanged(java.awt.event.ItemEvent e) 
            {
				if( isVisible() )
				{
	                setCBTextChanged( jCB_DurationCode);
    	            checkAndAddItemToCB( jCB_DurationCode, e);
				}
            }
		});

		// Only SELECTED events matter here. fixUpChannel replaces the entry with a three-character
		// one, and the fixingChannel flag keeps the selection events it fires from coming back
		// into it.
		jCB_Channel.addItemListener(new java.awt.event.ItemListener()
		{
			public void itemStateChanged(java.awt.event.ItemEvent e)
			{
				if( isVisible() )
				{
					if( e.getStateChange() == e.SELECTED )
					{
					// Skip while fixUpChannel is adding the padded channel itself.
						if( !fixingChannel)
							fixUpChannel();
						setCBTextChanged( jCB_Channel);
					}
				}
			}
		});

		jCB_Version.addItemListener(new java.awt.event.ItemListener() 
		{
            public void itemStateChanged(java.awt.event.ItemEvent e) 
            {
				if( isVisible() )
				{
	                setCBTextChanged( jCB_Version);
    	            checkAndAddItemToCB( jCB_Version, e);
				}
            }
		});

		jCB_Duration.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				setCBTextChanged( jCB_Duration);
			}
		});

		jCB_Interval.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				setCBTextChanged( jCB_Interval);
			}
		});

		
		// Daylight savings is written by Update only while this checkbox is in CHANGED_COLOR;
		// otherwise the update carries null for it.
		jBC_DayLightSavings.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jBC_DayLightSavings.setForeground( CHANGED_COLOR);
				jB_CloseCancel.setText( "Cancel");
			}
		});

		jCB_Version.addActionListener(new java.awt.event.ActionListener() 
		{
			public void actionPerformed(java.awt.event.ActionEvent e) 
			{
				setCBTextChanged( jCB_Version);
			}
		});

		// Unlike the SHEF combos, Format reacts even while the dialog is hidden. A typed format is
		// appended to the list so saveFormats keeps it, and the Number button is enabled or
		// disabled to match it.
		jCB_Format.addItemListener(new java.awt.event.ItemListener()
		{
			public void itemStateChanged(java.awt.event.ItemEvent e)
			{
				if( e.getStateChange() == e.SELECTED)
				{
					setCBTextChanged( jCB_Format);
					checkAndAddItemToCB( jCB_Format, e);
					isFreeFormat( jCB_Format);
				}
			}
		});

		// Pressing Enter in an editable combo's text editor counts as an edit even when the text
		// does not end up as a new selection.
		jCB_Format.getEditor().addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				setCBTextChanged( jCB_Format);
			}
		});

		jCB_Version.getEditor().addActionListener(new java.awt.event.ActionListener() 
		{
			public void actionPerformed(java.awt.event.ActionEvent e) 
			{
				setCBTextChanged( jCB_Version);
			}
		});

		jCB_ShefPE.getEditor().addActionListener(new java.awt.event.ActionListener() 
		{
			public void actionPerformed(java.awt.event.ActionEvent e) 
			{
				setCBTextChanged( jCB_ShefPE);
			}
		});

		jB_Browse.addActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			jB_BrowseAction();
			}
		});
		jCB_ShefId.getEditor().addActionListener(new java.awt.event.ActionListener() 
		{
			public void actionPerformed(java.awt.event.ActionEvent e) 
			{
				setCBTextChanged( jCB_ShefId);
			}
		});

		jCB_TypeCode.getEditor().addActionListener(new java.awt.event.ActionListener() 
		{
			public void actionPerformed(java.awt.event.ActionEvent e) 
			{
				setCBTextChanged( jCB_TypeCode);
			}
		});

		jCB_DurationCode.getEditor().addActionListener(new java.awt.event.ActionListener() 
		{
			public void actionPerformed(java.awt.event.ActionEvent e) 
			{
				setCBTextChanged( jCB_DurationCode);
			}
		});

		// Making these combos editable lets typed values arrive as selections; the item listeners
		// then add them to their lists with checkAndAddItemToCB.
		jCB_Version.setEditable( true);
		jCB_ShefPE.setEditable( true);
		jCB_Channel.setEditable( true);
		jCB_Format.setEditable( true);
		jCB_ShefId.setEditable( true);
		jCB_TypeCode.setEditable( true);
		jCB_DurationCode.setEditable( true);
		// The first time zone is selected, which fires the UTC check. The first format is
		// selected, which sets the Number button's state. The English click fills jCB_Units and
		// leaves English in CHANGED_COLOR until setVisible(true) resets colours.
		if( jCB_Timezone.getItemCount() > 0 )
			jCB_Timezone.setSelectedIndex( 0);
		if( jCB_Format.getItemCount() > 0 )
			jCB_Format.setSelectedIndex( 0);
		jRB_English.doClick();
	}

	/**
	 * Rebuilds the WCDS_ID combo, because a JComboBox built from a Vector keeps that list.
	 * Listeners on the old combo go with it, which is why this method re-adds the editor listener
	 * and setWcdsIds adds the item listener.
	 */
	private void buildWcdsIdCB( Vector data, JPanel panel)
	{
		if( jCB_WcdsId != null)
		{
			panel.remove( jCB_WcdsId);
			jCB_WcdsId = null;
		}
		// An empty or null Vector gives an empty combo. A filled one is sorted in place, so the
		// caller's Vector is reordered too.
		if( data != null && data.size() > 0 )
		{
			Collections.sort(data, new RMASort.ObjectCompare());
			jCB_WcdsId = new JComboBox( data);
		}
		else
			jCB_WcdsId = new JComboBox();
		jCB_WcdsId.setActionCommand("Wcds ID");
		jCB_WcdsId.setFont( new Font("Dialog", Font.BOLD, 12));
		jCB_WcdsId.setForeground(new Color(0));
		jCB_WcdsId.setBackground(new Color(-3355444));
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 3;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets( 3, 5, 0, 0);
		((GridBagLayout)jP_TsData.getLayout()).setConstraints( jCB_WcdsId, gbc);
		jP_TsData.add( jCB_WcdsId);
		// Attached to the new combo's editor; pressing Enter in the WCDS_ID editor marks the field
		// changed.
		jCB_WcdsId.getEditor().addActionListener(new java.awt.event.ActionListener() 
		{
			public void actionPerformed(java.awt.event.ActionEvent e) 
			{
				setCBTextChanged( jCB_WcdsId);
			}
		});
		jCB_WcdsId.setEditable( true);
	}

	/**
	 * Same rebuild as WCDS_ID, for the NESS_ID combo in the top panel. Here any non-null Vector is
	 * sorted and used, even an empty one. The combo is left non-editable until setNessIds makes it
	 * editable.
	 */
	private void buildNessIdCB( Vector data, JPanel panel)
	{
		if( jCB_NessId != null)
		{
			panel.remove( jCB_NessId);
			jCB_NessId = null;
		}
		if( data != null)
		{
			Collections.sort(data, new RMASort.ObjectCompare());
			jCB_NessId = new JComboBox( data);
		}
		else
			jCB_NessId = new JComboBox();
		// The editor is given the length 8, the same length checkNessIdLength requires of a
		// NESS_ID.
		jCB_NessId.setEditor( new FixedLengthComboBoxEditor( 8));
		jCB_NessId.setActionCommand("Ness ID");
		jCB_NessId.setFont( new Font("Dialog", Font.BOLD, 12));
		jCB_NessId.setForeground(new Color(0));
		jCB_NessId.setBackground(new Color(-3355444));

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets( 2, 5, 0, 0);
		((GridBagLayout)panel.getLayout()).setConstraints(jCB_NessId, gbc);
		panel.add( jCB_NessId);
		jCB_NessId.getEditor().addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				setCBTextChanged( jCB_NessId);
			}
		});
	}


	/**
	 * Rebuilds the Shef ID combo. The constraints are set through jP_TsData's layout while the
	 * combo is added to the panel argument, so callers must pass jP_TsData, as setShefIds does.
	 */
	private void buildShefIdCB( Vector data, JPanel panel)
	{
		if( jCB_ShefId != null)
		{
			panel.remove( jCB_ShefId);
			jCB_ShefId = null;
		}
		if( data != null)
		{
			Collections.sort(data, new RMASort.ObjectCompare());
			jCB_ShefId = JComponentFactory.jComboBox( data, "Shef Id", new Font("Dialog", Font.PLAIN, 12), new Color(-3355444), new Color(0));
		}
		else
			jCB_ShefId = JComponentFactory.jComboBox( "Shef Id", new Font("Dialog", Font.PLAIN, 12), new Color(-3355444), new Color(0));
		jCB_ShefId.setEditor( new FixedLengthComboBoxEditor( 8));
		GridBagConstraints gbc = JComponentFactory.gridBagConstraints( 1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(3, 5, 0, 0), 0, 0);
		((GridBagLayout)jP_TsData.getLayout()).setConstraints( jCB_ShefId, gbc);
		panel.add( jCB_ShefId);
		jCB_ShefId.getEditor().addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				setCBTextChanged( jCB_ShefId);
			}
		});
		jCB_ShefId.setEditable( true);
	}

	/**
	 * The constructor used to override the default title.
	 * @param parent
	 * @param modal
	 * @param goesitPanel
	 * @param sTitle
	 */
	public DCFParamRecDialog( JFrame parent, boolean modal, GoesItPanelCallBack goesitPanel, String sTitle)
	{
		// A caller-given title replaces the default. Add only takes the copy path while the title
		// equals _COPY_TITLE, which setCopyAction sets.
		this( parent, modal, goesitPanel);
		setTitle( sTitle);
	}

	/**
	 * Sets the dialog visibility.
	 * @param b
	 */
	public void setVisible( boolean b)
	{
		// Showing places the dialog the first time, reopens the example window if it was open at
		// the last hide, and turns every changed colour back to normal. Hiding closes the example
		// window, saves the formats and drops the copy rows.
		if( b )
		{
			// place at a fixed position the first time it is shown
			if( _firstShow )
			{
				setLocation( 50, 50);
				_firstShow = false;
			}
			if( _exampleDialogWasVisible && _exampleDialog != null )
				_exampleDialog.setVisible( true);
			// Every showing starts with no field marked changed, so Update and Copy write only
			// what the user edits from this point on.
			resetComponentsForeground( getContentPane());
		}
		else
		{
			if( _exampleDialog != null && _exampleDialog.isVisible() )
			{
				_exampleDialogWasVisible = true;	// So we can turn it back on when this
														// dialog gets turned back on.
				_exampleDialog.setVisible( false);
			}
			// Only save the formats when a visible dialog is being closed.
			if( isVisible() )
				saveFormats( FORMATS_FILE);
			// Copy rows last only until the next hide, so fillForm must be called again before
			// each showing that ends in a copy.
			_dcfCopyRows = null;
		}

		super.setVisible(b);
	}

	/**
	 * Flips the combo's own foreground, which is the colour saveCBField tests. The renderer and
	 * editor colours are left as they are.
	 */
	private void toggleTextFieldColor( JComboBox combo)
	{
		if( combo.getForeground().equals( CHANGED_COLOR) )
		{
			combo.setForeground( NORMAL_COLOR);
		}
		else
		{
			combo.setForeground( CHANGED_COLOR);
		}
	}

	/**
	 * Normalizes the selected channel to three characters. Shorter values get leading zeros and
	 * longer ones are cut; for example "7" becomes "007" and "12345" becomes "123". A null or
	 * empty selection is left alone.
	 */
	private void fixUpChannel()
	{
		String channel = (String)jCB_Channel.getSelectedItem();
		if( channel == null || channel.equals("") )
			return;

		String newChannel = new String( channel);
		if( newChannel.length() < 3)
		{
			while( newChannel.length() < 3 )
				newChannel = "0" + newChannel;
		}
		else if( newChannel.length() > 3 )
		{
			newChannel = newChannel.substring( 0, 3);
		}

		// A value picked from the list has an index and is replaced in place. Typed text that is
		// not in the list gives -1 and is appended, then selected.
		int index = jCB_Channel.getSelectedIndex();
		if( index > -1)
		{
			// The flag is raised around the remove, insert and select calls because each fires
			// item events that the Channel listener would otherwise answer by calling this method
			// again.
			fixingChannel = true;
			jCB_Channel.removeItem( channel);
			jCB_Channel.insertItemAt( newChannel, index);
			jCB_Channel.setSelectedIndex( index);
			fixingChannel = false;
		}
		else
		{
			fixingChannel = true;
			jCB_Channel.addItem( newChannel);
			jCB_Channel.setSelectedItem( newChannel);
			fixingChannel = false;
		}
	}

	/**
	 * Disables the Number button when the selected format starts with "(B" and enables it for any
	 * other format.
	 */
	private void isFreeFormat( JComboBox cb)
	{
		String s = (String)cb.getSelectedItem();
		if( s.startsWith( "(B"))
			jB_Number.setEnabled( false);
		else
			jB_Number.setEnabled( true);
	}

	/**
	 * Insets are known only once the native peer exists. On the first call the dialog grows by the
	 * insets, and each content-pane child is shifted by the left and top insets. The flag keeps
	 * later calls from growing it again.
	 */
	public void addNotify()
	{
		java.awt.Dimension d = getSize();
		super.addNotify();
		if (fComponentsAdjusted)
			return;
		setSize(insets().left + insets().right + d.width, insets().top +
				insets().bottom + d.height);
		Component components[] = getContentPane().getComponents();
		for (int i = 0; i < components.length; i++)
		{
			java.awt.Point p = components[i].getLocation();
			p.translate(insets().left, insets().top);
			components[i].setLocation(p);
		}
		fComponentsAdjusted = true;
	}

	// Used for addNotify check.
	boolean fComponentsAdjusted = false;

	// **************Component References**************
	JLabel jL_NessId;
	JLabel jL_WcdsId;
	JLabel jL_ShefPE;
	JLabel jL_Channel;
	JLabel jL_Version;
	JLabel jL_Format;
	JLabel jL_Calc;
	JLabel jL_Offset;
	JLabel jL_Interval2;
	JLabel jL_Shift;
	JLabel jL_Timezone;
	JLabel jL_ShefId;
	JLabel jL_TypeCode;
	JLabel jL_DurationCode;

	JComboBox jCB_NessId;
	JComboBox jCB_WcdsId;
	JComboBox jCB_Param;
	JComboBox jCB_Type;
	JComboBox jCB_ShefId;
	JComboBox jCB_ShefPE;
	JComboBox jCB_TypeCode;
	JComboBox jCB_DurationCode;
	JComboBox jCB_Channel;
	JComboBox jCB_Duration;
	JComboBox jCB_Interval;
	JComboBox jCB_Version;
	JComboBox jCB_Format;
	JComboBox jCB_Timezone;
	
	JComboBox jCB_Units;
	
	JCheckBox jBC_DayLightSavings;

	JTextField jTF_Calc;
	RmaJDecimalField jTF_Numb;
	RmaJDecimalField jTF_Next;
	RmaJDecimalField jTF_First;
	JTextField jTF_Shift;
	JTextField jTF_Interval;
	JTextField jTF_Offset;

	JButton jB_Param;
	JButton jB_Type;
	JButton jB_Duration;
	JButton jB_Interval;

	JButton jB_AddUpdate;
	JButton jB_CloseCancel;
	JButton jB_Browse;
	JButton jB_First;
	JButton jB_Next;
	JButton jB_Number;

	JRadioButton jRB_English;
	JRadioButton jRB_Metric;

	JPanel jP_Background;
	JPanel jP_TopListBoxes;
	JPanel jP_TsData;
	JPanel jP_ParamDecodeData;
	JPanel jP_AddCloseButtons;
	JPanel jP_Units;

	// *********************************************************************
	//    inner class used for events
	// *********************************************************************
	class SymWindow extends java.awt.event.WindowAdapter
	{
		public void windowClosing(java.awt.event.WindowEvent event)
		{
			Object object = event.getSource();
			if (object == DCFParamRecDialog.this)
				JDialog1_WindowClosing(event);
		}
	}

	void JDialog1_WindowClosing(java.awt.event.WindowEvent event)
	{
		setVisible(false);
	}

	/**
	 * Marks a text field edited so saveTextField returns its text, and relabels the close button
	 * Cancel.
	 */
	private void setTextChanged( JTextField tf)
	{
		tf.setForeground( CHANGED_COLOR);
		jB_CloseCancel.setText( "Cancel");
	}

	/**
	 * The combo, its renderer and its editor all get the changed colour so the edit is visible
	 * whether the combo is editable or not. saveCBField tests only the combo's own foreground.
	 */
	private void setCBTextChanged( JComboBox cb)
	{
		cb.setForeground( CHANGED_COLOR);
		Object renderer = cb.getRenderer();
		Object editor = cb.getEditor().getEditorComponent();
		if( renderer instanceof Component )
			((Component)renderer).setForeground( CHANGED_COLOR);
		if( editor instanceof Component )
			((Component)editor).setForeground( CHANGED_COLOR);
		jB_CloseCancel.setText( "Cancel");
	}

	/**
	 * Acts only on SELECTED events. It trims the selection before checking, so a padded entry
	 * matches its trimmed form.
	 */
	public void checkAndAddItemToCB( JComboBox jCB, ItemEvent e)
	{
		if( e.getStateChange() != e.SELECTED )
			return;
		String text = ((String)jCB.getSelectedItem()).trim();

		checkAndAddItemToCB( jCB, text);
	}

	/**
	 * Adds non-blank text that is not already in the list. Comparison is on trimmed items and
	 * starts at the last item, stopping before index 0. For example, with items " ", "A" and "B",
	 * the text "B" returns without adding and "C" is appended.
	 */
	public void checkAndAddItemToCB( JComboBox jCB, String text)
	{
		if( text == null || text.trim().equals("") )
			return;

		// If you already have this item, no need to add it again.
		for( int ii = jCB.getItemCount()-1; ii > 0; ii-- )
		{
			// Items are cast to String, so each list given to this method must hold only Strings.
			String item = ((String)jCB.getItemAt( ii)).trim();
			if( text.equals( item))
				return;
		}
		jCB.addItem( text);
	}

	public void setPanel( GoesItPanelCallBack panel)
	{
		_goesitPanel = panel;
	}

	/**
	 * Lets the caller decide whether example data can be browsed for the current records.
	 */
	public void setBrowseEnabled( boolean enabled)
	{
		_browseOk = enabled;
		jB_Browse.setEnabled( _browseOk);
	}

	/**
	 * The example window is modeless, so the user can work in it and in this dialog at the same
	 * time.
	 */
	private void jB_BrowseAction()
	{
		if( _exampleDialog == null )
			_exampleDialog = new ExampleData( _parent, false);

		_exampleDialog.setVisible( true);
	}

	/**
	 * Fills First with the example window's start value, which replaces the text and so marks
	 * First changed through its document listener.
	 */
	private void jButtonFirstAction(java.awt.event.ActionEvent e) 
	{
		if( _exampleDialog != null)
		{
			String start = _exampleDialog.getStart();
			jTF_First.setText( start);
		}
	}

	private void jButtonNextAction(java.awt.event.ActionEvent e) 
	{
		if( _exampleDialog != null)
		{
			String length = _exampleDialog.getLength();
			jTF_Next.setText( length);
		}
	}

	/**
	 * Fills Number with how many values of Next width fit in the example data length, rounded up.
	 * Does nothing without an example dialog, while it shows no length (getLength gives ""), or
	 * when Next is empty. Number is left unchanged when Next is zero or negative.
	 */
	private void jButtonNumberAction(java.awt.event.ActionEvent e) 
	{
		if( _exampleDialog != null)
		{
			String lengthText = _exampleDialog.getLength();
			if( lengthText == null || lengthText.equals( "") || jTF_Next.getText().equals("") )
				return;
			// Next and the example length are parsed as plain integers; other text makes parseInt
			// throw.
			int num = Integer.parseInt( jTF_Next.getText());
			int length = Integer.parseInt( lengthText);
			if( num > 0 )
			{
				// For example, a length of 37 with Next set to 8 gives 37/8 = 4 with remainder 5,
				// so Number becomes 5.
				int number = length/num;
				if( length%num != 0 )
					number++;
				jTF_Numb.setText( String.valueOf( number));
			}
		}
	}

	/**
	 * Adds one record from every field, whatever its colour. Validation failure or a missing
	 * callback panel stops it, and in copy mode the work goes to copyAction instead.
	 */
	private void jButtonAddAction(java.awt.event.ActionEvent e)
	{
		if( !validateData( getContentPane()) )
			return;

		if( _goesitPanel == null)
			return;

		if( getTitle().equals( _COPY_TITLE) )
		{
			copyAction();
			return;
		}
		// A new id comes from the panel. The PE is stored both on the record and in the parameter,
		// as well as being prefixed into the calculation string.
		DcfData dcfData = new DcfData( _goesitPanel.getNextId());
		dcfData.nessId = (String)jCB_NessId.getSelectedItem();
		dcfData.dssTimeShift = "";
		dcfData.shef = (String)jCB_ShefPE.getSelectedItem();
		dcfData.shefTimeShift = jTF_Shift.getText();
		dcfData.channel = (String)jCB_Channel.getSelectedItem();
		dcfData.comment = "";
		dcfData.initParamData( 0);
		dcfData.paramData( 0).wcdsId = (String)jCB_WcdsId.getSelectedItem();
		dcfData.paramData( 0).param = (String)jCB_Param.getSelectedItem();
		dcfData.paramData( 0).type = (String)jCB_Type.getSelectedItem();
		dcfData.paramData( 0).intv = (String)jCB_Interval.getSelectedItem();
		dcfData.paramData( 0).dur = (String)jCB_Duration.getSelectedItem();
		dcfData.paramData( 0).vers = (String)jCB_Version.getSelectedItem();
		// The calculation is stored as "^" + PE + "," + text. For example, PE "HG" with text "x*2"
		// gives "^HG,x*2", and an empty text gives "^HG,". fillForm reads the text after the first
		// comma back into the Calculation field.
		dcfData.paramData( 0).calc = "^" + jCB_ShefPE.getSelectedItem() + "," + jTF_Calc.getText();
		dcfData.paramData( 0).dssFile = "";
		dcfData.paramData( 0).dssPath = "";
		dcfData.paramData( 0).wcdsTs = "";
		dcfData.paramData( 0).first = jTF_First.getText();
		dcfData.paramData( 0).next = jTF_Next.getText();
		dcfData.paramData( 0).numb = jTF_Numb.getText();
		dcfData.paramData( 0).offset = jTF_Offset.getText();
		dcfData.paramData( 0).interval = jTF_Interval.getText();
		dcfData.paramData( 0).format = (String)jCB_Format.getSelectedItem();
		dcfData.paramData( 0).shef = (String)jCB_ShefPE.getSelectedItem();
		dcfData.paramData( 0).timeZone = (String)jCB_Timezone.getSelectedItem();
		// The checkbox state is boxed, so a record made by Add always carries a non-null daylight
		// savings flag.
		dcfData.paramData( 0).dayLightSavings = jBC_DayLightSavings.isSelected() ? Boolean.valueOf( true) : Boolean.valueOf( false);
		dcfData.paramData( 0).units = (String)jCB_Units.getSelectedItem();
		dcfData.paramData( 0).unitsTypeIsEnglish = jRB_English.isSelected();
		dcfData.paramData( 0).durCode = (String)jCB_DurationCode.getSelectedItem();
		dcfData.paramData( 0).typeCode = (String)jCB_TypeCode.getSelectedItem();
		dcfData.shefId = (String)jCB_ShefId.getSelectedItem();

		// Only a successful add clears the changed colours and relabels the button Close; after a
		// refused add, the edits stay marked for another try.
		if( _goesitPanel.addItem( dcfData) )
		{
			jB_CloseCancel.setText( "Close");
			resetComponentsForeground( getContentPane());
		}
	}

	/**
	 * Sends one partial record per id in _ids. Each carries only the fields in CHANGED_COLOR, and
	 * the others stay null through the save* helpers, so unedited values are not part of the
	 * update.
	 */
	private void jButtonUpdateAction(java.awt.event.ActionEvent e)
	{
		if( !validateData( getContentPane()) )
			return;

		// _ids is a list of GoesIt record ids so build as many records as
		// there are selected record ids.
		StringTokenizer tokenizer = new StringTokenizer( _ids, ",");
		int failure = 0;

		while( tokenizer.hasMoreTokens() )
		{
			String id = tokenizer.nextToken();
			// Each token is split at its first '.': "15.2" gives record 15 and parameter index 2.
			// Tokens need exactly that shape of two integers.
			int idNum = new Integer( id.substring( 0, id.indexOf( '.')) ).intValue();
			int idxNum = new Integer( id.substring( id.indexOf( '.') +1) ).intValue();

			// build update record starting with the id
			DcfData dcfData = new DcfData( idNum);
			dcfData.initParamData( 0, idxNum);
			dcfData.paramData( 0).format = saveCBField( jCB_Format);
			dcfData.paramData( 0).numb = saveTextField( jTF_Numb);
			dcfData.paramData( 0).next = saveTextField( jTF_Next);
			dcfData.paramData( 0).first = saveTextField( jTF_First);
			dcfData.paramData( 0).interval = saveTextField( jTF_Interval);
			dcfData.paramData( 0).offset = saveTextField( jTF_Offset);
			dcfData.paramData( 0).calc = saveCalcField( jTF_Calc);
			dcfData.shefTimeShift = saveTextField( jTF_Shift);
			dcfData.nessId = saveCBField( jCB_NessId);
			dcfData.channel = saveCBField( jCB_Channel);
			dcfData.paramData( 0).wcdsId = saveCBField( jCB_WcdsId);
			dcfData.paramData( 0).param = saveCBField( jCB_Param);
			dcfData.paramData( 0).type = saveCBField( jCB_Type);
			dcfData.paramData( 0).shef = saveCBField( jCB_ShefPE);
			dcfData.paramData( 0).dur = saveCBField( jCB_Duration);
			dcfData.paramData( 0).intv = saveCBField( jCB_Interval);
			dcfData.paramData( 0).vers = saveCBField( jCB_Version);
			dcfData.paramData( 0).timeZone = saveCBField( jCB_Timezone);
			// Compared by reference against CHANGED_COLOR. The flag is set only when the checkbox
			// was marked changed, and is null otherwise.
			dcfData.paramData( 0).dayLightSavings = jBC_DayLightSavings.getForeground() == CHANGED_COLOR ?
				(jBC_DayLightSavings.isSelected() ? Boolean.valueOf( true) : Boolean.valueOf( false)) : null;
			dcfData.paramData( 0).units = saveCBField( jCB_Units);
			dcfData.paramData( 0).unitsTypeIsEnglish = saveUnitsType();
			dcfData.paramData( 0).durCode = saveCBField( jCB_DurationCode);
			dcfData.paramData( 0).typeCode = saveCBField( jCB_TypeCode);
			dcfData.shefId = saveCBField( jCB_ShefId);
	
			if( !_goesitPanel.updateItem( dcfData))
				failure++;
		}

		// now fix up my controls
		if( failure == 0)
			resetComponentsForeground( getContentPane());
		jB_CloseCancel.setText( "Close");
		if( failure > 0)
			JOptionPane.showMessageDialog( null,
				"Failed to update " + failure + " item(s).",
				"Error", JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * copy each of the records with the same characteristics as the source record.
	 *
	 */
	private void copyAction()
	{
		// With nothing loaded there is nothing to copy, so the form just returns to an unedited
		// state.
		if( _dcfCopyRows == null || _dcfCopyRows.length == 0 )
		{
			resetComponentsForeground( getContentPane());
			jB_CloseCancel.setText( "Close");
			return;
		}

		boolean failure = false;
		for( int ii = 0; ii < _dcfCopyRows.length; ii++)
		{
			if( _dcfCopyRows[ii] == null)
				continue;

			// A row with no parameter entry gets an empty one, so the fields below have somewhere
			// to go.
			if( _dcfCopyRows[ii].paramData( 0) == null)
				_dcfCopyRows[ii].initParamData( 0);

			// Each helper returns null unless its widget is in CHANGED_COLOR, so only edited
			// fields overwrite the row's values. The same edited values go onto every row.
			String s = saveCBField( jCB_Format);
			if( s != null)
				_dcfCopyRows[ii].paramData( 0).format = new String( s);
			s = saveTextField( jTF_Numb);
			if( s != null)
				_dcfCopyRows[ii].paramData( 0).numb = new String( s);
			s = saveTextField( jTF_Next);
			if( s != null)
				_dcfCopyRows[ii].paramData( 0).next = new String( s);
			s = saveTextField( jTF_First);
			if( s != null)
				_dcfCopyRows[ii].paramData( 0).first = new String( s);
			s = saveTextField( jTF_Interval);
			if( s != null)
				_dcfCopyRows[ii].paramData( 0).interval = new String( s);
			s = saveTextField( jTF_Offset);
			if( s != null)
				_dcfCopyRows[ii].paramData( 0).offset = new String( s);
			s = saveTextField( jTF_Shift);
			if( s != null)
				_dcfCopyRows[ii].shefTimeShift = new String( s);
			s = saveCalcField( jTF_Calc);
			if( s != null)
				_dcfCopyRows[ii].paramData( 0).calc = new String( s);
			s = saveCBField( jCB_NessId);
			if( s != null)
				_dcfCopyRows[ii].nessId = new String( s);
			s = saveCBField( jCB_Channel);
			if( s != null)
				_dcfCopyRows[ii].channel = new String( s);
			s = saveCBField( jCB_WcdsId);
			if( s != null)
				_dcfCopyRows[ii].paramData( 0).wcdsId = new String( s);
			s = saveCBField( jCB_Param);
			if( s != null)
				_dcfCopyRows[ii].paramData( 0).param = new String( s);
			s = saveCBField( jCB_Type);
			if( s != null)
				_dcfCopyRows[ii].paramData( 0).type = new String( s);
			s = saveCBField( jCB_ShefPE);
			if( s != null)
				_dcfCopyRows[ii].paramData( 0).shef = new String( s);
			s = saveCBField( jCB_Duration);
			if( s != null)
				_dcfCopyRows[ii].paramData( 0).dur = new String( s);
			s = saveCBField( jCB_Interval);
			if( s != null)
				_dcfCopyRows[ii].paramData( 0).intv = new String( s);
			s = saveCBField( jCB_Version);
			if( s != null)
				_dcfCopyRows[ii].paramData( 0).vers = new String( s);
			s = saveCBField( jCB_Timezone);
			if( s != null)
				_dcfCopyRows[ii].paramData( 0).timeZone = new String( s);
			s = saveCBField( jCB_Units);
			if( s != null)
				_dcfCopyRows[ii].paramData( 0).units = new String( s);
			s = saveCBField( jCB_DurationCode);
			if( s != null)
				_dcfCopyRows[ii].paramData( 0).durCode = new String( s);
			s = saveCBField( jCB_TypeCode);
			if( s != null)
				_dcfCopyRows[ii].paramData( 0).typeCode = new String( s);
			s = saveCBField( jCB_ShefId);
			if( s != null)
				_dcfCopyRows[ii].shefId = new String( s);

			// A copy is a record of its own, so it takes a new id and its parameter with it.
			_dcfCopyRows[ii].setId( _goesitPanel.getNextId());
			if( !_goesitPanel.addItem( _dcfCopyRows[ii]) )
			{
				// A failed add is logged and the loop goes on with the remaining rows. Colours are
				// kept only if any row failed.
				System.out.println( "Failed to copy " + _dcfCopyRows[ii].paramData( 0).wcdsId);
				failure = true;
			}
		}
		if( !failure )
		{
			resetComponentsForeground( getContentPane());
			jB_CloseCancel.setText( "Close");
		}
	}

	private void jButtonCloseAction(java.awt.event.ActionEvent e) 
	{
		setVisible(false);
	}

	private void jButtonCancelAction(java.awt.event.ActionEvent e) 
	{
		setVisible( false);
	}

	/**
	 * Clears only the text fields and the id list; combo selections stay until fillForm's first
	 * row replaces them.
	 */
	public void clearForm()
	{
		jTF_Calc.setText("");
		jTF_Numb.setText( "");
		jTF_Next.setText( "");
		jTF_First.setText( "");
		jTF_Shift.setText( "");
		jTF_Interval.setText( "");
		jTF_Offset.setText("");
		_ids = "";
	}

	/**
	 * Add mode starts from cleared text fields and an empty id list, so an Add never reuses ids
	 * loaded by an earlier edit.
	 */
	public void setAddAction()
	{
		clearForm();
		setTitle( _ADD_TITLE);
		jB_AddUpdate.setLabel( "Add");
		jB_CloseCancel.setLabel( "Close");
	}

	/**
	 * Keeps the loaded form and ids; the Update label sends the Add/Update button to
	 * jButtonUpdateAction.
	 */
	public void setEditAction()
	{
		setTitle( _EDIT_TITLE);
		jB_AddUpdate.setLabel( "Update");
		jB_CloseCancel.setLabel( "Close");
	}

	/**
	 * Keeps the loaded rows. The Add label together with _COPY_TITLE sends the Add/Update button
	 * to copyAction.
	 */
	public void setCopyAction()
	{
		setTitle( _COPY_TITLE);
		jB_AddUpdate.setLabel( "Add");	// For Copy we are adding new records
		jB_CloseCancel.setLabel( "Close");
	}

	/**
	 * Channel can only be chosen, and is only exempt from the first validation test, while this is
	 * false; the combo is disabled then.
	 */
	public void setChannelRequired( boolean required)
	{
		_channelRequired = required;
		if( _channelRequired)
			jCB_Channel.setEnabled( true);
		else
			jCB_Channel.setEnabled( false);
	}

	/**
	 * Loads one or more rows into the form. The first non-null row's values are shown, and any
	 * later row that differs paints that field DATA_DIFF_COLOR instead of replacing it. It also
	 * builds _ids and keeps the rows for copying.
	 */
	public void fillForm( DcfData[] dcfRows)
	{
		clearForm();
		if( dcfRows == null || dcfRows.length == 0 )
			return;

		// keep the rows in case this form goes into copy mode.
		_dcfCopyRows = new DcfData[dcfRows.length];
		System.arraycopy( dcfRows, 0, _dcfCopyRows, 0, dcfRows.length);

		for( int ii = 0; ii < dcfRows.length; ii++ )
		{
			if( dcfRows[ii] == null)
				continue;

			// Row ids are joined with commas. If row 0 is null the string starts with a comma,
			// which StringTokenizer in the update skips as an empty token. The ids must have the
			// "record.parameter" shape that the update parses.
			_ids += ((ii == 0 ? "" : ",") + dcfRows[ii].paramData( 0).getId());
			setCBTextValue( jCB_NessId, dcfRows[ii].nessId, ii);
			setCBTextValue( jCB_Param, dcfRows[ii].paramData( 0).param, ii);
			// A calculation starting with "^" carries the PE in its next two characters. For
			// example, "^HG,x*2" gives PE "HG" and calculation "x*2".
			if( dcfRows[ii].paramData( 0).calc.startsWith( "^" ) )
			{
				if( dcfRows[ii].paramData( 0).calc.length() > 2)
				{
					String peCode = dcfRows[ii].paramData( 0).calc.substring( 1, 3);
					setCBTextValue( jCB_ShefPE, peCode, ii);
				}
				// With a comma, everything after the first comma, trimmed, is the calculation
				// text, so "^HG," gives an empty calculation.
				int idx = dcfRows[ii].paramData( 0).calc.indexOf(",");
				if( idx > -1)
				{
					setTextValue( jTF_Calc, dcfRows[ii].paramData( 0).calc.substring( idx+1).trim());
				}
				else
				{
					// Without a comma, the text after "^" and the two PE characters is taken, so
					// "^HGx" gives "x" and "^HG" gives "".
					setTextValue( jTF_Calc, dcfRows[ii].paramData( 0).calc.substring( 3).trim());
				}
			}
			else	// Old form of PE, now it's in the calc field.
			{
				// Here the whole string is the calculation, and the PE comes from the record's own
				// SHEF field.
				setTextValue( jTF_Calc, dcfRows[ii].paramData( 0).calc);
				setCBTextValue( jCB_ShefPE, dcfRows[ii].shef, ii);
			}
			setTextValue( jTF_Shift, dcfRows[ii].shefTimeShift);
			setCBTextValue( jCB_ShefId, dcfRows[ii].shefId, ii);
			setCBTextValue( jCB_Channel, dcfRows[ii].channel, ii);
			setCBTextValue( jCB_WcdsId, dcfRows[ii].paramData( 0).wcdsId, ii);
			setCBTextValue( jCB_Type, dcfRows[ii].paramData( 0).type, ii);
			setCBTextValue( jCB_Interval, dcfRows[ii].paramData( 0).intv, ii);
			setCBTextValue( jCB_Units, dcfRows[ii].paramData( 0).units, ii);
			setCBTextValue( jCB_Duration, dcfRows[ii].paramData( 0).dur, ii);
			setCBTextValue( jCB_Version, dcfRows[ii].paramData( 0).vers, ii);
			// Clicking a units radio button refills jCB_Units with that system's units and drops
			// the unit selected just above. That is why units are set again right after. The click
			// also marks the radio button changed. Later rows click only when their unit system
			// differs from the one shown.
			if( ii == 0 || dcfRows[ii].paramData( 0).unitsTypeIsEnglish != jRB_English.isSelected())
			{
				if( dcfRows[ii].paramData( 0).unitsTypeIsEnglish)
					jRB_English.doClick();
				else
					jRB_Metric.doClick();
			}
			setCBTextValue( jCB_Units, dcfRows[ii].paramData( 0).units, ii);
			setCBTextValue( jCB_Timezone, dcfRows[ii].paramData( 0).timeZone, ii);
			// Each row overwrites the checkbox, so the last non-null row decides what shows; a
			// null flag shows as unchecked.
			jBC_DayLightSavings.setSelected( dcfRows[ii].paramData( 0).dayLightSavings == null ? false : dcfRows[ii].paramData( 0).dayLightSavings.booleanValue());
			setTextValue( jTF_First, dcfRows[ii].paramData( 0).first );
			setTextValue( jTF_Next, dcfRows[ii].paramData( 0).next);
			setTextValue( jTF_Numb, dcfRows[ii].paramData( 0).numb);
			setTextValue( jTF_Offset, dcfRows[ii].paramData( 0).offset);
			setTextValue( jTF_Interval, dcfRows[ii].paramData( 0).interval);
			setCBTextValue( jCB_Format, dcfRows[ii].paramData( 0).format, ii);
			setCBTextValue( jCB_DurationCode, dcfRows[ii].paramData( 0).durCode, ii);
			setCBTextValue( jCB_TypeCode, dcfRows[ii].paramData( 0).typeCode, ii);
		}
	}

	/**
	 * For rows after the first, a differing state paints the checkbox DATA_DIFF_COLOR and keeps
	 * the shown state; otherwise the state is set.
	 */
	private void setCheckBoxValue( JCheckBox cb, boolean checked, int i)
	{
		if( i > 0 && cb.isSelected() != checked)
			cb.setForeground( DATA_DIFF_COLOR);
		else
			cb.setSelected( checked);
	}

	/**
	 * Fills an empty field and paints it normal, or paints a filled field DATA_DIFF_COLOR when the
	 * value differs. For example, offsets "5" then "7" show 5 in the diff colour. Since clearForm
	 * empties the fields first, the first row with a non-empty value is the one shown.
	 */
	private void setTextValue( JTextField tf, String value)
	{
		String currText = tf.getText();
		if( currText == null || currText.equals( ""))
		{
			tf.setText( value);
			tf.setForeground( NORMAL_COLOR);
		}
		else if( !currText.equals( value) )
		{
			tf.setForeground( DATA_DIFF_COLOR);
		}
	}

	/**
	 * The row index decides whether the current selection is read. For row 0 the value is always
	 * selected and painted normal; for later rows a differing selection is kept and painted
	 * DATA_DIFF_COLOR. Editable combos are painted through their editor, and the others through
	 * the combo itself.
	 */
	private void setCBTextValue( JComboBox cb, String value, int first)
	{
		String currText = null;
		if( first != 0 )
			currText = (String)cb.getSelectedItem();

		if( currText == null || currText.equals( ""))
		{
			cb.setSelectedItem( value);
			if( cb.isEditable())
			{
				ComboBoxEditor cbe = cb.getEditor();
				cbe.getEditorComponent().setForeground( NORMAL_COLOR);
			}
			else
			{
				cb.setForeground( NORMAL_COLOR);
			}
		}
		else if( !currText.equals( value) )
		{
			if( cb.isEditable())
			{
				ComboBoxEditor cbe = cb.getEditor();
				cbe.getEditorComponent().setForeground( DATA_DIFF_COLOR);
			}
			else
			{
				cb.setForeground( DATA_DIFF_COLOR);
			}
		}
	}

	/**
	 * Returns the calculation in "^" + PE + "," + text form when either the calculation or the PE
	 * is marked changed, leaving out the comma when the text is empty: PE "HG" and empty text give
	 * "^HG". Returns null when neither is marked.
	 */
	private String saveCalcField( JTextField tf)
	{
		if( tf.getForeground().equals( CHANGED_COLOR) ||
					jCB_ShefPE.getForeground().equals( CHANGED_COLOR) )
			return new String( "^" +
				jCB_ShefPE.getSelectedItem() +
				(tf.getText().equals( "") ? "" : ("," + tf.getText())) );
		else
			return null;
	}

	/**
	 * Gives TRUE when English is marked changed and selected, FALSE when Metric is marked changed
	 * and selected, and null otherwise, so an unedited unit system stays out of the update.
	 */
	private Boolean saveUnitsType()
	{
		if( jRB_English.getForeground() == CHANGED_COLOR)
		{
			if( jRB_English.isSelected())
				return Boolean.valueOf( true);
		}
		if( jRB_Metric.getForeground() == CHANGED_COLOR)
		{
			if( jRB_Metric.isSelected())
				return Boolean.valueOf( false);
		}
		return null;
	}

	/**
	 * Returns a copy of the text only for a field marked changed. Null tells the caller to leave
	 * that value untouched, while an empty string is a real edit that clears it.
	 */
	private String saveTextField( JTextField tf)
	{
		if( tf.getForeground().equals( CHANGED_COLOR) )
			return new String( tf.getText());
		else
			return null;
	}

	/**
	 * As saveTextField, but for a combo's selected item, which must be a String.
	 */
	private String saveCBField( JComboBox cb)
	{
		if( cb.getForeground().equals( CHANGED_COLOR) )
			return new String( (String)cb.getSelectedItem());
		else
			return null;
	}

	/**
	 * Shows an error and moves focus to NESS_ID unless the value has exactly 8 characters.
	 */
	public boolean checkNessIdLength( String nessId)
	{
		if( nessId.length() != 8)
		{
			JOptionPane.showMessageDialog( null,
				"Ness ID must exactly 8 characters long.",
				"Error", JOptionPane.ERROR_MESSAGE);
			jCB_NessId.requestFocus();
			return false;
		}
		return true;
	}

	/**
	 * Rebuilds WCDS_ID with the given ids and adds the item listener the new combo needs. Later
	 * picks and typed values mark it changed and join the list while the dialog is visible.
	 */
	public void setWcdsIds( Vector wcdsIds)
	{
		buildWcdsIdCB( wcdsIds, jP_TsData);
		jCB_WcdsId.addItemListener( new java.awt.event.ItemListener() 
		{
            public void itemStateChanged(java.awt.event.ItemEvent e) 
            {
				if( isVisible())
				{
	                setCBTextChanged( jCB_WcdsId);
    	            checkAndAddItemToCB( jCB_WcdsId, e);
				}
 			}
		});
	}

	/**
	 * Rebuilds NESS_ID with the given ids, adds action and item listeners that mark it changed,
	 * and makes it editable. This call is what turns on typing for NESS_ID.
	 */
	public void setNessIds( Vector nessIds)
	{
		buildNessIdCB( nessIds, jP_TopListBoxes);
		jCB_NessId.addActionListener(new java.awt.event.ActionListener() 
		{
			public void actionPerformed(java.awt.event.ActionEvent e) 
			{
                setCBTextChanged( jCB_NessId);
				}
		});

		jCB_NessId.addItemListener( new java.awt.event.ItemListener() 
		{
            public void itemStateChanged(java.awt.event.ItemEvent e) 
            {
				if( isVisible() )
				{
					if( e.getStateChange() == e.SELECTED )
					{
	       	        	setCBTextChanged( jCB_NessId);
    	           		checkAndAddItemToCB( jCB_NessId, e);
					}
				}
 			}
		});
		jCB_NessId.setEditable( true);
	}

	/**
	 * Rebuilds Shef ID in jP_TsData and adds the item listener for visible-time changes; the
	 * rebuilt combo is already editable.
	 */
	public void setShefIds( Vector shefIds)
	{
		buildShefIdCB( shefIds, jP_TsData);
		jCB_ShefId.addItemListener( new java.awt.event.ItemListener() 
		{
            public void itemStateChanged(java.awt.event.ItemEvent e) 
            {
				if( isVisible())
				{
	                setCBTextChanged( jCB_ShefId);
    	            checkAndAddItemToCB( jCB_ShefId, e);
				}
 			}
		});
	}

	/**
	 * Replaces a combo's items with the non-null entries of the array; a null or empty array
	 * leaves the combo empty.
	 */
	private void setCBData( JComboBox cb, String[] data)
	{
		if( cb.getItemCount() > 0 )
			cb.removeAllItems();

		if( data == null || data.length == 0 )
			return;

		for( int ii = 0; ii < data.length; ii++ )
			if( data[ii] != null )
				cb.addItem( data[ii]);
	}

	/**
	 * Writes a "#" line with the current time and then every Format item, one per line, in list
	 * order. A null or empty path, or a file that will not open, returns false. Once the file is
	 * open it returns true, even if a later write fails.
	 */
	public boolean saveFormats( String path)
	{
		if( path == null || path.equals("") )
			return false;

		BufferedWriter out;
		try
		{
			out = new BufferedWriter( new FileWriter( path));
		}
		catch( Exception ie)
		{
			System.out.println( "Save Formats File " + path + " Failed. " + ie);
			GoesItFrame.goesit.printMessage( "Save of Formats File " + path + " Failed");
			return false;
		}
		try
		{
			// readFormats skips lines starting with "#", so this time stamp is not read back as a
			// format.
			out.write( "#" + new Date());
			out.newLine();
			for( int ii = 0; ii < jCB_Format.getItemCount(); ii++ )
			{
				out.write( (String)jCB_Format.getItemAt( ii));
				out.newLine();
			}
		}
		catch( IOException ie2)
		{
			System.out.println( "Error writing to Formats file " + path + " " + ie2);
			GoesItFrame.goesit.printMessage( "Error writing to Formats file " + path);
		}
		try { out.close(); } catch( Exception e) { System.out.println("Error closing Formats File " + path + " " + e);}
		return true;
	}

	/**
	 * Returns the trimmed, non-blank, non-"#" lines of the file, sorted. A missing file or an
	 * empty path gives an empty Vector, and on a read error the lines read so far are kept.
	 */
	public Vector readFormats( String path)
	{
		Vector data = new Vector();
		if( path == null || path.equals("") )
			return data;

		BufferedReader in;
		try
		{
			in = new BufferedReader( new FileReader( path));
		}
		catch( FileNotFoundException fe)
		{
			System.out.println( "Formats File " + path + " not found");
			GoesItFrame.goesit.printMessage( "Formats file " + path + " not found");
			return data;
		}
		try
		{
			String line;
			while( (line = in.readLine()) != null)
			{
				line = line.trim();
				if( line.startsWith( "#"))
					continue;
				if( line.length() > 0 )
					data.addElement( line);
			}
		}
		catch( IOException ie)
		{
			System.out.println( "Error reading file " + path + " Error " + ie);
			GoesItFrame.goesit.printMessage( "Error reading formats file " + path);
		}
		try { in.close(); } catch( IOException ioe) { System.out.println( "Error closing file " + path + " Error " + ioe ); }
		// The sort puts the Format list in order no matter how saveFormats or the user arranged
		// the file.
		Collections.sort(data, new RMASort.ObjectCompare());
		return data;
	}

	/**
	 * Walks the component tree depth first, returning false at the first failing panel or combo.
	 * Only combo boxes are examined; text fields are not checked here.
	 */
	private boolean validateData( Container panel)
	{
		Component[] components = panel.getComponents();
		for( int ii = 0; ii < components.length; ii++)
		{
			Component comp = components[ii];
			if( comp instanceof JPanel )
				if( !validateData( (JPanel)comp) )
					return false;

			if( comp instanceof JComboBox )
			{
				// PE, ShefID and Channel (unless required) are not checked.
				if( comp == jCB_ShefPE || 
						comp == jCB_ShefId || 
						(!_channelRequired && comp == jCB_Channel) )
					continue;

				// Every combo other than jCB_NessId continues here, so the blank and length checks
				// below apply to NESS_ID alone.
				if( comp != jCB_NessId )
					continue;

				String item = ((String)((JComboBox)comp).getSelectedItem());

				if( item == null || item.trim().equals( "") )
				{
					JOptionPane.showMessageDialog( null,
							"Empty Required data fields: " + ((JComboBox)comp).getActionCommand() + ". Please Correct.",
							"Error", JOptionPane.ERROR_MESSAGE);
					comp.requestFocus();
					return false;
				}
				// A non-blank NESS_ID must also be exactly 8 characters, and checkNessIdLength
				// shows its own message.
				if( comp == jCB_NessId)
				{
					if( !checkNessIdLength( (String)jCB_NessId.getSelectedItem() ) )
						return false;
				}
			}
		}
		return true;
	}
	/**
	 * Go through all these component and set their foreground.
	 * @param panel
	 */
	private void resetComponentsForeground( Container panel)
	{
		Component[] components = panel.getComponents();
		for( int ii = 0; ii < components.length; ii++)
		{
			Component comp = components[ii];
			if( comp instanceof JPanel )
				resetComponentsForeground( (JPanel)comp);

			// Each component is tested after its children, so a panel and its contents are both
			// reset. A combo is reset only when the combo itself carries the changed colour.
			if( comp.getForeground().equals( CHANGED_COLOR) )
			{
				comp.setForeground( NORMAL_COLOR);
				if( comp instanceof JComboBox )
				{
					Object editor = ((JComboBox)comp).getEditor().getEditorComponent();
					Object renderer = ((JComboBox)comp).getRenderer();
					if( renderer instanceof Component )
						((Component)renderer).setForeground( NORMAL_COLOR);
					if( editor instanceof Component )
						((Component)editor).setForeground( NORMAL_COLOR);
				}
				comp.repaint();
			}
		}
	}
}
