/*
 * Upper-cases the string argument for UPPER$.
 */
package com.evvelix.interpreter.functions.text;

import com.evvelix.interpreter.functions.LibraryFunction;

/** UPPER$(s$): s$ in upper case. */
public class UpperFunction extends LibraryFunction {
    public UpperFunction() {
        super("UPPER$", STRING, 1, STRING);
    }

    @Override
    public Object evaluate() {
        // With no Locale given, toUpperCase uses the default locale, so results can depend on the
        // device language.
        return text(0).toUpperCase();
    }
}
