/*
 * Renders table cells holding a Date as text in a given format and a time zone read at render
 * time. Any other value, null included, renders as an empty string. The formatter is stored once
 * per renderer and has its zone changed on every call.
 */
package wcds.dbi.dbjobcontrols.ui.jobs;

import java.awt.Component;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.function.Supplier;

import javax.swing.JTable;

import rma.swing.table.RmaCellRenderer;

public class DateCellRenderer extends RmaCellRenderer
{
   private final SimpleDateFormat _sdf;
   private final Supplier<TimeZone> _tzSupplier;

   public DateCellRenderer(SimpleDateFormat sdf, Supplier<TimeZone> tzSupplier)
   {
      _sdf = sdf;
      _tzSupplier = tzSupplier;
   }

   @Override
   public Component getTableCellRendererComponent(JTable table,
                                                  Object value,
                                                  boolean isSelected,
                                                  boolean hasFocus,
                                                  int row,
                                                  int column)
   {
      String text = "";

      if (value instanceof Date) {
         // The zone is reset on every render, so a change from the supplier shows on the next
         // repaint without building a new renderer.
         _sdf.setTimeZone(_tzSupplier.get());
         text = _sdf.format(value);
      }

      return super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);
   }
}
