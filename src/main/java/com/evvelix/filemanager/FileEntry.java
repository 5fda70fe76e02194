package com.evvelix.filemanager;

import java.io.File;

/**
 * A file in a list, with its icon; an icon of 0 means the default one.
 */
public class FileEntry {
    private final File file;
    private final int iconResource;

    public FileEntry(File file, int iconResource) {
        this.file = file;
        this.iconResource = iconResource;
    }

    public File getFile() {
        return file;
    }

    public int getIconResource() {
        return iconResource;
    }
}
