package com.evvelix.interpreter.functions.text;

import com.evvelix.interpreter.functions.LibraryFunction;

/** LEN(s$): the number of characters in s$. */
public class LenFunction extends LibraryFunction {
    public LenFunction() {
        super("LEN", NUMBER, 1, STRING);
    }

    @Override
    public Object evaluate() {
        return text(0).length();
    }
}
