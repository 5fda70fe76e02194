package com.evvelix.interpreter.functions.math;

/** ACOSH(x): the inverse hyperbolic cosine of x. */
public class AcoshFunction extends MathFunction {
    public AcoshFunction() {
        super("ACOSH");
    }

    @Override
    protected double compute(double x) {
        return Math.log(x + Math.sqrt(x * x - 1));
    }
}
