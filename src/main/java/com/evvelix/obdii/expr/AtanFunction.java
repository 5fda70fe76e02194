/*
 * Expression node that returns Math.atan of its evaluated operand, in radians between -π/2 and
 * π/2; prints as ATAN(...).
 */
package com.evvelix.obdii.expr;

class AtanFunction implements Expression {

    private Expression operand;

    AtanFunction(Expression e) {
        operand = e;
    }

    public double evaluate(FormulaContext context) {
        return Math.atan(operand.evaluate(context));
    }

    public String toString() {
        return "(ATAN" + "(" + operand.toString() + "))";
    }
}
