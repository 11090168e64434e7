/*
 * Stand-in for the vendor rma.swing.list.FixedLengthComboBoxEditor (no registry serves it): the
 * editor of an editable combo box whose text holds at most a given number of characters.
 */
package rma.swing.list;

import javax.swing.plaf.basic.BasicComboBoxEditor;

import rma.swing.text.FixedLengthDocument;

public class FixedLengthComboBoxEditor extends BasicComboBoxEditor
{
	public FixedLengthComboBoxEditor(int maxLength)
	{
		editor.setDocument(new FixedLengthDocument(maxLength));
	}
}
