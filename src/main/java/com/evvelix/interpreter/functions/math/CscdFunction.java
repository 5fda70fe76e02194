package com.evvelix.interpreter.functions.math;

/** CSCD(x): the cosecant of x degrees. */
public class CscdFunction extends MathFunction {
    public CscdFunction() {
        super("CSCD");
    }

    @Override
    protected double compute(double x) {
        return 1 / Math.sin(Math.toRadians(x));
    }
}
