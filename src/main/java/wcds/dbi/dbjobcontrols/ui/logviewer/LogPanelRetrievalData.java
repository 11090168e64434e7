/*
 * Holds the column, order and condition lists for one log query. Each argument is copied into the
 * object's own list at construction, so later changes to the caller's lists do not affect it.
 */
package wcds.dbi.dbjobcontrols.ui.logviewer;

import java.util.ArrayList;
import java.util.List;

/**
 * Data transfer object containing information to perform the actual log message retrieval.
 */
public class LogPanelRetrievalData {
  private final List<String> _columns = new ArrayList<>();
  private final List<String> _order = new ArrayList<>();
  private final List<String> _conditions = new ArrayList<>();

  /**
   * Constructor
   * 
   * @param columns Columns which will be present in the displayed JTable.
   * @param order Columns which will determine the order the results are displayed in the JTable.
   * @param conditions Used to filter the message results.
   */
  public LogPanelRetrievalData(List<String> columns, List<String> order, List<String> conditions) {
    _columns.addAll(columns);
    _order.addAll(order);
    _conditions.addAll(conditions);
  }

  /**
   * Returns the held list itself, so any change made through it is seen by every later reader.
   */
  public List<String> getColumns() {
    return _columns;
  }

  public List<String> getOrder() {
    return _order;
  }

  public List<String> getConditions() {
    return _conditions;
  }
}
