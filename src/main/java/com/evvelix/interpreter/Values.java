/*
 * Gives the interpreter's functions their argument conversions by passing each Expression to the
 * engine's ScriptValues; LibraryFunction's number, text and toString go through here.
 */
package com.evvelix.interpreter;

import com.evvelix.script.ScriptValues;

/**
 * Argument conversions for the interpreter's functions.
 */
public final class Values {
    /**
     * Only this family of conversions adds a float.
     */
    public static float asFloat(Expression expression) {
        return ScriptValues.asFloat(expression);
    }

    public static int asInt(Expression expression) {
        return ScriptValues.asInt(expression);
    }

    public static double asDouble(Expression expression) {
        return ScriptValues.asDouble(expression);
    }

    public static String asString(Expression expression) {
        return ScriptValues.asString(expression);
    }

    public static String format(String name, Expression[] arguments) {
        return ScriptValues.format(name, arguments);
    }
}
