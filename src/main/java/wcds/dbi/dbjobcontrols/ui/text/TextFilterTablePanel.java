/*
 * Shows a text filter as an editable one-column table of element strings, with a regex checkbox
 * and four tristate flag checkboxes beside it. setFilter loads rows into the model, and changes
 * made through the cell editor, popup menu, keyboard shortcuts or clipboard go back into that
 * model. The model's listener routes every change to rowsChanged, which calls setModified and
 * notifies registered ActionListeners with FILTER_STATE_CHANGED or DELETE_FILTER events. The flag
 * checkboxes are derived from the rows, and toggling one rewrites every row.
 * _updatingCheckboxState stops these two directions from triggering each other. getTextFilter
 * commits any open cell edit before building a TextFilter from the rows and the regex checkbox.
 */
package wcds.dbi.dbjobcontrols.ui.text;

import hec.data.ITextFilter;
import hec.data.textFilter.TextFilter;
import hec.data.textFilter.TextFilterElement;
import hec.data.textFilter.TextFilterException;
import hec.ui.TristateCheckBox;
import hec.util.TextUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;

import rma.swing.RmaJPanel;

import wcds.dbi.dbjobcontrols.util.ExceptionUtils;

public class TextFilterTablePanel extends RmaJPanel {
	private static final long serialVersionUID = 5757547961986450633L;
	/**
	 * Used as the id of the ActionEvents sent to listeners registered through addActionListener.
	 */
	public static final int FILTER_STATE_CHANGED = 1;
	public static final int DELETE_FILTER = 2;
	private final JTable _table = new JTable();
	private final JScrollPane _scrollPane = new JScrollPane();
	/**
	 * One key listener is shared by the scroll pane, the table and the cell editor, so the
	 * shortcuts also work while a cell is being edited.
	 */
	private final TextFilterTablePanel.MyKeyAdapter _keyAdapter = new TextFilterTablePanel.MyKeyAdapter();
	private final TextFilterTableModel _model = new TextFilterTableModel();
	private final TextFilterTablePopup _popup = new TextFilterTablePopup();
	private final TextFilterElementRenderer _tfeRenderer = new TextFilterElementRenderer(_popup);
	/**
	 * Renderer and editor share the popup, and the editor reports its changes back through
	 * editorActionPerformed.
	 */
	private final TextFilterElementEditor _tfeEditor = 
			new TextFilterElementEditor(_popup, _keyAdapter, this::editorActionPerformed);
	private final JCheckBox _ckbRegex = new JCheckBox("Regular Expressions");
	private final TristateCheckBox _ckb3MultiLine = 
			new TristateCheckBox("m : multi-line", 
					TristateCheckBox.NOT_SELECTED);
	private final TristateCheckBox _ckb3DotAll = 
			new TristateCheckBox("n : dot matches newline", 
					TristateCheckBox.NOT_SELECTED);
	private final TristateCheckBox _ckb3IgnoreWhitespace = 
			new TristateCheckBox("x : ignore whitespace", 
					TristateCheckBox.NOT_SELECTED);
	private final TristateCheckBox _ckb3CaseInsensitive = 
			new TristateCheckBox("i : case insensitive", 
					TristateCheckBox.NOT_SELECTED);
	private final JPanel _checkBoxPanel = new JPanel(new BorderLayout());
	private final Set<ActionListener> _actionListeners = new HashSet<>();
	/**
	 * Re-entrancy guard that is true while checkboxes are being set from rows or rows rewritten
	 * from checkboxes. It makes nested calls to updateCheckboxStateFromRows and
	 * updateRowsFromCheckboxes return at once, so checkbox change events do not loop back into the
	 * rows.
	 */
	private boolean _updatingCheckboxState = false;
	/**
	 * True only while setFilter loads rows, so rowsChanged records the count but neither marks the
	 * filter modified nor fires events.
	 */
	private boolean _settingFilter = false;
	/**
	 * Row count seen at the previous model event, which lets rowsChanged detect the step from some
	 * rows to none.
	 */
	private int _rowCount = 0;
	/**
	 * Gates keyboard paste and keyboard deletion, while setEditable separately adds or removes the
	 * popup.
	 */
	private boolean _editable;

