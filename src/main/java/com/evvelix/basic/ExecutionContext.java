package com.evvelix.basic;

import com.evvelix.interpreter.GraphicsRegistry;

/**
 * Gives BASIC functions the gauge they run for.
 */
public final class ExecutionContext {
    public static Object current() {
        return GraphicsRegistry.getContext();
    }
}
