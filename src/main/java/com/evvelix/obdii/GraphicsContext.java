package com.evvelix.obdii;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Drawing and gauge-data surface used by the script's drawing functions. ScriptGauge installs an
 * implementation through GraphicsRegistry only while a statement runs, and clears it to null
 * afterwards.
 */
public interface GraphicsContext {
    int measureHeight(String text);

    /** The value of the gauge property at the index. */
    String formatValue(int value);

    void clearCanvas();

    void setStrokeWidth(float width);

    /** Draws a single point. */
    void moveTo(float x, float y);

    void rotateCanvas(float degrees, float px, float py);

    /** Draws a straight line from (left, top) to (right, bottom). */
    void drawRectangle(float left, float top, float right, float bottom);

    /** Sets the paint colour from alpha, red, green and blue. */
    void setClipRect(int left, int top, int right, int bottom);

    /** Names the gauge property at the index. */
    void drawStringAt(int index, String text);

    /**
     * Draws a circle around (x, y). The Paint.Style argument chooses outline or filled drawing,
     * which lets one method serve both the DRAW and FILL script names.
     */
    void drawArcStyled(Paint.Style style, float x, float y, float radius);

    /** Draws the oval inside the box. */
    void drawCircleStyled(Paint.Style style, float left, float top, float right, float bottom);

    /** Draws a rounded rectangle; the last two arguments are its corner radii. */
    void drawPieStyled(Paint.Style style, float left, float top, float right, float bottom, float startAngle, float sweepAngle);

    /** Draws an arc of the oval inside the box, or a pie slice when useCenter is true. */
    void drawRoundRectStyled(Paint.Style style, float left, float top, float right, float bottom, float startAngle, float sweepAngle, boolean useCenter);

    void setTypeface(Typeface typeface);

    void drawText(String text, float x, float y);

    /** Draws the cached image whose key is text, scaled into the box. */
    void drawTextInBox(String text, int left, int top, int right, int bottom);

    int measureWidth(String text);

    /** The bound parameter's mnemonic. */
    String getFontName();

    void setFontSize(float size);

    /** Moves the origin by (sx, sy). */
    void scaleCanvas(float sx, float sy);

    /** Scales by (left, top) around the pivot (right, bottom). */
    void fillRectangle(float left, float top, float right, float bottom);

    /** Sets the value of the gauge property at the index. */
    void fillStringAt(int index, String text);

    /** Sets the description of the gauge property at the index. */
    void setColorAt(int index, String text);

    /** The bound parameter's alias. */
    String getColorName();

    String getDescription();

    /** The bound parameter's format. */
    String getTypeName();

    String getUnits();

    double getValue();

    int getHeight();

    int getWidth();

    void save();

    void restore();

    /** Draws the rectangle. */
    void fillOvalStyled(Paint.Style style, float left, float top, float right, float bottom);
}
