/*
 * Builds the log viewer's query form. A "View" tab holds a field chooser and a time window panel,
 * a "Filter" tab stacks one condition row per log field, and a strip below holds Retrieve Messages
 * and Cancel buttons. Callers read the chosen columns with getFields and the query clauses with
 * getConditions. The refresh interval and UTC flag come straight from the time window panel.
 * Actions from both buttons and from the time window panel are relayed to the same listener set,
 * so a caller subscribes once through addActionListener and tells the sources apart from the event
 * itself.
 */
package wcds.dbi.dbjobcontrols.ui.logviewer;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SpringLayout;

public class LogMessageFilterPanel extends JPanel {
	/**
	 * Choices offered by the Office condition row; an office must be listed here to be selectable
	 * there.
	 */
	protected static final String[] offices = new String[]{
			"CERL","CHL","CPC","CRREL",
			"CWMS","EL","ERD","GSL",
			"HEC","HQ","ITL","IWR",
			"LCRA","LRB","LRC","LRD",
			"LRDG","LRDO","LRE","LRH",
			"LRL","LRN","LRP","MVD",
			"MVK","MVM","MVN","MVP",
			"MVR","MVS","NAB","NAD",
			"NAE","NAN","NAO","NAP",
			"NDC","NWD","NWDM","NWDP",
			"NWK","NWO","NWP","NWS",
			"NWW","POA","POD","POH",
			"SAC","SAD","SAJ","SAM",
			"SAS","SAW","SPA","SPD",
			"SPK","SPL","SPN","SWD",
			"SWF","SWG","SWL","SWT",
			"TEC","WCSC","WPC"};
	
	/**
	 * Choices for the Message Type row; entries with spaces, such as "Fatal Error", are passed
	 * exactly as written.
	 */
	protected static final String[] messageTypes = new String[] {
			"AcknowledgeAlarm",
			"AcknowledgeRequest",
			"Alarm",
			"ControlMessage",
			"DeactivateAlarm",
			"Exception Thrown",
			"Fatal Error",
			"Initialization Error",
			"Initiated",
			"Load Library Error",
			"MissedHeartBeat",
			"PreventAlarm",
			"RequestAction",
			"ResetAlarm",
			"Runtime Exec Error",
			"Shutting Down",
			"State",
			"Status",
			"StatusIntervalMinutes",
			"Terminated"};
	
	/**
	 * Choices for the Message Level row, handed over in this array order.
	 */
	protected static final String[] messageLevels = new String[] {
			"None", "Normal", "Normal+", "Basic", "Basic+", "Detailed", "Detailed+", "Verbose"
	};
	
	protected LogMessageFieldChooserPanel fieldChooserPanel;
	protected LogMessageTimeWindowPanel timeWindowPanel;
	protected LogMessageFieldCondition officeCondition;
	protected LogMessageFieldCondition componentCondition;
	protected LogMessageFieldCondition hostCondition;
	protected LogMessageFieldCondition portCondition;
	protected LogMessageFieldCondition messageLevelCondition;
	protected LogMessageFieldCondition messageTypeCondition;
	protected LogMessageFieldCondition messageTextCondition;
	protected LogMessageFieldCondition propertiesCondition;
	protected JButton btnPopulate;
	protected JButton btnCancel;
	/**
	 * A HashSet, so registering the same listener twice still notifies it once, and the order in
	 * which listeners are notified is not defined.
	 */
	protected Set<ActionListener> actionListeners = new HashSet<ActionListener>();

