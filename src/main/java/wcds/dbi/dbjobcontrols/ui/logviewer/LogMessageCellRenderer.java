/*
 * Draws log table cells: a Long is shown as a time formatted in whatever zone the supplier returns
 * at paint time, and a String is shown as is. In both cases the shown text is also the tooltip.
 */
package wcds.dbi.dbjobcontrols.ui.logviewer;

import java.awt.Component;
import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.function.Supplier;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class LogMessageCellRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = -1205837371473063929L;
	private final SimpleDateFormat _sdf;
	private final Supplier<TimeZone> _tzSupplier;
	
	public LogMessageCellRenderer(SimpleDateFormat sdf, Supplier<TimeZone> tzSupplier) {
		super();
		_sdf = sdf;
		_tzSupplier = tzSupplier;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		String text = null;
    	// The default renderer sets the cell text from the value and returns itself, a JLabel,
    	// which makes the cast below hold.
    	Component renderer = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    	if (value instanceof String) {
    		text = (String)value;
    	}
    	else if (value instanceof Long) {
    		// The zone is read on every paint, so a zone change shows on the next repaint.
    		// Formatting a Long takes it as milliseconds since the epoch.
    		_sdf.setTimeZone(_tzSupplier.get());
			text = _sdf.format(value);
			setText(text);
			renderer = this;
		}
		((JLabel)renderer).setToolTipText(text);
    	return renderer;
	}
}
