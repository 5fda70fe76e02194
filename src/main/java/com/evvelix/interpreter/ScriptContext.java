package com.evvelix.interpreter;

/**
 * Gives drawing commands the target set in GraphicsRegistry.
 */
public final class ScriptContext {
    public static Object getTarget() {
        return GraphicsRegistry.getContext();
    }
}
