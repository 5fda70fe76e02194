package com.evvelix.obdii.expr;

/**
 * A character no formula token starts with, or a token the input ends inside.
 */
public class LexException extends RuntimeException {
    public LexException(boolean eofSeen, int lexState, int errorLine, int errorColumn, String errorAfter,
            char curChar, int reason) {
        super(eofSeen && errorAfter.length() > 0
                ? String.format("Calibration ends inside \"%s\"", errorAfter)
                : String.format("Unexpected character '%c' at line %d, column %d", curChar, errorLine, errorColumn));
    }
}
