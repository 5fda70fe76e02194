package com.evvelix.interpreter.functions.math;

/** COTH(x): the hyperbolic cotangent of x. */
public class CothFunction extends MathFunction {
    public CothFunction() {
        super("COTH");
    }

    @Override
    protected double compute(double x) {
        return 1 / Math.tanh(x);
    }
}
