package com.evvelix.obdii.layout;

class InsertRowsChange implements UndoableChange {
    final TableModel table;
    final int startRow;
    final int startColumn;
    final int endRow;
    final int endColumn;
    final boolean dirty;

    InsertRowsChange(TableModel table, int startRow, int startColumn, int endRow, int endColumn, boolean dirty) {
        this.table = table;
        this.startRow = startRow;
        this.startColumn = startColumn;
        this.endRow = endRow;
        this.endColumn = endColumn;
        this.dirty = dirty;
    }

    @Override
    public boolean undo() {
        // Removes the opened rows and restores the dirty flag captured at construction.
        table.removeRows(startRow, startColumn, endRow, endColumn);
        table.notifyChanged();
        table.dirty = dirty;
        return true;
    }

    @Override
    public boolean redo() {
        // Notifies and marks dirty only when openRows reports a change. Its result is passed on
        // to the caller.
        boolean result =  table.openRows(startRow, startColumn, endRow, endColumn);
        if(result) {
            table.notifyChanged();
            table.dirty = true;
        }
        return result;
    }
}
