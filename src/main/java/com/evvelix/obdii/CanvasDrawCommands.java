/*
 * Implements the GraphicsContext drawing surface by forwarding each call to the Canvas given at
 * construction, using the owning ScriptGauge's shared Paint. Every draw position and every rotate
 * or scale pivot is shifted by the gauge's offsetX/offsetY, while translate passes its arguments
 * through unchanged. Color, stroke width, typeface, text size and style are set on that one Paint
 * and persist across calls until changed. Property accessors read and write the gauge's values,
 * propertyNames and labels arrays with bounds checks. Data getters forward to owner.source and
 * yield null or NaN when it is absent. Images come from the ImageCache singleton, and a cache miss
 * starts a load whose callback does nothing.
 */
package com.evvelix.obdii;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayInputStream;

class CanvasDrawCommands implements GraphicsContext {

    final ScriptGauge owner;
    /**
     * Target of every draw and transform; it is fixed per instance, so drawing onto a different
     * Canvas needs a new adapter.
     */
    final Canvas canvas;

    CanvasDrawCommands(ScriptGauge owner, Canvas canvas) {
        this.owner = owner;
        this.canvas = canvas;
    }

    @Override
    public int measureWidth(String s) {
        return owner.textWidth(s, owner.paint);
    }

    @Override
    public String getPropertyValue(int i) {
        // Out-of-range indexes, including negatives, yield null instead of throwing; with three
        // values, index 3 returns null.
        return (i >= 0 && i < owner.values.length) ? owner.values[i] : null;
    }

    @Override
    public void clearCanvas() {
        // Nothing is erased on this canvas; the owner is asked to invalidate instead.
        owner.invalidate();
    }

    @Override
    public void setStrokeWidth(float w) {
        owner.paint.setStrokeWidth(w);
    }

    @Override
    public void drawPoint(float x, float y) {
        // Offsets map script coordinates to the gauge's position: with offsetX 10 and offsetY 20,
        // a point at (5, 5) lands at (15, 25).
        canvas.drawPoint(x + owner.offsetX, y + owner.offsetY, owner.paint);
    }

    @Override
    public void rotateCanvas(float deg, float px, float py) {
        // Only the pivot is shifted; the rotation stays in the canvas matrix and affects later
        // draws until restore.
        canvas.rotate(deg, px + owner.offsetX, py + owner.offsetY);
    }

    @Override
    public void drawLine(float x0, float y0, float x1, float y1) {
        canvas.drawLine(x0 + owner.offsetX, y0 + owner.offsetY,
                x1 + owner.offsetX, y1 + owner.offsetY,
                owner.paint);
    }

    @Override
    public void setColor(int a, int r, int g, int b) {
        // Channels are packed as ARGB without masking: a=255, r=0, g=128, b=0 gives 0xFF008000,
        // and a channel above 255 carries into the next byte up.
        owner.paint.setColor((a << 24) | (r << 16) | (g << 8) | b);
    }

    @Override
    public void setPropertyName(int i, String val) {
        if (i >= 0 && i < owner.propertyNames.length)
            owner.propertyNames[i] = val;
    }

    @Override
    public void drawCircle(Style s, float cx, float cy, float r) {
        // Style is set on the shared Paint before each shape, so it stays in effect for later
        // calls that do not set their own.
        owner.paint.setStyle(s);
        canvas.drawCircle(cx + owner.offsetX, cy + owner.offsetY, r, owner.paint);
    }

    @Override
    public void drawOval(Style s, float l, float t, float r, float b) {
        final RectF rect = new RectF(l + owner.offsetX, t + owner.offsetY,
                r + owner.offsetX, b + owner.offsetY);
        owner.paint.setStyle(s);
        canvas.drawOval(rect, owner.paint);
    }

    @Override
    public void drawRoundRect(Style s, float l, float t, float r, float b, float rx, float ry) {
        final RectF rect = new RectF(l + owner.offsetX, t + owner.offsetY,
                r + owner.offsetX, b + owner.offsetY);
        owner.paint.setStyle(s);
        canvas.drawRoundRect(rect, rx, ry, owner.paint);
    }

