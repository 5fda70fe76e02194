package com.evvelix.interpreter.functions.types;

/** ISCOMPLEX(x): TRUE when x is a complex number. */
public class IsComplexFunction extends TypeFunction {
    public IsComplexFunction() {
        super("ISCOMPLEX", Void.class);
    }
}
