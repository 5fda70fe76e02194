package com.evvelix.interpreter.functions.math;

/** SIN(x): the sine of x radians. */
public class SinFunction extends MathFunction {
    public SinFunction() {
        super("SIN");
    }

    @Override
    protected double compute(double x) {
        return Math.sin(x);
    }
}
