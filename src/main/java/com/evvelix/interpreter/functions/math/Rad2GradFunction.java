package com.evvelix.interpreter.functions.math;

/** RAD2GRAD(x): x radians in grads (400 to the circle). */
public class Rad2GradFunction extends MathFunction {
    public Rad2GradFunction() {
        super("RAD2GRAD");
    }

    @Override
    protected double compute(double x) {
        return x * 200 / Math.PI;
    }
}
