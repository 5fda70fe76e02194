/*
 * Image-load callback holding a guarded drawing adapter; a completed load triggers no action.
 */
package com.evvelix.obdii;

class GuardedImageCallback implements ImageLoadCallback {

    final GuardedDrawCommands adapter;

    GuardedImageCallback(GuardedDrawCommands adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onImageLoaded(String key, byte[] data) {
    }
}
