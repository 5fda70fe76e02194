package com.evvelix.interpreter;

/**
 * The engine's expression, as the interpreter's functions take their arguments.
 */
public interface Expression extends com.evvelix.script.Expression {
}
