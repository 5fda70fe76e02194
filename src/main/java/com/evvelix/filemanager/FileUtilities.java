package com.evvelix.filemanager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File operations the file manager and its app share.
 */
public final class FileUtilities {
    /** Deletes the folder with everything in it, or the file; true when it is gone. */
    public static boolean deleteDirectory(File directory) {
        File[] children = directory.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDirectory(child);
            }
        }
        return directory.delete() || !directory.exists();
    }

    /** The file's contents, or null when it cannot be read. */
    public static byte[] readBytes(File file) {
        try {
            InputStream in = new FileInputStream(file);
            try {
                byte[] data = new byte[(int) file.length()];
                int length = 0;
                for (int n; length < data.length && (n = in.read(data, length, data.length - length)) > 0; ) {
                    length += n;
                }
                return length == data.length ? data : java.util.Arrays.copyOf(data, length);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /** Writes the bytes over the file; false when it cannot be written. */
    public static boolean writeBytes(File file, byte[] data) {
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                out.write(data);
            } finally {
                out.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean copyFile(File from, File to) {
        byte[] data = readBytes(from);
        return data != null && writeBytes(to, data);
    }
}
