package com.evvelix.interpreter;

/**
 * The one slot holding what drawing commands and gauge functions act on while a statement runs.
 */
public final class GraphicsRegistry {
    private static volatile Object context;

    public static void setContext(Object target) {
        context = target;
    }

    public static Object getContext() {
        return context;
    }
}
