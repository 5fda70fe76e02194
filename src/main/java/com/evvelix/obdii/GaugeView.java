/*
 * Draws a stack of gauges over a stretched background image and handles their order, hit testing
 * and redraw requests. Each added gauge gets the shared redraw listener, so any gauge change
 * reaches requestRedraw. requestRedraw posts at most one invalidate until onDraw runs. onDraw also
 * updates a frame count and frame rate kept in static fields, which all instances share.
 */
package com.evvelix.obdii;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.evvelix.logging.Logger;

import java.util.Vector;

public class GaugeView extends View {
	private final String tag = getClass().getName();
	
	/**
	 * Gauges in paint order: index 0 is drawn first and sits at the back, and later entries cover
	 * earlier ones.
	 */
	private Vector gauges;
	private Bitmap background;
	private static int drawCount;
	private long lastFrameTime;
	private static double fps;
	private GaugeListener redrawListener;
	/**
	 * Set while a posted invalidate is still waiting for onDraw; further requests before then post
	 * nothing more.
	 */
	private volatile boolean redrawPending;
	
	final void requestRedraw() {
		if (!redrawPending) {
			redrawPending = true;
			postInvalidate();
		}
	}
	
	
	public static int getDrawCount() {
		return drawCount;
	}
	
	
	public static double getFps() {
		return fps;
	}
	
	
	public int gaugeIndexAt(MotionEvent event) {
		int x = (int)event.getX();
		int y = (int)event.getY();
		
		// Walks from the top of the stack down, so the topmost gauge under the touch wins; right
		// and bottom edges are exclusive.
		for (int idx = gauges.size() - 1; idx >= 0; idx--) {
			Gauge gauge = (Gauge)gauges.get(idx);
			if (gauge != null) {
				int tx = gauge.getX();
				int ty = gauge.getY();
				int tw = gauge.getWidth();
				int th = gauge.getHeight();
				if ((x >= tx && x < tx + tw) && (y >= ty && y < ty + th)) {
					return idx;
				}
			}
		}
		// No gauge contains the touch point.
		return -1;
	}
	
	
	public void removeAllGauges() {
		Logger.d(tag, "removeAllGauges> called");
		for (Object obj : gauges) {
			Gauge gauge = (Gauge)obj;
			gauge.removeListener(redrawListener);
			gauge.invalidate();
		}
		gauges.removeAllElements();
		requestRedraw();
	}
	
	
	public void removeGaugeAt(int gaugeNumber) {
		Logger.d(tag, "removeGauge(int gaugeNumber)> called");
		if (gaugeNumber >= 0 && gaugeNumber < gauges.size()) {
			Gauge gauge = getGauge(gaugeNumber);
			if (gauge != null) {
				removeGauge(gauge);
			}
		}
	}
	
	
	public void addGauge(Gauge gauge) {
		Logger.d(tag, "addGauge> called");
		
		if (!gauges.contains(gauge)) {
			gauge.addListener(redrawListener);
			gauges.add(gauge);
			requestRedraw();
		}
	}
	
	
	public Gauge getGauge(int gaugeNumber) {
		Logger.d(tag, "getGauge> called");
		if (gaugeNumber >= 0 && gaugeNumber < gauges.size()) {
			return (Gauge)gauges.get(gaugeNumber);
		}
		return null;
	}
	
	
	public void removeGauge(Gauge gauge) {
		Logger.d(tag, "removeGauge(Gauge gauge)> called");
		if (gauges.contains(gauge)) {
			gauge.removeListener(redrawListener);
			gauges.remove(gauge);
			gauge.invalidate();
			requestRedraw();
		}
	}
	
	
	/**
	 * index must be a valid position, because Vector.remove throws otherwise.
	 */
	public void sendToBack(int index) {
		Logger.d(tag, "pushToBack> called");
		Gauge gauge = (Gauge)gauges.remove(index);
		if (gauge != null) {
			gauges.add(0, gauge);
			requestRedraw();
		}
	}
	
	
	public void bringToFront(int index) {
		Logger.d(tag, "bringToFront> called");
		Gauge gauge = (Gauge)gauges.remove(index);
		if (gauge != null) {
			gauges.add(gauge);
			requestRedraw();
		}
	}
	
	
	public int getGaugeCount() {
		return gauges.size();
	}
	
	
	/**
	 * Returns the live vector, so changes made through it bypass listener registration and redraw
	 * requests.
	 */
	public Vector getGaugeList() {
		Logger.d(tag, "getGaugeList> called");
		return gauges;
	}
	
	
	public GaugeView(Context context) {
		super(context);
		gauges = new Vector();
		redrawListener = new GaugeViewRedrawListener(this);
		background = BitmapFactory.decodeResource(getResources(), R.drawable.linen2);
	}
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		Logger.d(tag, "onDraw> called");
		// Cleared first, so a request made during drawing posts a new frame.
		redrawPending = false;
		Rect area = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
		canvas.drawBitmap(background, null, area, null);
		if (gauges != null) {
			for (Object obj : gauges) {
				Gauge gauge = (Gauge)obj;
				gauge.draw(canvas);
			}
		}
		long thisFrameEnd = System.currentTimeMillis();
		// fps is the rate implied by the gap since the previous frame, e.g. 40 ms gives 25; the
		// first frame measures from time 0 and so reads near zero.
		long elapsed = thisFrameEnd - lastFrameTime;
		if (elapsed != 0) {
			fps = 1000d / (double)elapsed;
		}
		else {
			fps = Double.POSITIVE_INFINITY;
		}
		drawCount++;
		lastFrameTime = thisFrameEnd;
	}
}
