package com.evvelix.interpreter.functions.math;

/** ACOSD(x): the arc cosine of x, in degrees. */
public class AcosdFunction extends MathFunction {
    public AcosdFunction() {
        super("ACOSD");
    }

    @Override
    protected double compute(double x) {
        return Math.toDegrees(Math.acos(x));
    }
}
