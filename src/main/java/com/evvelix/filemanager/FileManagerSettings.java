/*
 * Holds the file manager's process-wide state in static fields: an app sets the listener and
 * flags, and FileManagerActivity and FileListFragment read them when they run.
 */
package com.evvelix.filemanager;

/**
 * The file manager's settings: the app's listener, and the flags that switch its file actions on.
 */
public final class FileManagerSettings {
    /**
     * Null until setListener is called; the activity and fragment use it without a null check, so
     * it needs setting before the file manager opens.
     */
    private static FileManagerListener listener;
    /**
     * All four flags start false, so each action stays hidden until an app turns it on.
     */
    private static boolean createEnabled;
    private static boolean duplicateEnabled;
    private static boolean deleteEnabled;
    private static boolean renameEnabled;

    public static void setListener(FileManagerListener fileManagerListener) {
        listener = fileManagerListener;
    }

    public static FileManagerListener getListener() {
        return listener;
    }

    public static void setCreateEnabled(boolean enabled) {
        createEnabled = enabled;
    }

    public static boolean isCreateEnabled() {
        return createEnabled;
    }

    public static void setDuplicateEnabled(boolean enabled) {
        duplicateEnabled = enabled;
    }

    public static boolean isDuplicateEnabled() {
        return duplicateEnabled;
    }

    public static void setDeleteEnabled(boolean enabled) {
        deleteEnabled = enabled;
    }

    public static boolean isDeleteEnabled() {
        return deleteEnabled;
    }

    public static void setRenameEnabled(boolean enabled) {
        renameEnabled = enabled;
    }

    public static boolean isRenameEnabled() {
        return renameEnabled;
    }
}
