/*
 * Toolbar zoom-in button handler: each click calls zoomIn on the toolbar's controller, the same
 * fragment ToolbarScrollView passes in.
 */
package com.evvelix.obdii;

import android.view.View;

class TableZoomInClickListener implements View.OnClickListener
{
    final ToolbarScrollView toolbar;
    final ParameterFragment controller;

    TableZoomInClickListener(ToolbarScrollView toolbar, ParameterFragment controller) {
        this.toolbar = toolbar;
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        toolbar.controller.zoomIn();
    }
}
