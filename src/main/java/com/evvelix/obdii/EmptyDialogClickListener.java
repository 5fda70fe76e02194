/*
 * A dialog button handler that does nothing on click, so pressing that button just lets the dialog
 * close.
 */
package com.evvelix.obdii;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener
{
    final ParameterFragment controller;

    EmptyDialogClickListener(ParameterFragment controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // nothing to do!
    }
}
