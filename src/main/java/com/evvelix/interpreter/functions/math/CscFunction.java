package com.evvelix.interpreter.functions.math;

/** CSC(x): the cosecant of x radians. */
public class CscFunction extends MathFunction {
    public CscFunction() {
        super("CSC");
    }

    @Override
    protected double compute(double x) {
        return 1 / Math.sin(x);
    }
}
