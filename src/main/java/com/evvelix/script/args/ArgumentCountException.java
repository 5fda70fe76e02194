package com.evvelix.script.args;

import com.evvelix.script.ScriptException;

/** A call has the wrong number of arguments. */
public class ArgumentCountException extends ScriptException {
    public ArgumentCountException(String message) {
        super(message);
    }
}
