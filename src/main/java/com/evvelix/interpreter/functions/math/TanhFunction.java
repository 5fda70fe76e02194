package com.evvelix.interpreter.functions.math;

/** TANH(x): the hyperbolic tangent of x. */
public class TanhFunction extends MathFunction {
    public TanhFunction() {
        super("TANH");
    }

    @Override
    protected double compute(double x) {
        return Math.tanh(x);
    }
}
