package com.evvelix.basic;

/**
 * The engine's expression, as the BASIC functions take their arguments.
 */
public interface Expression extends com.evvelix.script.Expression {
}
