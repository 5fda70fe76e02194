package com.evvelix.interpreter.functions.math;

/** COS(x): the cosine of x radians. */
public class CosFunction extends MathFunction {
    public CosFunction() {
        super("COS");
    }

    @Override
    protected double compute(double x) {
        return Math.cos(x);
    }
}
