package com.evvelix.interpreter;

import com.evvelix.script.ScriptException;

/**
 * A registered drawing command or library function. create binds a copy to the call's
 * arguments, checking them first.
 */
public interface Function {
    Function create(Expression[] arguments) throws ScriptException;
}
