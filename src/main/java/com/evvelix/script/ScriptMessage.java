package com.evvelix.script;

/**
 * A message from the parser about one line of the program.
 */
public class ScriptMessage {
    private final int line;
    private final String text;

    public ScriptMessage(int line, String text) {
        this.line = line;
        this.text = text;
    }

    public int getLine() {
        return line;
    }

    @Override
    public String toString() {
        return String.format("Line %d: %s", line, text);
    }
}
