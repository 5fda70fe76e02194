package com.evvelix.interpreter.functions.math;

/** ATANH(x): the inverse hyperbolic tangent of x. */
public class AtanhFunction extends MathFunction {
    public AtanhFunction() {
        super("ATANH");
    }

    @Override
    protected double compute(double x) {
        return 0.5 * Math.log((1 + x) / (1 - x));
    }
}
