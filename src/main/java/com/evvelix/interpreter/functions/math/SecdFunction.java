package com.evvelix.interpreter.functions.math;

/** SECD(x): the secant of x degrees. */
public class SecdFunction extends MathFunction {
    public SecdFunction() {
        super("SECD");
    }

    @Override
    protected double compute(double x) {
        return 1 / Math.cos(Math.toRadians(x));
    }
}
