package com.evvelix.interpreter.functions;

/**
 * A bound call that yields an integer.
 */
public interface IntFunction {
    int evaluateInt();
}
