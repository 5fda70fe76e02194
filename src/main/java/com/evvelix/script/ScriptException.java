package com.evvelix.script;

/**
 * Root of the checked exceptions the engine raises while parsing and binding a program.
 */
public class ScriptException extends Exception {
    public ScriptException(String message) {
        super(message);
    }
}