    @Override
    public void drawArc(Style s, float l, float t, float r, float b,
                                    float start, float sweep, boolean center) {
        final RectF rect = new RectF(l + owner.offsetX, t + owner.offsetY,
                r + owner.offsetX, b + owner.offsetY);
        owner.paint.setStyle(s);
        canvas.drawArc(rect, start, sweep, center, owner.paint);
    }

    @Override
    public void setTypeface(Typeface tf) {
        owner.paint.setTypeface(tf);
    }

    @Override
    public void drawText(String text, float x, float y) {
        // Text is always filled, and this resets the shared style to FILL for whatever is drawn
        // next.
        owner.paint.setStyle(Style.FILL);
        canvas.drawText(text, x + owner.offsetX, y + owner.offsetY, owner.paint);
    }

    @Override
    public void drawImage(String key, int left, int top, int right, int bottom) {
        // When no cache instance exists, the image is skipped.
        final ImageCache c = ImageCache.getInstance(); // static

        if (c != null) {
            final Context ctx = OBDIICommanderApplication.getAppContext();

            if (c.isCached(key)) {
                final byte[] d = c.getData(key);
                if (d != null) {
                    try {
                        ByteArrayInputStream inputStream = new ByteArrayInputStream(d);
                        // Any failure while decoding or drawing, including a null Drawable, is
                        // swallowed by the catch, so the image is simply not drawn.
                        final Drawable dArray = Drawable.createFromStream(inputStream, null);

                        // Bounds get the same offset shift as the shapes.
                        dArray.setBounds(owner.offsetX + left,
                                owner.offsetY + top,
                                owner.offsetX + right,
                                owner.offsetY + bottom);
                        dArray.draw(canvas);
                        inputStream.close();
                    } catch (Throwable t) { }
                }
            } else {
                // On a cache miss a load is started, but its callback does nothing, so the image
                // appears only when some later draw finds it cached.
                c.load(ctx, key, new NoOpImageCallback(this));
            }
        }
    }

    @Override
    public int measureHeight(String s) {
        return owner.textHeight(s, owner.paint);
    }

    @Override
    public String getMnemonic() {
        return owner.source != null ? owner.source.getMnemonic() : null;
    }

    @Override
    public void setFontSize(float s) {
        owner.paint.setTextSize(s);
    }

    @Override
    public void translate(float x, float y) {
        // No offset is added here; translate moves the canvas origin, so later offset-shifted
        // draws are shifted again by x and y.
        canvas.translate(x, y);
    }

    @Override
    public void scale(float sx, float sy, float px, float py) {
        canvas.scale(sx, sy, px + owner.offsetX, py + owner.offsetY);
    }

    @Override
    public void setPropertyValue(int i, String val) {
        if (i >= 0 && i < owner.values.length)
            owner.values[i] = val;
    }

    @Override
    public void drawRect(Style s, float l, float t, float r, float b) {
        final float x0 = l + owner.offsetX;
        final float y0 = t + owner.offsetY;
        final float x1 = r + owner.offsetX;
        final float y1 = b + owner.offsetY;

        owner.paint.setStyle(s);
        canvas.drawRect(x0, y0, x1, y1, owner.paint);
    }

    @Override
    public String getAlias() {
        return owner.source != null ? owner.source.getAlias() : null;
    }

    @Override
    public void setPropertyDescription(int i, String val) {
        if (i >= 0 && i < owner.labels.length)
            owner.labels[i] = val;
    }

    @Override
    public String getFormat() {
        return owner.source != null ? owner.source.getFormat() : null;
    }

    @Override
    public String getUnits() {
        return owner.source != null ? owner.source.getUnits() : null;
    }

    @Override
    public String getDescription() {
        return owner.source != null ? owner.source.getDescription() : null;
    }

    @Override
    public double getValue() {
        // Without a source the result is NaN, which must be tested with Double.isNaN because NaN
        // never equals itself.
        return owner.source != null ? owner.source.getValue() : Double.NaN;
    }

    @Override
    public int getWidth() {
        return owner.width;
    }

    @Override
    public int getHeight() {
        return owner.height;
    }

    @Override
    public void save() {
        // Calls must pair save with restore so rotate, scale and translate do not leak into later
        // drawing.
        canvas.save();
    }

    @Override
    public void restore() {
        canvas.restore();
    }
}
