package com.evvelix.interpreter.functions.math;

/** ATAN2(y, x): the angle of the point (x, y), in radians. */
public class Atan2Function extends MathFunction {
    public Atan2Function() {
        super("ATAN2", 2, NUMBER, NUMBER);
    }

    @Override
    public Object evaluate() {
        return Math.atan2(number(0), number(1));
    }
}
