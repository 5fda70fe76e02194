package com.evvelix.interpreter.functions.file;

import com.evvelix.interpreter.Statement;
import com.evvelix.interpreter.functions.LibraryFunction;

/** OPEN# channel, path$, mode$: opens a file to read ("R"), write ("W") or append ("A"). */
public class FileOpenFunction extends LibraryFunction implements Statement {
    public FileOpenFunction() {
        super("OPEN#", 0, 3, NUMBER, STRING, STRING);
    }

    @Override
    public void execute() {
        FileChannels.open((int) number(0), text(1), text(2));
    }
}
