/*
 * Leaf node holding a fixed double; toString uses Double.toString, so 3 prints as 3.0.
 */
package com.evvelix.obdii.expr;

class NumberLiteral implements Expression {

    private double value;

    NumberLiteral(double d) {
        value = d;
    }

    public double evaluate(FormulaContext context) {
        return value;
    }

    public String toString() {
        return Double.toString(value);
    }
}
