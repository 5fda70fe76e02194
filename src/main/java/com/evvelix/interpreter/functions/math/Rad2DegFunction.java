/*
 * Converts radians to degrees for RAD2DEG through MathFunction's compute hook.
 */
package com.evvelix.interpreter.functions.math;

/** RAD2DEG(x): x radians in degrees. */
public class Rad2DegFunction extends MathFunction {
    public Rad2DegFunction() {
        super("RAD2DEG");
    }

    @Override
    protected double compute(double x) {
        // For example, Math.PI gives 180.0.
        return Math.toDegrees(x);
    }
}
