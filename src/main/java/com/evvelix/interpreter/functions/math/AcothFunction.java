package com.evvelix.interpreter.functions.math;

/** ACOTH(x): the inverse hyperbolic cotangent of x. */
public class AcothFunction extends MathFunction {
    public AcothFunction() {
        super("ACOTH");
    }

    @Override
    protected double compute(double x) {
        return 0.5 * Math.log((x + 1) / (x - 1));
    }
}
