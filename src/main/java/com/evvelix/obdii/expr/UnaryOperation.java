package com.evvelix.obdii.expr;

/**
 * Negation (-) or the bitwise complement (~) of the operand cut to a whole number.
 */
class UnaryOperation implements Expression {

    private int operator;
    private Expression operand;

    UnaryOperation(int operator, Expression operand) {
        this.operator = operator;
        this.operand = operand;
    }

    public double evaluate(FormulaContext context) {
        double value = operand.evaluate(context);
        return operator == ParserConstants.TILDE ? ~(long) value : -value;
    }

    public String toString() {
        return "(" + Lexer.jjstrLiteralImages[operator] + operand.toString() + ")";
    }
}
