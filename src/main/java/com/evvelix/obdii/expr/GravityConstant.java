/*
 * Constant node returning 9.80665 for any context; prints as G.
 */
package com.evvelix.obdii.expr;

class GravityConstant implements Expression {

    public double evaluate(FormulaContext context) {
        return 9.80665;
    }

    public String toString() {
        return "G";
    }
}
