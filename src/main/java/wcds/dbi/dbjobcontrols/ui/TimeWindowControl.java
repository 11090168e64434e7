/*
 * Swing panel with a start and an end date field side by side, both showing dates only. setTimes
 * rejects null or reversed dates, then fills the end field before the start field. That order
 * matters because the start field's own setDate keeps its previous value when asked for a date
 * later than the end field holds. The getters return whatever the fields hold now.
 */
package wcds.dbi.dbjobcontrols.ui;

import java.awt.GridLayout;
import java.util.Date;
import java.util.Objects;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.swing.MilitaryDateTimeField;

public final class TimeWindowControl extends JPanel
{

    private static final String FORMAT = "ddMMMyyyy";
    private final MilitaryDateTimeField _startDateField = new MyMilitaryDateTimeField(true);
    private final MilitaryDateTimeField _endDateField = new MyMilitaryDateTimeField(false);

    public TimeWindowControl()
    {
        initComponents();
    }

    private void initComponents()
    {
        // The grid has one row of four cells with 5-pixel gaps, and only the first two cells are
        // filled.
        setLayout(new GridLayout(1, 4, 5, 0));
        JPanel startPanel = new JPanel();
        startPanel.setLayout(new BoxLayout(startPanel, BoxLayout.LINE_AXIS));
        startPanel.add(new JLabel("Start:  "));

        startPanel.add(_startDateField);

        JPanel endPanel = new JPanel();
        endPanel.setLayout(new BoxLayout(endPanel, BoxLayout.LINE_AXIS));
        endPanel.add(new JLabel("End:  "));

        endPanel.add(_endDateField);

        add(startPanel);
        add(endPanel);
        _startDateField.setTruncateDefaultTime(true);
        _endDateField.setTruncateDefaultTime(true);

    }
    
    public void setTimes(final Date startDate, final Date endDate)
    {
        Objects.requireNonNull(startDate, "Start date can't be null");
        Objects.requireNonNull(endDate, "End date can't be null");
        // Equal start and end dates pass, since after is strict.
        if (startDate.after(endDate))
        {
            throw new IllegalArgumentException("Start date is required to be before end date."
                    + "\nStartDate: " + startDate.toString() + "\nEndDate: " + endDate.toString());
        }
        // The end goes first: the start field refuses a start after the end it shows.
        _endDateField.setDate(endDate);
        _startDateField.setDate(startDate);
    }

    public Date getStartDate()
    {
        return _startDateField.getDate();
    }

    public Date getEndDate()
    {
        return _endDateField.getDate();
    }

    private class MyMilitaryDateTimeField extends MilitaryDateTimeField
    {

        /**
         * Only the start field carries the ordering check; the end field accepts any date.
         */
        private final boolean _isStartDate;

        public MyMilitaryDateTimeField(boolean isStartDate)
        {
            _isStartDate = isStartDate;
        }

        @Override
        public void setDate(Date date)
        {
            if (_isStartDate && date != null)
            {
                // Example: if the end field holds day 10 and the start is asked for day 12, the
                // old start date is set again and the request is dropped. A null date, or an end
                // field with no date, skips the check.
                Date oldDate = getDate();
                Date endDate = _endDateField.getDate();
                if (endDate != null && date.after(endDate))
                {
                    super.setDate(oldDate);
                    return;
                }
            }
            super.setDate(date);
        }

        public String getFormat()
        {
            // The pattern is day, three-letter month and four-digit year, with no time part.
            return FORMAT;
        }

        protected boolean isTimeVisible()
        {
            return false;
        }

    }
}
