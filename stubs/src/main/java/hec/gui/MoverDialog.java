/*
 * Stand-in for the vendor hec.gui.MoverDialog (no registry serves it): a dialog moving items
 * between an available list and a selected list, with OK and Cancel.
 */
package hec.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class MoverDialog extends JDialog
{
	private final DefaultListModel<Object> _available = new DefaultListModel<>();
	private final DefaultListModel<Object> _selected = new DefaultListModel<>();
	private final JList<Object> _availableList = new JList<>(_available);
	private final JList<Object> _selectedList = new JList<>(_selected);
	private final JPanel _upDown = new JPanel(new GridLayout(2, 1));
	private boolean _caseInsensitive;
	private boolean _canceled = true;

	public MoverDialog(Frame owner, boolean modal, String title)
	{
		super(owner, title, modal);
		JPanel moves = new JPanel(new GridLayout(2, 1));
		moves.add(button(">", () -> move(_availableList, _available, _selected)));
		moves.add(button("<", () -> move(_selectedList, _selected, _available)));
		_upDown.add(button("Up", () -> shift(-1)));
		_upDown.add(button("Down", () -> shift(1)));
		JPanel lists = new JPanel(new GridLayout(1, 0));
		lists.add(new JScrollPane(_availableList));
		lists.add(moves);
		lists.add(new JScrollPane(_selectedList));
		lists.add(_upDown);
		add(lists, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(button("OK", () -> {
			_canceled = false;
			setVisible(false);
		}));
		buttons.add(button("Cancel", () -> setVisible(false)));
		add(buttons, BorderLayout.SOUTH);
	}

	private static JButton button(String text, Runnable action)
	{
		JButton button = new JButton(text);
		button.addActionListener(e -> action.run());
		return button;
	}

	private void move(JList<Object> from, DefaultListModel<Object> fromModel, DefaultListModel<Object> toModel)
	{
		for (Object o : from.getSelectedValuesList())
		{
			fromModel.removeElement(o);
			toModel.addElement(o);
		}
	}

	private void shift(int by)
	{
		int i = _selectedList.getSelectedIndex(), j = i + by;
		if (i < 0 || j < 0 || j >= _selected.size()) return;
		_selected.add(j, _selected.remove(i));
		_selectedList.setSelectedIndex(j);
	}

	public void setCaseInsensitiveSort(boolean caseInsensitive)
	{
		_caseInsensitive = caseInsensitive;
	}

	public void setMoveUpDownVisible(boolean visible)
	{
		_upDown.setVisible(visible);
	}

	/** The items have no descriptions to show. */
	public void setDescVisible(boolean visible)
	{
	}

	/** The available items, sorted, and the selected ones in their order. */
	public void setData(List available, List selected)
	{
		List<Object> sorted = new ArrayList<>(available);
		Collections.sort(sorted, (a, b) -> _caseInsensitive ? String.valueOf(a).compareToIgnoreCase(String.valueOf(b))
			: String.valueOf(a).compareTo(String.valueOf(b)));
		_available.clear();
		sorted.forEach(_available::addElement);
		_selected.clear();
		selected.forEach(_selected::addElement);
	}

	/** Sizes the dialog and centres it on its owner; the name would key a remembered place. */
	public void setPosition(String name, int width, int height)
	{
		setSize(width, height);
		setLocationRelativeTo(getOwner());
	}

	public boolean isCanceled()
	{
		return _canceled;
	}

	public List getSelectedObjectsVector()
	{
		return new Vector<Object>(Collections.list(_selected.elements()));
	}
}
