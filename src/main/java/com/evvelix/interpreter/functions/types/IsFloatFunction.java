package com.evvelix.interpreter.functions.types;

/** ISFLOAT(x): TRUE when x is a single-precision number. */
public class IsFloatFunction extends TypeFunction {
    public IsFloatFunction() {
        super("ISFLOAT", Float.class);
    }
}
