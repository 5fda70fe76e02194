/*
 * Expression node that returns Math.acos of its evaluated operand, NaN outside [-1, 1]; prints as
 * ACOS(...) in parentheses.
 */
package com.evvelix.obdii.expr;

class AcosFunction implements Expression {

    private Expression operand;

    AcosFunction(Expression e) {
        operand = e;
    }

    public double evaluate(FormulaContext context) {
        return Math.acos(operand.evaluate(context));
    }

    public String toString() {
        return "(ACOS" + "(" + operand.toString() + "))";
    }
}
