package com.evvelix.interpreter.functions.math;

/** ACSC(x): the arc cosecant of x, in radians. */
public class AcscFunction extends MathFunction {
    public AcscFunction() {
        super("ACSC");
    }

    @Override
    protected double compute(double x) {
        return Math.asin(1 / x);
    }
}
