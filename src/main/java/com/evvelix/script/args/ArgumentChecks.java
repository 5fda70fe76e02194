package com.evvelix.script.args;

import com.evvelix.script.Expression;

/**
 * The argument checks every family of commands makes when a call is bound. A null argument list
 * counts as no arguments. The ...Error methods return null when the check passes.
 */
public final class ArgumentChecks {
    public static int count(Expression[] args) {
        return args == null ? 0 : args.length;
    }

    public static String countError(int min, int max, Expression[] args) {
        int n = count(args);
        if (n >= min && n <= max) {
            return null;
        }
        String expected = min == max ? Integer.toString(min) : max == Integer.MAX_VALUE
                ? "at least " + min : n < min ? "at least " + min : "at most " + max;
        return String.format("expects %s argument%s, found %d", expected, max == 1 ? "" : "s", n);
    }

    public static String typeError(int index, Expression[] args, int type) {
        if (index >= count(args)) {
            return String.format("argument %d is missing", index + 1);
        }
        if ((args[index].getType() & type) == 0) {
            return String.format("argument %d must be a %s", index + 1,
                    type == Expression.STRING ? "string" : "number");
        }
        return null;
    }

    public static void checkCount(int n, Expression[] args) throws ArgumentCountException {
        String error = countError(n, n, args);
        if (error != null) {
            throw new ArgumentCountException(error);
        }
    }

    public static void checkMinCount(int n, Expression[] args) throws ArgumentCountRangeException {
        String error = countError(n, Integer.MAX_VALUE, args);
        if (error != null) {
            throw new ArgumentCountRangeException(error);
        }
    }

    public static void checkMaxCount(int n, Expression[] args) throws ArgumentCountRangeException {
        String error = countError(0, n, args);
        if (error != null) {
            throw new ArgumentCountRangeException(error);
        }
    }

    public static void checkNumber(int index, Expression[] args) throws ArgumentTypeException {
        String error = typeError(index, args, Expression.NUMBER);
        if (error != null) {
            throw new ArgumentTypeException(error);
        }
    }

    /** Any number passes: an integer argument is truncated when it is read. */
    public static void checkInteger(int index, Expression[] args) throws ArgumentTypeException {
        checkNumber(index, args);
    }

    public static void checkString(int index, Expression[] args) throws ArgumentTypeException {
        String error = typeError(index, args, Expression.STRING);
        if (error != null) {
            throw new ArgumentTypeException(error);
        }
    }
}
