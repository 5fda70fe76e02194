/*
 * Implemented by TableView, which registers with its model and redraws on refresh.
 */
package com.evvelix.obdii.layout;

public interface Refreshable {
    void refresh();
}
