package com.evvelix.obdii;

import android.content.DialogInterface;

import com.evvelix.obdii.params.DatabaseManager;

/**
 * The button listener for the "reset" button in the "reset" confirmation dialog.
 */
class ResetConfirmListener implements DialogInterface.OnClickListener {

    /**
     * The outer instance of the inner click listener.
     */
    final ResetButtonListener owner;

    /**
     * Creates a new instance.
     *
     * @param owner the outer instance of the inner click listener.
     */
    ResetConfirmListener(ResetButtonListener owner) {
        this.owner = owner;
    }

    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // commanderActivity is set only when the host is an OBDIICommanderActivity. Under any
        // other host this line throws.
        DatabaseManager dbm = owner.settingsFragment.commanderActivity.getDatabase();

        if (dbm != null) {
            // Dropping before creating leaves empty tables. Without a database nothing is
            // reset.
            dbm.dropTables();
            dbm.createTables();
        }
    }
}
