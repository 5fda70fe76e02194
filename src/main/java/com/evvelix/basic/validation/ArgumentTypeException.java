package com.evvelix.basic.validation;

import com.evvelix.script.ScriptException;

/** A BASIC call has an argument of the wrong kind. */
public class ArgumentTypeException extends ScriptException {
    public ArgumentTypeException(String message) {
        super(message);
    }
}
