package com.evvelix.obdii.layout;

/**
 * One change to a TableModel, recorded so that it can be taken back and made again.
 */
public interface UndoableChange {
    boolean undo();
    boolean redo();
}
