package com.evvelix.interpreter;

/**
 * A runnable part of a program: a named block, one of its statements, or a bound command.
 */
public interface Statement {
    void execute();
}
