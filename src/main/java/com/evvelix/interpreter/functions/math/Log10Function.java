package com.evvelix.interpreter.functions.math;

/** LOG10(x): the base-10 logarithm of x. */
public class Log10Function extends MathFunction {
    public Log10Function() {
        super("LOG10");
    }

    @Override
    protected double compute(double x) {
        return Math.log10(x);
    }
}
