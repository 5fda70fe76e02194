package com.evvelix.interpreter.graphics;

/**
 * A bound drawing command.
 */
public interface DrawCommand {
    void draw();
}
