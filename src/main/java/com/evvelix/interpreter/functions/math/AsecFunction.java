package com.evvelix.interpreter.functions.math;

/** ASEC(x): the arc secant of x, in radians. */
public class AsecFunction extends MathFunction {
    public AsecFunction() {
        super("ASEC");
    }

    @Override
    protected double compute(double x) {
        return Math.acos(1 / x);
    }
}