	public LogMessageFilterPanel() {
		SpringLayout springLayout = new SpringLayout();
		setLayout(springLayout);
		
		JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		// The tabbed pane is inset 10 px on the top, left and right, and its bottom is pinned to
		// y=256 from the panel's top, so it is always 246 px tall whatever the panel's height.
		springLayout.putConstraint(SpringLayout.NORTH, tabbedPane, 10, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.WEST, tabbedPane, 10, SpringLayout.WEST, this);
		springLayout.putConstraint(SpringLayout.SOUTH, tabbedPane, 256, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.EAST, tabbedPane, -10, SpringLayout.EAST, this);
		add(tabbedPane);
		
		JPanel fieldsPanel = new JPanel();
		SpringLayout sl_fieldsPanel = new SpringLayout();
		fieldsPanel.setLayout(sl_fieldsPanel);
		tabbedPane.add("View", fieldsPanel);
		springLayout.putConstraint(SpringLayout.NORTH, fieldsPanel, 0, SpringLayout.NORTH, tabbedPane);
		springLayout.putConstraint(SpringLayout.WEST, fieldsPanel, 0, SpringLayout.WEST, tabbedPane);
		springLayout.putConstraint(SpringLayout.SOUTH, fieldsPanel, 0, SpringLayout.SOUTH, tabbedPane);
		springLayout.putConstraint(SpringLayout.EAST, fieldsPanel, 0, SpringLayout.EAST, tabbedPane);
		
		fieldChooserPanel = new LogMessageFieldChooserPanel();
		springLayout.putConstraint(SpringLayout.NORTH, fieldChooserPanel, 10, SpringLayout.NORTH, fieldsPanel);
		springLayout.putConstraint(SpringLayout.WEST, fieldChooserPanel, 10, SpringLayout.WEST, fieldsPanel);
		fieldsPanel.add(fieldChooserPanel);
		
		timeWindowPanel = new LogMessageTimeWindowPanel();
		// Forwards the time window panel's own events, unchanged, to every registered listener.
		timeWindowPanel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				for (ActionListener l :  actionListeners) {
					l.actionPerformed(e);
				}				
			}});
		sl_fieldsPanel.putConstraint(SpringLayout.NORTH, timeWindowPanel, 0, SpringLayout.NORTH, fieldChooserPanel);
		sl_fieldsPanel.putConstraint(SpringLayout.EAST, timeWindowPanel, 0, SpringLayout.EAST, fieldsPanel);
		fieldsPanel.add(timeWindowPanel);
		
		JPanel conditionsPanel = new JPanel();
		SpringLayout sl_conditionsPanel = new SpringLayout();
		conditionsPanel.setLayout(sl_conditionsPanel);
		tabbedPane.add("Filter", conditionsPanel);
		springLayout.putConstraint(SpringLayout.NORTH, conditionsPanel, 0, SpringLayout.NORTH, tabbedPane);
		springLayout.putConstraint(SpringLayout.WEST, conditionsPanel, 0, SpringLayout.WEST, tabbedPane);
		springLayout.putConstraint(SpringLayout.SOUTH, conditionsPanel, 0, SpringLayout.SOUTH, tabbedPane);
		springLayout.putConstraint(SpringLayout.EAST, conditionsPanel, 0, SpringLayout.EAST, tabbedPane);
		
		// Office is a pick-list row built from the offices array; Component, Host, Message Text
		// and Properties are built with only a label.
		officeCondition = new LogMessageFieldCondition("Office", Arrays.asList(offices));
		// Each condition row sits 2 px below the row above it and stretches to 10 px short of the
		// right edge; inserting a row means re-pointing the next row's NORTH constraint at the new
		// one.
		sl_conditionsPanel.putConstraint(SpringLayout.NORTH, officeCondition, 2, SpringLayout.NORTH, conditionsPanel);
		sl_conditionsPanel.putConstraint(SpringLayout.WEST, officeCondition, 0, SpringLayout.WEST, conditionsPanel);
		sl_conditionsPanel.putConstraint(SpringLayout.EAST, officeCondition, -10, SpringLayout.EAST, conditionsPanel);
		conditionsPanel.add(officeCondition);
		
		componentCondition = new LogMessageFieldCondition("Component");
		sl_conditionsPanel.putConstraint(SpringLayout.NORTH, componentCondition, 2, SpringLayout.SOUTH, officeCondition);
		sl_conditionsPanel.putConstraint(SpringLayout.WEST, componentCondition, 0, SpringLayout.WEST, conditionsPanel);
		sl_conditionsPanel.putConstraint(SpringLayout.EAST, componentCondition, -10, SpringLayout.EAST, conditionsPanel);
		conditionsPanel.add(componentCondition);
		
		hostCondition = new LogMessageFieldCondition("Host");
		sl_conditionsPanel.putConstraint(SpringLayout.NORTH, hostCondition, 2, SpringLayout.SOUTH, componentCondition);
		sl_conditionsPanel.putConstraint(SpringLayout.WEST, hostCondition, 0, SpringLayout.WEST, conditionsPanel);
		sl_conditionsPanel.putConstraint(SpringLayout.EAST, hostCondition, -10, SpringLayout.EAST, conditionsPanel);
		conditionsPanel.add(hostCondition);
		
		// Port is bounded to 1..65535, the full range of valid TCP/UDP port numbers.
		portCondition = new LogMessageFieldCondition("Port", 1, 65535);
		sl_conditionsPanel.putConstraint(SpringLayout.NORTH, portCondition, 2, SpringLayout.SOUTH, hostCondition);
		sl_conditionsPanel.putConstraint(SpringLayout.WEST, portCondition, 0, SpringLayout.WEST, conditionsPanel);
		sl_conditionsPanel.putConstraint(SpringLayout.EAST, portCondition, -10, SpringLayout.EAST, conditionsPanel);
		conditionsPanel.add(portCondition);
		
		messageLevelCondition = new LogMessageFieldCondition("Message Level", Arrays.asList(messageLevels));
		sl_conditionsPanel.putConstraint(SpringLayout.NORTH, messageLevelCondition, 2, SpringLayout.SOUTH, portCondition);
		sl_conditionsPanel.putConstraint(SpringLayout.WEST, messageLevelCondition, 0, SpringLayout.WEST, conditionsPanel);
		sl_conditionsPanel.putConstraint(SpringLayout.EAST, messageLevelCondition, -10, SpringLayout.EAST, conditionsPanel);
		conditionsPanel.add(messageLevelCondition);

		messageTypeCondition = new LogMessageFieldCondition("Message Type", Arrays.asList(messageTypes));
		sl_conditionsPanel.putConstraint(SpringLayout.NORTH, messageTypeCondition, 2, SpringLayout.SOUTH, messageLevelCondition);
		sl_conditionsPanel.putConstraint(SpringLayout.WEST, messageTypeCondition, 0, SpringLayout.WEST, conditionsPanel);
		sl_conditionsPanel.putConstraint(SpringLayout.EAST, messageTypeCondition, -10, SpringLayout.EAST, conditionsPanel);
		conditionsPanel.add(messageTypeCondition);

		messageTextCondition = new LogMessageFieldCondition("Message Text");
		sl_conditionsPanel.putConstraint(SpringLayout.NORTH, messageTextCondition, 2, SpringLayout.SOUTH, messageTypeCondition);
		sl_conditionsPanel.putConstraint(SpringLayout.WEST, messageTextCondition, 0, SpringLayout.WEST, conditionsPanel);
		sl_conditionsPanel.putConstraint(SpringLayout.EAST, messageTextCondition, -10, SpringLayout.EAST, conditionsPanel);
		conditionsPanel.add(messageTextCondition);
		
		propertiesCondition = new LogMessageFieldCondition("Properties");
		sl_conditionsPanel.putConstraint(SpringLayout.NORTH, propertiesCondition, 2, SpringLayout.SOUTH, messageTextCondition);
		sl_conditionsPanel.putConstraint(SpringLayout.WEST, propertiesCondition, 0, SpringLayout.WEST, conditionsPanel);
		sl_conditionsPanel.putConstraint(SpringLayout.EAST, propertiesCondition, -10, SpringLayout.EAST, conditionsPanel);
		conditionsPanel.add(propertiesCondition);
				
		JPanel buttonPanel = new JPanel();
		// The button strip runs from y=262 (6 px under the tabs' bottom at 256) to y=292, so it
		// fits inside the 300 px preferred height set at the end.
		springLayout.putConstraint(SpringLayout.NORTH, buttonPanel, 6, SpringLayout.SOUTH, tabbedPane);
		springLayout.putConstraint(SpringLayout.SOUTH, buttonPanel, 36, SpringLayout.SOUTH, tabbedPane);
		springLayout.putConstraint(SpringLayout.HORIZONTAL_CENTER, buttonPanel, 0, SpringLayout.HORIZONTAL_CENTER, this);
		add(buttonPanel);
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		
		btnPopulate = new JButton("Retrieve Messages");
		// Retrieve relays its event to the shared listeners; a listener cannot tell it apart from
		// Cancel except by the event's source or action command.
		btnPopulate.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				for (ActionListener l :  actionListeners) {
					l.actionPerformed(e);
				}
			}});
		buttonPanel.add(btnPopulate);
		
		btnCancel = new JButton("Cancel");
		// Cancel goes to the same listeners as Retrieve, so stopping a retrieval is up to
		// whichever listener checks the source.
		btnCancel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				for (ActionListener l :  actionListeners) {
					l.actionPerformed(e);
				}				
			}});
		buttonPanel.add(btnCancel);
		
		// The form opens on the View tab.
		tabbedPane.setSelectedIndex(0);
		setPreferredSize(new Dimension(680, 300));
	}
	
	/**
	 * Arrays.asList returns a fixed-size view of the chooser's array, so calling add or remove on
	 * the result throws UnsupportedOperationException.
	 */
	public List<String> getFields() {
		return Arrays.asList(fieldChooserPanel.getSelectedFields());
	}
	
	public void addActionListener(ActionListener l) {
		actionListeners.add(l);
	}
	
	public void removeActionListener(ActionListener l) {
		actionListeners.remove(l);
	}
	
	/**
	 * The time clause always comes first, even when no field row is set. After it, each field row
	 * adds its clause only when getCondition returns non-null, in the fixed order office,
	 * component, host, port, level, type, text, properties. For example, with only an office
	 * chosen the result is [time clause, office clause].
	 */
	public List<String> getConditions() {
		Vector<String> conditions = new Vector<String>();
		String condition = timeWindowPanel.getTimeCondition();
		conditions.add(condition);
		condition = officeCondition.getCondition();
		if (condition != null) {
			conditions.add(condition);
		}
		condition = componentCondition.getCondition();
		if (condition != null) {
			conditions.add(condition);
		}
		condition = hostCondition.getCondition();
		if (condition != null) {
			conditions.add(condition);
		}
		condition = portCondition.getCondition();
		if (condition != null) {
			conditions.add(condition);
		}
		condition = messageLevelCondition.getCondition();
		if (condition != null) {
			conditions.add(condition);
		}
		condition = messageTypeCondition.getCondition();
		if (condition != null) {
			conditions.add(condition);
		}
		condition = messageTextCondition.getCondition();
		if (condition != null) {
			conditions.add(condition);
		}
		condition = propertiesCondition.getCondition();
		if (condition != null) {
			conditions.add(condition);
		}
		return conditions;
	}
	
	/**
	 * Both getUpdateSeconds and isUtc delegate to the time window panel; this panel keeps no state
	 * of its own for them.
	 */
	public int getUpdateSeconds() {
		return timeWindowPanel.getUpdateSeconds();
	}
	
	public boolean isUtc() {
		return timeWindowPanel.isUtc();
	}
}
