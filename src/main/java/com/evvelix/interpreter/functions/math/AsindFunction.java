package com.evvelix.interpreter.functions.math;

/** ASIND(x): the arc sine of x, in degrees. */
public class AsindFunction extends MathFunction {
    public AsindFunction() {
        super("ASIND");
    }

    @Override
    protected double compute(double x) {
        return Math.toDegrees(Math.asin(x));
    }
}
