/*
 * Receives a resource by url from ImageCache; data is null when loading failed.
 */
package com.evvelix.obdii;

public interface ImageLoadCallback
{
    void onImageLoaded(String resourceId, byte[] data);
}
