/*
 * Image-load callback that, when a load finishes, clears the direct adapter's canvas to request a
 * redraw.
 */
package com.evvelix.obdii;

class RedrawImageCallback implements ImageLoadCallback {

    final DirectDrawCommands adapter;

    RedrawImageCallback(DirectDrawCommands adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onImageLoaded(String key, byte[] data) {
        adapter.clearCanvas();
    }
}
