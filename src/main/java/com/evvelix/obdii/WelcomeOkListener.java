package com.evvelix.obdii;

import android.content.DialogInterface;

/**
 * OK handler for the welcome dialog; clicking only dismisses it.
 */
final class WelcomeOkListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(final DialogInterface dialog, int which) {
    }
}
