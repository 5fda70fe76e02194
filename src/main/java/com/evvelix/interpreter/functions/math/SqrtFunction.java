package com.evvelix.interpreter.functions.math;

/** SQRT(x): the square root of x. */
public class SqrtFunction extends MathFunction {
    public SqrtFunction() {
        super("SQRT");
    }

    @Override
    protected double compute(double x) {
        return Math.sqrt(x);
    }
}
