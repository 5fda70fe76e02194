/*
 * Keeps each channel's reader or writer in one static map shared by all the file functions, with
 * every method synchronized on the class. open must come before read or write on a channel, and
 * close releases the file and frees the number.
 */
package com.evvelix.interpreter.functions.file;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The open file channels, by number. A channel is opened to read ("R"), write ("W") or append
 * ("A"). A failed file operation stops the program with its message.
 */
final class FileChannels {
    private static final Map<Integer, Closeable> channels = new HashMap<Integer, Closeable>();

    static synchronized void open(int channel, String path, String mode) {
        // Reopening a number closes its old file first, so OPEN# 1 twice leaves one file open.
        close(channel);
        try {
            if (mode.equalsIgnoreCase("R")) {
                channels.put(channel, new BufferedReader(new FileReader(path)));
            } else if (mode.equalsIgnoreCase("W") || mode.equalsIgnoreCase("A")) {
                // The append flag is true only for A; W starts the file empty.
                channels.put(channel, new FileWriter(path, mode.equalsIgnoreCase("A")));
            } else {
                // An unknown mode leaves the channel closed, since the old file was closed above.
                throw new IllegalArgumentException("OPEN# mode must be R, W or A, not " + mode);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    static synchronized void close(int channel) {
        // Removing before closing frees the number even when close throws.
        Closeable file = channels.remove(channel);
        try {
            if (file != null) {
                file.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    static synchronized void write(int channel, String text) {
        try {
            ((FileWriter) get(channel, FileWriter.class)).write(text);
        } catch (IOException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /** The next line, or the next character when wholeLine is false; null at the end of the file. */
    static synchronized String read(int channel, boolean wholeLine) {
        BufferedReader reader = (BufferedReader) get(channel, BufferedReader.class);
        try {
            if (wholeLine) {
                return reader.readLine();
            }
            int c = reader.read();
            // read gives -1 at the end of the file, which becomes null like readLine's end.
            return c < 0 ? null : String.valueOf((char) c);
        } catch (IOException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    private static Closeable get(int channel, Class kind) {
        Closeable file = channels.get(channel);
        // isInstance is false for null, so an unopened channel gets the same error; reading
        // channel 3 opened with W fails as not open to read.
        if (!kind.isInstance(file)) {
            throw new IllegalStateException("channel " + channel + " is not open to "
                    + (kind == FileWriter.class ? "write" : "read"));
        }
        return file;
    }
}
