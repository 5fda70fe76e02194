/*
 * Turns the engine's error strings into BASIC exceptions: each check asks ArgumentChecks for a
 * message and throws when one comes back.
 */
package com.evvelix.basic.validation;

import com.evvelix.basic.Expression;
import com.evvelix.script.args.ArgumentChecks;

/**
 * The BASIC functions' argument checks, made by the engine's one set of checks.
 */
public final class ArgumentValidator {
    /**
     * n is passed as both the least and the most count, so only exactly n arguments pass;
     * checkCount(2, args) rejects one argument or three.
     */
    public static void checkCount(int n, Expression[] args) throws ArgumentCountException {
        String error = ArgumentChecks.countError(n, n, args);
        if (error != null) {
            throw new ArgumentCountException(error);
        }
    }

    public static void checkNumber(int index, Expression[] args) throws ArgumentTypeException {
        type(ArgumentChecks.typeError(index, args, Expression.NUMBER));
    }

    /**
     * No separate integer test is made here: whatever checkNumber accepts passes.
     */
    public static void checkInteger(int index, Expression[] args) throws ArgumentTypeException {
        checkNumber(index, args);
    }

    public static void checkString(int index, Expression[] args) throws ArgumentTypeException {
        type(ArgumentChecks.typeError(index, args, Expression.STRING));
    }

    private static void type(String error) throws ArgumentTypeException {
        if (error != null) {
            throw new ArgumentTypeException(error);
        }
    }
}
