/*
 * Formats the numeric argument as text for STR$ by delegating to ScriptValues.toText.
 */
package com.evvelix.interpreter.functions.text;

import com.evvelix.interpreter.functions.LibraryFunction;
import com.evvelix.script.ScriptValues;

/** STR$(x): the number x as text. */
public class StrFunction extends LibraryFunction {
    public StrFunction() {
        // The result kind is STRING, with one required NUMBER argument.
        super("STR$", STRING, 1, NUMBER);
    }

    @Override
    public Object evaluate() {
        return ScriptValues.toText(number(0));
    }
}
