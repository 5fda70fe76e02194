package com.evvelix.interpreter.functions.math;

/** COSH(x): the hyperbolic cosine of x. */
public class CoshFunction extends MathFunction {
    public CoshFunction() {
        super("COSH");
    }

    @Override
    protected double compute(double x) {
        return Math.cosh(x);
    }
}
