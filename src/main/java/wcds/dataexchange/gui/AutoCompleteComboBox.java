package wcds.dataexchange.gui;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ComboBoxEditor;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * A JComboBox that listens for keyboard input and behaves something
 * like a textfield with auto completion.  <br>
 * Either mouse selection or keyboard selection in the dropdown menu
 * sets the combobox editor value to the selected item in the dropdown menu.
 */
public class AutoCompleteComboBox extends JComboBox
{
    /**
     * The custom editor supplies the typing behaviour, and setEditable(true) shows it instead of a
     * plain dropdown.
     */
    public AutoCompleteComboBox()
    {
        super();
        setEditor(new AutoCompleteComboEditor(this));
        setEditable(true);
    }

    public void setModel(ComboBoxModel model)
    {
		super.setModel(model);
    }

    /**
     * Items compare by their text. If the new item prints the same as the current one, the model
     * is left alone and only an action event fires.
     */
    public void setSelectedItem(Object obj)
    {
    	if (getSelectedItem() != null && obj != null
    		&& getSelectedItem().toString().equals(obj.toString()))
    	{
			fireActionEvent();
    	}
    	else
    	{
	        super.setSelectedItem(obj);
    	}
    }

    public Object getSelectedItem()
    {
    	Object obj = super.getSelectedItem();
    	return obj;
    }

    /**
     * Made public so it can be called from outside the subclass.
     */
    public void fireActionEvent()
    {
    	super.fireActionEvent();
    }

   public void selectedItemChanged()
    {
        super.selectedItemChanged();
    }

    /**
     * Nested class AutoCompleteComboEditor is an inner class
     * that serves as the editor of the
     * AutoCompleteComboBox, basically a KeyListener.
     */
    class AutoCompleteComboEditor implements ComboBoxEditor
    {
        JTextField field;
        AutoCompleteComboBox combo;

        AutoCompleteComboEditor(AutoCompleteComboBox combo)
        {
            this.combo = combo;
            this.field = new JTextField();
            this.field.setBorder(null);
            this.field.addKeyListener(new AutoCompleteListener());
        }

        public Component getEditorComponent()
        {
            return field;
        }

        /**
         * A null item leaves the typed text in place.
         */
        public void setItem(Object anObject)
        {
            if (anObject != null)
            {
                this.field.setText(anObject.toString());
            }
        }

        /**
         * Returns the typed text, not a model element.
         */
        public Object getItem()
        {
            return this.field.getText();
        }

        public void selectAll()
        {
            this.field.selectAll();
        }

        public void addActionListener(ActionListener l)
        {
            this.field.addActionListener(l);
        }

        public void removeActionListener(ActionListener l)
        {
            this.field.removeActionListener(l);
        }

        /**
         * Nested class AutoCompleteListener is an inner class that
         * listens for KeyEvents for our
         * AutoCompleteComboEditor.
         */
        class AutoCompleteListener extends
                java.awt.event.KeyAdapter
        {
            public void keyTyped(java.awt.event.KeyEvent e)
            {
                // Enter closes the popup and notifies listeners, who read the typed text as the
                // choice.
                if (e.getKeyChar() == KeyEvent.VK_ENTER)
                {
                    // User pressed ENTER, grab the selection
                    combo.hidePopup();
                    combo.fireActionEvent();
                    combo.selectedItemChanged();
                }
                else if (!Character.isISOControl(e.getKeyChar()))
                {
                    // User pressed a key other than a control character
                    combo.showPopup();

                    // Build the text typed so far
                    StringBuffer sb = new StringBuffer(field.getText());

                    // See if the user had selected any text (aka
                    // subsequent characters from the
                    // auto-completion)
                    String sel = field.getSelectedText();
                    // The selected text is the auto-completed tail. Cutting at the start
                    // of the selection lets the new key replace it: with "Alpha" shown and "pha"
                    // selected, typing "p" gives "Alp".
                    if (sel != null && sel.length() > 0)
                    {
                        int idx = field.getSelectionStart();
                        if (idx < 0)
                        {
                            idx = 0;
                        }
                        sb.setLength(idx);
                    }

                    // Append the latest key to our current string list
                    sb.append(e.getKeyChar());
                    String text = sb.toString();

                    // Now loop through the ComboBox's own data model
                    ComboBoxModel model = combo.getModel();
                    boolean found = false;
                    Object obj = null;
                    String item = null;
                    // The first model item whose text starts with the typed text wins. The match
                    // is case-sensitive, so model order decides ties.
                    for (int ii = 0; ii < model.getSize(); ++ii)
                    {
                        obj = model.getElementAt(ii);
                        if (obj != null)
                        {
                            item = obj.toString();
                            if ((text.length() <= item.length())
                                    && (text.compareTo(
                                    item.substring(0, text.length())) == 0))
                            {
                                found = true;
                                break;
                            }
                        }
                    }
                    if (found && obj != null)
                    {
                        // Found a match, set the field to the item
                        // and highlight the appended text.
                        final Object fobj = obj;
                        final String ftext = text;
                        final String fitem = item;

                        // Deferred so it runs after the field has inserted the typed key, and the
                        // completed text replaces that insertion.
                        Runnable runable = new Runnable()
                        {
                            public void run()
                            {
                                combo.setSelectedItem(fobj);
                                field.setText(fobj.toString());

                                // The caret goes at the end of the item, and the selection reaches
                                // back to the typed length. Typing "Al" against "Alpha" selects
                                // "pha", so the next key overwrites it.
                                int start = ftext.length();
                                int end = fitem.length();
                                field.setCaretPosition(start);
                                field.moveCaretPosition(end);
                                field.requestFocus();
                            }
                        };

                        SwingUtilities.invokeLater(runable);
                        // end if( keyChar exists in model)
                    }
                    else
                    {
                        // No match found, restore the current selection
                        Object fobj = combo.getSelectedItem();
                        final String prior = field.getText();
		                // With no match, the typed key is discarded and the field shows the
		                // current selection again.
		                Runnable runable = new Runnable()
                        {
                            public void run()
                            {
                                combo.setSelectedItem(fobj);
				                field.setText(fobj != null ? fobj.toString() : prior);
                                field.requestFocus();
                            }
                        };
						SwingUtilities.invokeLater(runable);
                    }
                } // end else
            }
        } // end inner class
    }
}
