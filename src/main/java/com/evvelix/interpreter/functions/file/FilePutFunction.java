/*
 * Implements the PUT# statement by passing the channel number and text to FileChannels.write.
 */
package com.evvelix.interpreter.functions.file;

import com.evvelix.interpreter.Statement;
import com.evvelix.interpreter.functions.LibraryFunction;

/** PUT# channel, text$: writes text$ to the channel. */
public class FilePutFunction extends LibraryFunction implements Statement {
    public FilePutFunction() {
        super("PUT#", 0, 2, NUMBER, STRING);
    }

    @Override
    public void execute() {
        // The int cast truncates toward zero, so channel 2.9 becomes 2.
        FileChannels.write((int) number(0), text(1));
    }
}
