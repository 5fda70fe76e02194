/*
 * Receives TableView cell gestures as a 0-based model row and column.
 */
package com.evvelix.obdii.layout;

public interface TableListener {
    void cellTapped(int row, int column);
    void cellDoubleTapped(int row, int column);
    void cellLongPressed(int row, int column);
}
