package com.evvelix.filemanager;

/**
 * The file manager settings an app implements and registers through FileManagerSettings.
 */
public interface FileManagerDelegate extends FileManagerListener {
}
