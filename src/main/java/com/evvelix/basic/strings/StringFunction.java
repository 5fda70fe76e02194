package com.evvelix.basic.strings;

/** A bound BASIC function that yields a string. */
public interface StringFunction {
    String evaluateString();
}
