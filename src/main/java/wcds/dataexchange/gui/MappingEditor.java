/*
 * Swing window for editing one mapping at a time from a shared mapping-set table model, showing
 * its side A and side B mapped data in two panels, each with an editor chosen by the data's type.
 * The caller must set the access factory, the table model, the selection model and the
 * configuration with its data exchange set before the window is shown. After that, selection and
 * table events call setMappingIndex and then fillForm. Edits go into a copy (editingMapping) while
 * validMapping holds the committed state. Save writes a copy back into the model with the saving
 * flag set so the model's own events don't reload the form.
 */
package wcds.dataexchange.gui;

import hec.dataexchange.gui.MappingSetTableModel;
import hec.dataexchange.services.data.DataExchangeConfiguration;
import hec.dataexchange.services.data.DataExchangeSet;
import hec.dataexchange.services.data.DataStore;
import hec.dataexchange.services.data.DataStoreRef;
import hec.dataexchange.services.data.Icwms_timeseries;
import hec.dataexchange.services.data.Idss_timeseries;
import hec.dataexchange.services.data.MappedData;
import hec.dataexchange.services.data.Mapping;
import hec.dataexchange.services.exception.DataExchangeXmlException;
import hec.db.DbConnectionException;
import hec.db.DbIoException;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import rma.swing.AKDockLayout;
import rma.swing.FlatPanelButton;
import rma.swing.RmaImage;
import rma.swing.RmaInsets;
import rma.util.RMAIO;

import wcds.dataexchange.oracle.DataExchangeAccessFactory;

public class MappingEditor extends JFrame implements ListSelectionListener, TableModelListener {
	private MappingSetTableModel mappingSetTableModel;
	/**
	 * Working copy that the panel editors write into; it replaces the model row only on save or on
	 * a confirmed switch.
	 */
	private Mapping editingMapping;
	/**
	 * Last committed state of the current row, compared with editingMapping by isChanged.
	 */
	private Mapping validMapping;
	/**
	 * Row in the table model that editingMapping was copied from and is written back to.
	 */
	private int currentIdx;	
	private ListSelectionModel mappingSetSelectionModel;
	private DataExchangeAccessFactory dataExchangeAccessFactory;
	private TimeSeriesEditor timeSeriesEditorA;
	private TimeSeriesEditor timeSeriesEditorB;
	private JPanel timeSeriesAPanel;
	private JPanel timeSeriesBPanel;
	private DataExchangeSet dataExchangeSet;
	private DataExchangeConfiguration configuration;
	/**
	 * One cached editor per MappedData runtime class, so switching between mappings of the same
	 * type reuses an editor instead of rebuilding its models.
	 */
	private Map<Class, TimeSeriesEditor> editorTimeSeriesAMap = new HashMap<Class, TimeSeriesEditor>();
	private Map<Class, TimeSeriesEditor> editorTimeSeriesBMap = new HashMap<Class, TimeSeriesEditor>();
	/**
	 * True while this window writes into the table model, so the events fired by that write don't
	 * reload and overwrite the form.
	 */
	private boolean saving;

	public MappingEditor() {
		setTitle("Edit Mapping");
		buildComponents();
		addWindowListener(new WindowAdapter () {
			public void windowClosed(WindowEvent e) {
				// Detaching on close stops the shared models from notifying a window that is no
				// longer shown.
				if (mappingSetTableModel != null) {
					mappingSetTableModel.removeTableModelListener(MappingEditor.this);
					mappingSetSelectionModel.removeListSelectionListener(MappingEditor.this);
				}
			}
		});	
	}

