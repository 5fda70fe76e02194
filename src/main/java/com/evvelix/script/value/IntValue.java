package com.evvelix.script.value;

/**
 * A bound call that yields an integer.
 */
public interface IntValue {
    int intValue();
}
