/*
 * Converts degrees to radians for DEG2RAD through MathFunction's compute hook.
 */
package com.evvelix.interpreter.functions.math;

/** DEG2RAD(x): x degrees in radians. */
public class Deg2RadFunction extends MathFunction {
    public Deg2RadFunction() {
        super("DEG2RAD");
    }

    @Override
    protected double compute(double x) {
        // For example, 180 gives Math.PI.
        return Math.toRadians(x);
    }
}
