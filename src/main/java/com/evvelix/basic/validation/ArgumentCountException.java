package com.evvelix.basic.validation;

import com.evvelix.script.ScriptException;

/** A BASIC call has the wrong number of arguments. */
public class ArgumentCountException extends ScriptException {
    public ArgumentCountException(String message) {
        super(message);
    }
}
