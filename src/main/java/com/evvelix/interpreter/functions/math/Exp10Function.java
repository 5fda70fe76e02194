/*
 * Raises 10 to the argument for EXP10 through MathFunction's compute hook.
 */
package com.evvelix.interpreter.functions.math;

/** EXP10(x): 10 to the power x. */
public class Exp10Function extends MathFunction {
    public Exp10Function() {
        super("EXP10");
    }

    @Override
    protected double compute(double x) {
        // For example, 2 gives 100.0 and -1 gives 0.1.
        return Math.pow(10, x);
    }
}