	public TextFilterTablePanel() {
		super(new BorderLayout(5, 0));

		initComponents();

		JPanel temp = new JPanel(new GridLayout(0, 1));
		temp.add(_ckbRegex);
		temp.add(_ckb3MultiLine);
		temp.add(_ckb3DotAll);
		temp.add(_ckb3IgnoreWhitespace);
		temp.add(_ckb3CaseInsensitive);
		_checkBoxPanel.add(temp, BorderLayout.NORTH);
		this.add(_scrollPane, BorderLayout.CENTER);
		this.add(_checkBoxPanel, BorderLayout.EAST);
	}

	/**
	 * Every editor action marks the filter modified and notifies listeners. Only the "Non-text
	 * value modified" command writes the editor's current value into the model straight away and
	 * re-derives the checkboxes, without waiting for editing to stop.
	 */
	private void editorActionPerformed(ActionEvent evt) {
		setModified(true);
		stateChanged();
		if (evt.getActionCommand().equalsIgnoreCase("Non-text value modified")) {
			try {
				Object value = _tfeEditor.getCellEditorValue();
				int editingRow = _table.getEditingRow();
				int editingColumn = _table.getEditingColumn();
				_model.setValueAt(value, editingRow, editingColumn);
				updateCheckboxStateFromRows();
			} catch (TextFilterException ex) {
				ExceptionUtils.processException(Level.SEVERE, ex);
			}
		}
	}

