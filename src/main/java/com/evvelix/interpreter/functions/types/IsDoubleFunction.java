package com.evvelix.interpreter.functions.types;

/** ISDOUBLE(x): TRUE when x is a double-precision number, such as 1.5 or GETVALUE. */
public class IsDoubleFunction extends TypeFunction {
    public IsDoubleFunction() {
        super("ISDOUBLE", Double.class);
    }
}
