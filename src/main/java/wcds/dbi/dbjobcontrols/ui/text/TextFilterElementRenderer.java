/*
 * Paints filter rows by loading each row's string into one shared TextFilterTableElement and
 * returning that component. Every call therefore overwrites the controls left by the previous row.
 */
package wcds.dbi.dbjobcontrols.ui.text;

import hec.data.textFilter.TextFilterException;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Draws a filter element row as its controls (see TextFilterTableElement), with the table's popup
 * menu.
 */
class TextFilterElementRenderer implements TableCellRenderer
{
	private final TextFilterTableElement _element = new TextFilterTableElement();

	TextFilterElementRenderer(TextFilterTablePopup popup)
	{
		_element.setComponentPopupMenu(popup);
	}

	void setRegexSelected(boolean regex)
	{
		_element.setRegexSelected(regex);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
		int row, int column)
	{
		try
		{
			_element.setData(String.valueOf(value));
		}
		catch (TextFilterException ex)
		{
			// An unparsable row shows as raw text, while the include and flag controls keep the
			// previous row's values.
			_element._text.setText(String.valueOf(value));
		}
		// Set on every call because the one component is reused for all rows.
		_element.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
		return _element;
	}
}
