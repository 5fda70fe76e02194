/*
 * Image-load callback for the Canvas-backed adapter; a completed load is ignored, so nothing
 * redraws.
 */
package com.evvelix.obdii;

class NoOpImageCallback implements ImageLoadCallback {

    final CanvasDrawCommands adapter;

    NoOpImageCallback(CanvasDrawCommands adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onImageLoaded(String key, byte[] data) {
        // intentionally empty (NO-OP)
    }
}
