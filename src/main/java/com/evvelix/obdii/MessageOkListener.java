/*
 * OK handler for message dialogs. Its body is empty, so clicking only dismisses the dialog.
 */
package com.evvelix.obdii;

import android.content.DialogInterface;

final class MessageOkListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(final DialogInterface dialog, int which) {
    }
}
