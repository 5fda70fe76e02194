/*
 * Constant node returning e for any context; prints as E.
 */
package com.evvelix.obdii.expr;

class EulerNumber implements Expression {

    public double evaluate(FormulaContext context) {
        return 2.718281828459045;
    }

    public String toString() {
        return "E";
    }
}
