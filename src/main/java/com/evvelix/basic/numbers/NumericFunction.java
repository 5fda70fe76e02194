package com.evvelix.basic.numbers;

/** A bound BASIC function that yields a number. */
public interface NumericFunction {
    NumberValue evaluateNumber();
}
