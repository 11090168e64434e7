/*
 * Reads, lists, stores, deletes and test-runs named text filters for an office, using SQL queries
 * and PL/SQL blocks. Each public method without a Connection parameter borrows a pooled connection
 * from the access factory and hands it to the private overload of the same name. It then returns
 * that connection in a finally block. The two test methods instead use a connection the caller
 * supplies and leave it open. Multi-line text goes to the database as one string or CLOB that
 * cwms_util.split_text breaks on line feeds (chr(10)), so each line is one filter element or one
 * input value. Every SQLException is rethrown wrapped in DbIoException.
 */
package wcds.dbi.dbjobcontrols.ui.dao;

import hec.data.ITextFilter;
import hec.data.textFilter.TextFilter;
import hec.data.textFilter.TextFilterException;
import hec.db.DataAccessFactory;
import hec.db.DbConnectionException;
import hec.db.DbIoException;

import java.io.StringReader;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import wcds.dbi.dbjobcontrols.ui.exceptions.ThreadInterruptedException;

public final class TextFilterDao extends AccessFactoryDao
{
    /**
     * Lists the filters of the CWMS office plus the office bound to :1, sorted by office and then
     * filter id. catalogTextFilters reads the columns by position, so their order here matters.
     */
    private static final String CATALOG_TEXT_FILTER_SQL =
        "select office_id, "
        + "      text_filter_id, "
        + "      description, "
        + "      is_regex "
        + " from cwms_v_text_filter "
        + "where office_id in ('CWMS', :1) "
        + "order by 1, 2";
    
    
    
    /**
     * Rows come back in element_sequence order. retrieveTextFilter keeps that order for the
     * elements and takes the regex setting from the first row.
     */
    private static final String RETRIEVE_TEXT_FILTER_SQL = 
        "select inclusion, "
        + "      filter_text, "
        + "      regex_flags, "
        + "      is_regex "
        + " from cwms_v_text_filter_element "
        + "where office_id = :1 "
        + "  and text_filter_id = :2 "
        + "order by element_sequence";
    
    
    
    /**
     * Seven positional binds, set by saveFilter in this order. :3 carries every element in one
     * string, which the database splits into a list on line feeds.
     */
    private static final String STORE_TEXT_FILTER_SQL = 
        "begin"
        + "   cwms_text.store_text_filter ("
        + "      p_text_filter_id => :1 ,"
        + "      p_description    => :2,"
        + "      p_text_filter    => cwms_util.split_text(:3, chr(10)),"
        + "      p_fail_if_exists => :4,"
        + "      p_uses_regex     => :5,"
        + "      p_regex_flags    => :6,"
        + "      p_office_id      => :7);"
        + "end;";
    
    
    
    /**
     * Two binds: the filter id first, then the office.
     */
    private static final String DELETE_TEXT_FILTER_SQL =
        "begin"
        + "   cwms_text.delete_text_filter ("
        + "      p_text_filter_id => :1 ,"
        + "      p_office_id      => :2);"
        + "end;";
    
    
    
    /**
     * Runs a stored filter over a block of input values, one value per line. Only the first column
     * of each returned row is read.
     */
    private static final String TEST_WITH_STORED_FILTER_SQL = 
         "select * from table(cwms_text.filter_text("
         + "      p_text_filter_id => :1, "
         + "      p_values         => cwms_util.split_text(:2, chr(10)),"
         + "                       p_office_id      => :3))";
    
    
    
    /**
     * Like the stored-filter test, except the filter elements are passed as text, one per line,
     * and :3 is a T/F regex flag.
     */
    private static final String TEST_WITH_SUPPLIED_FILTER_SQL = 
         "select * from table(cwms_text.filter_text("
         + "      p_filter => cwms_util.split_text(:1, chr(10)),"
         + "      p_values => cwms_util.split_text(:2, chr(10)),"
         + "                       p_regex  => :3))";
    
    
    
