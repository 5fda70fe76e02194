package com.evvelix.interpreter.functions.math;

/** RND or RND(n): a random number from 0 up to 1, or up to n. */
public class RndFunction extends MathFunction {
    public RndFunction() {
        super("RND", 0, NUMBER);
    }

    @Override
    public Object evaluate() {
        return Math.random() * (count() > 0 ? number(0) : 1);
    }
}
