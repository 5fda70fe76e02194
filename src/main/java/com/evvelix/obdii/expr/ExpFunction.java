/*
 * Expression node returning Math.exp of its evaluated operand, which overflows to Infinity for
 * large operands; prints as EXP(...).
 */
package com.evvelix.obdii.expr;

class ExpFunction implements Expression {

    private Expression operand;

    ExpFunction(Expression e) {
        operand = e;
    }

    public double evaluate(FormulaContext context) {
        return Math.exp(operand.evaluate(context));
    }

    public String toString() {
        return "(EXP" + "(" + operand.toString() + "))";
    }
}
