package com.evvelix.obdii.layout;

class TextEdit implements UndoableChange {
    final TableModel table;
    final int row;
    final int column;
    final String oldText;
    final boolean dirty;
    final String newText;

    TextEdit(TableModel table, int row, int column, String oldText, boolean dirty, String newText) {
        this.table = table;
        this.row = row;
        this.column = column;
        this.oldText = oldText;
        this.dirty = dirty;
        this.newText = newText;
    }

    @Override
    public boolean undo() {
        // Writes the old text back and restores the dirty flag captured at construction.
        table.cells[row][column].setText(oldText);
        table.notifyChanged();
        table.dirty = dirty;
        return true;
    }

    @Override
    public boolean redo() {
        // Puts newText back. The table is always marked dirty afterwards.
        table.cells[row][column].setText(newText);
        table.notifyChanged();
        table.dirty = true;
        return true;
    }
}
