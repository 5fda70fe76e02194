package com.evvelix.basic.numbers;

/** A number a BASIC function yields. */
public class NumberValue {
    private final double value;

    public NumberValue(double value) {
        this.value = value;
    }

    public double doubleValue() {
        return value;
    }
}
