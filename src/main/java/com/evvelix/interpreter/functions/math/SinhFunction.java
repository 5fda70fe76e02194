package com.evvelix.interpreter.functions.math;

/** SINH(x): the hyperbolic sine of x. */
public class SinhFunction extends MathFunction {
    public SinhFunction() {
        super("SINH");
    }

    @Override
    protected double compute(double x) {
        return Math.sinh(x);
    }
}
