/*
 * Immutable value holding a cell's text and how to draw it: typeface, justification, size, colour,
 * and bold, italic and underline flags. Cell.getCellText builds a new one on every call. It passes
 * false for all three flags, and a sans-serif typeface when the cell has none.
 */
package com.evvelix.obdii.layout;

import android.graphics.Typeface;

/**
 * The text of a cell with the style it is drawn in.
 */
public class CellText {
    private final String text;
    private final Typeface typeface;
    private final Justification justification;
    private final float textSize;
    private final int textColor;
    /**
     * The three flags are stored and returned as given; nothing here applies them to the typeface.
     */
    private final boolean bold;
    private final boolean italic;
    private final boolean underline;

    /**
     * No argument is checked, so a null text, typeface or justification is stored as is.
     */
    public CellText(String text, Typeface typeface, Justification justification, float textSize, int textColor,
            boolean bold, boolean italic, boolean underline) {
        this.text = text;
        this.typeface = typeface;
        this.justification = justification;
        this.textSize = textSize;
        this.textColor = textColor;
        this.bold = bold;
        this.italic = italic;
        this.underline = underline;
    }

    public String getText() {
        return text;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public Justification getJustification() {
        return justification;
    }

    /** 0 means the view's text size. */
    public float getTextSize() {
        return textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public boolean isUnderline() {
        return underline;
    }
}
