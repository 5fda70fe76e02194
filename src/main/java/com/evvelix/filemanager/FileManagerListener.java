package com.evvelix.filemanager;

import java.io.File;

/**
 * What the file manager asks of the app: where to start, which files to show and open, and how
 * to make a new file.
 */
public interface FileManagerListener {
    /** Writes a new file's first contents; false when it cannot. */
    boolean createFile(File file);

    boolean isVisible(Object node);

    /** The places to browse; the first is where browsing starts. */
    Bookmark[] getRoots();

    /** The activity a supported file opens in, given the file's Uri as its data. */
    Class getEditorClass();

    boolean isSupported(File file);

    /** True for a file or folder that must not be created in, duplicated, deleted or renamed. */
    boolean isReadOnly(Object node);

    /** The icon for a file, or 0 for the default one. */
    int getIconResource(File file);
}
