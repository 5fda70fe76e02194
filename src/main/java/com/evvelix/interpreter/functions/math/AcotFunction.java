package com.evvelix.interpreter.functions.math;

/** ACOT(x): the arc cotangent of x, in radians. */
public class AcotFunction extends MathFunction {
    public AcotFunction() {
        super("ACOT");
    }

    @Override
    protected double compute(double x) {
        return Math.atan(1 / x);
    }
}
