package com.evvelix.basic.statements;

/** A bound BASIC function that runs as a statement. */
public interface Statement {
    void execute();
}
