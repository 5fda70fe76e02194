package com.evvelix.interpreter.functions.types;

import com.evvelix.interpreter.functions.LibraryFunction;

/**
 * A test of the kind of its argument's value. The engine's values are Integer, Double, Boolean and
 * String, and null for a variable never assigned; the other kinds never occur, so their tests are
 * always FALSE.
 */
public class TypeFunction extends LibraryFunction {
    private final Class kind;

    protected TypeFunction(String name, Class kind) {
        super(name, NUMBER, 1, ANY);
        this.kind = kind;
    }

    @Override
    public Object evaluate() {
        Object value = value(0);
        return kind == null ? value == null : kind.isInstance(value);
    }
}
