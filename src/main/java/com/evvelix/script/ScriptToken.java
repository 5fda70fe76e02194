package com.evvelix.script;

/**
 * One token of a Gauge BASIC program, with where it stands in the text.
 */
public final class ScriptToken {
    public static final int NUMBER = 1;
    public static final int STRING = 2;
    public static final int NAME = 3;
    public static final int SYMBOL = 4;
    public static final int END_OF_LINE = 5;
    public static final int END_OF_TEXT = 6;
    /** A character or string the lexer cannot read; text holds the message. */
    public static final int ERROR = 7;

    public final int kind;
    /** Names are upper-cased; a string holds its contents. */
    public final String text;
    public final Object value;
    public final int line;
    public final int start;
    public final int end;

    ScriptToken(int kind, String text, Object value, int line, int start, int end) {
        this.kind = kind;
        this.text = text;
        this.value = value;
        this.line = line;
        this.start = start;
        this.end = end;
    }

    boolean is(int kind, String text) {
        return this.kind == kind && this.text.equals(text);
    }
}
