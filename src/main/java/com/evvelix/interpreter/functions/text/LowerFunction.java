/*
 * Lower-cases the string argument for LOWER$.
 */
package com.evvelix.interpreter.functions.text;

import com.evvelix.interpreter.functions.LibraryFunction;

/** LOWER$(s$): s$ in lower case. */
public class LowerFunction extends LibraryFunction {
    public LowerFunction() {
        super("LOWER$", STRING, 1, STRING);
    }

    @Override
    public Object evaluate() {
        // With no Locale given, toLowerCase uses the default locale, so results can depend on the
        // device language.
        return text(0).toLowerCase();
    }
}
