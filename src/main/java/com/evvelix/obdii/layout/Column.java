/*
 * Holds one table column's width, header title and header colours. The width is fixed at
 * construction and the title can only be set from inside the package, while both colours can be
 * changed from anywhere.
 */
package com.evvelix.obdii.layout;

import android.graphics.Color;

/**
 * A column of a TableModel: its width, its header title and colours.
 */
public class Column {
    private String title = "";
    private final int width;
    /**
     * Default header background; TableModel and Row start from the same value.
     */
    private int backgroundColor = 0xFFDDDDDD;
    private int textColor = Color.BLACK;

    Column(int width) {
        this.width = width;
    }

    public String getTitle() {
        return title;
    }

    void setTitle(String title) {
        this.title = title;
    }

    public int getWidth() {
        return width;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int color) {
        textColor = color;
    }
}
