package com.evvelix.interpreter.functions.text;

import com.evvelix.interpreter.functions.LibraryFunction;

/** TRIM$(s$): s$ without leading and trailing spaces. */
public class TrimFunction extends LibraryFunction {
    public TrimFunction() {
        super("TRIM$", STRING, 1, STRING);
    }

    @Override
    public Object evaluate() {
        return text(0).trim();
    }
}
