/*
 * Toolbar redo button handler: each click calls redo on the toolbar's controller.
 * ToolbarScrollView passes that same controller in.
 */
package com.evvelix.obdii;

import android.view.View;

class RedoClickListener implements View.OnClickListener
{
    final ToolbarScrollView toolbar;
    final ParameterFragment controller;

    RedoClickListener(ToolbarScrollView toolbar, ParameterFragment controller) {
        this.toolbar = toolbar;
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        toolbar.controller.redo();
    }
}
