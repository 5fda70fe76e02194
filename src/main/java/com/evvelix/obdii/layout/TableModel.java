package com.evvelix.obdii.layout;

import android.graphics.Color;
import android.graphics.Typeface;

import java.util.Stack;
import java.util.Vector;

/**
 * A grid of text cells with titled rows and columns, a selection, and undo and redo of every
 * change made through setValue, insertRows and deleteRows. insertRows opens blank cells over a
 * range, moving the cells below it down; deleteRows removes a range, moving the cells below it up.
 * A blank cell reads as null.
 */
public class TableModel {
    Cell[][] cells;
    /**
     * True once the cells have been changed through setValue, insertRows, deleteRows, undo or
     * redo.
     */
    boolean dirty;

    private final Row[] rows;
    private final Column[] columns;
    private final Typeface typeface;
    private final Vector<Refreshable> refreshables = new Vector<Refreshable>();
    private final Stack<UndoableChange> undoStack = new Stack<UndoableChange>();
    private final Stack<UndoableChange> redoStack = new Stack<UndoableChange>();
    private int rowHeaderWidth;
    private int headerBackgroundColor = 0xFFDDDDDD;
    private int headerTextColor = Color.BLACK;

    public TableModel(int rowCount, int columnCount, int columnWidth, int rowHeight, Typeface typeface) {
        this.typeface = typeface;
        rows = new Row[rowCount];
        columns = new Column[columnCount];
        cells = new Cell[rowCount][columnCount];
        for (int row = 0; row < rowCount; row++) {
            rows[row] = new Row(Integer.toString(row + 1), rowHeight);
            for (int column = 0; column < columnCount; column++) {
                cells[row][column] = new Cell(typeface);
            }
        }
        for (int column = 0; column < columnCount; column++) {
            columns[column] = new Column(columnWidth);
        }
        rowHeaderWidth = columnWidth;
    }

    public Row[] getRows() {
        return rows;
    }

    public Column[] getColumns() {
        return columns;
    }

    public Row getRow(int row) {
        return row >= 0 && row < rows.length ? rows[row] : null;
    }

    public int getRowCount() {
        return rows.length;
    }

    public int getColumnCount() {
        return columns.length;
    }

    public Cell getCell(int row, int column) {
        return cells[row][column];
    }

    public void setRowHeaderWidth(int width) {
        rowHeaderWidth = width;
    }

    public void setRowHeight(int height) {
        for (Row row : rows) {
            row.setHeight(height);
        }
    }

    public void setColumnTitle(int column, String title) {
        columns[column].setTitle(title);
    }

    public void setHeaderBackgroundColor(int color) {
        headerBackgroundColor = color;
    }

    public void setHeaderTextColor(int color) {
        headerTextColor = color;
    }

    /** The width of the row headers. */
    public int getLeftMargin() {
        return rowHeaderWidth;
    }

    /** The height of the column headers: that of the first row. */
    public int getTopMargin() {
        return rows.length > 0 ? rows[0].getHeight() : 0;
    }

    public boolean isCornerSelected() {
        return isSelected(0, 0, rows.length - 1, columns.length - 1);
    }

    public int getCornerBackgroundColor() {
        return headerBackgroundColor;
    }

    public String getCornerText() {
        return null;
    }

    public int getCornerTextColor() {
        return headerTextColor;
    }

    public boolean isColumnHeaderSelected(int column) {
        return isSelected(0, column, rows.length - 1, column);
    }

    public int getColumnHeaderColor(int column) {
        return columns[column].getBackgroundColor();
    }

    public int getColumnHeaderTextColor(int column) {
        return columns[column].getTextColor();
    }

    public boolean isRowHeaderSelected(int row) {
        return isSelected(row, 0, row, columns.length - 1);
    }

    public int getRowHeaderColor(int row) {
        return rows[row].getBackgroundColor();
    }

    public int getRowHeaderTextColor(int row) {
        return rows[row].getTextColor();
    }

    private boolean isSelected(int firstRow, int firstColumn, int lastRow, int lastColumn) {
        if (lastRow < firstRow || lastColumn < firstColumn) {
            return false;
        }
        for (int row = firstRow; row <= lastRow; row++) {
            for (int column = firstColumn; column <= lastColumn; column++) {
                if (!cells[row][column].isSelected()) {
                    return false;
                }
            }
        }
        return true;
    }

    public void clearSelection() {
        for (Cell[] row : cells) {
            for (Cell cell : row) {
                cell.setSelected(false);
            }
        }
    }

    /** Sets a cell's text as loaded, without an undo record or marking the table modified. */
    public void initValue(int row, int column, String text) {
        cells[row][column].setText(text);
    }

    /** The cell's text, or null when it is blank. */
    public String getValue(int row, int column) {
        String text = cells[row][column].getText();
        return text.length() > 0 ? text : null;
    }

