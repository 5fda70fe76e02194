/*
 * Dialog click listener that holds a gauge but ignores every click, whichever button was pressed.
 */
package com.evvelix.obdii;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {

    final ScriptGauge owner;

    NoOpClickListener(ScriptGauge owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // no-op intentionally
    }
}
