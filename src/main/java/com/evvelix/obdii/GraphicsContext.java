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

    String formatValue(int value);

    void clearCanvas();

    void setStrokeWidth(float width);

    void moveTo(float x, float y);

    void rotateCanvas(float degrees, float px, float py);

    void drawRectangle(float left, float top, float right, float bottom);

    void setClipRect(int left, int top, int right, int bottom);

    void drawStringAt(int index, String text);

    /**
     * The Paint.Style argument chooses outline or filled drawing, which lets one method serve both
     * the DRAW and FILL script names.
     */
    void drawArcStyled(Paint.Style style, float x, float y, float radius);

    void drawCircleStyled(Paint.Style style, float left, float top, float right, float bottom);

    void drawPieStyled(Paint.Style style, float left, float top, float right, float bottom, float startAngle, float sweepAngle);

    void drawRoundRectStyled(Paint.Style style, float left, float top, float right, float bottom, float startAngle, float sweepAngle, boolean useCenter);

    void setTypeface(Typeface typeface);

    void drawText(String text, float x, float y);

    void drawTextInBox(String text, int left, int top, int right, int bottom);

    int measureWidth(String text);

    String getFontName();

    void setFontSize(float size);

    void scaleCanvas(float sx, float sy);

    void fillRectangle(float left, float top, float right, float bottom);

    void fillStringAt(int index, String text);

    void setColorAt(int index, String text);

    String getColorName();

    String getDescription();

    String getTypeName();

    String getUnits();

    double getValue();

    int getHeight();

    int getWidth();

    void save();

    void restore();

    void fillOvalStyled(Paint.Style style, float left, float top, float right, float bottom);
}
