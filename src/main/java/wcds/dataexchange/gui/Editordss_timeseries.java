/*
 * Edits one DSS time-series record in a Swing form with the pathname parts A, B, C, E and F, a
 * data type, a time zone and units. fillForm stores the configuration and the record, then splits
 * the record's pathname into the fields. saveForm puts the fields back together into a pathname
 * and writes it, with type, zone and units, into a record. The Browse button looks up the record's
 * data store and, for a DSS file manager store, opens a remote path selector whose choice refills
 * the form. fillForm must run before browsing, saving or validating, because those read the stored
 * record and configuration.
 */
package wcds.dataexchange.gui;

import hec.client.DSSListSelector;
import hec.client.DSSListSelectorParent;
import hec.dataexchange.services.data.DataExchangeConfiguration;
import hec.dataexchange.services.data.DataStore;
import hec.dataexchange.services.data.DataStoredssfilemanager;
import hec.dataexchange.services.data.Idss_timeseries;
import hec.dataexchange.services.data.MappedData;
import hec.dataexchange.services.exception.DataExchangeXmlException;
import hec.db.DbConnectionException;
import hec.db.DbIoException;
import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDataManagerRemote;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.dss.HecTimeSeriesBase;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import rma.swing.RmaInsets;
import rma.util.RMAIO;

import wcds.dataexchange.oracle.DataExchangeAccessFactory;

public class Editordss_timeseries extends TimeSeriesEditor
{
	private JTextField aPartTextField;
	private JTextField bPartTextField;
	private JTextField cPartTextField;
	private JTextField ePartTextField;
	private JTextField fPartTextField;
	private JComboBox<String> dssTypeComboBox;
	private JTextField dssUnitsTextField;
	private JButton dssBrowseButton;
	/**
	 * Record being edited, set by fillForm and read by setDssPathname, saveForm(),
	 * hasValidTimeSeries and actionBrowse, so it must be non-null before any of them run.
	 */
	private Idss_timeseries _idss_timeseries;
	/**
	 * Used only by actionBrowse to resolve the record's data store id.
	 */
	private DataExchangeConfiguration configuration;
	private TimeZonePicker timeZonePicker;
	
	/**
	 * Items of the type combo box; clearForm leaves it with no selection (index -1), which
	 * hasBlankTimeSeries treats as blank.
	 */
	private static final String[] TYPES = { "INST-VAL", "INST-CUM", "PER-AVER", "PER-CUM", "PER-MIN", "PER-MAX" };
	private static final String[] TIMES = { "Standard", "Daylight", "Local" };
	
	public Editordss_timeseries()
	{
		buildComponents();
	}
	
