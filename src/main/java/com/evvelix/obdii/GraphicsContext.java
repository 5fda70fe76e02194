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
    String getPropertyValue(int index);

    void clearCanvas();

    void setStrokeWidth(float width);

    void drawPoint(float x, float y);

    void rotateCanvas(float degrees, float px, float py);

    void drawLine(float x0, float y0, float x1, float y1);

    void setColor(int alpha, int red, int green, int blue);

    void setPropertyName(int index, String text);

    /**
     * The Paint.Style argument chooses outline or filled drawing, which lets one method serve both
     * the DRAW and FILL script names.
     */
    void drawCircle(Paint.Style style, float x, float y, float radius);

    void drawOval(Paint.Style style, float left, float top, float right, float bottom);

    void drawRoundRect(Paint.Style style, float left, float top, float right, float bottom, float rx, float ry);

    /** Draws an arc of the oval inside the box, or a pie slice when useCenter is true. */
    void drawArc(Paint.Style style, float left, float top, float right, float bottom, float startAngle, float sweepAngle, boolean useCenter);

    void setTypeface(Typeface typeface);

    void drawText(String text, float x, float y);

    /** Draws the cached image under the key, scaled into the box. */
    void drawImage(String key, int left, int top, int right, int bottom);

    int measureWidth(String text);

    String getMnemonic();

    void setFontSize(float size);

    void translate(float dx, float dy);

    /** Scales by (sx, sy) around the pivot (px, py). */
    void scale(float sx, float sy, float px, float py);

    void setPropertyValue(int index, String text);

    void setPropertyDescription(int index, String text);

    String getAlias();

    String getDescription();

    String getFormat();

    String getUnits();

    double getValue();

    int getHeight();

    int getWidth();

    void save();

    void restore();

    void drawRect(Paint.Style style, float left, float top, float right, float bottom);
}
