package com.evvelix.obdii.layout;

import android.graphics.Color;

/**
 * A row of a TableModel: its height, its header title (the row number) and colours, and a tag for
 * what the row was filled from.
 */
public class Row {
    private final String title;
    private int height;
    private int backgroundColor = 0xFFDDDDDD;
    private int textColor = Color.BLACK;
    private Object tag;

    Row(String title, int height) {
        this.title = title;
        this.height = height;
    }

    public String getTitle() {
        return title;
    }

    public int getHeight() {
        return height;
    }

    void setHeight(int height) {
        this.height = height;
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

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