	private void buildComponents()
	{
		setLayout(new GridBagLayout());
		
		aPartTextField = new JTextField();
		bPartTextField = new JTextField();
		cPartTextField = new JTextField();
		ePartTextField = new JTextField();
		// The E part is re-checked on Enter, on focus loss and on each typed key, so the time-zone
		// picker follows interval changes.
		ePartTextField.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				ePartChanged();
			}
		});
		ePartTextField.addFocusListener(new FocusAdapter()
		{
			@Override
			public void focusLost(FocusEvent e)
			{
				ePartChanged();
			}
		});
		ePartTextField.addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyTyped(KeyEvent e)
			{
				ePartChanged();
			}
		});
		fPartTextField = new JTextField();
		
		dssTypeComboBox = new JComboBox<String>();
		dssTypeComboBox.setModel(new DefaultComboBoxModel<String>(TYPES));
		
		timeZonePicker = new TimeZonePicker();

		dssUnitsTextField = new JTextField();
		
		addLabelAndComponent(this, "A Part:", aPartTextField, 0, 2, null, false);
		addLabelAndComponent(this, "B Part:", bPartTextField, 1, 2, null, false);
		addLabelAndComponent(this, "C Part:", cPartTextField, 2, 2, null, false);
		addLabelAndComponent(this, "E Part:", ePartTextField, 3, 2, null, false);
		addLabelAndComponent(this, "F Part:", fPartTextField, 4, 2, null, false);
		addLabelAndComponent(this, "Type:", dssTypeComboBox, 5, 2, null, false);
		GridBagConstraints gbc = addLabelAndComponent(this, "Timezone:", timeZonePicker, 6, 1, 40, false);
		addLabelAndComponent(this, "Units:", dssUnitsTextField, 7, 2, null, true);
		
		// Placed in column 1, row 9, below the units row at 7.
		dssBrowseButton = new JButton("Browse");
		dssBrowseButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				actionBrowse();
			}
		});
		gbc = new GridBagConstraints();
		gbc.insets = RmaInsets.INSETS5555;
		gbc.gridx = 1;
		gbc.gridy = 9;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		add(dssBrowseButton, gbc);
	}

	/**
	 * True only when the E part is non-empty and getIntervalFromEPart returns a positive value;
	 * empty text or a zero or negative result gives false.
	 */
	private boolean isEPartRegular()
	{
		boolean isRegular = false;
		String ePart = ePartTextField.getText();
		if ((ePart != null) && !ePart.isEmpty())
		{
			int intervalFromEPart = HecTimeSeries.getIntervalFromEPart(ePart);
			if (intervalFromEPart != 0)
			{
				if (intervalFromEPart > 0)
				{
					isRegular = true;
				}
			}
		}
		return isRegular;
	}

	
	/**
	 * Refills the picker with its own current zone ID (null if none is picked) and the new regular
	 * flag, so the chosen zone is passed back in while the flag changes.
	 */
	protected void ePartChanged()
	{
		TimeZonePicker.TimeZoneComboItem selectedItem = timeZonePicker.getSelectedTimeZone();
		TimeZone timeZone = (selectedItem == null) ? null : selectedItem.getTimeZone();
		String tzId = null;
		if (timeZone != null)
		{
			tzId = timeZone.getID();
		}
		timeZonePicker.fillForm(tzId, isEPartRegular());
	}

	@Override
	public void actionBrowse()
	{
		// Reads the stored record, so fillForm must have run first.
		String dataStoreId = _idss_timeseries.getDataStoreId();
		try
		{
			DataStore dataStore = configuration.getDataStore(dataStoreId);
			// Stores of any other type open no dialog and give no message.
			if (dataStore instanceof DataStoredssfilemanager)
			{
				DataStoredssfilemanager dataStoredssfilemanager = (DataStoredssfilemanager) dataStore;
				String dssFmUrl = dataStoredssfilemanager.getUrl();
				// The URL is set before the selector is created, and the selector is built in
				// client-server mode.
				HecDataManagerRemote.setDSSManagerUrl(dssFmUrl);
				String dataStoreFilePath = dataStoredssfilemanager.getDssFilePath();

				DSSListSelectorParent parent = new DSSListSelectorParent()
				{
					public void dssListSelectorClosed(boolean closePressed, DSSListSelector dialog)
					{
						// Only a press with closePressed true is used, and only the first selected
						// item; an empty list or a null first item leaves the form unchanged.
						if (closePressed)
						{
							List selectionList = dialog.getSelectionList();
							if (selectionList.size() < 1)
							{
								return;
							}
							Object o = selectionList.get(0);
							if (o == null)
							{
								return;
							}
							String dssPath = o.toString();
							DSSPathname dssPathname = new DSSPathname(dssPath);
							// setDssPathname also reloads type, zone and units from the stored
							// record, so unsaved edits to those fields are replaced.
							setDssPathname(dssPathname);
						}
					}
				};
				
				String titleName = "DSS File Selection";
				boolean clientServer = true;
				int mode = 1;
				int selectionMode = 1;
				boolean exitOnClose = false;
				DSSListSelector dssSelectionFrame = new DSSListSelector(parent, titleName, mode, selectionMode, exitOnClose, clientServer);
				// The selector gets a starting file only when the store has a non-empty path.
				if ((dataStoreFilePath != null) && (dataStoreFilePath.length() > 0))
				{
					dssSelectionFrame.setDSSFilename(dataStoreFilePath);
				}
				dssSelectionFrame.setVisible(true);
			}
		}
		catch (DataExchangeXmlException e)
		{
			RMAIO.postError(this, e.getMessage());
		}
	}

	@Override
	public boolean hasValidTimeSeries()
	{
		try
		{
			// Saving into a copy validates the current form without changing the edited record; a
			// copy failure is logged at FINE and counts as invalid.
			Idss_timeseries copy = (Idss_timeseries)_idss_timeseries.copy();
			saveForm(copy);
			return copy.isValid();
		}
		catch (DataExchangeXmlException e)
		{
			Logger logger = Logger.getLogger(getClass().getName());
			logger.log(Level.FINE, "Error copying Icwms_timeseries", e);
			return false;
		}
	}

	@Override
	protected void clearForm()
	{
		aPartTextField.setText("");
		bPartTextField.setText("");
		cPartTextField.setText("");
		ePartTextField.setText("");
		fPartTextField.setText("");
		dssTypeComboBox.setSelectedIndex(-1);
		timeZonePicker.clearForm();
		dssUnitsTextField.setText("");
	}
	
	@Override
	protected boolean hasBlankTimeSeries()
	{
		// Matches the state clearForm leaves: every text field empty, no type and no zone
		// selected.
		return ((aPartTextField.getText().length() < 1) && (bPartTextField.getText().length() < 1)
				&& (cPartTextField.getText().length() < 1) && (ePartTextField.getText().length() < 1)
				&& (fPartTextField.getText().length() < 1) && (dssTypeComboBox.getSelectedIndex() == -1)
				&& (timeZonePicker.getSelectedTimeZone() == null) && (dssUnitsTextField.getText().length() < 1));
	}

	@Override
	public void fillForm(DataExchangeConfiguration configuration, MappedData timeseries) throws DataExchangeEditorException
	{
		// Any other record type is rejected with DataExchangeEditorException.
		if (timeseries instanceof Idss_timeseries)
		{
			fillForm(configuration, (Idss_timeseries)timeseries);
		}
		else
		{
			String message = "Time Series ";
			throw new DataExchangeEditorException(message);
		}
	}

	public void fillForm(DataExchangeConfiguration configuration, Idss_timeseries idss_timeseries)
	{
		// Both are stored before setDssPathname, which reads the record.
		this.configuration = configuration;
		_idss_timeseries = idss_timeseries;
		String dssPath = idss_timeseries.getPathname();
		DSSPathname dssPathname = new DSSPathname(dssPath);
		setDssPathname(dssPathname);
	}

	
	private void setDssPathname(DSSPathname dssPathname)
	{
		aPartTextField.setText(dssPathname.aPart());
		bPartTextField.setText(dssPathname.bPart());
		cPartTextField.setText(dssPathname.cPart());
		// The E part is set before the picker is filled, so isEPartRegular sees the new value.
		ePartTextField.setText(dssPathname.ePart());
		fPartTextField.setText(dssPathname.fPart());
		// The combo box is not editable, so a type not in TYPES leaves the current selection
		// unchanged.
		dssTypeComboBox.setSelectedItem(_idss_timeseries.getType());
		String strTimeZone = _idss_timeseries.getTimeZone();
		timeZonePicker.fillForm(strTimeZone, isEPartRegular());

		dssUnitsTextField.setText(_idss_timeseries.getUnits());
	}

	
	@Override
	public void saveForm()
	{
		saveForm(_idss_timeseries);
	}

	/**
	 * Writes the form into the given record; only the A, B, C, E and F parts come from the fields.
	 */
	public void saveForm(Idss_timeseries dss_timeseries)
	{
		DSSPathname dssPathname = new DSSPathname();
		dssPathname.setAPart(aPartTextField.getText());
		dssPathname.setBPart(bPartTextField.getText());
		dssPathname.setCPart(cPartTextField.getText());
		dssPathname.setEPart(ePartTextField.getText());
		dssPathname.setFPart(fPartTextField.getText());
		// A non-negative interval keeps the assembled pathname; a negative one stores an empty
		// pathname instead.
		int interval = HecTimeSeriesBase.getIntervalFromEPart(dssPathname.getEPart());
		if (interval >= 0)
		{
			String pathname = dssPathname.getPathname();
			dss_timeseries.setPathname(pathname);
		}
		else
		{
			dss_timeseries.setPathname("");
		}
		// Null when no type is selected.
		dss_timeseries.setType((String) dssTypeComboBox.getSelectedItem());

		TimeZonePicker.TimeZoneComboItem selectedItem = timeZonePicker.getSelectedTimeZone();
		TimeZone timeZone = (selectedItem == null) ? null : selectedItem.getTimeZone();
		// Stays null when no zone is picked, and null is stored in the record.
		String timeZoneId = null;
		if (timeZone != null)
		{
			timeZoneId = timeZone.getID();
		}
		dss_timeseries.setTimeZone(timeZoneId);
		dss_timeseries.setUnits(dssUnitsTextField.getText());
	}

	@Override
	protected void buildModels(DataExchangeAccessFactory dataExchangeAccessFactory)
			throws DbConnectionException, DbIoException
	{
	}
}
