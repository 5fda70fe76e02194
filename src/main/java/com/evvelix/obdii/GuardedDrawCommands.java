/*
 * Implements GraphicsContext against the owning ScriptGauge's cacheCanvas and Paint while
 * tolerating either being null. In that case draw and transform calls do nothing, paint setters
 * are skipped, and text measurements return 0. Draw positions and rotate or scale pivots are
 * shifted by offsetX/offsetY, but translate and drawImage bounds are applied unshifted. Both
 * fields are reread on every call, so a script can run before the cache canvas exists and begin
 * drawing once it is set. Property accessors bounds-check the gauge's arrays, data getters fall
 * back to null or NaN without a source, and a cache miss starts a load whose callback does
 * nothing.
 */
package com.evvelix.obdii;

import android.content.Context;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayInputStream;

class GuardedDrawCommands implements GraphicsContext {

    final ScriptGauge owner;

    GuardedDrawCommands(ScriptGauge owner) {
        this.owner = owner;
    }

    @Override
    public int measureWidth(String s) {
        // Returns 0 without a Paint, so text layout sees zero width instead of an exception.
        return owner.paint != null ? owner.textWidth(s, owner.paint) : 0;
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
        if (owner.paint != null)
            owner.paint.setStrokeWidth(w);
    }

    @Override
    public void drawPoint(float x, float y) {
        // Both a Paint and a cache canvas are required; if either is null the point is dropped.
        // With offsetX 10, x=5 lands at 15.
        if (owner.paint != null && owner.cacheCanvas != null)
            owner.cacheCanvas.drawPoint(owner.offsetX + x, owner.offsetY + y, owner.paint);
    }

    @Override
    public void rotateCanvas(float deg, float px, float py) {
        // Only the canvas is needed because rotation uses no Paint, and only the pivot gets the
        // offset shift.
        if (owner.cacheCanvas != null)
            owner.cacheCanvas.rotate(deg, owner.offsetX + px, owner.offsetY + py);
    }

    @Override
    public void drawLine(float x0, float y0, float x1, float y1) {
        if (owner.paint != null && owner.cacheCanvas != null)
            owner.cacheCanvas.drawLine(x0 + owner.offsetX, y0 + owner.offsetY, x1 + owner.offsetX, y1 + owner.offsetY, owner.paint);
    }

    @Override
    public void setColor(int a, int r, int g, int b) {
        // Channels are packed as ARGB without masking: r=256 becomes 0x01000000 and ORs into the
        // alpha byte.
        if (owner.paint != null)
            owner.paint.setColor((a << 24) | (r << 16) | (g << 8) | b);
    }

    @Override
    public void setPropertyName(int i, String val) {
        if (i >= 0 && i < owner.propertyNames.length)
            owner.propertyNames[i] = val;
    }

    @Override
    public void drawCircle(Style s, float cx, float cy, float r) {
        if (owner.paint != null && owner.cacheCanvas != null) {
            // The center is shifted and the radius kept, so the circle moves without changing
            // size.
            float cx2 = owner.offsetX + cx;
            float cy2 = owner.offsetY + cy;
            owner.paint.setStyle(s);
            owner.cacheCanvas.drawCircle(cx2, cy2, r, owner.paint);
        }
    }

    @Override
    public void drawOval(Style s, float l, float t, float r, float b) {
        if (owner.paint != null && owner.cacheCanvas != null) {
            // All four edges move by the same offsets, so size is preserved: l=0, r=40 with
            // offsetX 10 becomes 10..50, still 40 wide.
            float l2 = l + owner.offsetX;
            float t2 = t + owner.offsetY;
            float r2 = r + owner.offsetX;
            float b2 = b + owner.offsetY;
            RectF rect = new RectF(l2, t2, r2, b2);
            owner.paint.setStyle(s);
            owner.cacheCanvas.drawOval(rect, owner.paint);
        }
    }

    @Override
    public void drawRoundRect(Style s, float l, float t, float r, float b, float rx, float ry) {
        if (owner.paint != null && owner.cacheCanvas != null) {
            float l2 = l + owner.offsetX;
            float t2 = t + owner.offsetY;
            float r2 = r + owner.offsetX;
            float b2 = b + owner.offsetY;
            RectF rect = new RectF(l2, t2, r2, b2);
            owner.paint.setStyle(s);
            owner.cacheCanvas.drawRoundRect(rect, rx, ry, owner.paint);
        }
    }

