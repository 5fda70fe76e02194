/*
 * Implements GraphicsContext by drawing into the owning ScriptGauge's cacheCanvas, rereading that
 * field on each call, so a replaced cache canvas is used without a new adapter. Unlike the
 * Canvas-backed variant, coordinates and pivots pass through with no offsetX/offsetY shift. Paint
 * state is shared with the gauge and persists between calls, and property accessors bounds-check
 * the gauge's arrays. getValue reports NaN regardless of source, while the other data getters
 * forward to owner.source. An image not yet cached starts a load whose callback invalidates the
 * gauge, so the image shows up on a later pass.
 */
package com.evvelix.obdii;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayInputStream;

class DirectDrawCommands implements GraphicsContext {

    final ScriptGauge owner;

    DirectDrawCommands(ScriptGauge owner) {
        this.owner = owner;
    }

    @Override
    public int measureWidth(String s) {
        return owner.textWidth(s, owner.paint);
    }

    @Override
    public String getPropertyValue(int i) {
        return (i >= 0 && i < owner.values.length) ? owner.values[i] : null;
    }

    @Override
    public void clearCanvas() {
        owner.invalidate();
    }

    @Override
    public void setStrokeWidth(float w) {
        owner.paint.setStrokeWidth(w);
    }

    @Override
    public void drawPoint(float x, float y) {
        // Coordinates are used as given: a point at (5, 5) lands at (5, 5) in cache-canvas space,
        // subject only to the current transform.
        owner.cacheCanvas.drawPoint(x, y, owner.paint);
    }

    @Override
    public void rotateCanvas(float deg, float px, float py) {
        // The rotation stays in the cache canvas matrix until restore, affecting every later draw.
        owner.cacheCanvas.rotate(deg, px, py);
    }

    @Override
    public void drawLine(float x0, float y0, float x1, float y1) {
        owner.cacheCanvas.drawLine(x0, y0, x1, y1, owner.paint);
    }

    @Override
    public void setColor(int a, int r, int g, int b) {
        // Channels are packed as ARGB without masking: a=255, r=255, g=0, b=0 gives 0xFFFF0000.
        owner.paint.setColor((a << 24) | (r << 16) | (g << 8) | b);
    }

    @Override
    public void setPropertyName(int i, String val) {
        if (i >= 0 && i < owner.propertyNames.length)
            owner.propertyNames[i] = val;
    }

    @Override
    public void drawCircle(Style s, float cx, float cy, float r) {
        owner.paint.setStyle(s);
        // The style set here remains on the shared Paint after the call.
        owner.cacheCanvas.drawCircle(cx, cy, r, owner.paint);
    }

    @Override
    public void drawOval(Style s, float l, float t, float r, float b) {
        final RectF rect = new RectF(l, t, r, b);
        owner.paint.setStyle(s);
        owner.cacheCanvas.drawOval(rect, owner.paint);
    }

    @Override
    public void drawRoundRect(Style s, float l, float t, float r, float b, float rx, float ry) {
        final RectF rect = new RectF(l, t, r, b);
        owner.paint.setStyle(s);
        owner.cacheCanvas.drawRoundRect(rect, rx, ry, owner.paint);
    }

    @Override
    public void drawArc(Style s, float l, float t, float r, float b,
                                    float start, float sweep, boolean useCenter) {
        final RectF rect = new RectF(l, t, r, b);
        owner.paint.setStyle(s);
        owner.cacheCanvas.drawArc(rect, start, sweep, useCenter, owner.paint);
    }

    @Override
    public void setTypeface(Typeface tf) {
        owner.paint.setTypeface(tf);
    }

    @Override
    public void drawText(String text, float x, float y) {
        owner.paint.setStyle(Style.FILL);
        // Text is always filled, and the shared style stays FILL for later calls.
        owner.cacheCanvas.drawText(text, x, y, owner.paint);
    }

    @Override
    public void drawImage(String key, int left, int top, int right, int bottom) {
        // The field is read once, so the whole image draw targets a single canvas.
        final Canvas canvas = owner.cacheCanvas; // local copy
        final ImageCache c = ImageCache.getInstance();

        if (c != null) {
            final Context ctx = OBDIICommanderApplication.getAppContext();

            if (c.isCached(key)) {
                final byte[] d = c.getData(key);
                if (d != null) {
                    try {
                        ByteArrayInputStream inputStream = new ByteArrayInputStream(d);
                        // Any decode or draw failure, including a null Drawable, is caught and the
                        // image is skipped.
                        final Drawable dArray = Drawable.createFromStream(inputStream, null);

                        dArray.setBounds(left, top, right, bottom);
                        dArray.draw(canvas);
                        inputStream.close();
                    } catch (Throwable t) { }
                }
            } else {
                // After the load finishes, the callback calls clearCanvas on this adapter,
                // invalidating the owner so a later pass finds the image cached.
                c.load(ctx, key, new RedrawImageCallback(this));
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
        owner.cacheCanvas.translate(x, y);
    }

    @Override
    public void scale(float sx, float sy, float px, float py) {
        owner.cacheCanvas.scale(sx, sy, px, py);
    }

    @Override
    public void setPropertyValue(int i, String val) {
        if (i >= 0 && i < owner.values.length)
            owner.values[i] = val;
    }

    @Override
    public void drawRect(Style s, float l, float t, float r, float b) {
        owner.paint.setStyle(s);
        owner.cacheCanvas.drawRect(l, t, r, b, owner.paint);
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
        // Always NaN; owner.source is not consulted here, unlike the other data getters.
        return Double.NaN;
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
        // save and restore must pair so transforms do not carry over into later drawing on the
        // cache canvas.
        owner.cacheCanvas.save();
    }

    @Override
    public void restore() {
        owner.cacheCanvas.restore();
    }
}
