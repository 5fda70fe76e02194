package com.evvelix.interpreter.functions.math;

/** ACSCD(x): the arc cosecant of x, in degrees. */
public class AcscdFunction extends MathFunction {
    public AcscdFunction() {
        super("ACSCD");
    }

    @Override
    protected double compute(double x) {
        return Math.toDegrees(Math.asin(1 / x));
    }
}
