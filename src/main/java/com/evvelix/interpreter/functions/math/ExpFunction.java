package com.evvelix.interpreter.functions.math;

/** EXP(x): e to the power x. */
public class ExpFunction extends MathFunction {
    public ExpFunction() {
        super("EXP");
    }

    @Override
    protected double compute(double x) {
        return Math.exp(x);
    }
}
