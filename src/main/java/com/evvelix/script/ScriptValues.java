package com.evvelix.script;

/**
 * Converts expression values between the engine's kinds. Every family of commands converts its
 * arguments through these methods.
 */
public final class ScriptValues {
    /** The value, or null for no expression. */
    public static Object value(Expression expression) {
        return expression == null ? null : expression.evaluate();
    }

    public static double asDouble(Expression expression) {
        if (expression instanceof Node) {
            return ((Node) expression).number();
        }
        return toNumber(value(expression));
    }

    public static float asFloat(Expression expression) {
        return (float) asDouble(expression);
    }

    /** Truncates towards zero; NaN gives 0. */
    public static int asInt(Expression expression) {
        return (int) asDouble(expression);
    }

    /** The text of the value, or null for a value never assigned. */
    public static String asString(Expression expression) {
        if (expression instanceof Node) {
            return ((Node) expression).text();
        }
        return toText(value(expression));
    }

    /** The call as text: NAME, or NAME(a, b) with its arguments. */
    public static String format(String name, Expression[] args) {
        if (args == null) {
            return name;
        }
        StringBuilder text = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                text.append(", ");
            }
            text.append(args[i]);
        }
        return text.append(')').toString();
    }

    /** Undefined is 0, TRUE is 1, and a string is read as a number, or 0 when it holds none. */
    public static double toNumber(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1 : 0;
        }
        if (value instanceof String) {
            try {
                return Double.parseDouble(((String) value).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    /** Whole doubles print without a fraction, so 2.0 prints as 2. */
    public static String toText(Object value) {
        if (value instanceof Double) {
            double d = (Double) value;
            if (d == Math.rint(d) && Math.abs(d) < 1e15) {
                return Long.toString((long) d);
            }
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? "TRUE" : "FALSE";
        }
        return value == null ? null : value.toString();
    }

    /** Nonzero numbers, TRUE and non-empty strings are true. */
    public static boolean isTrue(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            return ((String) value).length() > 0;
        }
        return value != null && toNumber(value) != 0;
    }
}
