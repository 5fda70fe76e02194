package com.evvelix.interpreter.functions.math;

/** TAN(x): the tangent of x radians. */
public class TanFunction extends MathFunction {
    public TanFunction() {
        super("TAN");
    }

    @Override
    protected double compute(double x) {
        return Math.tan(x);
    }
}
