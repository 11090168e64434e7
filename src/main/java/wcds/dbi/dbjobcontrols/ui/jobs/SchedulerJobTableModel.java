/*
 * Read-only, three-column table model of a job's run history: start time as a Date, and elapsed
 * time and status as strings. setJobHistory replaces all rows with the history's records in
 * reversed order. The start-time header names the supplier's current zone each time it is asked
 * for.
 */
package wcds.dbi.dbjobcontrols.ui.jobs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.function.Supplier;

import javax.swing.table.AbstractTableModel;

import wcds.dbi.dbjobcontrols.ui.dao.UserSchedulerJobHistory;
import wcds.dbi.dbjobcontrols.ui.dao.UserSchedulerJobHistoryRecord;

public class SchedulerJobTableModel extends AbstractTableModel
{
   private static final String START_TIME_NAME = "Start Time";
   /**
    * The line separator splits the header over two lines for the panel's multi-line header
    * renderer.
    */
   private static final String ELAPSED_TIME_NAME = "Elapsed Time" + System.lineSeparator() + "D HH:mm:ss.SSS";
   private static final String STATUS_NAME = "Status";
   private static final int COLUMN_COUNT = 3;
   private static final int START_TIME_COLUMN_INDEX = 0;
   private static final int ELAPSED_TIME_COLUMN_INDEX = 1;
   private static final int STATUS_COLUMN_INDEX = 2;
   private final List<UserSchedulerJobHistoryRecord> _records = new ArrayList<>();
   private final Supplier<TimeZone> _tzSupplier;

   public SchedulerJobTableModel(Supplier<TimeZone> tzSupplier)
   {
      _tzSupplier = tzSupplier;
   }

   @Override
   public String getColumnName(int column)
   {
      String output = null;

      switch (column) {
      case START_TIME_COLUMN_INDEX:
         Date now = new Date();
         TimeZone tz = _tzSupplier.get();
         // The abbreviation follows whether daylight saving is in effect now; for example, a US
         // Central zone gives CDT in summer and CST in winter.
         boolean inDaylight = tz.inDaylightTime(now);

         output = START_TIME_NAME + System.lineSeparator() + "("
                  + tz.getDisplayName(inDaylight, TimeZone.SHORT) + ")";
         break;

      case ELAPSED_TIME_COLUMN_INDEX:
         output = ELAPSED_TIME_NAME;
         break;

      case STATUS_COLUMN_INDEX:
         output = STATUS_NAME;
         break;

      default:
         break;
      }

      return output;
   }

   @Override
   public boolean isCellEditable(int rowIndex, int columnIndex)
   {
      return false;
   }

   @Override
   public int getRowCount()
   {
      return _records.size();
   }

   @Override
   public int getColumnCount()
   {
      return COLUMN_COUNT;
   }

   @Override
   public Class<?> getColumnClass(int columnIndex)
   {
      Class<?> output = null;

      switch (columnIndex) {
      case START_TIME_COLUMN_INDEX:
         // Reporting Date makes the table use the panel's DateCellRenderer for this column.
         output = Date.class;
         break;

      case ELAPSED_TIME_COLUMN_INDEX:
      case STATUS_COLUMN_INDEX:
         output = String.class;
         break;

      default:
         break;
      }

      return output;
   }

   @Override
   public Object getValueAt(int rowIndex, int columnIndex)
   {
      Object output = null;

      // Rows out of range and unknown columns yield null instead of an exception.
      if (rowIndex < _records.size() && rowIndex >= 0) {
         UserSchedulerJobHistoryRecord record = _records.get(rowIndex);

         switch (columnIndex) {
         case START_TIME_COLUMN_INDEX:
            output = record.getStartTime();
            break;

         case ELAPSED_TIME_COLUMN_INDEX:
            output = record.getDuration();
            break;

         case STATUS_COLUMN_INDEX:
            output = record.getStatus();
            break;

         default:
            break;
         }
      }

      return output;
   }

   /**
    * Runs on the event thread, as the panel arranges. The records are copied into this model's own
    * list, so reordering here leaves the history's list untouched.
    */
   public void setJobHistory(UserSchedulerJobHistory history)
   {
      List<UserSchedulerJobHistoryRecord> records = history.getRecords();

      _records.clear();
      _records.addAll(records);
      // The table shows the opposite order from the history; for example, records a, b, c display
      // as c, b, a.
      Collections.reverse(_records);
      // A full data change makes the table reread the row count and every cell.
      fireTableDataChanged();
   }
}
