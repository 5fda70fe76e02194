/*
 * Constant node returning 2.99792458E8 for any context; prints as C.
 */
package com.evvelix.obdii.expr;

class SpeedOfLight implements Expression {

    public double evaluate(FormulaContext context) {
        return 2.99792458E8;
    }

    public String toString() {
        return "C";
    }
}
