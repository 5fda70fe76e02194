/*
 * Turns a character code into a one-character string for CHR$.
 */
package com.evvelix.interpreter.functions.text;

import com.evvelix.interpreter.functions.LibraryFunction;

/** CHR$(n): the character with code n. */
public class ChrFunction extends LibraryFunction {
    public ChrFunction() {
        super("CHR$", STRING, 1, NUMBER);
    }

    @Override
    public Object evaluate() {
        // The double goes to int and then to char, so 65.7 truncates to 65 and gives "A".
        return String.valueOf((char) number(0));
    }
}
