package com.evvelix.obdii;

import android.view.View;

/**
 * Insert-rows button handler; passes the click to insertRowsAtSelection on the toolbar's controller,
 * whose TableModel.insertRows opens blank rows over the selection and moves the rows below down.
 */
class InsertRowsClickListener implements View.OnClickListener
{
    final ToolbarScrollView toolbar;
    final ParameterFragment controller;

    InsertRowsClickListener(ToolbarScrollView toolbar, ParameterFragment controller) {
        this.toolbar = toolbar;
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        toolbar.controller.insertRowsAtSelection();
    }
}