    /** Changes a cell's text, which undo puts back. */
    public void setValue(int row, int column, String text) {
        String old = cells[row][column].getText();
        record(new TextEdit(this, row, column, old, dirty, text));
        cells[row][column].setText(text);
        dirty = true;
        notifyChanged();
    }

    /**
     * Opens blank cells over the range, moving the cells below it down. It changes nothing and
     * returns false when that would push filled cells off the bottom of the table.
     */
    public boolean insertRows(int firstRow, int firstColumn, int lastRow, int lastColumn) {
        boolean wasDirty = dirty;
        boolean result = openRows(firstRow, firstColumn, lastRow, lastColumn);
        if (result) {
            record(new InsertRowsChange(this, firstRow, firstColumn, lastRow, lastColumn, wasDirty));
            dirty = true;
            notifyChanged();
        }
        return result;
    }

    /** Removes the range's cells, moving the cells below it up; undo puts them back. */
    public void deleteRows(int firstRow, int firstColumn, int lastRow, int lastColumn) {
        Cell[][] saved = new Cell[lastRow - firstRow + 1][lastColumn - firstColumn + 1];
        for (int row = firstRow; row <= lastRow; row++) {
            for (int column = firstColumn; column <= lastColumn; column++) {
                saved[row - firstRow][column - firstColumn] = cells[row][column].copy();
            }
        }
        record(new DeleteRowsChange(this, firstRow, firstColumn, lastRow, lastColumn, saved, dirty));
        removeRows(firstRow, firstColumn, lastRow, lastColumn);
        dirty = true;
        notifyChanged();
    }

    /** Blank cells over the range, the cells below moved down; false if filled cells would drop off. */
    boolean openRows(int firstRow, int firstColumn, int lastRow, int lastColumn) {
        int count = lastRow - firstRow + 1;
        for (int row = rows.length - count; row < rows.length; row++) {
            for (int column = firstColumn; column <= lastColumn; column++) {
                if (row >= firstRow && cells[row][column].getText().length() > 0) {
                    return false;
                }
            }
        }
        for (int column = firstColumn; column <= lastColumn; column++) {
            for (int row = rows.length - 1; row >= firstRow; row--) {
                cells[row][column].setText(row - count >= firstRow ? cells[row - count][column].getText() : "");
            }
        }
        return true;
    }

    /** Removes the range's cells, moving the cells below up and leaving blanks at the bottom. */
    void removeRows(int firstRow, int firstColumn, int lastRow, int lastColumn) {
        int count = lastRow - firstRow + 1;
        for (int column = firstColumn; column <= lastColumn; column++) {
            for (int row = firstRow; row < rows.length; row++) {
                cells[row][column].setText(row + count < rows.length ? cells[row + count][column].getText() : "");
            }
        }
    }

    /** Writes saved cells back over the range. */
    void fillRange(int firstRow, int firstColumn, int lastRow, int lastColumn, Cell[][] saved) {
        for (int row = firstRow; row <= lastRow; row++) {
            for (int column = firstColumn; column <= lastColumn; column++) {
                cells[row][column].setText(saved[row - firstRow][column - firstColumn].getText());
            }
        }
    }

    /** Moves the rows that hold text up, in order, so the blank rows are left at the bottom. */
    public void compact() {
        int target = 0;
        for (int row = 0; row < rows.length; row++) {
            boolean blank = true;
            for (Cell cell : cells[row]) {
                blank &= cell.getText().length() == 0;
            }
            if (!blank) {
                for (int column = 0; column < columns.length; column++) {
                    cells[target][column].setText(cells[row][column].getText());
                }
                target++;
            }
        }
        for (int row = target; row < rows.length; row++) {
            for (Cell cell : cells[row]) {
                cell.setText("");
            }
        }
    }

    private void record(UndoableChange change) {
        undoStack.push(change);
        redoStack.clear();
    }

    /** Takes back the last change. */
    public void undo() {
        if (!undoStack.isEmpty()) {
            UndoableChange change = undoStack.pop();
            change.undo();
            redoStack.push(change);
        }
    }

    /** Makes the last change taken back again. */
    public void redo() {
        if (!redoStack.isEmpty()) {
            UndoableChange change = redoStack.pop();
            change.redo();
            undoStack.push(change);
        }
    }

    /** How many changes have been taken back in a row, and can be made again. */
    public int getUndoDepth() {
        return redoStack.size();
    }

    public boolean isModified() {
        return dirty;
    }

    public void setModified(boolean modified) {
        dirty = modified;
    }

    public void addRefreshable(Refreshable refreshable) {
        if (!refreshables.contains(refreshable)) {
            refreshables.add(refreshable);
        }
    }

    /** Asks every view of the table to redraw. */
    public void refresh() {
        for (Refreshable refreshable : refreshables) {
            refreshable.refresh();
        }
    }

    void notifyChanged() {
        refresh();
    }
}