    public TextFilterDao(DataAccessFactory accessFactory)
    {
        super(accessFactory);
    }
    
    
    /**
     * Runs stored filter filterId of officeId over the lines of filterInput and returns column 1
     * of each result row, in query order. The list is empty if no rows come back. The caller owns
     * conn, which this method does not close. A null filterInput fails in the StringReader
     * constructor.
     */
    public List<String> testWithStoredFilter(Connection conn, String filterId, 
                                             String filterInput, String officeId)
                                             throws DbIoException
    {
        List<String> output = new ArrayList<>();
        try(PreparedStatement stmt = conn.prepareStatement(TEST_WITH_STORED_FILTER_SQL))
        {
            try(StringReader input = new StringReader(filterInput))
            {
                stmt.setString(1, filterId);
                stmt.setClob(2, input);
                stmt.setString(3, officeId);
            
                try(ResultSet rs = stmt.executeQuery())
                {
                    while(rs.next())
                    {
                        output.add(rs.getString(1));
                    }
                }            
            }
        }
        catch(SQLException ex)
        {
            throw new DbIoException(ex);
        }
        
        return output;
    }
    
    
    /**
     * Tests an unsaved filter. filterAsText holds one element per line and is bound as a CLOB
     * along with the input, and useRegex is sent as T or F. Returns column 1 of each result row.
     * conn stays open for the caller.
     */
    public List<String> testWithSuppliedFilter(Connection conn, String filterAsText,
                                               String filterInput, boolean useRegex)
                                               throws DbIoException
    {
        List<String> output = new ArrayList<>();
        
        try(PreparedStatement stmt = conn.prepareStatement(TEST_WITH_SUPPLIED_FILTER_SQL))
        {
            try(StringReader filterText = new StringReader(filterAsText))
            {
                try(StringReader input = new StringReader(filterInput))
                {
                    stmt.setClob(1, filterText);
                    stmt.setClob(2, input);
                    stmt.setString(3, booleanToString(useRegex));

                    try(ResultSet rs = stmt.executeQuery())
                    {
                        while(rs.next())
                        {
                            output.add(rs.getString(1));
                        }
                    }
                }
            }
        }
        catch(SQLException ex)
        {
            throw new DbIoException(ex);
        }
        
        return output;
    }
    
    
    
    /**
     * Turns each element row into the string include:text:flags=regexFlags, where a null flags
     * column becomes empty. For example, inclusion I, text abc and null flags give "I:abc:flags=".
     * The strings feed a new TextFilter. Returns null when the filter has no element rows.
     */
    private ITextFilter retrieveTextFilter(Connection conn, String office, String filterName)
                                           throws DbIoException, TextFilterException
    {
        ITextFilter output = null;

        try
        {
            List<String> regexTexts = new ArrayList<>();
            List<Boolean> regexFlags = new ArrayList<>();

            try(PreparedStatement stmt = conn.prepareStatement(RETRIEVE_TEXT_FILTER_SQL))
            {
                // Thread.interrupted() clears the interrupt flag when it returns true, so the
                // thrown exception, which is unchecked because no throws clause names it, is the
                // only record of the interrupt. The flag is checked here, again on each row, and
                // once after the read.
                if (Thread.interrupted())
                {
                    throw new ThreadInterruptedException();
                }
                
                stmt.setString(1, office);
                stmt.setString(2, filterName);
                
                try (ResultSet rs = stmt.executeQuery()) 
                {
                    while(rs.next())
                    {
                        if (Thread.interrupted())
                        {
                            throw new ThreadInterruptedException();
                        }
                        
                        String include = rs.getString(1);
                        String filterText = rs.getString(2);
                        String regexText = rs.getString(3);
                        String isRegex = rs.getString(4);
                        
                        // stringToBoolean throws on a null is_regex value. Every row's value is
                        // collected, but only the first is used below.
                        regexFlags.add(stringToBoolean(isRegex));
                        
                        regexTexts.add(String.format("%s:%s:flags=%s", 
                                                     include, filterText,
                                                     regexText == null ? "" : regexText));
                    }
                }
            }
            
            if (Thread.interrupted())
            {
                throw new ThreadInterruptedException();
            }
            
            // With no element rows no TextFilter is built, and the method returns null.
            if (!regexTexts.isEmpty())
            {
                // The whole filter takes its regex setting from the first element
                output = new TextFilter(regexFlags.get(0), 
                                        regexTexts.toArray(new String[regexTexts.size()]));
            }
        }
        catch(SQLException ex)
        {
            throw new DbIoException(ex);
        }
        
        return output;
    }
    
    
    
    /**
     * Builds one TextFilterInfo per catalog row, using the row's own office, which is either CWMS
     * or officeId. The list keeps the query's office-then-id order.
     */
    private List<TextFilterInfo> catalogTextFilters(Connection conn, String officeId)
                                                    throws DbIoException
    {
        List<TextFilterInfo> output = new ArrayList<>();
        try(PreparedStatement catalogTextFiltersStmt = 
                conn.prepareStatement(CATALOG_TEXT_FILTER_SQL))
        {
            catalogTextFiltersStmt.setString(1, officeId);
            try(ResultSet rs = catalogTextFiltersStmt.executeQuery())
            {
                while(rs.next())
                {
                    String rsOffice = rs.getString(1);
                    String name = rs.getString(2);
                    String description = rs.getString(3);
                    // Only an exact upper-case T marks a filter as regex here.
                    boolean isRegex = rs.getString(4).equals("T");
                    
                    output.add(new TextFilterInfo(isRegex, name, description, rsOffice));
                }
            }
        }
        catch(SQLException ex)
        {
            throw new DbIoException(ex);
        }
        
        return output;
    }
    
    
    
