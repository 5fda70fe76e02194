package com.evvelix.interpreter.functions.math;

/** SIND(x): the sine of x degrees. */
public class SindFunction extends MathFunction {
    public SindFunction() {
        super("SIND");
    }

    @Override
    protected double compute(double x) {
        return Math.sin(Math.toRadians(x));
    }
}
