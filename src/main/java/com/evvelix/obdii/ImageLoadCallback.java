package com.evvelix.obdii;

/**
 * data is null when the load failed or produced no bytes.
 */
public interface ImageLoadCallback
{
    void onLoaded(String resourceId, byte[] data);
}
