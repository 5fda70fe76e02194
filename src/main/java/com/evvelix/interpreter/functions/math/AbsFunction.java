package com.evvelix.interpreter.functions.math;

/** ABS(x): the absolute value of x. */
public class AbsFunction extends MathFunction {
    public AbsFunction() {
        super("ABS");
    }

    @Override
    protected double compute(double x) {
        return Math.abs(x);
    }
}
