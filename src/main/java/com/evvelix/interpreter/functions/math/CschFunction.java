package com.evvelix.interpreter.functions.math;

/** CSCH(x): the hyperbolic cosecant of x. */
public class CschFunction extends MathFunction {
    public CschFunction() {
        super("CSCH");
    }

    @Override
    protected double compute(double x) {
        return 1 / Math.sinh(x);
    }
}
