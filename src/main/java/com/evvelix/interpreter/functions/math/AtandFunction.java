package com.evvelix.interpreter.functions.math;

/** ATAND(x): the arc tangent of x, in degrees. */
public class AtandFunction extends MathFunction {
    public AtandFunction() {
        super("ATAND");
    }

    @Override
    protected double compute(double x) {
        return Math.toDegrees(Math.atan(x));
    }
}