    @Override
    public void drawArc(Style s, float l, float t, float r, float b,
                                    float start, float sweep, boolean useCenter) {
        // Only the bounding box is shifted; start and sweep angles are passed in degrees
        // unchanged.
        if (owner.paint != null && owner.cacheCanvas != null) {
            float l2 = l + owner.offsetX;
            float t2 = t + owner.offsetY;
            float r2 = r + owner.offsetX;
            float b2 = b + owner.offsetY;
            RectF rect = new RectF(l2, t2, r2, b2);
            owner.paint.setStyle(s);
            owner.cacheCanvas.drawArc(rect, start, sweep, useCenter, owner.paint);
        }
    }

    @Override
    public void setTypeface(Typeface tf) {
        if (owner.paint != null)
            owner.paint.setTypeface(tf);
    }

    @Override
    public void drawText(String text, float x, float y) {
        if (owner.paint != null && owner.cacheCanvas != null) {
            float x2 = x + owner.offsetX;
            float y2 = y + owner.offsetY;
            // The shared Paint is left in FILL style after text is drawn.
            owner.paint.setStyle(Style.FILL);
            owner.cacheCanvas.drawText(text, x2, y2, owner.paint);
        }
    }

    @Override
    public void drawImage(String key, int left, int top, int right, int bottom) {

        final ImageCache c = ImageCache.getInstance();

        if (c != null) {
            final Context ctx = OBDIICommanderApplication.getAppContext();

            // A cached image is skipped when there is no cache canvas, and no load is started
            // either, because the key is already cached.
            if (c.isCached(key)) {
                if (owner.cacheCanvas != null) {
                    final byte[] d = c.getData(key);
                    if (d != null) {
                        try {
                            ByteArrayInputStream inputStream = new ByteArrayInputStream(d);
                            final Drawable dArray = Drawable.createFromStream(inputStream, null);

                            // Bounds are used as given, without the offset shift applied to shapes
                            // and text.
                            dArray.setBounds(left, top, right, bottom);
                            dArray.draw(owner.cacheCanvas);
                            // A decode or draw failure, including a null Drawable, is swallowed by
                            // the catch below.
                            inputStream.close();
                        } catch (Throwable t) { }
                    }
                }
            } else {
                // On a cache miss the load is started with a callback that does nothing, so the
                // image shows only when a later draw finds it cached.
                c.load(ctx, key, new GuardedImageCallback(this));
            }
        }
    }

    @Override
    public int measureHeight(String s) {
        return owner.paint != null ? owner.textHeight(s, owner.paint) : 0;
    }

    @Override
    public String getMnemonic() {
        return owner.source != null ? owner.source.getMnemonic() : null;
    }

    @Override
    public void setFontSize(float s) {
        if (owner.paint != null)
            owner.paint.setTextSize(s);
    }

    @Override
    public void translate(float x, float y) {
        // Translate takes no offset; it moves the origin, so later offset-shifted draws are
        // displaced by x and y as well.
        if (owner.cacheCanvas != null)
            owner.cacheCanvas.translate(x, y);
    }

    @Override
    public void scale(float sx, float sy, float px, float py) {
        // The pivot gets the offset shift, so scaling about (0, 0) with offsetX 10 scales about
        // x=10.
        if (owner.cacheCanvas != null)
            owner.cacheCanvas.scale(sx, sy, owner.offsetX + px, owner.offsetY + py);
    }

    @Override
    public void setPropertyValue(int i, String val) {
        if (i >= 0 && i < owner.values.length)
            owner.values[i] = val;
    }

    @Override
    public void drawRect(Style s, float l, float t, float r, float b) {
        if (owner.paint != null && owner.cacheCanvas != null) {
            float l2 = l + owner.offsetX;
            float t2 = t + owner.offsetY;
            float r2 = r + owner.offsetX;
            float b2 = b + owner.offsetY;
            owner.paint.setStyle(s);
            owner.cacheCanvas.drawRect(l2, t2, r2, b2, owner.paint);
        }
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
        // NaN without a source; test it with Double.isNaN.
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
        // save and restore bracket transforms so rotate, scale and translate do not carry into
        // later drawing; both are skipped without a cache canvas.
        if (owner.cacheCanvas != null)
            owner.cacheCanvas.save();
    }

    @Override
    public void restore() {
        if (owner.cacheCanvas != null)
            owner.cacheCanvas.restore();
    }
}