	/**
	 * Lays out two equally weighted cells in one row: side A in column 0 and side B in column 1;
	 * fillPanel fills them later.
	 */
	private void buildComponents() {
		getContentPane().setLayout(new AKDockLayout());
		JToolBar toolbar = buildToolbar();
		if (toolbar != null) {
			getContentPane().add(toolbar, "North");
		}
		JPanel basePanel = new JPanel(new GridBagLayout());
		getContentPane().add(basePanel, "Center");
		// TimeSeries A
		timeSeriesAPanel = new JPanel(new BorderLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = RmaInsets.INSETS5555;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		basePanel.add(timeSeriesAPanel, gbc);
		// TimeSeries B
		timeSeriesBPanel = new JPanel(new BorderLayout());
		gbc = new GridBagConstraints();
		gbc.insets = RmaInsets.INSETS5555;
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		basePanel.add(timeSeriesBPanel, gbc);		
	}	
	
	public void setDataExchangeAccessFactory(DataExchangeAccessFactory dataExchangeAccessFactory) {
		this.dataExchangeAccessFactory = dataExchangeAccessFactory;
	}
	
	public void setMappingSetTableModel(MappingSetTableModel mappingSet) {
		// Removing the listener from the previous model means only the current model drives this
		// window.
		if (this.mappingSetTableModel != null) {
			this.mappingSetTableModel.removeTableModelListener(this);
		}
		this.mappingSetTableModel = mappingSet;
		this.mappingSetTableModel.addTableModelListener(this);
	}
	
	public void setMappingSetSelectionModel(ListSelectionModel selectionModel) {
		if (this.mappingSetSelectionModel != null) {
			this.mappingSetSelectionModel.removeListSelectionListener(this);
		}
		this.mappingSetSelectionModel = selectionModel;
		this.mappingSetSelectionModel.addListSelectionListener(this);
	}
	
	/**
	 * Builds the Save, Previous and Next buttons; save exceptions reach the user as error dialogs.
	 */
	private JToolBar buildToolbar() {
		JToolBar toolBar = new JToolBar();
		JButton button = new FlatPanelButton(RmaImage.getImageIcon("Images/Save.gif"));   // Save
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					actionSaveMapping();
				} catch (DataExchangeXmlException e1) {
					RMAIO.postError(MappingEditor.this, e1.getMessage());
				} catch (CloneNotSupportedException e1) {
					RMAIO.postError(MappingEditor.this, e1.getMessage());
				}
			}
		});
		button.setToolTipText("Save Mapping");
		button.setMargin(RmaInsets.INSETS0000);
		button.setVerticalAlignment(JButton.TOP);
		toolBar.add(button);
		toolBar.addSeparator();
		button = new FlatPanelButton(RmaImage.getImageIcon("Images/backbutton.gif"));  // previous
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				actionPrevMapping();
			}
		});
		button.setToolTipText("Previous Mapping");
		button.setMargin(RmaInsets.INSETS0000);
		button.setVerticalAlignment(JButton.TOP);
		toolBar.add(button);
		toolBar.addSeparator();
		button = new FlatPanelButton(RmaImage.getImageIcon("Images/forwardbutton.gif"));  // next
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				actionNextMapping();
			}
		});
		button.setToolTipText("Next Mapping");
		button.setMargin(RmaInsets.INSETS0000);
		button.setVerticalAlignment(JButton.TOP);
		toolBar.add(button);
		toolBar.addSeparator();
		return toolBar;
	}
	/**
	 * saveMapping pushes the form into editingMapping; an editor failure only warns, so the
	 * validity check still runs. The table and validMapping each get their own copy, so later
	 * edits to editingMapping change neither of them.
	 */
	protected void actionSaveMapping() throws DataExchangeXmlException, CloneNotSupportedException {
		try {
			saveMapping();
		} catch (DataExchangeEditorException e) {
			RMAIO.postWarning(MappingEditor.this, e.getCause().getMessage());
		}
		if (editingMapping.isValid()) {
			// The finally block resets the flag even if set throws, so later events are not
			// ignored.
			saving = true;
			try {
				mappingSetTableModel.set(currentIdx, (Mapping)editingMapping.copy());
			} finally {
				saving = false;
			}
			validMapping = (Mapping)editingMapping.copy();
		}
	}
	public void valueChanged(ListSelectionEvent e) {
		// Ignores events while hidden, while saving, or while both editors show blank series;
		// otherwise it loads the lowest selected row.
		if (!isVisible() || saving || hasBlankMapping()) return;
		int firstRow = mappingSetSelectionModel.getMinSelectionIndex();
		setMappingIndex(firstRow);
		fillForm();
	}
	public void tableChanged(TableModelEvent e) {
		if (!isVisible() || saving || hasBlankMapping()) return;
		int firstRow = mappingSetSelectionModel.getMinSelectionIndex();
		setMappingIndex(firstRow);
		fillForm();	
	}
	/**
	 * With 3 rows and currentIdx 2, newIdx is 3, which equals the row count, so a mapping is
	 * appended only if row 2 is valid. Selecting row 3 then fires valueChanged, which loads the
	 * new row.
	 */
	protected void actionNextMapping() {
		int newIdx = currentIdx + 1;
		if (newIdx < 0 || newIdx > mappingSetTableModel.getRowCount()) return;
		if (newIdx == mappingSetTableModel.getRowCount()) {
			if (!mappingSetTableModel.get(currentIdx).isValid()) return;
			mappingSetTableModel.createMapping();
		}
		mappingSetSelectionModel.setSelectionInterval(newIdx, newIdx);		
	}
	protected void actionPrevMapping() {
		// From row 0, newIdx is -1, which fails the bound check, so the selection stays put.
		int newIdx = currentIdx - 1;
		if (newIdx < 0 || newIdx > mappingSetTableModel.getRowCount()) return;
		if (newIdx == mappingSetTableModel.getRowCount()) mappingSetTableModel.createMapping();
		mappingSetSelectionModel.setSelectionInterval(newIdx, newIdx);		
	}
	/**
	 * Accepts 0 through the row count inclusive; the row count itself first appends a new mapping.
	 * It flushes the editors into editingMapping. If the target equals the current edits, it
	 * returns without changing currentIdx.
	 */
	public void setMappingIndex(int selectedMappingIdx) {
		if (selectedMappingIdx < 0  || selectedMappingIdx > mappingSetTableModel.getRowCount()) return;
		if (selectedMappingIdx == mappingSetTableModel.getRowCount()) {
			mappingSetTableModel.createMapping();
		}
		Mapping mapping = mappingSetTableModel.get(selectedMappingIdx);
		if (mapping == null) return;
		if (editingMapping != null) {
			try {
				saveMapping();
				// Reached only after saveMapping succeeds; if saveMapping throws, the code skips
				// the prompt and still switches below.
				if (editingMapping.equals(mapping)) return;
				if (editingMapping.isValid() && isChanged()) {
					// Option 0 commits editingMapping itself, not a copy. Any other answer drops
					// the edits, because editingMapping is replaced below.
					int opt = RMAIO.postYesNoWarning(this, "Save Changes?");
					switch (opt) {
						case 0:
							try {
								saving = true;
								mappingSetTableModel.set(currentIdx, editingMapping);
							} catch (DataExchangeXmlException e) {
								RMAIO.postWarning(this, e.getMessage());
							} finally {
								saving = false;
							}
					}
				}
			} catch (DataExchangeEditorException e) {
				RMAIO.postWarning(this, e.getCause().getMessage());
			}
		}
		// validMapping points at the model's own object, so isChanged compares the edits with what
		// the table holds.
		validMapping = mapping;
		try {
			editingMapping = (Mapping)mapping.copy();
		} catch (DataExchangeXmlException e) {
			RMAIO.postWarning(this, e.getMessage());
			// A null editingMapping makes fillForm fail on its first use, so the form is not
			// rebuilt.
			editingMapping = null;
		}
		currentIdx = selectedMappingIdx;
	}
	
	private boolean isChanged() {
		// With nothing loaded, nothing counts as changed, so no save prompt appears.
		if (validMapping == null || editingMapping == null) return false;
		return !validMapping.equals(editingMapping);
	}
	/**
	 * Clears both editors and titles each panel with its data store id. It fills in empty mapped
	 * data from the data store when the mapping lacks a side. It returns false without building
	 * the panels if either data store ref is missing.
	 */
	public boolean fillForm() {
		clearForm();
		DataStoreRef dataStoreRefA = dataExchangeSet.getDataStoreRefA();
		DataStoreRef dataStoreRefB = dataExchangeSet.getDataStoreRefB();
		if (dataStoreRefA == null || dataStoreRefB == null) return false;
		String dataStoreAId = dataStoreRefA.getId();
		timeSeriesAPanel.setBorder(BorderFactory.createTitledBorder(dataStoreAId));
		MappedData timeseriesA = null;
		try {
			timeseriesA = editingMapping.getMappedDataA();
			// A side still unset, as in a mapping just created by createMapping, gets new data
			// from its data store, made with the mapping's element name.
			if (timeseriesA == null) {
				DataStore dataStoreA = configuration.getDataStore(dataStoreAId);
				timeseriesA = dataStoreA.newMappedData(editingMapping.getElementName());
				editingMapping.setMappedDataA(timeseriesA);
			}
		} catch (DataExchangeXmlException e) {
			RMAIO.postWarning(this, e.getMessage());	
		}
		String dataStoreBId = dataStoreRefB.getId();
		timeSeriesBPanel.setBorder(BorderFactory.createTitledBorder(dataStoreBId));	
		MappedData timeseriesB = null;
		try {
			timeseriesB = editingMapping.getMappedDataB();
			if (timeseriesB == null) {
				DataStore dataStoreB = configuration.getDataStore(dataStoreBId);
				timeseriesB = dataStoreB.newMappedData(editingMapping.getElementName());
				editingMapping.setMappedDataB(timeseriesB);	
			}
		} catch (DataExchangeXmlException e) {
			RMAIO.postWarning(this, e.getMessage());	
		}			
		try {
			timeSeriesEditorA = fillPanel(timeseriesA, timeSeriesAPanel, editorTimeSeriesAMap);
		} catch (DbConnectionException e) {
			RMAIO.postWarning(this, e.getMessage());
		} catch (DbIoException e) {
			RMAIO.postWarning(this, e.getMessage());		}
		try {
			timeSeriesEditorB = fillPanel(timeseriesB, timeSeriesBPanel, editorTimeSeriesBMap);
		} catch (DbConnectionException e) {
			RMAIO.postWarning(this, e.getMessage());
		} catch (DbIoException e) {
			RMAIO.postWarning(this, e.getMessage());		}
		// Forces a relayout because fillPanel replaced the panels' children.
		invalidate();
		validate();
		return true;
	}
	/**
	 * Looks up the cached editor by the data's exact runtime class and creates only cwms or dss
	 * editors, building their models once per class. If the editor's fillForm throws, the editor
	 * is returned without being added, so the panel stays empty.
	 */
	private TimeSeriesEditor fillPanel(MappedData timeseries, JPanel timeSeriesPanel, Map<Class, TimeSeriesEditor> editorMap) throws DbConnectionException, DbIoException {
		timeSeriesPanel.removeAll();
		TimeSeriesEditor timeSeriesEditor = editorMap.get(timeseries.getClass());
		if (timeSeriesEditor == null) {
			if (timeseries instanceof Icwms_timeseries) {
				timeSeriesEditor = new Editorcwms_timeseries();
				timeSeriesEditor.buildModels(dataExchangeAccessFactory);
			}
			else if (timeseries instanceof Idss_timeseries) { 
				timeSeriesEditor = new Editordss_timeseries();
				timeSeriesEditor.buildModels(dataExchangeAccessFactory);
			}
		}
		editorMap.put(timeseries.getClass(), timeSeriesEditor);
		try {
			timeSeriesEditor.fillForm(configuration, timeseries);
			timeSeriesPanel.add(timeSeriesEditor, BorderLayout.CENTER);
		} catch (DataExchangeEditorException e2) {
			return timeSeriesEditor;
		}
		return timeSeriesEditor;
	}
	
	/**
	 * True only when both editors exist and both report blank; a missing editor counts as not
	 * blank.
	 */
	public boolean hasBlankMapping() {
		boolean aBlank = false, bBlank = false;
		if (timeSeriesEditorA != null) {
			aBlank = timeSeriesEditorA.hasBlankTimeSeries();
		}
		if (timeSeriesEditorB != null) {
			bBlank = timeSeriesEditorB.hasBlankTimeSeries();
		}
		return aBlank && bBlank;
	}
	
	/**
	 * True only when both editors exist and both report a valid series.
	 */
	public boolean hasValidMapping() {
		boolean aValid = false, bValid = false;
		if (timeSeriesEditorA != null) {
			aValid = timeSeriesEditorA.hasValidTimeSeries();
		}
		if (timeSeriesEditorB != null) {
			bValid = timeSeriesEditorB.hasValidTimeSeries();
		}
		return aValid && bValid;
	}
	
	/**
	 * Saves side A first; an exception from A stops before B is saved.
	 */
	private void saveMapping() throws DataExchangeEditorException {
		if (timeSeriesEditorA != null) {
			timeSeriesEditorA.saveForm();
		}
		if (timeSeriesEditorB != null) {
			timeSeriesEditorB.saveForm();
		}
	}
	/**
	 * Only editors already created are cleared; before the first fillForm this does nothing.
	 */
	private void clearForm() {
		if (timeSeriesEditorA != null) timeSeriesEditorA.clearForm();
		if (timeSeriesEditorB != null) timeSeriesEditorB.clearForm();
	}
	
	/**
	 * Must be called before fillForm, which dereferences both values.
	 */
	public void setDataExchangeSet(DataExchangeConfiguration configuration,
			DataExchangeSet dataExchangeSet) {
		this.configuration = configuration;
		this.dataExchangeSet = dataExchangeSet;
	}

}
