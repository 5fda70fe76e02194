package com.evvelix.interpreter.functions.math;

/** ATAN(x): the arc tangent of x, in radians. */
public class AtanFunction extends MathFunction {
    public AtanFunction() {
        super("ATAN");
    }

    @Override
    protected double compute(double x) {
        return Math.atan(x);
    }
}
