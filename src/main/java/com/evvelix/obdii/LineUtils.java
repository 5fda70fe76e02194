package com.evvelix.obdii;

import android.content.Context;

import java.io.File;

/**
 * A set of utilities for operating on strings that have line-breaks inside them.  Line breaks are expected to be in the
 * form of "\n" (line-feed) characters, and only '\n' is treated as a line-break character.
 */
public class LineUtils {

  /**
   * Returns the number of occurrences of '\n' in the given string, plus one.
   *
   * @param text the string to search for newline characters.
   * @return the number of lines, defined as the number of '\n' characters plus one, or one for a string with no line breaks.
   */
  public static int countLines(String text) {
    int nextOffset = 0;
    int count = 1;  // If there's no "\n", there's a single line.

    // indexOf plus one is the offset just past the newline. It becomes 0 only when no newline is
    // left, which ends the loop. For "a\nb\n" this counts 3. A null text throws.
    while ((nextOffset = text.indexOf("\n", nextOffset) + 1) != 0) {
      count++;
    }

    return count;
  }

  /**
   * Returns the offset just past the given number of line breaks.
   *
   * @param text the string to examine.
   * @param lineNumber the number of line breaks to skip.  If zero is passed, the offset zero is returned.
   * @return the offset, zero if the string has fewer line breaks, or -1 for a negative line number.
   */
  public static int lineOffset(String text, int lineNumber) {
    int result;

    if (lineNumber > 0) {
      // Starting at -1 searches from 0, because indexOf treats a negative start as 0.
      int nextOffset = -1;
      int count = 0;

      do {
        result = text.indexOf("\n", nextOffset) + 1;

        if (result == 0) {
          break;
        }

        if (++count == lineNumber) {
          break;
        }

        nextOffset = result;
      } while (true);
    } else {
      if (lineNumber == 0) {
        result = 0;
      } else {
        result = -1;
      }
    }

    return result;
  }

  /**
   * Returns the app's storage path, preferring the external files directory.
   * @param context the Android context.
   * @return the path, or null if no directory is available.
   */
  static String getStoragePath(Context context) {
    String result;

    // getExternalFilesDir returns null when external storage is unavailable. Internal storage is
    // used then.
    File dir = context.getExternalFilesDir(null);

    if (dir == null) {
      dir = context.getFilesDir();
    }

    if (dir == null) {
      result = null;
    } else {
      result = dir.getAbsolutePath();
    }

    return result;
  }
}
