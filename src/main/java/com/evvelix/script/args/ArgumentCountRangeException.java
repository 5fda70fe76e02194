package com.evvelix.script.args;

import com.evvelix.script.ScriptException;

/** A call has fewer or more arguments than it allows. */
public class ArgumentCountRangeException extends ScriptException {
    public ArgumentCountRangeException(String message) {
        super(message);
    }
}
