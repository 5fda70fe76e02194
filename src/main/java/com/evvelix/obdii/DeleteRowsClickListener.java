package com.evvelix.obdii;

import android.view.View;

/**
 * Delete-rows button handler; passes the click to deleteSelectedRows on the toolbar's controller,
 * whose TableModel.deleteRows removes the selected rows and moves the rows below up.
 */
class DeleteRowsClickListener implements View.OnClickListener
{
    final ToolbarScrollView toolbar;
    final ParameterFragment controller;

    DeleteRowsClickListener(ToolbarScrollView toolbar, ParameterFragment controller) {
        this.toolbar = toolbar;
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        toolbar.controller.deleteSelectedRows();
    }
}
