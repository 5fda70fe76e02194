/*
 * Turns the engine's error strings into ArgumentException, the one exception for both wrong counts
 * and wrong kinds.
 */
package com.evvelix.interpreter.error;

import com.evvelix.interpreter.Expression;
import com.evvelix.script.args.ArgumentChecks;

/**
 * The interpreter's argument checks, made by the engine's one set of checks.
 */
public final class ArgumentCheck {
    /**
     * n serves as both the least and the most count, so exactly n arguments pass.
     */
    public static void requireCount(int n, Expression[] arguments) throws ArgumentException {
        fail(ArgumentChecks.countError(n, n, arguments));
    }

    public static void requireNumber(int index, Expression[] arguments) throws ArgumentException {
        fail(ArgumentChecks.typeError(index, arguments, Expression.NUMBER));
    }

    /**
     * Adds no integer test of its own; it accepts whatever requireNumber accepts.
     */
    public static void requireInteger(int index, Expression[] arguments) throws ArgumentException {
        requireNumber(index, arguments);
    }

    public static void requireString(int index, Expression[] arguments) throws ArgumentException {
        fail(ArgumentChecks.typeError(index, arguments, Expression.STRING));
    }

    /**
     * A null message means the check passed.
     */
    private static void fail(String error) throws ArgumentException {
        if (error != null) {
            throw new ArgumentException(error);
        }
    }
}
