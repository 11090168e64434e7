/*
 * Holds the Swing controls for one filter element and converts between them and the element's
 * string form. setData parses a string with TextFilterElement and sets the combo box, the text and
 * the four flag boxes; toString builds the string back from the controls. The controls are
 * package-visible fields, so the editor can attach its listeners to them directly. The renderer
 * and the editor each keep their own instance.
 */
package wcds.dbi.dbjobcontrols.ui.text;

import hec.data.textFilter.TextFilterElement;
import hec.data.textFilter.TextFilterException;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * One filter element as a row of controls: include or exclude, the text, and the regular
 * expression flags m, n, x and i. Its string form is the element's, "include:text:flags=mi".
 */
class TextFilterTableElement extends JPanel
{
	private static final long serialVersionUID = 1L;
	final JComboBox<String> _inclusion = new JComboBox<>(new String[] { "include", "exclude" });
	final JTextField _text = new JTextField();
	final JCheckBox _multiLine = new JCheckBox("m");
	final JCheckBox _dotAll = new JCheckBox("n");
	final JCheckBox _ignoreWhitespace = new JCheckBox("x");
	final JCheckBox _caseInsensitive = new JCheckBox("i");
	/**
	 * Sets the display and listener order; toString uses its own order, with i before m, n and x.
	 */
	final JCheckBox[] _flags = { _multiLine, _dotAll, _ignoreWhitespace, _caseInsensitive };

	TextFilterTableElement()
	{
		super(new BorderLayout(5, 0));
		JPanel flagPanel = new JPanel(new GridLayout(1, 0));
		for (JCheckBox flag : _flags)
		{
			// Transparent, so the row background set by the renderer or the editor shows through.
			flag.setOpaque(false);
			flag.setToolTipText("Regular expression flag " + flag.getText());
			flagPanel.add(flag);
		}
		flagPanel.setOpaque(false);
		add(_inclusion, BorderLayout.WEST);
		add(_text, BorderLayout.CENTER);
		add(flagPanel, BorderLayout.EAST);
	}

	/** Shows the element; the flags can be set only for a regular expression. */
	void setRegexSelected(boolean regex)
	{
		for (JCheckBox flag : _flags)
		{
			flag.setEnabled(regex);
		}
	}

	void setData(String element) throws TextFilterException
	{
		// Throws before any control changes if the string does not parse, which leaves the panel
		// as it was.
		TextFilterElement e = new TextFilterElement(element);
		setInclude(e.isInclude());
		_text.setText(e.getText());
		// Each box is ticked when its letter appears anywhere in the parsed flags string.
		setMultiLine(e.getFlags().contains("m"));
		setDotAll(e.getFlags().contains("n"));
		setIgnoreWhitespace(e.getFlags().contains("x"));
		setCaseInsensitive(e.getFlags().contains("i"));
	}

	void setInclude(boolean include)
	{
		// Index 0 is "include" and 1 is "exclude", the combo box's item order.
		_inclusion.setSelectedIndex(include ? 0 : 1);
	}

	void setMultiLine(boolean selected)
	{
		_multiLine.setSelected(selected);
	}

	void setDotAll(boolean selected)
	{
		_dotAll.setSelected(selected);
	}

	void setIgnoreWhitespace(boolean selected)
	{
		_ignoreWhitespace.setSelected(selected);
	}

	void setCaseInsensitive(boolean selected)
	{
		_caseInsensitive.setSelected(selected);
	}

	Boolean getMultiLine()
	{
		return _multiLine.isSelected();
	}

	Boolean getDotAll()
	{
		return _dotAll.isSelected();
	}

	Boolean getIgnoreWhitespace()
	{
		return _ignoreWhitespace.isSelected();
	}

	Boolean getCaseInsensitive()
	{
		return _caseInsensitive.isSelected();
	}

	@Override
	public String toString()
	{
		StringBuilder flags = new StringBuilder();
		// Flags are written in the order i, m, n, x, so include, text abc with m and i ticked
		// gives "include:abc:flags=im".
		for (JCheckBox flag : new JCheckBox[] { _caseInsensitive, _multiLine, _dotAll, _ignoreWhitespace })
		{
			flags.append(flag.isSelected() ? flag.getText() : "");
		}
		// getSelectedItem gives the combo text "include" or "exclude"; with no flags ticked the
		// string ends in "flags=" with nothing after it.
		return _inclusion.getSelectedItem() + ":" + _text.getText() + ":flags=" + flags;
	}
}
