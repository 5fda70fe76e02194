/*
 * A statement taking one required string, the path, which execute deletes directly through
 * java.io.File.
 */
package com.evvelix.interpreter.functions.file;

import com.evvelix.interpreter.Statement;
import com.evvelix.interpreter.functions.LibraryFunction;

/** DELETE path$: deletes the file. */
public class FileDeleteFunction extends LibraryFunction implements Statement {
    public FileDeleteFunction() {
        super("DELETE", 0, 1, STRING);
    }

    @Override
    public void execute() {
        // The result of delete is dropped, so a missing or undeletable file fails without a
        // message.
        new java.io.File(text(0)).delete();
    }
}
