package com.evvelix.interpreter.functions.math;

/** SEC(x): the secant of x radians. */
public class SecFunction extends MathFunction {
    public SecFunction() {
        super("SEC");
    }

    @Override
    protected double compute(double x) {
        return 1 / Math.cos(x);
    }
}
