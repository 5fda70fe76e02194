package com.evvelix.obdii;

import android.content.DialogInterface;

/**
 * OK handler for the quick start dialog; its empty body leaves dismissal as the only effect.
 */
final class QuickStartOkListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(final DialogInterface dialog, int which) {
    }
}
