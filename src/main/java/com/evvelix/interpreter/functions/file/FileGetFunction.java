package com.evvelix.interpreter.functions.file;

import com.evvelix.interpreter.functions.LibraryFunction;

/** GET#(channel): the next character read from the channel, or no value at the end of the file. */
public class FileGetFunction extends LibraryFunction {
    public FileGetFunction() {
        super("GET#", STRING, 1, NUMBER);
    }

    @Override
    public Object evaluate() {
        return FileChannels.read((int) number(0), false);
    }
}
