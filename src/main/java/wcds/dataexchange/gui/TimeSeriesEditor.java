/*
 * Abstract panel for editing one mapped time series. Subclasses supply form filling, clearing,
 * saving, browsing, model building and the valid or blank checks, and they share two helpers for
 * GridBag rows and combo-box reads.
 */
package wcds.dataexchange.gui;

import hec.dataexchange.services.data.DataExchangeConfiguration;
import hec.dataexchange.services.data.MappedData;
import hec.db.DbConnectionException;
import hec.db.DbIoException;

import java.awt.Component;
import java.awt.GridBagConstraints;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.swing.RmaInsets;

import wcds.dataexchange.oracle.DataExchangeAccessFactory;

public abstract class TimeSeriesEditor extends JPanel
{
	protected abstract void fillForm(
		DataExchangeConfiguration configuration,
		MappedData timeseries
		)
		throws DataExchangeEditorException;
	protected abstract void actionBrowse();
	protected abstract void clearForm();
	protected abstract void buildModels(
		DataExchangeAccessFactory daf)
		throws DbConnectionException,
			DbIoException;
	protected abstract void saveForm()
		throws DataExchangeEditorException;
	protected abstract boolean hasValidTimeSeries();
	protected abstract boolean hasBlankTimeSeries();

	/**
	 * Puts the label in column 0 and the component in column 1 of the given row. The component
	 * fills horizontally across gridwidth columns, and ipadx is applied only when not null. With
	 * lastRow true, weightx and weighty of 1 let that row's component take the extra space; the
	 * component's constraints are returned.
	 */
	protected GridBagConstraints
		addLabelAndComponent(
			JPanel panel,
			String label,
			Component comp,
			int gridy,
			int gridwidth,
			Integer ipadx,
			boolean lastRow
			)
	{
		JLabel
			nameLabel = 
				new JLabel(label);
		GridBagConstraints
			gbc = 
				new GridBagConstraints();
		gbc.insets = 
			RmaInsets.INSETS5555;
		gbc.gridx =
			0;
		gbc.gridy =
			gridy;
		gbc.anchor =
			GridBagConstraints.NORTHWEST;
		gbc.fill =
			GridBagConstraints.NONE;
		panel.add(nameLabel, gbc);

		gbc =
			new GridBagConstraints();
		gbc.insets =
			RmaInsets.INSETS5555;
		gbc.gridx =
			1;
		gbc.gridy =
			gridy;
		if(ipadx != null)
		{
			gbc.ipadx =
				ipadx;
		}
		gbc.gridwidth =
			gridwidth;
		gbc.anchor =
			GridBagConstraints.NORTHWEST;
		gbc.fill =
			GridBagConstraints.HORIZONTAL;
		if(lastRow)
		{
			gbc.weightx =
				1;
			gbc.weighty =
				1;
		}
		panel.add(comp, gbc);
		return gbc;
	}

	
	/**
	 * Returns an empty string when nothing is selected, otherwise the toString of the selected
	 * item.
	 */
	protected String
		getSelectedString(
			JComboBox cb
			)
	{
		Object
			obj =
				cb.getSelectedItem();
		String
			str =
				"";
		if(obj != null)
		{
			str =
				obj.toString();
		}
		return str;
	}

}
