package com.evvelix.interpreter.functions.types;

/** ISUNDEFINED(x): TRUE when x has no value, such as a variable never assigned. */
public class IsUndefinedFunction extends TypeFunction {
    public IsUndefinedFunction() {
        super("ISUNDEFINED", null);
    }
}
