package com.evvelix.interpreter.functions.math;

/** SECH(x): the hyperbolic secant of x. */
public class SechFunction extends MathFunction {
    public SechFunction() {
        super("SECH");
    }

    @Override
    protected double compute(double x) {
        return 1 / Math.cosh(x);
    }
}
