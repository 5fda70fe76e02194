package com.evvelix.interpreter.functions.math;

/** COSD(x): the cosine of x degrees. */
public class CosdFunction extends MathFunction {
    public CosdFunction() {
        super("COSD");
    }

    @Override
    protected double compute(double x) {
        return Math.cos(Math.toRadians(x));
    }
}
