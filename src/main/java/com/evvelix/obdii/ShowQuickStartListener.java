/*
 * Neutral-button handler for the welcome dialog that opens the quick start dialog on the Activity
 * given at construction.
 */
package com.evvelix.obdii;

import android.app.Activity;
import android.content.DialogInterface;

final class ShowQuickStartListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    ShowQuickStartListener(
            final Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        DialogHelper.showQuickStartDialog(activity);
    }
}
