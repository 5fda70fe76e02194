package com.evvelix.obdii;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

// loads resources from assets, files or the network, caches
// them as byte arrays and informs a callback of load success
// or failure (null data on failure).
public class ImageCache
{
    /**
     * Created lazily by getInstance, so all callers share one map for as long as the process
     * lives.
     */
    private static ImageCache instance = null;
    final private String tag = getClass().getName();
    /**
     * Maps url to bytes. A null entry records a failed or empty load, so that url is never fetched
     * again. Synchronized, since network loads write it from their own threads.
     */
    private Map cache = null;

    private ImageCache()
    {
        cache = Collections.synchronizedMap(new HashMap());
    }

    public static ImageCache getInstance()
    {
        if(instance == null)
        {
            instance = new ImageCache();
        }
        return instance;
    }

    /**
     * Returns null for an unknown scheme, when no network is active, or on a non-200 reply. I/O
     * errors are thrown on to downloadResource.
     */
    private static InputStream openStream(Context context, String url) throws IOException
    {
        InputStream result = null;
        if(url.startsWith("assets://"))
        {
            AssetManager assets = context.getAssets();
            if(assets != null)
            {
                String subPath = url.substring(9);
                if(subPath != null)
                {
                    result = assets.open(subPath);
                }
            }
        }
        else if(url.startsWith("http://") || url.startsWith("https://"))
        {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                    Context.CONNECTIVITY_SERVICE);

            // if there is a connection
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if ((networkInfo != null) && networkInfo.isConnected())
            {
                URL rescUrl = new URL(url);
                if (rescUrl != null)
                {
                    HttpURLConnection rescCon = (HttpURLConnection) rescUrl.openConnection();
                    if (rescCon != null)
                    {
                        // A connect that takes longer than 15 s, or a read that stalls for more
                        // than 10 s, throws an IOException, which downloadResource turns into a
                        // cached null.
                        rescCon.setReadTimeout(10000 /* milliseconds */);
                        rescCon.setConnectTimeout(15000 /* milliseconds */);
                        rescCon.setRequestMethod("GET");
                        rescCon.setDoInput(true);
                        // Starts the query
                        rescCon.connect();
                        int connectionResult = rescCon.getResponseCode();
                        if (connectionResult == HttpURLConnection.HTTP_OK)
                        {
                            result = rescCon.getInputStream();
                        }
                        else
                        {
                            // On a non-200 reply the connection is closed and null is returned,
                            // which then gets cached as a failure.
                            rescCon.disconnect();
                        }
                    }
                }
            }
        }
        else if(url.startsWith("file://"))
        {
            String subPath = url.substring(7);
            if(subPath != null)
            {
                result = new FileInputStream(subPath);
            }
        }
        return result;
    }

    private void notifyCallback(String url, byte[] data, ImageLoadCallback callback)
    {
        if(callback != null)
        {
            callback.onImageLoaded(url, data);
        }
    }

    /**
     * Copies the stream in 4 KiB chunks. Every path, exceptions included, stores an entry for url
     * before calling the callback, so a later load is answered from the map. Runs on the caller's
     * thread, which for web urls is the thread that load started.
     */
    final void downloadResource(Context context,
                                String url,
                                ImageLoadCallback callback)
    {
        InputStream inputStream = null;
        try
        {
            inputStream = openStream(context, url);
            if(inputStream != null)
            {
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                byte buf[] = new byte[4096];
                int bytesRead;
                while ((bytesRead = inputStream.read(buf)) != -1)
                {
                    outputStream.write(buf, 0, bytesRead);
                }
                if (outputStream.size() > 0)
                {
                    byte[] data = outputStream.toByteArray();
                    cache.put(url, data);
                    notifyCallback(url, data, callback);
                }
                else
                {
                    cache.put(url, null);
                    notifyCallback(url, null, callback);
                }
            }
            else
            {
                cache.put(url, null);
                notifyCallback(url, null, callback);
            }
        }
        catch (IOException ex)
        {
            cache.put(url, null);
            notifyCallback(url, null, callback);
        }
        catch (Throwable ex)
        {
            cache.put(url, null);
            notifyCallback(url, null, callback);
        }
        finally
        {
            try
            {
                // The finally block closes the stream after success and failure alike; an error
                // while closing is ignored.
                if (inputStream != null)
                {
                    inputStream.close();
                }
            }
            catch (IOException ex)
            {
            }
        }
    }

    /**
     * A cached entry, including a cached null, is reported at once on the calling thread.
     */
    public void load(Context context,
                             String url,
                             ImageLoadCallback callback)
    {
        Log.d(tag, "loadResource> started, url=" + url);
        if(cache.containsKey(url))
        {
            Log.d(tag, "loadResource> url found in cache");
            notifyCallback(url, (byte[])cache.get(url), callback);
        }
        else
        {
            Log.d(tag, "loadResource> url not found in cache, starting download thread");
            if(url.startsWith("assets://") || url.startsWith("file://"))
            {
                downloadResource(context, url, callback);
            }
            else
            {
                // Web urls are fetched on a new thread, so their callback runs there. The same url
                // requested again before that fetch finishes is not yet in the map, so it starts a
                // second download.
                Thread thread = new Thread(new ResourceLoadTask(this, context, url, callback));
                thread.start();
            }
        }
        Log.d(tag, "loadResource> finished");
    }

    /**
     * Also true for urls whose load failed; getData then returns null.
     */
    public boolean isCached(String url)
    {
        return cache.containsKey(url);
    }

    /**
     * Returns null both for a failed url and for a url never loaded; isCached tells the two cases
     * apart.
     */
    public byte[] getData(String url)
    {
        return (byte[])cache.get(url);
    }
}
