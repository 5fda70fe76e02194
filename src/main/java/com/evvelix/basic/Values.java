/*
 * Passes each BASIC argument conversion straight to the engine's ScriptValues, so the BASIC
 * functions and the interpreter's functions convert values and format calls alike.
 */
package com.evvelix.basic;

import com.evvelix.script.ScriptValues;

/**
 * Argument conversions for the BASIC functions.
 */
public final class Values {
    public static String asString(Expression expression) {
        return ScriptValues.asString(expression);
    }

    public static int asInt(Expression expression) {
        return ScriptValues.asInt(expression);
    }

    public static double asDouble(Expression expression) {
        return ScriptValues.asDouble(expression);
    }

    /**
     * Builds the call's text from its name and arguments.
     */
    public static String describe(String name, Expression[] args) {
        return ScriptValues.format(name, args);
    }
}
