package com.evvelix.obdii;

import android.app.AlertDialog;
import android.os.Build;
import android.view.View;

/**
 * The reset button listener.
 */
class ResetButtonListener implements View.OnClickListener {
    /**
     * The outer instance of the fragment.
     */
    final SettingsFragment settingsFragment;

    /**
     * Creates a new instance.
     *
     * @param settingsFragment the outer instance of the fragment.
     */
    ResetButtonListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    /* (non-Javadoc).
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {
        // Uses the activity stored in onAttach, so the fragment must be attached when the button
        // is clicked.
        AlertDialog.Builder builder = new AlertDialog.Builder(settingsFragment.activity);

        builder.setTitle(R.string.reset_database);
        // The forced inverse background is applied only below API level 14.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            builder.setInverseBackgroundForced(true);
        }
        builder.setMessage(R.string.reset_database);
        // Not cancelable: Back does not close it, so the user must choose reset or cancel.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.reset_database, new ResetConfirmListener(this));
        builder.setNegativeButton(android.R.string.cancel, new ResetCancelListener(this));
        builder.show();
    }
}
