package com.evvelix.script.args;

import com.evvelix.script.ScriptException;

/** An argument is a string where a number is wanted, or the other way round. */
public class ArgumentTypeException extends ScriptException {
    public ArgumentTypeException(String message) {
        super(message);
    }
}
