/*
 * Expression node that returns Math.asin of its evaluated operand, NaN outside [-1, 1]; prints as
 * ASIN(...) in parentheses.
 */
package com.evvelix.obdii.expr;

class AsinFunction implements Expression {

    private Expression operand;

    AsinFunction(Expression e) {
        operand = e;
    }

    public double evaluate(FormulaContext context) {
        return Math.asin(operand.evaluate(context));
    }

    public String toString() {
        return "(ASIN" + "(" + operand.toString() + "))";
    }
}
