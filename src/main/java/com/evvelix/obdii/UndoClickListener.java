/*
 * Toolbar undo button handler: each click calls undo on the toolbar's controller.
 * ToolbarScrollView passes that same controller in.
 */
package com.evvelix.obdii;

import android.view.View;

class UndoClickListener implements View.OnClickListener
{
    final ToolbarScrollView toolbar;
    final ParameterFragment controller;

    UndoClickListener(ToolbarScrollView toolbar, ParameterFragment controller) {
        this.toolbar = toolbar;
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        toolbar.controller.undo();
    }
}
