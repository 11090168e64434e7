/*
 * Edits a CWMS time series reference as separate location, parameter, type, interval, duration and
 * version fields. fillForm parses the stored time series id into a DescriptionTx and spreads its
 * parts over the fields. saveForm rebuilds a DescriptionTx from the fields and writes its string
 * form and office id back. The officeId field carries the office between the two, since no field
 * shows it. buildModels fills the combo box choices from the database catalog and from fixed
 * lists, and Browse opens a database browser whose selection refills the form through
 * DxCwmsVueBrowserInterface.
 */
package wcds.dataexchange.gui;

import hec.cwmsVue.CwmsCombinedDataManager;
import hec.cwmsVue.CwmsVueBrowser;
import hec.cwmsVue.CwmsVueBrowserInterface;
import hec.data.DataSetIllegalArgumentException;
import hec.data.Duration;
import hec.data.Interval;
import hec.data.LocationID;
import hec.data.Parameter;
import hec.data.ParameterType;
import hec.data.Version;
import hec.data.meta.Catalog;
import hec.data.meta.DescriptionTxCatalogQuery;
import hec.data.tx.DescriptionTx;
import hec.dataexchange.services.data.DataExchangeConfiguration;
import hec.dataexchange.services.data.Icwms_timeseries;
import hec.dataexchange.services.data.MappedData;
import hec.dataexchange.services.exception.DataExchangeXmlException;
import hec.dataui.meta.CatalogComboBoxModel;
import hec.db.CatalogDao;
import hec.db.DataAccessFactory;
import hec.db.DbConnectionException;
import hec.db.DbIoException;
import hec.dssgui.CombinedDataManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import rma.swing.RmaInsets;

import wcds.dataexchange.oracle.DataExchangeAccessFactory;

public class Editorcwms_timeseries extends TimeSeriesEditor
{
	private JTextField locationTextField;
	private AutoCompleteComboBox baseParameterComboBox;
	private JComboBox parameterTypeComboBox;
	private JComboBox intervalComboBox;
	private JComboBox durationComboBox;
	private JTextField versionTextField;
	private JButton oracleBrowseButton;

	private Icwms_timeseries _cwms_timeseries;
	private JTextField sublocationTextField;
	private JTextField subparameterTextField;
	/**
	 * Office of the series last loaded or browsed; it is reattached to each DescriptionTx built
	 * from the form.
	 */
	private String officeId;

	public Editorcwms_timeseries()
	{
		buildComponents();
	}


