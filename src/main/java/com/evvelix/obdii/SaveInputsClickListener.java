/*
 * Dialog handler that stores each row's trimmed input in the gauge's values, runs its edit
 * statement, invalidates it, then notifies the optional callback.
 */
package com.evvelix.obdii;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TableRow;

class SaveInputsClickListener implements DialogInterface.OnClickListener {

    final ScriptGauge owner;
    final TableRow[] rows;
    final EditText[] texts;
    final InputSavedCallback callback;

    SaveInputsClickListener(ScriptGauge owner,
                            TableRow[] rows,
                            EditText[] texts,
                            InputSavedCallback callback) {
        this.owner = owner;
        this.rows = rows;
        this.texts = texts;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // snapshot entered text to variables
        for (int i = 0; i < rows.length; i++) {
            // Index i is shared by rows, texts and values, so texts and values need at least
            // rows.length entries.
            owner.values[i] = texts[i].getText().toString().trim();
        }

        // Values are stored first so the statement sees the new input.
        owner.runStatement(owner.editStatement);
        owner.invalidate();

        if (callback != null)
            callback.onEdited();
    }
}
