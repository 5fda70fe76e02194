package com.evvelix.obdii.expr;

import java.io.IOException;

/**
 * The characters the Lexer reads. readChar and beginToken throw IOException at the end of the
 * input; backup gives characters back to be read again.
 */
public interface CharStream {
    char readChar() throws IOException;

    /** Starts a new token with the next character. */
    char beginToken() throws IOException;

    void backup(int amount);

    /** The text from the start of the token to the last character read. */
    String getImage();

    int getBeginLine();

    int getBeginColumn();

    int getEndLine();

    int getEndColumn();
}
