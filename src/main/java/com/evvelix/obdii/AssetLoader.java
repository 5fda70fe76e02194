/*
 * Copies bundled app asset folders into a storage folder on the device, while a progress dialog
 * that cannot be cancelled shows status lines. load looks up the storage path, sets running, shows
 * the dialog with a Stop button and starts a new thread that runs the ProcessItemsTask built
 * around this loader. installAsset walks one asset folder recursively. It writes each file as text
 * under targetPath and sends an "Installing" line to the UI thread through postMessage. The
 * running flag is checked before each folder entry, so clearing it ends the copy early.
 */
package com.evvelix.obdii;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.widget.TextView;

import com.evvelix.filemanager.FileUtilities;
import com.evvelix.logging.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class AssetLoader
{
    /**
     * When true, installAsset deletes an existing target folder before copying into it.
     */
    private static final boolean clearExisting = OBDIICommanderApplication.releaseBuild & false;
    private final String tag = getClass().getName();

    Vector messages = new Vector();
    TextView messageView;
    Activity activity;
    Dialog progressDialog;
    /**
     * Set by load; installAsset reads it before each entry, so once it is false the copy stops
     * after the current file.
     */
    boolean running;

    private Thread installThread;
    /**
     * Built once with this loader, so every thread started by load runs this same task object.
     */
    private Runnable installTask = new ProcessItemsTask(this);

    String installPath;

    /** The asset folders to copy. */
    Vector items = new Vector();

    AssetLoader(Activity activity)
    {
        this.activity = activity;
    }

    // copies an asset folder recursively below targetPath
    void installAsset(String assetPath, String targetPath)
    {
        // Copies only when the target folder does not exist yet. mkdir creates just that one
        // level, so targetPath and every parent must already exist. For example, assetPath params
        // with targetPath /sdcard/app creates /sdcard/app/params, and a child a.xml is written to
        // /sdcard/app/params/a.xml.
        AssetManager assets = activity.getAssets();
        if(assets != null)
        {
            String fullPath = targetPath + File.separatorChar + assetPath;
            File existing = new File(fullPath);
            if(clearExisting && existing.exists())
            {
                FileUtilities.deleteDirectory(existing);
            }

            if (existing.exists() == false)
            {
                File destFolder = existing;
                if(destFolder.mkdir())
                {
                    try
                    {
                        String[] subFiles = assets.list(assetPath);
                        if (subFiles != null && subFiles.length > 0)
                        {
                            for(int file = 0; (running && (file < subFiles.length)); file++)
                            {
                                String subPath = assetPath + File.separatorChar + subFiles[file];
                                postMessage(String.format("Installing %s", subPath));

                                // readAsset returns null for a folder and also for an empty or
                                // unreadable file; every such entry is treated as a subfolder and
                                // copied by recursion with the same targetPath.
                                byte[] fileData = AssetLoader.readAsset(activity, subPath);
                                if (fileData != null)
                                {
                                    String paramPath = targetPath + File.separatorChar + subPath;
                                    // The bytes are decoded with the platform default charset
                                    // before they are written as text.
                                    ParameterFile.writeTextFile(paramPath, new String(fileData));
                                }
                                else
                                {
                                    installAsset(subPath, targetPath);
                                }
                            }
                        }
                    }
                    catch (IOException ex)
                    {
                        Logger.logException("tag", "I/O Exception", ex);
                    }
                }
                else
                {
                    Logger.e(tag, "copyAsset> failed to create new folder");
                }
            }
            else
            {
                Logger.e(tag, "copyAsset> asset already on file system");
            }
        }
    }

    /**
     * Reads the whole asset in 1 KiB chunks. It returns null when the asset is empty, cannot be
     * opened or fails while reading, because every exception is swallowed.
     */
    static byte[] readAsset(Context context, String fileName)
    {
        byte[] result = null;
        AssetManager assets = context.getAssets();
        if(assets != null)
        {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            try
            {
                InputStream input = assets.open(fileName);

                byte[] buffer = new byte[1024];
                while (true)
                {
                    int read = input.read(buffer);
                    if (read == -1)
                    {
                        break;
                    }
                    output.write(buffer, 0, read);
                }
                if (output.size() > 0)
                {
                    result = output.toByteArray();
                }
                input.close();
            }
            catch (Exception ex)
            {
            }
        }
        return result;
    }

    /**
     * runOnUiThread hands the text to SetTextTask on the UI thread, so this may be called from a
     * worker thread. A null message is dropped.
     */
    private void postMessage(String message)
    {
        if(message != null)
        {
            activity.runOnUiThread(new SetTextTask(this, message));
        }
    }

    public void load()
    {
        installPath = LineUtils.getStoragePath(activity);
        // Without a storage path nothing happens: no dialog is shown and no thread is started.
        if(installPath != null)
        {
            running = true;
            android.app.AlertDialog.Builder progressDialogBuilder =
                    new android.app.AlertDialog.Builder(activity);
            progressDialogBuilder.setTitle("Installing files");
            messageView = new TextView(activity);
            progressDialogBuilder.setView(messageView);
            // Because the dialog cannot be cancelled, back presses and outside touches do not
            // close it; only its Stop button responds.
            progressDialogBuilder.setCancelable(false);
            progressDialogBuilder.setNegativeButton("Stop", new DialogCancelListener(this));
            progressDialog = progressDialogBuilder.create();
            progressDialog.show();
            installThread = new Thread(installTask);
            installThread.start();
        }
    }

    /** Adds an asset folder to copy. */
    void setFolder(String folder)
    {
        items.add(folder);
    }

    public void queueMessage(String message)
    {
        messages.add(message);
    }
};
