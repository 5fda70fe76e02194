package com.evvelix.interpreter.functions.math;

/** ACOTD(x): the arc cotangent of x, in degrees. */
public class AcotdFunction extends MathFunction {
    public AcotdFunction() {
        super("ACOTD");
    }

    @Override
    protected double compute(double x) {
        return Math.toDegrees(Math.atan(1 / x));
    }
}
