package com.evvelix.interpreter.functions.math;

/** ASECH(x): the inverse hyperbolic secant of x. */
public class AsechFunction extends MathFunction {
    public AsechFunction() {
        super("ASECH");
    }

    @Override
    protected double compute(double x) {
        return Math.log(1 / x + Math.sqrt(1 / (x * x) - 1));
    }
}
