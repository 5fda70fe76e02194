package com.evvelix.interpreter.functions.types;

/** ISSTRING(x): TRUE when x is a string. */
public class IsStringFunction extends TypeFunction {
    public IsStringFunction() {
        super("ISSTRING", String.class);
    }
}
