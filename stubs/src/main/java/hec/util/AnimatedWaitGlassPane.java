/*
 * Stand-in for the vendor hec.util.AnimatedWaitGlassPane (no registry serves it): a glass pane
 * that, while active, greys the window, takes its mouse clicks and turns a ring of dots between
 * its inner and outer circles above a message.
 */
package hec.util;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;

import javax.swing.JComponent;
import javax.swing.Timer;

public class AnimatedWaitGlassPane extends JComponent
{
	private int _outer = 32, _inner = 8, _step;
	private Color _color = Color.blue, _textColor = Color.black;
	private String _message = "";
	private final Timer _timer = new Timer(100, e -> {
		_step = (_step + 1) % 12;
		repaint();
	});

	public AnimatedWaitGlassPane()
	{
		addMouseListener(new MouseAdapter() {});
	}

	public void setOuterCircleRadius(int radius)
	{
		_outer = radius;
	}

	public void setInnerCircleRadius(int radius)
	{
		_inner = radius;
	}

	public void setColor(Color color)
	{
		_color = color;
	}

	public void setTextColor(Color color)
	{
		_textColor = color;
	}

	public void setMessage(String message)
	{
		_message = message == null ? "" : message;
		repaint();
	}

	public void setActive(boolean active)
	{
		if (active) _timer.start();
		else _timer.stop();
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		g.setColor(new Color(255, 255, 255, 160));
		g.fillRect(0, 0, getWidth(), getHeight());
		int cx = getWidth() / 2, cy = getHeight() / 2, r = (_outer + _inner) / 2, d = Math.max(2, _outer - _inner) / 2;
		for (int i = 0; i < 12; i++)
		{
			double a = Math.PI * 2 * i / 12;
			g.setColor(i == _step ? _color : _color.brighter().brighter());
			g.fillOval(cx + (int)(r * Math.cos(a)) - d / 2, cy + (int)(r * Math.sin(a)) - d / 2, d, d);
		}
		g.setColor(_textColor);
		g.drawString(_message, cx - g.getFontMetrics().stringWidth(_message) / 2, cy + _outer + 20);
	}
}
