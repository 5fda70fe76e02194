package com.evvelix.obdii.layout;

class TextEdit implements Verifiable {
    final TableModel table;
    final int row;
    final int column;
    final String text;
    final boolean dirty;
    final String undoText;

    TextEdit(TableModel table, int row, int column, String text, boolean dirty, String undoText) {
        this.table = table;
        this.row = row;
        this.column = column;
        this.text = text;
        this.dirty = dirty;
        this.undoText = undoText;
    }

    @Override
    public boolean matchesFirst() {
        // Writes text and restores the dirty flag captured at construction.
        table.cells[row][column].setText(text);
        table.notifyChanged();
        table.dirty = dirty;
        return true;
    }

    @Override
    public boolean matchesSecond() {
        // Puts undoText back. The table is always marked dirty afterwards.
        table.cells[row][column].setText(undoText);
        table.notifyChanged();
        table.dirty = true;
        return true;
    }
}
