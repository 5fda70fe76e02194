package com.evvelix.interpreter.functions.file;

import com.evvelix.interpreter.functions.LibraryFunction;

/** READLINE#(channel): the next line read from the channel, or no value at the end of the file. */
public class FileReadLineFunction extends LibraryFunction {
    public FileReadLineFunction() {
        super("READLINE#", STRING, 1, NUMBER);
    }

    @Override
    public Object evaluate() {
        return FileChannels.read((int) number(0), true);
    }
}
