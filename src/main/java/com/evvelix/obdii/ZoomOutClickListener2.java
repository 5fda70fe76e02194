package com.evvelix.obdii;

import android.view.View;

/**
 * Forwards a zoom-out click to zoomOut on the toolbar's controller.
 */
class ZoomOutClickListener2 implements View.OnClickListener
{
    final ToolbarScrollView toolbar;
    final ParameterFragment controller;

    ZoomOutClickListener2(ToolbarScrollView toolbar, ParameterFragment controller) {
        this.toolbar = toolbar;
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        toolbar.controller.zoomOut();
    }
}
