package com.evvelix.interpreter.functions.math;

/** ACSCH(x): the inverse hyperbolic cosecant of x. */
public class AcschFunction extends MathFunction {
    public AcschFunction() {
        super("ACSCH");
    }

    @Override
    protected double compute(double x) {
        return Math.log(1 / x + Math.sqrt(1 / (x * x) + 1));
    }
}
