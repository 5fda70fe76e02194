package com.evvelix.obdii.layout;

class RangeFlag implements Verifiable {
    final TableModel table;
    final int startRow;
    final int startColumn;
    final int endRow;
    final int endColumn;
    final boolean dirty;

    RangeFlag(TableModel table, int startRow, int startColumn, int endRow, int endColumn, boolean dirty) {
        this.table = table;
        this.startRow = startRow;
        this.startColumn = startColumn;
        this.endRow = endRow;
        this.endColumn = endColumn;
        this.dirty = dirty;
    }

    @Override
    public boolean matchesFirst() {
        // Sets the range and restores the dirty flag captured at construction.
        table.setRange(startRow, startColumn, endRow, endColumn);
        table.notifyChanged();
        table.dirty = dirty;
        return true;
    }

    @Override
    public boolean matchesSecond() {
        // Notifies and marks dirty only when clearRange reports a change. Its result is passed on
        // to the caller.
        boolean result =  table.clearRange(startRow, startColumn, endRow, endColumn);
        if(result) {
            table.notifyChanged();
            table.dirty = true;
        }
        return result;
    }
}
