/*
 * Toolbar zoom-out button handler: each click calls zoomOut on the toolbar's controller, the same
 * fragment ToolbarScrollView passes in.
 */
package com.evvelix.obdii;

import android.view.View;

class TableZoomOutClickListener implements View.OnClickListener
{
    final ToolbarScrollView toolbar;
    final ParameterFragment controller;

    TableZoomOutClickListener(ToolbarScrollView toolbar, ParameterFragment controller) {
        this.toolbar = toolbar;
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        toolbar.controller.zoomOut();
    }
}
