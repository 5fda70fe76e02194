package com.evvelix.filemanager;

/**
 * The file manager's settings: the app's listener, and the flags that switch its file actions on:
 * primary creates a file, secondary duplicates one, tertiary deletes and quaternary renames.
 */
public final class FileManagerSettings {
    private static FileManagerListener listener;
    private static boolean primaryFlag;
    private static boolean secondaryFlag;
    private static boolean tertiaryFlag;
    private static boolean quaternaryFlag;

    public static void setListener(FileManagerListener fileManagerListener) {
        listener = fileManagerListener;
    }

    public static FileManagerListener getListener() {
        return listener;
    }

    public static void setPrimaryFlag(boolean flag) {
        primaryFlag = flag;
    }

    public static boolean getPrimaryFlag() {
        return primaryFlag;
    }

    public static void setSecondaryFlag(boolean flag) {
        secondaryFlag = flag;
    }

    public static boolean getSecondaryFlag() {
        return secondaryFlag;
    }

    public static void setTertiaryFlag(boolean flag) {
        tertiaryFlag = flag;
    }

    public static boolean getTertiaryFlag() {
        return tertiaryFlag;
    }

    public static void setQuaternaryFlag(boolean flag) {
        quaternaryFlag = flag;
    }

    public static boolean getQuaternaryFlag() {
        return quaternaryFlag;
    }
}
