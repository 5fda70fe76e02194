package com.evvelix.interpreter.functions.math;

/** GRAD2RAD(x): x grads (400 to the circle) in radians. */
public class Grad2RadFunction extends MathFunction {
    public Grad2RadFunction() {
        super("GRAD2RAD");
    }

    @Override
    protected double compute(double x) {
        return x * Math.PI / 200;
    }
}
