package com.evvelix.basic;

import com.evvelix.script.ScriptException;

/**
 * A registered BASIC function. instantiate binds a copy to the call's arguments; null means the
 * arguments do not fit.
 */
public interface BasicFunction {
    BasicFunction instantiate(Expression[] args) throws ScriptException;
}
