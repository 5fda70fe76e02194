package com.evvelix.script.exec;

/**
 * A bound command that runs as a statement.
 */
public interface Executable {
    void execute();
}
