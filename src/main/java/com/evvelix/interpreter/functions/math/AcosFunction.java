package com.evvelix.interpreter.functions.math;

/** ACOS(x): the arc cosine of x, in radians. */
public class AcosFunction extends MathFunction {
    public AcosFunction() {
        super("ACOS");
    }

    @Override
    protected double compute(double x) {
        return Math.acos(x);
    }
}
