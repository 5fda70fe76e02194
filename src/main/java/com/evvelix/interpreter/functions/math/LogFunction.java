package com.evvelix.interpreter.functions.math;

/** LOG(x): the natural logarithm of x. */
public class LogFunction extends MathFunction {
    public LogFunction() {
        super("LOG");
    }

    @Override
    protected double compute(double x) {
        return Math.log(x);
    }
}
