/*
 * Builds a Swing panel for choosing a time zone from a combo box of fixed choices (no zone, local,
 * local standard, UTC) plus one Custom entry, with a "..." button that opens a time zone editor
 * for that Custom entry. The constructor derives the fixed choices once from the JVM default zone.
 * fillForm sorts an incoming zone ID into one of those choices, rebuilds the combo model and
 * replaces the listener that enables the button only while Custom is selected. showTimeZonePanel
 * writes the editor's choice back into the Custom entry, and callers read the result through
 * getSelectedTimeZone. The combo stays empty until fillForm is called.
 */
package wcds.dataexchange.gui;

import hec.gui.PanelEditor;
import hec.gui.TimeZonePanel;
import hec.lang.NamedType;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class TimeZonePicker extends JPanel
{
    private JComboBox dssTimezoneComboBox;
    private JButton setCustomTimeZoneButton;
    private PanelEditor _customTimeZoneSelector;
    private TimeZonePanel _customTimeZonePanel;
    /**
     * Listener installed by the latest fillForm; kept so the next call can remove it before adding
     * one bound to its own new Custom item.
     */
    private ActionListener dssTimezoneComboBoxListener;
    private final TimeZoneComboItem localTimeZoneComboItem;
    private final TimeZone utcTimeZone = TimeZone.getTimeZone("GMT");
    private final TimeZone defaultTimeZone = TimeZone.getDefault();
    /**
     * Fixed-offset copy of the default zone with no daylight rules, e.g. raw offset -18000000
     * gives ID "GMT-05:00".
     */
    private final TimeZone localStdTimeZone;
    private final TimeZoneComboItem localStandardTimeZoneComboItem;
    private final TimeZoneComboItem utcTimeZoneComboItem;
    private final TimeZoneComboItem nullTimeZoneComboItem;
    /**
     * Set by fillForm. When true, Local is hidden if the default zone observes daylight time, and
     * the custom editor is limited to standard zones.
     */
    private boolean _regularInterval;
    
    enum TimeZoneLabel
    {
        NULL("No Timezone Specified"),
        LOCAL("Local"),
        LOCAL_STANDARD("Local Standard"),
        UTC("UTC"),
        CUSTOM("Custom");
        
        private final String _label;
        
        TimeZoneLabel(String label_)
        {
            _label = label_;
        }
        
        @Override  
        public String toString() 
        {
            return _label;
        }  
    }
    
    /**
     * Combo entry pairing a label with a zone; the zone is null for "No Timezone Specified" and
     * for a Custom entry that has no zone yet. It does not override equals, so entries compare by
     * identity.
     */
    class TimeZoneComboItem
    {
        private TimeZoneLabel _label;
        private TimeZone _timeZone;
        
        public TimeZoneComboItem(TimeZoneLabel label_, TimeZone timeZone_)
        {
            _label = label_;
            _timeZone = timeZone_;
        }
        
        public TimeZoneLabel getTimeZoneLabel(){ return _label; }
        public TimeZone getTimeZone(){ return _timeZone; }
        
        @Override
        public String toString()
        {
            // Shows the label, plus the zone ID in parentheses when a zone is set, e.g. "UTC
            // (GMT)" or just "Custom".
            StringBuilder s = new StringBuilder();
            s.append(_label.toString());
            if ( _timeZone != null)
            {
                s.append(" (").append(_timeZone.getID()).append(")");
            }
            return s.toString();
        }
        
        public void setTimeZone(TimeZone timeZone)
        {
            _timeZone = timeZone;
        }
    }
    
    public TimeZonePicker()
    {
        this.localTimeZoneComboItem = new TimeZoneComboItem(TimeZoneLabel.LOCAL, this.defaultTimeZone);
        int millisRawOffset = defaultTimeZone.getRawOffset();
        String localStdId = this.getStandardId(millisRawOffset);
        this.localStdTimeZone = new SimpleTimeZone(this.defaultTimeZone.getRawOffset(), localStdId);
        this.localStandardTimeZoneComboItem = new TimeZoneComboItem(TimeZoneLabel.LOCAL_STANDARD, this.localStdTimeZone);
        this.utcTimeZoneComboItem = new TimeZoneComboItem(TimeZoneLabel.UTC, this.utcTimeZone);
        this.nullTimeZoneComboItem = new TimeZoneComboItem(TimeZoneLabel.NULL, null);
        buildComponents();
    }
    
    private void buildComponents()
    {
        setLayout(new BorderLayout());
        dssTimezoneComboBox = new JComboBox();
        add(dssTimezoneComboBox, BorderLayout.CENTER);
        setCustomTimeZoneButton = new JButton("...");
        // Disabled at first; fillForm and the combo listener turn it on only for the Custom entry.
        setCustomTimeZoneButton.setEnabled(false);
        setCustomTimeZoneButton.addActionListener(new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent e) {
                showTimeZonePanel();
            }
            
        });
        add(setCustomTimeZoneButton,  BorderLayout.EAST);
    }
    
    /**
     * Builds a fixed-offset ID "GMT[-]HH:mm" from milliseconds, dropping leftover seconds. For
     * example, -18000000 ms gives 18000 s, 5 h 0 min, "GMT-05:00". Negative offsets get a minus
     * sign, all others a plus sign.
     */
    private String getStandardId(int millisRawOffset)
    {
        int offset = millisRawOffset/1000;
        offset = Math.abs(offset);
        int hours = offset / 3600;
        int remainder = offset % 3600;
        int minutes = remainder / 60;
        StringBuffer sb = new StringBuffer();
        String strHours = Integer.toString(hours);
        // Pads to two digits, e.g. 5 becomes "05"; the sign is taken from the unsigned input
        // because offset is already absolute.
        if (strHours.length() == 1)
        {
            strHours = "0" + strHours;
        }
        String strMinutes = Integer.toString(minutes);
        if (strMinutes.length() == 1)
        {
            strMinutes = "0" + strMinutes;
        }
        sb.append("GMT");
        if (millisRawOffset <0)
        {
            sb.append("-");
        }
        else
        {
            sb.append("+");
        }
        sb.append(strHours).append(":").append(strMinutes);
        return sb.toString();
    }
    
    protected void showTimeZonePanel()
    {
        TimeZonePicker.TimeZoneComboItem timeZoneComboItem =
            (TimeZonePicker.TimeZoneComboItem) dssTimezoneComboBox.getSelectedItem();
        // The editor and its panel are built on the first click and reused on every later click.
        if (_customTimeZoneSelector == null)
        {
                Window windowAncestor = SwingUtilities.getWindowAncestor(this);
                // The editor is owned by the enclosing dialog if there is one; otherwise the
                // ancestor window is treated as a Frame.
                if (windowAncestor instanceof Dialog)
                {
                    _customTimeZoneSelector = new PanelEditor((Dialog)windowAncestor,
                        false);
                }
                else
                {
                    Frame f = (Frame)windowAncestor;
                    _customTimeZoneSelector = new PanelEditor(f, false);
                }
            _customTimeZonePanel = new TimeZonePanel()
            {
                @Override
                public boolean savePanel(NamedType dobj)
                {
                    TimeZone selectedTimeZone = getSelectedTimeZone();
                    //get selected item from dss time zone combo
                    //if it's custom then set the custom time zone
                    Object selectedItem = dssTimezoneComboBox.getSelectedItem();
                    if (selectedItem instanceof TimeZonePicker.TimeZoneComboItem)
                    {
                        TimeZonePicker.TimeZoneComboItem customTimeZoneComboItem = (TimeZonePicker.TimeZoneComboItem) selectedItem;
                        if (customTimeZoneComboItem.getTimeZoneLabel().equals(TimeZonePicker.TimeZoneLabel.CUSTOM))
                        {
                            customTimeZoneComboItem.setTimeZone(selectedTimeZone);
                            dssTimezoneComboBox.repaint();
                        }
                    }
                    return true;
                }
            };
            _customTimeZoneSelector.setLocationRelativeTo(windowAncestor);
            _customTimeZoneSelector.setTitle("Select a Time Zone");

            _customTimeZoneSelector.addPanel(_customTimeZonePanel);
        }
        // Each opening starts the panel at the selected entry's zone, which is null while Custom
        // has no zone yet.
        TimeZone timeZone = timeZoneComboItem.getTimeZone();
        _customTimeZonePanel.setSelectedTimeZone(timeZone, true);
        _customTimeZonePanel.setStandardTimeZonesOnly(this._regularInterval);
        _customTimeZoneSelector.fillForm(null);
        _customTimeZoneSelector.pack();
        _customTimeZoneSelector.setVisible(true);
    }
    
    /**
     * Returns the selected combo entry, not a TimeZone; it is null after clearForm, because an
     * empty model has no selection.
     */
    public TimeZonePicker.TimeZoneComboItem getSelectedTimeZone()
    {
        TimeZonePicker.TimeZoneComboItem timeZoneComboItem =
            (TimeZonePicker.TimeZoneComboItem) this.dssTimezoneComboBox.getSelectedItem();
        return timeZoneComboItem;
    }
    
    /**
     * A null ID selects "No Timezone Specified". A non-null ID goes through TimeZone.getTimeZone,
     * and the first matching branch below wins. Order matters: with a local raw offset of 0, "GMT"
     * has no daylight time and equals the local standard offset, so it selects Local Standard, not
     * UTC.
     */
    public void fillForm(String strTimeZone, boolean regularInterval)
    {
        this._regularInterval = regularInterval;
        TimeZone dssTimeZone = null;
        if (strTimeZone != null)
        {
            dssTimeZone = TimeZone.getTimeZone(strTimeZone);
        }
        
        TimeZonePicker.TimeZoneComboItem selectedItem = null;
        
        //we will add the time zone we were called with if it's custom
        setCustomTimeZoneButton.setEnabled(false);
        TimeZonePicker.TimeZoneComboItem customTimeZoneComboItem;
        // Local is chosen only when the zone equals the default and either the interval is
        // irregular or the default has no daylight time. The condition reduces to !regularInterval
        // || !useDaylightTime.
        if (dssTimeZone != null && dssTimeZone.equals(this.defaultTimeZone)
            && (this._regularInterval && !this.defaultTimeZone.useDaylightTime() || !this._regularInterval))
        {
            customTimeZoneComboItem = new TimeZonePicker.TimeZoneComboItem(TimeZonePicker.TimeZoneLabel.CUSTOM, null);
            
            selectedItem = this.localTimeZoneComboItem;
        }
        else if (dssTimeZone != null && (this._regularInterval || !dssTimeZone.useDaylightTime())
            && dssTimeZone.getRawOffset() == this.localStdTimeZone.getRawOffset())
        {
            customTimeZoneComboItem = new TimeZonePicker.TimeZoneComboItem(TimeZonePicker.TimeZoneLabel.CUSTOM, null);
                               
            selectedItem = this.localStandardTimeZoneComboItem;
        }
        else if (dssTimeZone != null && dssTimeZone.equals(utcTimeZone))
        {
            customTimeZoneComboItem = new TimeZonePicker.TimeZoneComboItem(TimeZonePicker.TimeZoneLabel.CUSTOM, null);
            
            selectedItem = this.utcTimeZoneComboItem;
        }
        else if (dssTimeZone != null)
        {
            // If the shared panel offers a matching US zone, it replaces the parsed one before the
            // daylight check.
            TimeZone timeZoneUS = TimeZonePanel.matchUsTimeZones(dssTimeZone);
            if (timeZoneUS != null)
            {
                dssTimeZone = timeZoneUS;
            }
            // Regular-interval data cannot carry daylight shifts, so a daylight zone is cut down
            // to its fixed standard offset, e.g. raw -21600000 becomes "GMT-06:00".
            if (this._regularInterval && dssTimeZone.useDaylightTime())
            {
                int dssMillisRawOffset = dssTimeZone.getRawOffset();
                String dssStdTzId = this.getStandardId(dssMillisRawOffset);
                dssTimeZone = new SimpleTimeZone(dssMillisRawOffset,dssStdTzId);
            }
            customTimeZoneComboItem = new TimeZonePicker.TimeZoneComboItem(TimeZonePicker.TimeZoneLabel.CUSTOM, dssTimeZone);
            
            selectedItem = customTimeZoneComboItem;
            setCustomTimeZoneButton.setEnabled(true);
        }
        else
        {
            customTimeZoneComboItem = new TimeZonePicker.TimeZoneComboItem(TimeZonePicker.TimeZoneLabel.CUSTOM, null);
            
            selectedItem = this.nullTimeZoneComboItem;
        }
        
        // The model is rebuilt on every call with a new Custom item. Local is left out under the
        // same daylight rule as above, so its entry can never be preselected while hidden.
        List<TimeZonePicker.TimeZoneComboItem> list = new ArrayList<TimeZonePicker.TimeZoneComboItem>();
        list.add(this.nullTimeZoneComboItem);
        if (!this._regularInterval || this._regularInterval && !this.defaultTimeZone.useDaylightTime())
        {
            list.add(this.localTimeZoneComboItem);
        }
        list.add(this.localStandardTimeZoneComboItem);
        list.add(this.utcTimeZoneComboItem);
        list.add(customTimeZoneComboItem);
        
        TimeZonePicker.TimeZoneComboItem[] array = new TimeZonePicker.TimeZoneComboItem[list.size()];
        list.toArray(array);
        DefaultComboBoxModel defaultComboBoxModel = new DefaultComboBoxModel(array);
        dssTimezoneComboBox.setModel(defaultComboBoxModel);

        if (this.dssTimezoneComboBoxListener != null)
        {
            this.dssTimezoneComboBox.removeActionListener(dssTimezoneComboBoxListener);
        }
        // Compares by identity with this call's Custom item, which is why the old listener must be
        // removed first.
        dssTimezoneComboBoxListener = new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e) 
            {
                TimeZonePicker.TimeZoneComboItem selectedTimeZoneComboItem =
                    (TimeZonePicker.TimeZoneComboItem) dssTimezoneComboBox.getSelectedItem();
                if (selectedTimeZoneComboItem != null &&
                    selectedTimeZoneComboItem.equals(customTimeZoneComboItem))
                {
                    setCustomTimeZoneButton.setEnabled(true);  
                }
                else
                {
                    setCustomTimeZoneButton.setEnabled(false);
                }
            }
        };
        
        // Selection is set before the new listener is attached, so it does not fire that listener;
        // the button state was already set above.
        dssTimezoneComboBox.setSelectedItem(selectedItem);
        
        dssTimezoneComboBox.addActionListener(this.dssTimezoneComboBoxListener);
    }
    
    public void clearForm()
    {
        // Empties the combo; the current listener stays attached, and the button keeps its last
        // state.
        dssTimezoneComboBox.setModel(new DefaultComboBoxModel());
    }
}
