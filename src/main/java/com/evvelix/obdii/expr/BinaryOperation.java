/*
 * Evaluates one operator node of a formula tree. Both operands are always evaluated first, even
 * for AND and OR, so there is no short-circuit. The operator kind then selects the arithmetic.
 * toString rebuilds the text in fully parenthesised form from the lexer's token images.
 */
package com.evvelix.obdii.expr;

/**
 * An operator between two operands. Comparisons, AND and OR give 1 for true and 0 for false, and
 * treat any nonzero operand as true. The bitwise operators and shifts work on the operands cut to
 * whole numbers.
 */
class BinaryOperation implements Expression {

    /**
     * A ParserConstants token kind, set by ExpressionParser from the token that was read.
     */
    private int operator;
    private Expression left;
    private Expression right;

    BinaryOperation(int operator, Expression left, Expression right) {
        this.operator = operator;
        this.left = left;
        this.right = right;
    }

    public double evaluate(FormulaContext context) {
        double a = left.evaluate(context);
        double b = right.evaluate(context);
        switch (operator) {
            case ParserConstants.PLUS: return a + b;
            case ParserConstants.MINUS: return a - b;
            case ParserConstants.MULTIPLY: return a * b;
            case ParserConstants.DIVIDE: return a / b;
            case ParserConstants.MODULO: return a % b;
            case ParserConstants.POWER: return Math.pow(a, b);
            // The casts cut both operands toward zero, so 5.7 << 1.2 gives 5 << 1 = 10. Java
            // shifts a long by only the low six bits of the count.
            case ParserConstants.SHIFT_LEFT: return (long) a << (long) b;
            case ParserConstants.SHIFT_RIGHT: return (long) a >> (long) b;
            case ParserConstants.BIT_AND: return (long) a & (long) b;
            case ParserConstants.BIT_OR: return (long) a | (long) b;
            case ParserConstants.BIT_XOR: return (long) a ^ (long) b;
            case ParserConstants.AND: return a != 0 && b != 0 ? 1 : 0;
            case ParserConstants.OR: return a != 0 || b != 0 ? 1 : 0;
            case ParserConstants.EQ: return a == b ? 1 : 0;
            case ParserConstants.NE: return a != b ? 1 : 0;
            case ParserConstants.LT: return a < b ? 1 : 0;
            case ParserConstants.LE: return a <= b ? 1 : 0;
            case ParserConstants.GT: return a > b ? 1 : 0;
            // GE is handled here, and so is any kind not listed above.
            default: return a >= b ? 1 : 0;
        }
    }

    public String toString() {
        // When the lexer has no fixed image for the kind, AND is written for AND and OR for
        // anything else.
        String symbol = Lexer.jjstrLiteralImages[operator];
        return "(" + left.toString() + " " + (symbol != null ? symbol : operator == ParserConstants.AND ? "AND" : "OR")
                + " " + right.toString() + ")";
    }
}
