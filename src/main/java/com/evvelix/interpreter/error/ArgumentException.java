package com.evvelix.interpreter.error;

import com.evvelix.script.ScriptException;

/** A call's arguments are wrong in number or kind. */
public class ArgumentException extends ScriptException {
    public ArgumentException(String message) {
        super(message);
    }
}
