package com.evvelix.interpreter.functions.math;

/** COT(x): the cotangent of x radians. */
public class CotFunction extends MathFunction {
    public CotFunction() {
        super("COT");
    }

    @Override
    protected double compute(double x) {
        return 1 / Math.tan(x);
    }
}
