/*
 * Pairs a label with the folder it names; toString gives the label, which the root spinner's
 * ArrayAdapter shows for each entry.
 */
package com.evvelix.filemanager;

import java.io.File;

/**
 * A named place to browse.
 */
public class Bookmark {
    private final String label;
    private final File directory;

    public Bookmark(String label, File directory) {
        this.label = label;
        this.directory = directory;
    }

    public File getDirectory() {
        return directory;
    }

    @Override
    public String toString() {
        return label;
    }
}
