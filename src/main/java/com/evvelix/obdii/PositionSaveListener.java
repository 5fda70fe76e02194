/*
 * Handles OK in the gauge bounds dialog. Each field is parsed by NumberParser.parseIntWithSuffix,
 * with the gauge's current value as the second argument. The result is written straight to the
 * gauge's fields, then the gauge is invalidated and the callback, if any, is told.
 */
package com.evvelix.obdii;

import android.content.DialogInterface;
import android.widget.EditText;

class PositionSaveListener implements DialogInterface.OnClickListener {
	final Gauge owner;
	final EditText xField;
	final EditText yField;
	final EditText widthField;
	final EditText heightField;
	final InputSavedCallback callback;

	PositionSaveListener(Gauge gauge, EditText x, EditText y, EditText width, EditText height,
			InputSavedCallback gaugePositionChangedCallback) {
		owner = gauge;
		xField = x;
		yField = y;
		widthField = width;
		heightField = height;
		callback = gaugePositionChangedCallback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.x = NumberParser.parseIntWithSuffix(xField.getText().toString(), owner.x);
		owner.y = NumberParser.parseIntWithSuffix(yField.getText().toString(), owner.y);
		owner.width = NumberParser.parseIntWithSuffix(widthField.getText().toString(), owner.width);
		owner.height = NumberParser.parseIntWithSuffix(heightField.getText().toString(),
				owner.height);
		// A single invalidate after all four fields are set, so listeners are told once rather
		// than once per field.
		owner.invalidate();

		if (callback != null) {
			callback.onEdited();
		}
	}
}
