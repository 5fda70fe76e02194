/*
 * Token kind numbers shared by the Lexer, Token and the parser. UnaryOperation compares its
 * operator with TILDE and also uses the kind as an index into Lexer.jjstrLiteralImages to print
 * the operator.
 */
package com.evvelix.obdii.expr;

/**
 * The token kinds the Lexer produces. Kinds 1 to 5 are white space, which the Lexer skips.
 */
public interface ParserConstants {
    /**
     * Kind 0 marks the end of the input.
     */
    int EOF = 0;
    int LPAREN = 6;
    int RPAREN = 7;
    int AND = 8;
    int OR = 9;
    int EQ = 10;
    int NE = 11;
    int GT = 12;
    int GE = 13;
    int LT = 14;
    int LE = 15;
    int POWER = 16;
    int MULTIPLY = 17;
    int DIVIDE = 18;
    int MODULO = 19;
    int PLUS = 20;
    int MINUS = 21;
    int TILDE = 22;
    int SHIFT_LEFT = 23;
    int SHIFT_RIGHT = 24;
    int BIT_AND = 25;
    int BIT_OR = 26;
    int BIT_XOR = 27;
    int POLY = 28;
    int IF = 29;
    int ACOS = 30;
    int ASIN = 31;
    int ATAN = 32;
    int COS = 33;
    int EXP = 34;
    int EXP10 = 35;
    int LOG = 36;
    int LOG10 = 37;
    int SIN = 38;
    int SQRT = 39;
    int TAN = 40;
    int COMMA = 41;
    int SPEED_OF_LIGHT = 42;
    int EULER = 43;
    int GRAVITY = 44;
    int PI = 45;
    int IDENTIFIER = 46;
    int CHARACTER_LITERAL = 47;
    int INTEGER_LITERAL = 48;
    int FLOATING_POINT_LITERAL = 49;
    /**
     * The numbering jumps from 49 to 51, so no constant here has the value 50.
     */
    int STRING_LITERAL = 51;
}
