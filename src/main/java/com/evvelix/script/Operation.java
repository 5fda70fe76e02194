/*
 * Evaluates one node of an operator tree built by the parser. A null left operand marks a unary
 * operator. The strings flag, which the parser sets from the operand kinds, selects joining and
 * text comparison over arithmetic. Integer arithmetic stays Integer while the result fits;
 * everything else is done in double. Comparisons return Booleans, and toString prints the tree
 * fully parenthesized.
 */
package com.evvelix.script;

/**
 * A unary or binary operator. For + the parser picks adding or joining strings, and for the
 * comparisons numeric or string order, from the kinds of the operands.
 */
class Operation extends Node {
    private final String operator;
    private final Node left;
    private final Node right;
    private final boolean strings;

    Operation(String operator, Node left, Node right, boolean strings) {
        this.operator = operator;
        this.left = left;
        this.right = right;
        this.strings = strings;
    }

    @Override
    public int getType() {
        return strings && operator.equals("+") ? STRING : NUMBER;
    }

    @Override
    public Object evaluate() {
        // Java's && and || short-circuit here, so AND skips evaluating its right side when the
        // left is false, and OR skips it when the left is true.
        if (operator.equals("NOT")) {
            return !ScriptValues.isTrue(right.evaluate());
        }
        if (operator.equals("AND")) {
            return ScriptValues.isTrue(left.evaluate()) && ScriptValues.isTrue(right.evaluate());
        }
        if (operator.equals("OR")) {
            return ScriptValues.isTrue(left.evaluate()) || ScriptValues.isTrue(right.evaluate());
        }
        // Unary minus. numericValue returns either an Integer or a number converted to double, so
        // the Double cast covers the second case.
        if (left == null) {
            Object value = right.numericValue();
            return value instanceof Integer ? (Object) (-(Integer) value) : (Object) (-(Double) value);
        }
        // String mode: + joins the two texts, and any other operator is a comparison in
        // String.compareTo order. A null text counts as empty.
        if (strings) {
            String a = left.text();
            String b = right.text();
            a = a == null ? "" : a;
            b = b == null ? "" : b;
            return operator.equals("+") ? a + b : compare(a.compareTo(b));
        }
        Object a = left.numericValue();
        Object b = right.numericValue();
        // Integer + - * and MOD are computed in long and kept only if the result fits in an int.
        // For example, 2000000000 + 2000000000 = 4000000000 does not fit, so it falls through to
        // the double path. MOD by an Integer 0 always goes to the double path.
        if (a instanceof Integer && b instanceof Integer && "+-*MOD".contains(operator)
                && !(operator.equals("MOD") && (Integer) b == 0)) {
            long x = (Integer) a;
            long y = (Integer) b;
            long r = operator.equals("+") ? x + y : operator.equals("-") ? x - y
                    : operator.equals("*") ? x * y : x % y;
            if (r == (int) r) {
                return (int) r;
            }
        }
        double x = ScriptValues.toNumber(a);
        double y = ScriptValues.toNumber(b);
        switch (operator) {
            case "+": return x + y;
            case "-": return x - y;
            case "*": return x * y;
            case "/": return x / y;
            case "MOD": return x % y;
            case "^": return Math.pow(x, y);
            // Any operator not listed above is treated as a numeric comparison.
            default: return compare(Double.compare(x, y));
        }
    }

    /**
     * Turns a compareTo-style sign into the operator's answer; anything not named earlier is
     * treated as >=.
     */
    private Boolean compare(int order) {
        switch (operator) {
            case "=": return order == 0;
            case "<>": return order != 0;
            case "<": return order < 0;
            case "<=": return order <= 0;
            case ">": return order > 0;
            default: return order >= 0;
        }
    }

    @Override
    public String toString() {
        // A unary operator prints as (-x) or (NOT x); a binary one prints as (a op b).
        return left == null ? "(" + operator + (operator.equals("NOT") ? " " : "") + right + ")"
                : "(" + left + " " + operator + " " + right + ")";
    }
}
