/*
 * Runnable that lets ImageCache.load fetch a web url on a new thread. run calls downloadResource,
 * which fills the cache and then invokes the callback on that thread.
 */
package com.evvelix.obdii;

import android.content.Context;

class ResourceLoadTask implements Runnable
{
    final ImageCache loader;
    final Context context;
    final String url;
    final ImageLoadCallback callback;

    ResourceLoadTask(ImageCache loader,
                     Context context,
                     String url,
                     ImageLoadCallback callback)
    {
        this.loader = loader;
        this.context = context;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run()
    {
        loader.downloadResource(context, url, callback);
    }
}