    /**
     * Stores the filter under newName for officeId, using its normalized element string, regex
     * setting and flags. The method returns true once the call finishes, and a failure surfaces as
     * DbIoException, so it never returns false.
     */
    private boolean saveFilter(Connection conn, String newName, boolean overwrite,
                               ITextFilter filter, String filterDesc, String officeId)
                               throws DbIoException
    {
        boolean save = false;
        
        try
        {
            try(CallableStatement storeTextFilterStmt = conn.prepareCall(STORE_TEXT_FILTER_SQL))
            {
                // The database splits this string on line feeds, so each element must sit on its
                // own line.
                String elements = filter.getNormalizedElementsString();
                
                storeTextFilterStmt.setString(1, newName);
                storeTextFilterStmt.setString(2, filterDesc);
                storeTextFilterStmt.setString(3, elements);
                // p_fail_if_exists is the inverse of overwrite: overwrite=true sends F, and
                // overwrite=false sends T.
                storeTextFilterStmt.setString(4, overwrite ? "F" : "T");
                storeTextFilterStmt.setString(5, filter.usesRegex() ? "T" : "F");
                storeTextFilterStmt.setString(6, filter.getFlags());
                storeTextFilterStmt.setString(7, officeId);
                
                storeTextFilterStmt.executeUpdate();
                
                save = true;
            }
        }
        catch(SQLException ex)
        {
            throw new DbIoException(ex);
        }
        
        return save;
    }
    
    
    /**
     * Runs the delete block for filterId in officeId. The caller owns conn.
     */
    private void deleteTextFilter(Connection conn, String filterId, String officeId)
                                  throws DbIoException
    {
        try
        {
            try(CallableStatement stmt = conn.prepareCall(DELETE_TEXT_FILTER_SQL))
            {
                stmt.setString(1, filterId);
                stmt.setString(2, officeId);
                
                stmt.executeUpdate();
            }
        }
        catch(SQLException ex)
        {
            throw new DbIoException(ex);
        }
    }
    
    
    /**
     * Encodes a flag as the T/F text the database columns and parameters use.
     */
    private String booleanToString(boolean value)
    {
        return value ? "T" : "F";
    }
    
    
    
    /**
     * Gives true for t or T and false for any other text. A null value throws
     * NullPointerException.
     */
    private boolean stringToBoolean(String value)
    {
        return value.equalsIgnoreCase("t");
    }
    
    
    
    /**
     * Returns null if the filter has no elements. If getPooledConnection throws, conn stays null
     * and nothing is closed. The read methods pass false as closeConnection's second argument, and
     * the write methods pass true.
     */
    public ITextFilter retrieveTextFilter(String officeId, String name)
                                          throws DbIoException, TextFilterException, 
                                                 DbConnectionException
    {
        Connection conn = null;
        
        try
        {
            conn = getAccessFactory().getPooledConnection();
            return retrieveTextFilter(conn, officeId, name);
        }
        finally
        {
            if (conn != null)
            {
                getAccessFactory().closeConnection(conn, false);
            }
        }
    }
    
    
    /**
     * Borrows a pooled connection for a single catalog query and always hands it back, even when
     * the query throws.
     */
    public List<TextFilterInfo> catalogTextFilters(String officeId)
                                                   throws DbConnectionException, DbIoException
    {
        Connection conn = null;
        
        try
        {
            conn = getAccessFactory().getPooledConnection();
            return catalogTextFilters(conn, officeId);
        }
        finally
        {
            if (conn != null)
            {
                getAccessFactory().closeConnection(conn, false);
            }
        }
    }
    
    
    /**
     * Returns true on success, and any database failure is thrown rather than reported as false.
     * The connection is returned with true as the second argument.
     */
    public boolean saveFilter(String newName, boolean overwrite, ITextFilter filter, 
                              String filterDesc, String officeId)
                              throws DbConnectionException, DbIoException
    {
        Connection conn = null;
        
        try
        {
            conn = getAccessFactory().getPooledConnection();
            return saveFilter(conn, newName, overwrite, filter, filterDesc, officeId);
        }
        finally
        {
            if (conn != null)
            {
                getAccessFactory().closeConnection(conn, true);
            }
        }
    }
    
    
    /**
     * Deletes through a pooled connection, which is returned with true as the second argument,
     * like saveFilter.
     */
    public void deleteTextFilter(String filterId, String officeId)
                                 throws DbIoException, DbConnectionException
    {
        Connection conn = null;
        
        try
        {
            conn = getAccessFactory().getPooledConnection();
            deleteTextFilter(conn, filterId, officeId);
        }
        finally
        {
            if (conn != null)
            {
                getAccessFactory().closeConnection(conn, true);
            }
        }
    }
}
