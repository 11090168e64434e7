package wcds.dbi.dbjobcontrols.ui.text;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

/**
 * The popup menu with editable text tables
 */
class TextFilterTablePopup extends JPopupMenu {
    private static final long serialVersionUID = -8130240111334176734L;

    /**
     * Each constant is also the item's label. With no action command set, a relayed event's
     * command is this text, so listeners can compare it against these constants.
     */
    final static String INSERT_ABOVE = "Insert New Elements Above";
    final static String INSERT_BELOW = "Insert New Elements Below";
    final static String DELETE_ELEMENTS = "Delete Element(s)";
    final static String SELECT_ALL = "Select All";
    final static String CUT = "Cut";
    final static String COPY = "Copy";
    final static String PASTE_ABOVE = "Paste Above";
    final static String PASTE_BELOW = "Paste Below";

    private final JMenuItem _insertAbove = new JMenuItem(INSERT_ABOVE);
    private final JMenuItem _insertBelow = new JMenuItem(INSERT_BELOW);
    private final JMenuItem _deleteElements = new JMenuItem(DELETE_ELEMENTS);

    private final JMenuItem _selectAll = new JMenuItem(SELECT_ALL);

    private final JMenuItem _cut = new JMenuItem(CUT);
    private final JMenuItem _copy = new JMenuItem(COPY);
    private final JMenuItem _pasteAbove = new JMenuItem(PASTE_ABOVE);
    private final JMenuItem _pasteBelow = new JMenuItem(PASTE_BELOW);

    /**
     * A set, so a listener added twice is notified once per event; the order of notification is
     * not defined.
     */
    private final Set<ActionListener> _actionListeners = new HashSet<>();

    /**
     * Create a TextFilterTablePopup
     */
    TextFilterTablePopup() {
        super();
        initMenuItems();
        addMenuItems();
    }

    /**
     * Add all the menu items to the JMenu
     */
    private void addMenuItems() {
        add(_insertAbove);
        add(_insertBelow);
        add(_deleteElements);
        addSeparator();
        add(_selectAll);
        // Copy is listed before Cut here, while the accelerators are set Cut first. Menu order
        // follows only these add calls.
        add(_copy);
        add(_cut);
        add(_pasteAbove);
        add(_pasteBelow);
    }

    /**
     * Initialize all the menu items with mnemonics, and accelerator keys and action listeners
     */
    private void initMenuItems() {
        _insertAbove.addActionListener(this::fireActionPerformed);
        _insertBelow.addActionListener(this::fireActionPerformed);
        _deleteElements.setMnemonic(KeyEvent.VK_D);
        // Delete fires with no modifier keys held.
        _deleteElements.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
        _deleteElements.addActionListener(this::fireActionPerformed);

        _selectAll.setMnemonic(KeyEvent.VK_S);
        _selectAll.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK));
        _selectAll.addActionListener(this::fireActionPerformed);

        _cut.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK));
        _cut.addActionListener(this::fireActionPerformed);

        _copy.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK));
        _copy.addActionListener(this::fireActionPerformed);

        // Paste Above has a mnemonic but no accelerator; Ctrl+V is bound to Paste Below.
        _pasteAbove.setMnemonic(KeyEvent.VK_A);
        _pasteAbove.addActionListener(this::fireActionPerformed);

        _pasteBelow.setMnemonic(KeyEvent.VK_P);
        _pasteBelow.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK));
        _pasteBelow.addActionListener(this::fireActionPerformed);
    }

    /**
     * Let anyone know an action was performed
     * @param e the ActionEvent
     */
    private void fireActionPerformed(ActionEvent e) {
        // The item's event is passed on unchanged, so its source is the menu item, not this popup.
        for(ActionListener l : _actionListeners) {
            l.actionPerformed(e);
        }
    }

    /**
     * Enable or disable the insert menu options
     * @param state true to enable
     */
    protected void enableInsert(boolean state) {
        _insertAbove.setEnabled(state);
        _insertBelow.setEnabled(state);
    }

    /**
     * Enable or disable the delete menu item
     * @param state true to enable
     */
    protected void enableDelete(boolean state) {
        _deleteElements.setEnabled(state);
    }

    /**
     * Enable or disable select all
     * @param state true to enable
     */
    protected void enableSelectAll(boolean state) {
        _selectAll.setEnabled(state);
    }

    /**
     * Enable or disable the cut and copy options
     * @param state true to enable
     */
    protected void enableCutCopy(boolean state) {
        _cut.setEnabled(state);
        _copy.setEnabled(state);
    }

    /**
     * Enable or disable the paste options
     * @param dataOnClipboard true if there is something to paste
     * @param emptySelection true if the selection is empty
     */
    protected void enablePaste(boolean dataOnClipboard, boolean emptySelection) {
        // Both paste items are enabled only when there is clipboard data and the selection is
        // non-empty. With no data, both are disabled whatever the selection.
        if(dataOnClipboard) {
            _pasteAbove.setEnabled(!emptySelection);
            _pasteBelow.setEnabled(!emptySelection);
        } else {
            _pasteAbove.setEnabled(false);
            _pasteBelow.setEnabled(false);
        }
    }

    /**
     * Add an ActionListener
     * @param l the listener to add
     */
    public void addActionListener(ActionListener l) {
        _actionListeners.add(l);
    }

    /**
     * Remove an ActionListener
     * @param l the listener to remove
     */
    public void removeActionListener(ActionListener l) {
        _actionListeners.remove(l);
    }
}
