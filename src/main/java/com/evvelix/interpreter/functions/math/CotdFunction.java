package com.evvelix.interpreter.functions.math;

/** COTD(x): the cotangent of x degrees. */
public class CotdFunction extends MathFunction {
    public CotdFunction() {
        super("COTD");
    }

    @Override
    protected double compute(double x) {
        return 1 / Math.tan(Math.toRadians(x));
    }
}
