package com.evvelix.script;

import com.evvelix.interpreter.GraphicsRegistry;

/**
 * Gives commands the object they work on while a statement runs.
 */
public final class ScriptRuntime {
    public static Object currentTarget() {
        return GraphicsRegistry.getContext();
    }
}
