/*
 * Returns the last n characters of a string for RIGHT$.
 */
package com.evvelix.interpreter.functions.text;

import com.evvelix.interpreter.functions.LibraryFunction;

/** RIGHT$(s$, n): the last n characters of s$. */
public class RightFunction extends LibraryFunction {
    public RightFunction() {
        super("RIGHT$", STRING, 2, STRING, NUMBER);
    }

    @Override
    public Object evaluate() {
        String s = text(0);
        // The count is clamped to 0..length before the subtraction, so "abcde" with 2 starts at
        // index 3 and gives "de".
        return s.substring(s.length() - Math.max(0, Math.min(s.length(), (int) number(1))));
    }
}
