/*
 * Reads the whole stream into one string at construction and records each character's 1-based line
 * and column, so token positions become array lookups. A cursor starts before the first character.
 * beginToken marks where a token starts and reads one character, readChar advances, and backup
 * steps back. getImage and the position getters then read between the token start and the cursor.
 */
package com.evvelix.obdii.expr;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A CharStream over the whole text of an InputStream, read at once.
 */
class InputCharStream implements CharStream {
    private final String text;
    private final int[] lines;
    private final int[] columns;
    private int position = -1;
    /**
     * Index of the first character of the current token, set by beginToken to the character it is
     * about to read.
     */
    private int tokenStart;

    InputCharStream(InputStream stream) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[1024];
            // The loop ends when read returns 0 or -1, so a stream that returns no bytes also ends
            // the formula.
            for (int n; (n = stream.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // What was read before the failure is the formula.
        }
        text = new String(bytes.toByteArray());
        lines = new int[text.length()];
        columns = new int[text.length()];
        int line = 1;
        int column = 0;
        for (int i = 0; i < text.length(); i++) {
            lines[i] = line;
            // A newline takes the next column on its own line before the count restarts; for
            // "a\nb" the lines are 1,1,2 and the columns 1,2,1.
            columns[i] = ++column;
            if (text.charAt(i) == '\n') {
                line++;
                column = 0;
            }
        }
    }

    @Override
    public char readChar() throws IOException {
        // Reading past the last character throws instead of returning a sentinel character.
        if (position + 1 >= text.length()) {
            throw new IOException("end of formula");
        }
        return text.charAt(++position);
    }

    @Override
    public char beginToken() throws IOException {
        tokenStart = position + 1;
        return readChar();
    }

    @Override
    public void backup(int amount) {
        position -= amount;
    }

    @Override
    public String getImage() {
        return text.substring(tokenStart, position + 1);
    }

    @Override
    public int getBeginLine() {
        return at(lines, tokenStart);
    }

    @Override
    public int getBeginColumn() {
        return at(columns, tokenStart);
    }

    @Override
    public int getEndLine() {
        return at(lines, position);
    }

    @Override
    public int getEndColumn() {
        return at(columns, position);
    }

    /** Past the ends, the first or last character's place; 1 for an empty text. */
    private static int at(int[] places, int index) {
        return places.length == 0 ? 1 : places[Math.max(0, Math.min(index, places.length - 1))];
    }
}
