/*
 * Undo record for a row deletion on a TableModel. It holds the deleted range's bounds, the removed
 * cells and the dirty flag from before the deletion. undo reopens the range, refills it from
 * cells, notifies listeners and restores that flag; redo removes the same range again.
 */
package com.evvelix.obdii.layout;

class DeleteRowsChange implements UndoableChange {
    final TableModel table;
    final int startRow;
    final int startColumn;
    final int endRow;
    final int endColumn;
    final Cell cells[][];
    final boolean dirty;

    DeleteRowsChange(TableModel table, int startRow, int startColumn, int endRow, int endColumn, Cell cells[][], boolean dirty) {
        this.table = table;
        this.startRow = startRow;
        this.startColumn = startColumn;
        this.endRow = endRow;
        this.endColumn = endColumn;
        this.cells = cells;
        this.dirty = dirty;
    }

    @Override
    public boolean undo() {
        // The rows must be opened before fillRange runs so that the saved cells have slots to go
        // into.
        table.openRows(startRow, startColumn, endRow, endColumn);
        table.fillRange(startRow, startColumn, endRow, endColumn, cells);
        table.notifyChanged();
        table.dirty = dirty;
        return true;
    }

    @Override
    public boolean redo() {
        // Applies removeRows over the same bounds and always leaves the table dirty.
        table.removeRows(startRow, startColumn, endRow, endColumn);
        table.notifyChanged();
        table.dirty = true;
        return true;
    }
}
