package com.evvelix.interpreter.functions.types;

/** ISSHORT(x): TRUE when x is a short integer. */
public class IsShortFunction extends TypeFunction {
    public IsShortFunction() {
        super("ISSHORT", Short.class);
    }
}
