package com.evvelix.script;

/**
 * An expression of a Gauge BASIC program: it yields a value when evaluated, and its kind is known
 * when the program is parsed, so that calls can check their arguments before the program runs.
 */
public interface Expression {
    /** The value is a number. */
    int NUMBER = 1;
    /** The value is a string. */
    int STRING = 2;
    /** The value may be read as either. */
    int ANY = NUMBER | STRING;

    /**
     * Returns a Double, Integer, Boolean, String, or null for a variable never assigned.
     */
    Object evaluate();

    /** NUMBER, STRING or ANY; 0 for a call that yields no value. */
    int getType();
}