	private void initComponents() {

		_scrollPane.addKeyListener(_keyAdapter);
		_scrollPane.setViewportView(_table);

		// Row height comes from a fresh element component's preferred size, so each row is tall
		// enough for the element renderer and editor.
		_table.setRowHeight(new TextFilterTableElement().getPreferredSize().height);
		_table.addKeyListener(_keyAdapter);
		_table.setDefaultRenderer(String.class, _tfeRenderer);
		_table.setDefaultEditor(String.class, _tfeEditor);
		_table.setModel(_model);
		// Every model change, including rows set by setFilter, goes through rowsChanged.
		_model.addTableModelListener(e -> rowsChanged());

		// The minimum height is fixed at 202 pixels with the natural width, and the preferred size
		// is made equal to it.
		_scrollPane.setMinimumSize(new Dimension(_scrollPane.getPreferredSize().width, 202));
		_scrollPane.setPreferredSize(_scrollPane.getMinimumSize());

		_ckb3CaseInsensitive.setRolloverEnabled(false);
		_ckb3CaseInsensitive.setRestictUserInput(true);
		_ckb3CaseInsensitive.addChangeListener(this::caseInsensitiveChanged);
		_ckb3CaseInsensitive.setToolTipText("Matching will be performed in\r\n" +
				"a case-insensitive manner");

		_ckbRegex.addActionListener(this::regexChanged);
		_ckbRegex.setRolloverEnabled(false);

		_ckb3MultiLine.setRolloverEnabled(false);
		_ckb3MultiLine.setRestictUserInput(true);
		_ckb3MultiLine.addChangeListener(this::multilineChanged);
		_ckb3MultiLine.setToolTipText(
				"(Regex only) The ^ and $ characters\r\n" +
						"match the beginning and end of \r\n" +
						"any line, not just be th beginning\r\n" +
						"and ending of the text.");

		_ckb3DotAll.setRolloverEnabled(false);
		_ckb3DotAll.setRestictUserInput(true);
		_ckb3DotAll.addChangeListener(this::dotAllChanged);
		_ckb3DotAll.setToolTipText("(Regex only) The dot (.) character\r\n" +
				"matches the newline character\r\n" +
				"separates lines in the text");

		_ckb3IgnoreWhitespace.setRolloverEnabled(false);
		_ckb3IgnoreWhitespace.setRestictUserInput(true);
		_ckb3IgnoreWhitespace.addChangeListener(this::ignoreWhitespaceChanged);
		_ckb3IgnoreWhitespace.setToolTipText(
				"(Regex only) Spaces in the regular\r\n" +
						"expression are ignored when \r\n" +
						"matching text");

		_popup.addActionListener(this::popupActionPerformed);
		_popup.addPopupMenuListener(new PopupMenuListener() {
			@Override
			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
				preparePopup();
			}

			@Override
			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
			}

			@Override
			public void popupMenuCanceled(PopupMenuEvent e) {
			}
		});
		// The popup is on both the table and the scroll pane, so right-clicking the empty area
		// below the last row also opens it.
		_table.setComponentPopupMenu(_popup);
		_scrollPane.setComponentPopupMenu(_popup);
	}

	public TextFilterTablePanel(ITextFilter filter) throws TextFilterException {
		this();
		setFilter(filter);
	}

	public void setGlobalCheckboxesVisible(boolean visible) {
		_checkBoxPanel.setVisible(visible);
		revalidate();
	}

	public void setEditable(boolean editable) {
		_editable = editable;
		_model.setEditable(editable);
		if (editable) {
			_table.setComponentPopupMenu(_popup);
			_scrollPane.setComponentPopupMenu(_popup);
		} else {
			_table.setComponentPopupMenu(null);
			_scrollPane.setComponentPopupMenu(null);
		}
	}

	/**
	 * Handles a user click: applies regex mode, then marks the filter modified and notifies
	 * listeners. setUsesRegex calls only the no-argument overload, so a programmatic change is not
	 * marked as a modification.
	 */
	private void regexChanged(ActionEvent e) {
		regexChanged();
		setModified(true);
		stateChanged();
	}

	/**
	 * Rows that change other than by setFilter mark the filter modified. Deleting every element
	 * asks, once, for the filter to be deleted.
	 */
	private void rowsChanged() {
		boolean deleted = _model.getRowCount() == 0 && _rowCount > 0;
		_rowCount = _model.getRowCount();
		if (_settingFilter)
			return;
		if (deleted) {
			setModified(false);
			ActionEvent deleteEvent = new ActionEvent(this, DELETE_FILTER, "Delete filter");
			for (ActionListener l : _actionListeners)
				l.actionPerformed(deleteEvent);
		} else if (_rowCount > 0) {
			setModified(true);
			stateChanged();
		}
	}

	/**
	 * Pushes regex mode to the editor and renderer and enables the three regex-only flag boxes,
	 * while the case-insensitive box stays enabled. The guard is held while the boxes are enabled
	 * and cleared before updateCheckboxStateFromRows runs, because that method returns without
	 * doing anything while the guard is set.
	 */
	private void regexChanged() {
		_updatingCheckboxState = true;
		_tfeEditor.setRegexSelected(_ckbRegex.isSelected());
		_tfeRenderer.setRegexSelected(_ckbRegex.isSelected());
		_ckb3MultiLine.setEnabled(_ckbRegex.isSelected());
		_ckb3DotAll.setEnabled(_ckbRegex.isSelected());
		_ckb3IgnoreWhitespace.setEnabled(_ckbRegex.isSelected());
		_table.repaint();
		_updatingCheckboxState = false;
		try {
			updateCheckboxStateFromRows();
		} catch (TextFilterException ex) {
			ExceptionUtils.processException(Level.SEVERE, ex);
		}
	}

	private void popupActionPerformed(ActionEvent e) {
		String actionCommand = e.getActionCommand();
		// Commits any open cell edit first, so the action works on the text currently typed.
		commitTableEdit(true);
		switch (actionCommand) {
		case "Insert New Elements Above":
		case "Insert New Elements Below":
			insertRow(actionCommand);
			break;
		case "Delete Element(s)":
			cutCopyDelete(false, true);
			break;
		case "Select All":
			_table.getSelectionModel().setSelectionInterval(0, _table.getRowCount() - 1);
			break;
		case "Copy":
			cutCopyDelete(true, false);
			break;
		case "Cut":
			cutCopyDelete(true, true);
			break;
		case "Paste Above":
		case "Paste Below":
			pasteAboveOrBelow(actionCommand);
			break;
		default:
			Logger.getLogger(TextFilterTablePanel.class.getName())
					.log(Level.FINE, "Unsupported action performed {0}", actionCommand);
			break;
		}
		_table.repaint();
	}

	/**
	 * Above inserts before the first selected row, or at 0 with no selection. Below inserts after
	 * the last selected row, or at the end with none. For example, with rows 2 to 4 selected,
	 * Paste Below gives insertBefore 5, and with no selection in a 3-row table it gives 2 + 1 = 3.
	 */
	private boolean pasteAboveOrBelow(String actionCommand) {
		String stringData = getClipboardText();
		if (stringData != null) {
			int insertBefore;
			if (actionCommand.equals("Paste Above")) {
				insertBefore = _table.getSelectionModel().getMinSelectionIndex();
				insertBefore = insertBefore == -1 ? 0 : insertBefore;
			} else {
				int insertAfter = _table.getSelectionModel().getMaxSelectionIndex();
				insertAfter = insertAfter == -1 ? _table.getRowCount() - 1 : insertAfter;
				insertBefore = insertAfter + 1;
			}
			// Each clipboard line becomes one row.
			String[] lines = splitStringOnLineSeparator(stringData);
			_model.insertRows(insertBefore, lines);
		}
		try {
			updateCheckboxStateFromRows();
		} catch (TextFilterException ex) {
			ExceptionUtils.processException(Level.SEVERE, ex);
		}
		return false;
	}

	/**
	 * Splits on the platform line separator when the text contains it, otherwise on "\n". The
	 * whole text is trimmed first, so leading and trailing blank lines do not become rows; on
	 * Windows, "a\r\nb\r\n" gives ["a", "b"].
	 */
	private String[] splitStringOnLineSeparator(String stringData) {
		String[] lines;
		if (stringData.contains(System.lineSeparator()))
			lines = TextUtil.split(stringData.trim(), System.lineSeparator());
		else
			lines = TextUtil.split(stringData.trim(), "\n");
		return lines;
	}

	/**
	 * Returns null when the clipboard holds no string flavor, or when reading it fails, in which
	 * case the error goes to ExceptionUtils.
	 */
	private String getClipboardText() throws HeadlessException {
		String stringData = null;
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		if (clipboard.isDataFlavorAvailable(DataFlavor.stringFlavor)) {
			Transferable clipData = clipboard.getContents(this);
			try {
				stringData = (String) clipData.getTransferData(DataFlavor.stringFlavor);
			} catch (UnsupportedFlavorException | IOException e1) {
				ExceptionUtils.processException(e1);
			}
		}
		return stringData;
	}

	/**
	 * Uses the same index rule as pasteAboveOrBelow. The new row starts as an include element, and
	 * each flag is set only where its checkbox is fully SELECTED, so a semi-selected box counts as
	 * off.
	 */
	private void insertRow(String actionCommand) {
		int insertBefore;
		if (actionCommand.equals("Insert New Elements Above")) {
			insertBefore = _table.getSelectionModel().getMinSelectionIndex();
			insertBefore = insertBefore == -1 ? 0 : insertBefore;
		} else {
			int insertAfter = _table.getSelectionModel().getMaxSelectionIndex();
			insertAfter = insertAfter == -1 ? _table.getRowCount() - 1 : insertAfter;
			insertBefore = insertAfter + 1;
		}
		try {
			TextFilterTableElement tfe = new TextFilterTableElement();
			tfe.setData("include: :flags=");
			tfe.setInclude(true);
			tfe.setMultiLine(_ckb3MultiLine.getState() == TristateCheckBox.SELECTED);
			tfe.setDotAll(_ckb3DotAll.getState() == TristateCheckBox.SELECTED);
			tfe.setIgnoreWhitespace(_ckb3IgnoreWhitespace.getState() == TristateCheckBox.SELECTED);
			tfe.setCaseInsensitive(_ckb3CaseInsensitive.getState() == TristateCheckBox.SELECTED);
			_model.insertRow(insertBefore, tfe.toString());
		} catch (TextFilterException ex) {
			ExceptionUtils.processException(Level.SEVERE, ex);
		}
	}

	/**
	 * Boxes the table's selected indices into a mutable list, which deleteSelectedRows can then
	 * sort and reverse in place.
	 */
	private List<Integer> findSelectedIndices() {
		List<Integer> output = new ArrayList<>();
		int[] selectedRows = _table.getSelectedRows();
		for (int selectedRow : selectedRows)
			output.add(selectedRow);
		return output;
	}

	/**
	 * In this and the three listeners below, the isEnabled check means a regex-only box changes no
	 * rows while regex mode is off.
	 */
	private void caseInsensitiveChanged(ChangeEvent e) {
		if (_ckb3CaseInsensitive.isEnabled())
			updateRowsFromCheckboxes();
	}

	private void ignoreWhitespaceChanged(ChangeEvent e) {
		if (_ckb3IgnoreWhitespace.isEnabled())
			updateRowsFromCheckboxes();
	}

	private void dotAllChanged(ChangeEvent e) {
		if (_ckb3DotAll.isEnabled())
			updateRowsFromCheckboxes();
	}

	private void multilineChanged(ChangeEvent e) {
		if (_ckb3MultiLine.isEnabled())
			updateRowsFromCheckboxes();
	}

	/**
	 * Runs just before the popup shows. Paste is enabled only when every clipboard line parses as
	 * an element. Insert, delete, cut and copy need at least one selected row.
	 */
	public void preparePopup() {
		List<Integer> selected = findSelectedIndices();
		String clipboardText = getClipboardText();
		boolean dataOnClipboard = false;
		if (clipboardText != null)
			dataOnClipboard = canPasteText(clipboardText);

		_popup.enablePaste(dataOnClipboard, selected.isEmpty());
		_popup.enableInsert(!selected.isEmpty());
		_popup.enableDelete(!selected.isEmpty());
		_popup.enableCutCopy(!selected.isEmpty());
	}

	/**
	 * The loop stops at the first line that does not fully match the element pattern, and one bad
	 * line disables the whole paste.
	 */
	private boolean canPasteText(String text) {
		boolean output = true;
		String[] lines = splitStringOnLineSeparator(text);
		for (String line : lines) {
			Matcher matcher = TextFilterElement.TEXT_FILTER_ELEMENT_PATTERN.matcher(line);
			if (!matcher.matches()) {
				output = false;
				break;
			}
		}
		return output;
	}

	/**
	 * Appending the row fires a model event, which reaches rowsChanged.
	 */
	protected void addFilterElement(String tfe) throws TextFilterException {
		_model.addRow(tfe);
		updateCheckboxStateFromRows();
	}

	/**
	 * A null filter clears the table and leaves the regex checkbox unchanged. The filter shown is
	 * not modified.
	 */
	public void setFilter(ITextFilter filter) {
		// A null filter yields an empty array, so the table ends up with no rows.
		String[] strings = filter == null ? new String[0] : filter.getElementStrings();
		if (filter != null)
			setUsesRegex(filter.usesRegex());
		_settingFilter = true;
		try {
			setFilterElements(strings);
		} catch (TextFilterException ex) {
			ExceptionUtils.processException(Level.SEVERE, ex);
		} finally {
			_settingFilter = false;
		}
		setModified(false);
		stateChanged();
	}

	protected synchronized void setFilterElements(String[] elements) throws TextFilterException {
		_model.setRows(elements);
		updateCheckboxStateFromRows();
	}

	/**
	 * Reads column 0 of each row, and String.valueOf turns a null cell into "null".
	 */
	protected String[] getFilterElementsAsStrings() {
		String[] lines = new String[_table.getRowCount()];
		for (int i = 0; i < lines.length; i++)
			lines[i] = String.valueOf(_model.getValueAt(i, 0));
		return lines;
	}

	protected String getFilterString() {
		return TextUtil.join("\n", getFilterElementsAsStrings());
	}

	/**
	 * Returns null if the TextFilter constructor rejects the elements, after the error is reported
	 * at WARNING. Committing first makes sure an open cell edit is included.
	 */
	public ITextFilter getTextFilter() {
		commitTableEdit(true);
		ITextFilter filter = null;
		try {
			filter = new TextFilter(getUsesRegex(), getFilterElementsAsStrings());
		} catch (TextFilterException e) {
			ExceptionUtils.processException(Level.WARNING, e);
		}
		return filter;
	}

	/**
	 * The first row sets each flag checkbox on or off. Any later row whose flag differs then makes
	 * that box SEMI_SELECTED; for example, case-insensitive on in row 0 and off in row 1 gives
	 * semi-selected. On an empty table the boxes keep their previous state. The guard stops the
	 * setSelected change events from rewriting the rows partway through.
	 */
	protected void updateCheckboxStateFromRows() throws TextFilterException {
		if (_model.getRowCount() > 0 && !_updatingCheckboxState) {
			_updatingCheckboxState = true;
			try {
				String[] rows = getFilterElementsAsStrings();
				String firstElement = rows[0];
				updateSelectionFirstElement(firstElement);
				updateCheckboxStateFromRows(rows, TextFilterTableElement::getMultiLine, _ckb3MultiLine);
				updateCheckboxStateFromRows(rows, TextFilterTableElement::getDotAll, _ckb3DotAll);
				updateCheckboxStateFromRows(rows, TextFilterTableElement::getIgnoreWhitespace, _ckb3IgnoreWhitespace);
				updateCheckboxStateFromRows(rows, TextFilterTableElement::getCaseInsensitive, _ckb3CaseInsensitive);
				_table.repaint();
			} finally {
				_updatingCheckboxState = false;
			}
		}
	}

	/**
	 * Checkbox to rows: each row is re-parsed, flags whose checkbox is semi-selected keep their
	 * per-row value, and the other flags are forced to the checkbox value before the row is
	 * written back. The open edit is committed first, so its text is rewritten instead of lost.
	 */
	protected void updateRowsFromCheckboxes() {
		if (!_updatingCheckboxState) {
			commitTableEdit(true);
			_updatingCheckboxState = true;
			for (int i = 0; i < _model.getRowCount(); i++) {
				try {
					String value = String.valueOf(_model.getValueAt(i, 0));
					TextFilterTableElement tfe = new TextFilterTableElement();
					tfe.setData(value);
					if (_ckb3MultiLine.getState() != TristateCheckBox.SEMI_SELECTED)
						tfe.setMultiLine(_ckb3MultiLine.isSelected());
					if (_ckb3DotAll.getState() != TristateCheckBox.SEMI_SELECTED)
						tfe.setDotAll(_ckb3DotAll.isSelected());
					if (_ckb3IgnoreWhitespace.getState() != TristateCheckBox.SEMI_SELECTED)
						tfe.setIgnoreWhitespace(_ckb3IgnoreWhitespace.isSelected());
					if (_ckb3CaseInsensitive.getState() != TristateCheckBox.SEMI_SELECTED)
						tfe.setCaseInsensitive(_ckb3CaseInsensitive.isSelected());
					_model.setValueAt(tfe.toString(), i, 0);
				} catch (TextFilterException ex) {
					ExceptionUtils.processException(Level.SEVERE, ex);
				}
			}
			_table.repaint();
			_updatingCheckboxState = false;
		}
	}

	/**
	 * Starts at index 1 because row 0 already set the checkbox, and it stops at the first
	 * disagreement because one is enough for SEMI_SELECTED.
	 */
	private void updateCheckboxStateFromRows(String[] elements, Function<TextFilterTableElement, Boolean> isSelected,
			TristateCheckBox checkbox) throws TextFilterException {
		for (int i = 1; i < elements.length; i++) {
			String element = elements[i];
			TextFilterTableElement tableElement = new TextFilterTableElement();
			tableElement.setData(element);
			if (isSelected.apply(tableElement) != checkbox.isSelected()) {
				checkbox.setState(TristateCheckBox.SEMI_SELECTED);
				break;
			}
		}

	}

	/**
	 * Sets all four boxes to exactly the flags of row 0, which clears any earlier semi-selected
	 * state before the later rows are compared.
	 */
	private void updateSelectionFirstElement(String filterElement) throws TextFilterException {
		TextFilterTableElement firstElement = new TextFilterTableElement();
		firstElement.setData(filterElement);
		_ckb3MultiLine.setSelected(firstElement.getMultiLine());
		_ckb3DotAll.setSelected(firstElement.getDotAll());
		_ckb3IgnoreWhitespace.setSelected(firstElement.getIgnoreWhitespace());
		_ckb3CaseInsensitive.setSelected(firstElement.getCaseInsensitive());
	}

	protected boolean getUsesRegex() {
		return _ckbRegex.isSelected();
	}

	protected void setUsesRegex(boolean state) {
		_ckbRegex.setSelected(state);
		regexChanged();
	}

	/**
	 * Copying runs before deleting, so a cut puts the rows on the clipboard before they disappear.
	 * Does nothing when no row is selected.
	 */
	protected void cutCopyDelete(boolean copy, boolean delete) {
		List<Integer> selected = findSelectedIndices();
		if (selected.size() > 0) {
			if (copy)
				copySelectedRows(selected);
			if (delete)
				deleteSelectedRows(selected);
		}
	}

	/**
	 * Returns true when no cell is being edited. With commit it returns stopCellEditing's result,
	 * which is false if the editor refuses to stop; without commit the edit is cancelled and the
	 * method returns true.
	 */
	private boolean commitTableEdit(boolean commit) {
		if (!_table.isEditing())
			return true;
		TableCellEditor dce = _table.getCellEditor();
		if (dce == null)
			return true;
		if (commit)
			return dce.stopCellEditing();
		else {
			dce.cancelCellEditing();
			return true;
		}
	}

	/**
	 * Deletes in descending order so that earlier removals do not shift later indices; selection
	 * [1, 3] deletes 3 and then 1. The data-changed event reaches rowsChanged, which fires
	 * DELETE_FILTER once no rows are left.
	 */
	private void deleteSelectedRows(List<Integer> selected) {
		Collections.sort(selected);
		Collections.reverse(selected);
		for (int i : selected)
			_model.deleteRow(i);
		_model.fireTableDataChanged();
		try {
			updateCheckboxStateFromRows();
		} catch (TextFilterException ex) {
			ExceptionUtils.processException(Level.SEVERE, ex);
		}
	}

	/**
	 * The selected rows are joined with "\n", and the StringSelection serves as both the clipboard
	 * contents and their owner.
	 */
	private void copySelectedRows(List<Integer> selected) throws HeadlessException {
		List<String> lines = new ArrayList<>();
		String[] elements = getFilterElementsAsStrings();
		for (Integer index : selected)
			lines.add(elements[index]);
		String stringData = TextUtil.join("\n", lines.toArray(new String[lines.size()]));
		StringSelection clipData = new StringSelection(stringData);
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		clipboard.setContents(clipData, clipData);
	}

	/**
	 * Pastes below the last selected row, or at the end of the table when nothing is selected.
	 */
	protected void paste() throws TextFilterException {
		pasteAboveOrBelow("Paste Below");
	}

	/**
	 * Listeners are kept in a HashSet, so their notification order is unspecified and a listener
	 * added twice is called once.
	 */
	protected void stateChanged() {
		ActionEvent stateChangedEvent = new ActionEvent(this, FILTER_STATE_CHANGED, "Filter state changed");
		for (ActionListener l : _actionListeners)
			l.actionPerformed(stateChangedEvent);
	}

	protected TableColumnModel getElementTableColumnModel() {
		return _table.getColumnModel();
	}

	protected void setElementTableSelectionModel(ListSelectionModel model) {
		_table.setSelectionModel(model);
	}

	TextFilterTablePopup getPopupMenu() {
		return _popup;
	}

	public void addActionListener(ActionListener l) {
		_actionListeners.add(l);
	}

	public void removeActionListener(ActionListener l) {
		_actionListeners.remove(l);
	}

	/**
	 * Modifiers are compared with ==, so only the exact combination counts: Ctrl+Shift+C does not
	 * copy. Shift+Delete cuts, while plain Delete deletes without copying. When the panel is not
	 * editable, Ctrl+X only copies and plain Delete does nothing.
	 */
	private class MyKeyAdapter extends KeyAdapter {

		@Override
		public void keyPressed(KeyEvent e) {
			// Each key press first commits any open cell edit, so the clipboard operations below
			// see the current text.
			commitTableEdit(true);
			switch (e.getKeyCode()) {
			case KeyEvent.VK_C:
				if (e.getModifiers() == InputEvent.CTRL_MASK)
					cutCopyDelete(true, false);
				break;
			case KeyEvent.VK_V:
				if (e.getModifiers() == InputEvent.CTRL_MASK && _editable)
					try {
						paste();
					} catch (TextFilterException ex) {
						ExceptionUtils.processException(Level.SEVERE, ex);
					}
				break;
			case KeyEvent.VK_X:
				if (e.getModifiers() == InputEvent.CTRL_MASK)
					cutCopyDelete(true, _editable);
				break;
			case KeyEvent.VK_DELETE:
				boolean shift = e.getModifiers() == InputEvent.SHIFT_MASK;
				cutCopyDelete(shift, _editable);
				break;
			case KeyEvent.VK_INSERT:
				if (e.getModifiers() == InputEvent.SHIFT_MASK && _editable)
					try {
						paste();
					} catch (TextFilterException ex) {
						ExceptionUtils.processException(Level.SEVERE, ex);
					}
				break;
			default:
				break;
			}
		}

	}

}
