package com.evvelix.interpreter.error;

import com.evvelix.script.ScriptException;

/** A call cannot be bound to its arguments. */
public class EvaluationException extends ScriptException {
    public EvaluationException(String message) {
        super(message);
    }
}
