/*
 * A statement (type 0) taking one required number; execute hands that channel to
 * FileChannels.close.
 */
package com.evvelix.interpreter.functions.file;

import com.evvelix.interpreter.Statement;
import com.evvelix.interpreter.functions.LibraryFunction;

/** CLOSE# channel: closes the file on the channel. */
public class FileCloseFunction extends LibraryFunction implements Statement {
    public FileCloseFunction() {
        super("CLOSE#", 0, 1, NUMBER);
    }

    @Override
    public void execute() {
        // The cast truncates, so 2.9 closes channel 2; closing an unopened channel does nothing.
        FileChannels.close((int) number(0));
    }
}
