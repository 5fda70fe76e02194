package com.evvelix.interpreter.functions.text;

import com.evvelix.interpreter.functions.LibraryFunction;
import com.evvelix.script.ScriptValues;

/** VAL(s$): the number written in s$, or 0 when it holds none. */
public class ValFunction extends LibraryFunction {
    public ValFunction() {
        super("VAL", NUMBER, 1, STRING);
    }

    @Override
    public Object evaluate() {
        return ScriptValues.toNumber(text(0));
    }
}
