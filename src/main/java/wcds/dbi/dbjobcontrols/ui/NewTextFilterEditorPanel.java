/*
 * Editor panel for creating a text filter, opened editable with a default regex filter and an info
 * record for the given office. It tightens the parent's save check so that a new filter cannot
 * reuse an office/name pair already stored. The lookup goes through the same DAO that the
 * constructor hands to the parent.
 */
package wcds.dbi.dbjobcontrols.ui;

import hec.data.ITextFilter;
import hec.data.textFilter.TextFilter;
import hec.data.textFilter.TextFilterException;
import hec.db.DbConnectionException;
import hec.db.DbIoException;

import java.util.concurrent.Executor;
import java.util.logging.Level;
import java.util.logging.Logger;

import wcds.dbi.dbjobcontrols.ui.dao.TextFilterDao;
import wcds.dbi.dbjobcontrols.ui.dao.TextFilterInfo;

public class NewTextFilterEditorPanel extends RestrictedTextFilterEditorPanel
{
    private static final Logger LOGGER = Logger.getLogger(NewTextFilterEditorPanel.class.getName());

    private static final boolean DEFAULT_REGEX = true;

    private static final String DEFAULT_TEXT_FILTER = "include: :flags=";

    @Deprecated
    public NewTextFilterEditorPanel()
    {
    }

    public NewTextFilterEditorPanel(TextFilterDao dao, String officeId, Executor executor) throws TextFilterException
    {
        super(dao, new TextFilterInfo(DEFAULT_REGEX, "New", "", officeId),
                new TextFilter(DEFAULT_REGEX, DEFAULT_TEXT_FILTER), executor);
        setEditable(true);
    }

    public TextFilterInfo getTextFilterInfo()
    {
        return getInfoPanel().buildTextFilterInfo();
    }

    @Override
    protected boolean canSaveFilter(ITextFilter filter, TextFilterInfo info)
    {
        // The parent's checks run first, and the database is queried only when they pass.
        boolean canSave = super.canSaveFilter(filter, info);
        if (canSave)
        {
            try
            {
                TextFilterDao dao = getTextFilterDao();
                ITextFilter existingFilter = null;
                try
                {
                    // Any filter returned for this office and name blocks the save. A
                    // DbIoException or TextFilterException here is taken to mean that no such
                    // filter exists, so the save stays allowed.
                    existingFilter = dao.retrieveTextFilter(info.getOfficeId(),
                            info.getName());

                }
                catch (DbIoException | TextFilterException ex)
                {
                    // Can be thrown when filter name doesn't exist
                    LOGGER.log(Level.FINE, "Unable to retrieve existing filter, it probably doesn't exist...",
                            ex);
                }
                if (existingFilter != null)
                {
                    LOGGER.log(Level.SEVERE, "Existing filter already exists for {0} - {1}",
                            new Object[]
                            {
                                info.getOfficeId(), info.getName()
                            });
                    canSave = false;
                }
            }
            catch (DbConnectionException ex)
            {
                LOGGER.log(Level.SEVERE, "Unable to get connection for DB.", ex);
            }
        }
        return canSave;
    }

}
