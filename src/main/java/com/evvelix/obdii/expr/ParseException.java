package com.evvelix.obdii.expr;

/**
 * A formula that does not parse. currentToken is the last token read correctly.
 */
public class ParseException extends Exception {
    public Token currentToken;

    public ParseException(Token currentToken, String message) {
        super(message);
        this.currentToken = currentToken;
    }
}
