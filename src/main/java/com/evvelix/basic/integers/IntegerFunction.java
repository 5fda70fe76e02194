package com.evvelix.basic.integers;

/** A bound BASIC function that yields an integer. */
public interface IntegerFunction {
    int evaluateInteger();
}
