package com.evvelix.obdii.layout;

import android.graphics.Color;
import android.graphics.Typeface;

/**
 * One cell of a TableModel: its text, whether it is selected, and its colours. The select...Border
 * methods work out a border's colour from the selection before it is read: a selected cell has
 * blue borders, any other grey ones.
 */
public class Cell {
    private String text = "";
    private boolean selected;
    private Typeface typeface;
    private int borderColor;

    Cell(Typeface typeface) {
        this.typeface = typeface;
    }

    /** A copy holding the same text. */
    Cell copy() {
        Cell cell = new Cell(typeface);
        cell.text = text;
        return cell;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getBackgroundColor() {
        return Color.WHITE;
    }

    public int getTextColor() {
        return Color.BLACK;
    }

    /** 0 means the view's text size. */
    public float getTextSize() {
        return 0;
    }

    public Justification getJustification() {
        return Justification.LeftJustify;
    }

    public CellText getCellText() {
        return new CellText(text, typeface != null ? typeface : Typeface.SANS_SERIF, getJustification(),
                getTextSize(), getTextColor(), false, false, false);
    }

    private void selectBorder() {
        borderColor = selected ? Color.BLUE : Color.LTGRAY;
    }

    public void selectTopBorder() {
        selectBorder();
    }

    public void selectBottomBorder() {
        selectBorder();
    }

    public void selectLeftBorder() {
        selectBorder();
    }

    public void selectRightBorder() {
        selectBorder();
    }

    public int getTopBorderColor() {
        return borderColor;
    }

    public int getBottomBorderColor() {
        return borderColor;
    }

    public int getLeftBorderColor() {
        return borderColor;
    }

    public int getRightBorderColor() {
        return borderColor;
    }
}
