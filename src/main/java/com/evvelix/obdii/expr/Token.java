package com.evvelix.obdii.expr;

/**
 * A token of a formula: its kind (see ParserConstants), its text and where it stands, with
 * 1-based lines and columns.
 */
public class Token {
    public int kind;
    public String image;
    public int beginLine;
    public int beginColumn;
    public int endLine;
    public int endColumn;

    public static Token create(int kind, String image) {
        Token token = new Token();
        token.kind = kind;
        token.image = image;
        return token;
    }
}
