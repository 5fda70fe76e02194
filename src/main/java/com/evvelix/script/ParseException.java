package com.evvelix.script;

/**
 * A syntax or argument error, at the program line it names.
 */
public class ParseException extends ScriptException {
    private final int line;

    public ParseException(int line, String message) {
        super(message);
        this.line = line;
    }

    public int getLine() {
        return line;
    }
}
