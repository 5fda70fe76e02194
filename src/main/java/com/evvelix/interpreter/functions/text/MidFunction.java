package com.evvelix.interpreter.functions.text;

import com.evvelix.interpreter.functions.LibraryFunction;

/** MID$(s$, start [, length]): the characters of s$ from position start (1 is the first). */
public class MidFunction extends LibraryFunction {
    public MidFunction() {
        super("MID$", STRING, 2, STRING, NUMBER, NUMBER);
    }

    @Override
    public Object evaluate() {
        String s = text(0);
        int from = Math.max(0, Math.min(s.length(), (int) number(1) - 1));
        int to = count() > 2 ? Math.max(from, Math.min(s.length(), from + (int) number(2))) : s.length();
        return s.substring(from, to);
    }
}