	/**
	 * This only creates and lays out the components; the combo boxes stay empty until buildModels
	 * sets their models.
	 */
	private void buildComponents()
	{
		GridBagConstraints gbc;

		this.setLayout(new GridBagLayout());

		locationTextField = new JTextField();
		sublocationTextField = new JTextField();
		baseParameterComboBox = new AutoCompleteComboBox();
		subparameterTextField = new JTextField();
		parameterTypeComboBox = new JComboBox();
		intervalComboBox = new JComboBox();
		durationComboBox = new JComboBox();
		versionTextField = new JTextField();

		// Rows 1 to 8 hold the eight fields, and the Browse button goes below them in row 10.
		addLabelAndComponent(this, "Location:", locationTextField, 1, 1, null, false);
		addLabelAndComponent(this, "Sub-Location:", sublocationTextField, 2, 1, null, false);
		addLabelAndComponent(this, "Parameter:", baseParameterComboBox, 3, 1, null, false);
		addLabelAndComponent(this, "Sub-Parameter:", subparameterTextField, 4, 1, null, false);
		addLabelAndComponent(this, "Parameter Type:", parameterTypeComboBox, 5, 1, null, false);
		addLabelAndComponent(this, "Interval:", intervalComboBox, 6, 1, null, false);
		addLabelAndComponent(this, "Duration:", durationComboBox, 7, 1, null, false);
		addLabelAndComponent(this, "Version:", versionTextField, 8, 1, null, true);

		oracleBrowseButton = new JButton("Browse");
		oracleBrowseButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				actionBrowse();
			}
		});

		gbc = new GridBagConstraints();
		gbc.insets = RmaInsets.INSETS5555;
		gbc.gridx = 1;
		gbc.gridy = 10;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		this.add(oracleBrowseButton, gbc);
	}

	/**
	 * Callback handed to the database browser: when the user picks series, the first one replaces
	 * the form contents along with its office.
	 */
	public class DxCwmsVueBrowserInterface implements CwmsVueBrowserInterface
	{
		private CwmsVueBrowser cwmsVueBrowser;

		@Override
		public void replacePathnames(Vector selectionList)
		{
			// Only the first selected item is used; an empty list or a null first entry leaves the
			// form unchanged.
			if( selectionList.size() > 0 )
			{
				Object o = selectionList.get(0);
				if(o == null)
				{
					return;
				}				
				String timeseriesId = o.toString();
				// An id that DescriptionTx cannot parse is ignored, so the form keeps its previous
				// values.
				try {
					DescriptionTx descriptionTx = new DescriptionTx(timeseriesId);
					String officeId = getOfficeId( descriptionTx );
					descriptionTx.setOfficeId(officeId);
					setDescriptionTx(descriptionTx);
				} catch (DataSetIllegalArgumentException e) {
				}
			}
		}

		private String getOfficeId( DescriptionTx descriptionTx )
		{				
			// Returns null until setBrowser has run, or when the browser's data manager is not a
			// CwmsCombinedDataManager; the form then stores a null office.
			if(cwmsVueBrowser == null)
			{
				return null;
			}
			
			CombinedDataManager dataManager = cwmsVueBrowser.getDataManager();
			if( ! (dataManager instanceof CwmsCombinedDataManager) )
			{
				return null;
			}
			CwmsCombinedDataManager cwmsCombinedDataManager = (CwmsCombinedDataManager) dataManager;
			
			Catalog timeSeriesCatalog = cwmsCombinedDataManager.getTimeSeriesCatalog();
			// Looks the office up in the browser's time series catalog for the chosen series.
			String officeId = DescriptionTxCatalogQuery.getOfficeId(timeSeriesCatalog, descriptionTx);
			return officeId;
		}

		public void setBrowser(CwmsVueBrowser browseDatabase)
		{
			cwmsVueBrowser = browseDatabase;
		}
	}

	@Override
	protected void actionBrowse()
	{
		// A new callback is made for each click, so each browser fills the form through its own
		// reference.
		DxCwmsVueBrowserInterface browserInterface = new DxCwmsVueBrowserInterface();
		String title = "Browse Database";
		DescriptionTx descriptionTx;
		try
		{
			descriptionTx = getDescriptionTx();
		}
		catch(DataSetIllegalArgumentException e)
		{
			// If the form cannot be turned into a description, the browser opens with an empty
			// list of old items.
			descriptionTx = null;
		}
		List oldItems = new ArrayList();
		if( descriptionTx != null )
		{
			oldItems.add(descriptionTx);
		}
		boolean hasPreExistingConnection = true;
		CwmsVueBrowser browseDatabase = DescriptionTxCatalogBrowser.browseDatabase(hasPreExistingConnection, browserInterface, title, oldItems);
		// getOfficeId returns null for any selection delivered before this line runs.
		browserInterface.setBrowser(browseDatabase);
	}
	
	@Override
	protected void clearForm()
	{
		// Index -1 means no selection, which is what hasBlankTimeSeries tests for.
		locationTextField.setText("");
		sublocationTextField.setText("");
		baseParameterComboBox.setSelectedIndex(-1);
		subparameterTextField.setText("");
		parameterTypeComboBox.setSelectedIndex(-1);
		intervalComboBox.setSelectedIndex(-1);
		durationComboBox.setSelectedIndex(-1);
		versionTextField.setText("");
	}

	/**
	 * @return false if form is filled in; true otherwise
	 */
	@Override
	protected boolean hasBlankTimeSeries()
	{
		// True only when every text field is empty and every combo box has no selection; a single
		// filled field makes it false.
		return locationTextField.getText().length() < 1 && sublocationTextField.getText().length() < 1 &&
			baseParameterComboBox.getSelectedIndex() == -1 && subparameterTextField.getText().length() < 1 &&
			parameterTypeComboBox.getSelectedIndex() == -1 && intervalComboBox.getSelectedIndex() == -1 &&
			durationComboBox.getSelectedIndex() == -1 && versionTextField.getText().length() < 1;
	}

	/**
	 * @return true if form produces valid Icwms_timeseries; false otherwise
	 */
	@Override
	protected boolean hasValidTimeSeries()
	{
		try
		{
			// The check runs on a copy, so a failed check never changes _cwms_timeseries. fillForm
			// must have run first, since _cwms_timeseries starts out null.
			Icwms_timeseries copy = (Icwms_timeseries)_cwms_timeseries.copy();
			saveForm(copy);
			return copy.isValid();
		}
		catch(DataExchangeXmlException e)
		{
			Logger logger = Logger.getLogger(this.getClass().getName());
			logger.log(Level.FINER, "Error copying Icwms_timeseries", e);
			return false;
		}
		catch(DataExchangeEditorException e)
		{
			// Fields that fail to parse into a DescriptionTx make the form invalid instead of
			// propagating the error.
			return false;
		}
	}

	/**
	 * Fills form with Icwms_timeseries.
	 */
	@Override
	public void fillForm(DataExchangeConfiguration configuration, MappedData timeseries) throws DataExchangeEditorException
	{
		// Any other MappedData type is rejected with an editor exception.
		if(timeseries instanceof Icwms_timeseries)
		{
			fillForm((Icwms_timeseries)timeseries);
		}
		else
		{
			String message = "Time Series ";
			throw new DataExchangeEditorException(message);
		}
	}

	public void fillForm(Icwms_timeseries icwms_timeseries)
	{
		// The series is kept even when its id is blank or cannot be parsed, so a later saveForm
		// writes into it.
		_cwms_timeseries = icwms_timeseries;

		DescriptionTx descriptionTx = null;
		try
		{
			String timeSeriesId = icwms_timeseries.getCwmsTimeSeriesId();
			// A null or empty id leaves the fields as they were; clearForm is not called here.
			if( timeSeriesId != null && timeSeriesId.length() > 0 )
			{
				descriptionTx = new DescriptionTx(timeSeriesId);
				descriptionTx.setOfficeId(icwms_timeseries.getOfficeId());
				setDescriptionTx(descriptionTx);
			}
		}
		catch( DataSetIllegalArgumentException ex )
		{
		}
	}

	private void setDescriptionTx(DescriptionTx descriptionTx)
	{
		officeId = descriptionTx.getOfficeId();
		String baseLocation = descriptionTx.getLocationID().getBaseLocation();
		String subLocation = descriptionTx.getLocationID().getSubLocation();
		String baseParameter = descriptionTx.getParameter().getBaseParameter();
		String subParameter = descriptionTx.getParameter().getSubParameter();
		String parameterType = descriptionTx.getParameterType().toString();
		String interval = descriptionTx.getInterval().toString();
		String duration = descriptionTx.getDuration().toString();
		String version = descriptionTx.getVersion().toString();
		
		locationTextField.setText(baseLocation);
		sublocationTextField.setText(subLocation);
		// Combo boxes are selected by string, so their models must hold the same text that the
		// parsed parts print as; buildModels supplies those lists.
		baseParameterComboBox.setSelectedItem(baseParameter);
		subparameterTextField.setText(subParameter);
		parameterTypeComboBox.setSelectedItem(parameterType);
		intervalComboBox.setSelectedItem(interval);
		durationComboBox.setSelectedItem(duration);
		versionTextField.setText(version);
		revalidate();
	}

	private DescriptionTx getDescriptionTx() throws DataSetIllegalArgumentException
	{
		DescriptionTx descriptionTx = null;

		String baseLocation = locationTextField.getText();
		String subLocation = sublocationTextField.getText();
		String baseParameter = getSelectedString(baseParameterComboBox);
		String subParameter = subparameterTextField.getText();
		String parameterType = getSelectedString(parameterTypeComboBox);
		String intervalString = getSelectedString(intervalComboBox);
		String durationString = getSelectedString(durationComboBox);
		String versionString = versionTextField.getText();

		// Each part constructor can throw DataSetIllegalArgumentException, which propagates to the
		// caller; empty fields are passed through unchanged.
		LocationID location = new LocationID(baseLocation, subLocation);
		Parameter parameter = new Parameter(baseParameter, subParameter);
		ParameterType paramType = new ParameterType(parameterType);
		Interval interval = new Interval(intervalString);
		Duration duration = new Duration(durationString);
		Version version = new Version(versionString);
		descriptionTx = new DescriptionTx(location, parameter, paramType, interval, duration, version);
		// The office is not in any field, so it comes from the value kept by setDescriptionTx.
		descriptionTx.setOfficeId(officeId);
		return descriptionTx;
	}

	/**
	 * Fills _cwms_timeseries with data in form.
	 */
	@Override
	public void saveForm() throws DataExchangeEditorException
	{
		// Writes into the series given to fillForm.
		saveForm(_cwms_timeseries);
	}

	public void saveForm(Icwms_timeseries cwms_timeseries) throws DataExchangeEditorException
	{
		DescriptionTx descriptionTx = null;
		try
		{
			descriptionTx = getDescriptionTx();
		}
		catch(DataSetIllegalArgumentException e)
		{
			// Parse failures are wrapped, so callers see only DataExchangeEditorException.
			throw new DataExchangeEditorException(e);
		}
		if( descriptionTx != null )
		{
			// The id is the string form of the DescriptionTx, the same form that fillForm parses
			// back.
			cwms_timeseries.setCwmsTimeSeriesId(descriptionTx.toString());
			cwms_timeseries.setOfficeId(descriptionTx.getOfficeId());
		}
	}

	@Override
	protected void buildModels(DataExchangeAccessFactory dataExchangeAccessFactory)
		throws DbConnectionException, DbIoException
	{
		DataAccessFactory oracleDataAccessFactory = dataExchangeAccessFactory.getDataAccessFactory();
		Connection pooledConnection = null;
		try
		{
			// One pooled connection serves the catalog query, and the finally block releases it
			// even when the query fails.
			pooledConnection = oracleDataAccessFactory.getPooledConnection();
			CatalogDao catalogDao = (CatalogDao)oracleDataAccessFactory.getDao(CatalogDao.class, pooledConnection);
			Catalog parameterCatalog = catalogDao.getParameterCatalog();
			// The base parameter choices are read from the base_parameter_id column of the
			// parameter catalog.
			int column = parameterCatalog.getColumnIndex("base_parameter_id");
			boolean includeUndefined = false;
			boolean pruneNulls = true;
			boolean allowItemNotInList = false;
			boolean unique = true;
			// The flags are passed by position, so their order must match the CatalogComboBoxModel
			// constructor.
			ComboBoxModel catModel = new CatalogComboBoxModel(parameterCatalog, column, includeUndefined, pruneNulls, allowItemNotInList, unique);
			baseParameterComboBox.setModel(catModel);

			// Type, interval and duration choices come from fixed lists in the data classes, not
			// from the database.
			String[] types = ParameterType.getAvailableParameterTypes();
			ComboBoxModel cbModel = new DefaultComboBoxModel(types);
			parameterTypeComboBox.setModel(cbModel);

			String[] intervals = Interval.getAvailableIntervals();
			cbModel = new DefaultComboBoxModel(intervals);
			intervalComboBox.setModel(cbModel);

			String[] durations = Duration.getAvailableDurations();
			cbModel = new DefaultComboBoxModel(durations);
			durationComboBox.setModel(cbModel);
		}
		finally
		{
			oracleDataAccessFactory.closeConnection(pooledConnection, false);
		}
	}
}
