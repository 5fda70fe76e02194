package com.evvelix.interpreter.functions.types;

/** ISBOOLEAN(x): TRUE when x is a truth value, such as the result of a comparison. */
public class IsBooleanFunction extends TypeFunction {
    public IsBooleanFunction() {
        super("ISBOOLEAN", Boolean.class);
    }
}
