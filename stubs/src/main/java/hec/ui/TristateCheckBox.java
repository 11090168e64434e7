/*
 * Stand-in for the vendor hec.ui.TristateCheckBox (no registry serves it): a check box that can
 * also be half selected, drawn with a dash. A click selects a half-selected box. Without the
 * restriction on user input, clicks go round not selected, selected, half selected.
 */
package hec.ui;

import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.UIManager;

public class TristateCheckBox extends JCheckBox
{
	public enum State
	{
		NOT_SELECTED, SELECTED, SEMI_SELECTED
	}

	public static final State NOT_SELECTED = State.NOT_SELECTED;
	public static final State SELECTED = State.SELECTED;
	public static final State SEMI_SELECTED = State.SEMI_SELECTED;

	private boolean _semi;
	private boolean _restrictUserInput;
	private State _lastState;

	public TristateCheckBox(String text, State state)
	{
		super(text);
		setState(state);
		addItemListener(e -> _semi &= !isSelected());
		addActionListener(e -> {
			if (!_restrictUserInput && _lastState != NOT_SELECTED)
			{
				setState(_lastState == SELECTED ? SEMI_SELECTED : NOT_SELECTED);
			}
			_lastState = getState();
		});
	}

	public State getState()
	{
		return isSelected() ? SELECTED : _semi ? SEMI_SELECTED : NOT_SELECTED;
	}

	public void setState(State state)
	{
		super.setSelected(state == SELECTED);
		_semi = state == SEMI_SELECTED;
		_lastState = state;
		repaint();
	}

	@Override
	public void setSelected(boolean selected)
	{
		setState(selected ? SELECTED : NOT_SELECTED);
	}

	/** With true, the user can only select or clear the box. */
	public void setRestictUserInput(boolean restrict)
	{
		_restrictUserInput = restrict;
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		Icon icon = UIManager.getIcon("CheckBox.icon");
		if (_semi && icon != null)
		{
			Insets insets = getInsets();
			int w = icon.getIconWidth();
			int h = icon.getIconHeight();
			g.setColor(getForeground());
			g.fillRect(insets.left + w / 4, (getHeight() - h) / 2 + h / 2 - 1, w / 2, 2);
		}
	}
}
