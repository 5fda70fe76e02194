package com.evvelix.interpreter.functions.math;

/** ASECD(x): the arc secant of x, in degrees. */
public class AsecdFunction extends MathFunction {
    public AsecdFunction() {
        super("ASECD");
    }

    @Override
    protected double compute(double x) {
        return Math.toDegrees(Math.acos(1 / x));
    }
}
