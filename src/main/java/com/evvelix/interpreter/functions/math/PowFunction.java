package com.evvelix.interpreter.functions.math;

/** POW(x, y): x to the power y. */
public class PowFunction extends MathFunction {
    public PowFunction() {
        super("POW", 2, NUMBER, NUMBER);
    }

    @Override
    public Object evaluate() {
        return Math.pow(number(0), number(1));
    }
}
