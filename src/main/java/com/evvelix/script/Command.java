package com.evvelix.script;

/**
 * A registered command or value. The parser calls create on the registered prototype with the
 * call's arguments, or null when the call has no argument list, and runs what it returns.
 */
public interface Command {
    Command create(Expression[] args) throws ScriptException;
}
