package com.evvelix.interpreter.functions.file;

import com.evvelix.interpreter.Statement;
import com.evvelix.interpreter.functions.LibraryFunction;

/** PRINTLINE# channel, text$: writes text$ and a line break to the channel. */
public class FilePrintLineFunction extends LibraryFunction implements Statement {
    public FilePrintLineFunction() {
        super("PRINTLINE#", 0, 2, NUMBER, STRING);
    }

    @Override
    public void execute() {
        FileChannels.write((int) number(0), text(1) + "\n");
    }
}
