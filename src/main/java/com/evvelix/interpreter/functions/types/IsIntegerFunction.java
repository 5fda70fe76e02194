package com.evvelix.interpreter.functions.types;

/** ISINTEGER(x): TRUE when x is an integer, such as 5 or LEN(s$). */
public class IsIntegerFunction extends TypeFunction {
    public IsIntegerFunction() {
        super("ISINTEGER", Integer.class);
    }
}
