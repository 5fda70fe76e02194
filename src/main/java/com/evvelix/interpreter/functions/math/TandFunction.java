package com.evvelix.interpreter.functions.math;

/** TAND(x): the tangent of x degrees. */
public class TandFunction extends MathFunction {
    public TandFunction() {
        super("TAND");
    }

    @Override
    protected double compute(double x) {
        return Math.tan(Math.toRadians(x));
    }
}
