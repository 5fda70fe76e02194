/*
 * Expression node raising 10 to its evaluated operand with Math.pow, so an operand of 2 gives
 * 100.0; prints as EXP10(...).
 */
package com.evvelix.obdii.expr;

class Exp10Function implements Expression {

    private Expression operand;

    Exp10Function(Expression e) {
        operand = e;
    }

    public double evaluate(FormulaContext context) {
        return Math.pow(10.0, operand.evaluate(context));
    }

    public String toString() {
        return "(EXP10" + "(" + operand.toString() + "))";
    }
}
