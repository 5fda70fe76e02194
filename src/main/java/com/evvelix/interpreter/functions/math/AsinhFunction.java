package com.evvelix.interpreter.functions.math;

/** ASINH(x): the inverse hyperbolic sine of x. */
public class AsinhFunction extends MathFunction {
    public AsinhFunction() {
        super("ASINH");
    }

    @Override
    protected double compute(double x) {
        return Math.log(x + Math.sqrt(x * x + 1));
    }
}
