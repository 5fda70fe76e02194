/*
 * Constant node returning π for any context; prints as PI.
 */
package com.evvelix.obdii.expr;

class PiConstant implements Expression {

    public double evaluate(FormulaContext context) {
        return 3.141592653589793;
    }

    public String toString() {
        return "PI";
    }
}
