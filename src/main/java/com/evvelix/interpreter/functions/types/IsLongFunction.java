package com.evvelix.interpreter.functions.types;

/** ISLONG(x): TRUE when x is a long integer. */
public class IsLongFunction extends TypeFunction {
    public IsLongFunction() {
        super("ISLONG", Long.class);
    }
}
