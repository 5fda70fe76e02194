/*
 * Expression node that returns Math.cos of its evaluated operand, taken in radians; prints as
 * COS(...) wrapped in parentheses.
 */
package com.evvelix.obdii.expr;

class CosFunction implements Expression {

    private Expression operand;

    CosFunction(Expression e) {
        operand = e;
    }

    public double evaluate(FormulaContext context) {
        return Math.cos(operand.evaluate(context));
    }

    public String toString() {
        return "(COS" + "(" + operand.toString() + "))";
    }
}
