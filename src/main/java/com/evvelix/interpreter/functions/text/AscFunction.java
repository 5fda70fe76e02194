package com.evvelix.interpreter.functions.text;

import com.evvelix.interpreter.functions.LibraryFunction;

/** ASC(s$): the character code of the first character of s$, or 0 when it is empty. */
public class AscFunction extends LibraryFunction {
    public AscFunction() {
        super("ASC", NUMBER, 1, STRING);
    }

    @Override
    public Object evaluate() {
        String s = text(0);
        return s.length() > 0 ? (int) s.charAt(0) : 0;
    }
}
