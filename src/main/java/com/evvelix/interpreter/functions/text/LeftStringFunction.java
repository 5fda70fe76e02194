/*
 * Returns the first n characters of a string for LEFT$.
 */
package com.evvelix.interpreter.functions.text;

import com.evvelix.interpreter.functions.LibraryFunction;

/** LEFT$(s$, n): the first n characters of s$. */
public class LeftStringFunction extends LibraryFunction {
    public LeftStringFunction() {
        super("LEFT$", STRING, 2, STRING, NUMBER);
    }

    @Override
    public Object evaluate() {
        String s = text(0);
        // The count is clamped to 0..length, so -3 gives "" and 10 on "abc" gives "abc".
        return s.substring(0, Math.max(0, Math.min(s.length(), (int) number(1))));
    }
}
