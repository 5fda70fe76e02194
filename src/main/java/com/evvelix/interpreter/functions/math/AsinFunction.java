package com.evvelix.interpreter.functions.math;

/** ASIN(x): the arc sine of x, in radians. */
public class AsinFunction extends MathFunction {
    public AsinFunction() {
        super("ASIN");
    }

    @Override
    protected double compute(double x) {
        return Math.asin(x);
    }
}
