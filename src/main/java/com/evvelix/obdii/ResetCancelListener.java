package com.evvelix.obdii;

import android.content.DialogInterface;

/**
 * The button listener for the "cancel" button in the "reset" confirmation dialog.
 */
class ResetCancelListener implements DialogInterface.OnClickListener {

    /**
     * The outer instance of the inner click listener.
     */
    final ResetButtonListener owner;

    /**
     * Creates a new instance.
     *
     * @param owner the outer instance of the inner click listener.
     */
    ResetCancelListener(ResetButtonListener owner) {
        // Any dialog button click dismisses the dialog. The cancel handler therefore does nothing,
        // and the database is left untouched.
        this.owner = owner;
    }

    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Do nothing.
    }
}
