package com.evvelix.interpreter.functions.math;

import com.evvelix.interpreter.functions.LibraryFunction;

/**
 * A function of numbers with a number result. Names ending in D work in degrees.
 */
public abstract class MathFunction extends LibraryFunction {
    protected MathFunction(String name) {
        this(name, 1, NUMBER);
    }

    protected MathFunction(String name, int required, int... kinds) {
        super(name, NUMBER, required, kinds);
    }

    @Override
    public Object evaluate() {
        return compute(count() > 0 ? number(0) : 0);
    }

    /** The result for the first argument. */
    protected double compute(double x) {
        return Double.NaN;
    }
}
