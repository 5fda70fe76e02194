package com.evvelix.interpreter.functions.types;

/** ISBYTE(x): TRUE when x is a byte. */
public class IsByteFunction extends TypeFunction {
    public IsByteFunction() {
        super("ISBYTE", Byte.class);
    }
}
