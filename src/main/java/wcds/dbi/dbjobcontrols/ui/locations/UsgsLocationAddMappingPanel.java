/*
 * Lets the user pick a location that has no mapping yet and type a USGS station number for it,
 * then hands the pair to the model. setData fills the combo box from a location-to-public-name
 * map, and each selection shows that location's public name. Each keystroke in the station number
 * field queues a name lookup on a single background thread, and a newer keystroke cancels the
 * lookup before it. Both buttons close the enclosing dialog; Add Mapping then passes the selected
 * location and the typed number to model.addMapping.
 */
package wcds.dbi.dbjobcontrols.ui.locations;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class UsgsLocationAddMappingPanel extends JPanel implements ItemListener
{
	private static final long serialVersionUID = -3005332328653595964L;
	private final JTextField tfPublicName;
	private final JTextField tfUsgsName;
	private JTextField tfStationNumber;
	private JComboBox<String> cbLocations;
	private Map<String, String> publicNames;
	private final UsgsLocationMapperModel model;
	/**
	 * Lookup submitted last, kept so that the next keystroke can cancel it; null until the first
	 * keystroke.
	 */
	private Future<?> currentSetUsgsNameFuture = null;
	/**
	 * One worker thread, so lookups run one at a time in the order they were submitted.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	

	/**
	 * Create the panel.
	 */
	public UsgsLocationAddMappingPanel(UsgsLocationMapperModel model)
	{
		this.model = model;
		setLayout(null);
		
		JLabel lblCwms = new JLabel("CWMS");
		lblCwms.setHorizontalAlignment(SwingConstants.RIGHT);
		lblCwms.setBounds(10, 14, 46, 14);
		add(lblCwms);
		
		JLabel lblUsgs = new JLabel("USGS");
		lblUsgs.setHorizontalAlignment(SwingConstants.RIGHT);
		lblUsgs.setBounds(10, 79, 46, 14);
		add(lblUsgs);
		
		tfUsgsName = new JTextField();
		tfUsgsName.setEnabled(false);
		tfUsgsName.setColumns(10);
		tfUsgsName.setBounds(66, 76, 370, 20);
		add(tfUsgsName);
		
		cbLocations = new JComboBox<String>();
		cbLocations.setMaximumRowCount(10);
		cbLocations.setBounds(66, 42, 165, 23);
		cbLocations.addItemListener(this);
		add(cbLocations);
		
		tfStationNumber = new JTextField();
		tfStationNumber.addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyTyped(KeyEvent e)
			{
				// keyTyped arrives before the field's text changes, so the lookup is deferred
				// until the typed character is in the text.
				SwingUtilities.invokeLater(new DelayedStationNumberProcessor());
			}
		});
		tfStationNumber.setBounds(66, 107, 165, 20);
		add(tfStationNumber);
		tfStationNumber.setColumns(10);
		
		JButton btnAddMapping = new JButton("Add Mapping");
		btnAddMapping.addActionListener(e -> 
		{
			done();
			// The station number is passed exactly as typed, with no trimming or check.
			model.addMapping((String)cbLocations.getSelectedItem(), tfStationNumber.getText());
		});
		btnAddMapping.setBounds(101, 138, 114, 23);
		add(btnAddMapping);
		
		JButton btnCancel = new JButton("Cancel");
		btnCancel.addActionListener(e -> done());
		btnCancel.setBounds(241, 138, 114, 23);
		add(btnCancel);
		
		setPreferredSize(new Dimension(450, 176));
		
		tfPublicName = new JTextField();
		tfPublicName.setEnabled(false);
		tfPublicName.setColumns(10);
		tfPublicName.setBounds(66, 11, 370, 20);
		add(tfPublicName);
	}

	@Override
	public void removeNotify()
	{
		super.removeNotify();
		// shutdown lets a queued or running lookup finish but refuses new ones, so
		// asyncSetUsgsName must not run after the panel is removed.
		executor.shutdown();
	}

	class DelayedStationNumberProcessor implements Runnable
	{
		@Override
		public void run()
		{
			asyncSetUsgsName();
		}
	}
	
	protected void setData(Map<String, String> publicNames)
	{
		// Must be set before items are added: adding the first item to an empty combo box selects
		// it and fires itemStateChanged, which reads this map.
		this.publicNames = publicNames;
		SortedSet<String> locations = new TreeSet<String>(publicNames.keySet());
		for (String location : locations)
		{
			cbLocations.addItem(location);
		}
		// The map must not be empty; selecting index 0 in an empty combo box throws.
		cbLocations.setSelectedIndex(0);
	}

	protected void done()
	{
		Container ancestor = getTopLevelAncestor();
		if (ancestor instanceof JDialog)
		{
			((JDialog)ancestor).dispose();
		}
	}

	protected void asyncSetUsgsName()
	{
		if (currentSetUsgsNameFuture != null)
		{
			// cancel(true) interrupts the worker if the previous lookup is still running, and
			// drops it if it is still queued.
			currentSetUsgsNameFuture.cancel(true);
		}
		String stationNumber = tfStationNumber.getText();
		UsgsLocationMapperPanel.AsyncSetUsgsName task = new UsgsLocationMapperPanel.AsyncSetUsgsName(tfUsgsName, model, stationNumber);
		currentSetUsgsNameFuture = executor.submit(task);
	}
	
	@Override
	public void itemStateChanged(ItemEvent e)
	{
		// Looked up from the map given to setData, keyed by the selected location.
		tfPublicName.setText(publicNames.get(cbLocations.getSelectedItem()));
	}
}
