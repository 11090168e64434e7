/*
 * Supplies one shared TextFilterTableElement as the editing component for every filter row. Edits
 * are reported through the given ActionListener as they happen, not only when editing stops.
 * getTableCellEditorComponent loads the row's string into the controls with notifications muted,
 * so loading a row is not reported as a user edit. getCellEditorValue turns the controls back into
 * the element string.
 */
package wcds.dbi.dbjobcontrols.ui.text;

import hec.data.textFilter.TextFilterException;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableCellEditor;

/**
 * Edits a filter element row with its controls (see TextFilterTableElement). The listener hears
 * "Non-text value modified" when include or exclude or a flag changes, and "Text value modified"
 * on each change of the text. The key listener hears the keys typed outside the text.
 */
class TextFilterElementEditor extends AbstractCellEditor implements TableCellEditor
{
	private static final long serialVersionUID = 1L;
	private final TextFilterTableElement _element = new TextFilterTableElement();
	private final ActionListener _listener;
	/**
	 * True only while getTableCellEditorComponent loads a value; fire drops every event while it
	 * is set.
	 */
	private boolean _loading;

	TextFilterElementEditor(TextFilterTablePopup popup, KeyListener keyListener, ActionListener listener)
	{
		_listener = listener;
		_element.setComponentPopupMenu(popup);
		// Makes right-clicks on the text field show the row popup set on the element.
		_element._text.setInheritsPopupMenu(true);
		_element._inclusion.addActionListener(e -> fire("Non-text value modified"));
		_element._inclusion.addKeyListener(keyListener);
		for (JCheckBox flag : _element._flags)
		{
			flag.addActionListener(e -> fire("Non-text value modified"));
			flag.addKeyListener(keyListener);
		}
		_element._text.getDocument().addDocumentListener(new DocumentListener()
		{
			@Override
			public void insertUpdate(DocumentEvent e)
			{
				fire("Text value modified");
			}

			@Override
			public void removeUpdate(DocumentEvent e)
			{
				fire("Text value modified");
			}

			// Attribute changes do not alter the characters of the text, so they are not reported.
			@Override
			public void changedUpdate(DocumentEvent e)
			{
			}
		});
	}

	private void fire(String command)
	{
		if (!_loading)
		{
			// The editor itself is given as the event source.
			_listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command));
		}
	}

	void setRegexSelected(boolean regex)
	{
		_element.setRegexSelected(regex);
	}

	@Override
	public Object getCellEditorValue()
	{
		return _element.toString();
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
		int column)
	{
		// Setting the controls fires their own listeners, so muting them here keeps a row load
		// from reaching the listener as a modification.
		_loading = true;
		try
		{
			_element.setData(String.valueOf(value));
		}
		catch (TextFilterException ex)
		{
			// A string that does not parse is still shown, as raw text; the include and flag
			// controls keep whatever the previous row left in them.
			_element._text.setText(String.valueOf(value));
		}
		finally
		{
			// Done in finally, so a failed parse cannot leave events muted.
			_loading = false;
		}
		// An edited row is always painted with the selection background, whatever isSelected says.
		_element.setBackground(table.getSelectionBackground());
		return _element;
	}
}
