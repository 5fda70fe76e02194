package com.evvelix.interpreter.functions.math;

/** ATAN2D(y, x): the angle of the point (x, y), in degrees. */
public class Atan2dFunction extends MathFunction {
    public Atan2dFunction() {
        super("ATAN2D", 2, NUMBER, NUMBER);
    }

    @Override
    public Object evaluate() {
        return Math.toDegrees(Math.atan2(number(0), number(1)));
    }
}
